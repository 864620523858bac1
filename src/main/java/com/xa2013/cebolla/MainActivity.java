/*
 * Main screen that polls drinks and a banner with two self-rescheduling AsyncTasks. Each task
 * starts its successor from onPostExecute until onDestroy cancels them. The first drink fetch runs
 * at once behind a progress crossfade. Once a fetch returns a list, firstTime becomes false, and
 * later drink polls wait three seconds and banner polls sixty. Each drink result is stored in
 * DataController and handed to the adapter. checkCrash then compares the first two prices and
 * updates the static crash state that the adapter reads. Tapping a row opens the details dialog
 * for that position.
 */
package com.xa2013.cebolla;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.androidquery.AQuery;
import com.xa2013.cebolla.controller.DataController;
import com.xa2013.cebolla.model.Coctel;
import com.xa2013.cebolla.utils.Animations;
import com.xa2013.cebolla.utils.NotificationUtils;
import com.xa2013.cebolla.utils.Utils;
import com.xa2013.cebolla.ws.BannerWS;
import com.xa2013.cebolla.ws.DrinksWS;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * Count of polls left for the crash highlight. A crash sets it to 20 and every other poll
	 * lowers it by one. It keeps falling below zero, which the adapter's > 0 check treats as off.
	 */
	public static int remainingTimes4Crash = 0;
	/**
	 * Id of the drink that was first in the previous poll; -1 means no poll has run yet, which
	 * blocks a crash on the first result.
	 */
	public static int lastCrash = -1;

	/**
	 * Stays true until a drink fetch returns a list. While it is true, fetches do not wait and the
	 * progress crossfade runs.
	 */
	private boolean firstTime;
	private GetDrinksTask drinksTask;

	private CoctelsArrayAdapter mAdapter;
	AQuery aq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		// Static fields outlive the activity, so they are reset here so that a new instance does
		// not inherit a previous one's crash state.
		lastCrash = -1;
		remainingTimes4Crash = 0;
		((ListView) findViewById(R.id.list)).setOnItemClickListener(this);

		aq = new AQuery(this);
		firstTime = true;
		drinksTask = null;

		launchGetDrinks();
		launchBannerTask();
		showHelp();
	}

	@Override
	protected void onDestroy() {
		// Ends both polling loops, so neither touches this activity's views after it is gone.
		if (drinksTask != null)
			drinksTask.cancel(true);
		if (bannerTask != null)
			bannerTask.cancel(true);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean handled = false;
		switch (item.getItemId()) {
			case R.id.action_login:
				showHelp();
				handled = true;
				break;
			default:
				handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	private void launchGetDrinks() {

		// Cancelling the current task keeps only one drink poll running. When this is called from
		// that task's own onPostExecute, the task has already finished, so the cancel has no
		// effect.
		if (drinksTask != null)
			drinksTask.cancel(true);

		drinksTask = new GetDrinksTask();
		// THREAD_POOL_EXECUTOR lets the drink and banner tasks run at the same time. On the
		// default serial executor, one task's sleep would hold up the other.
		drinksTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private void checkCrash() {
		// Needs the first two drinks, the only ones read.
		if (DataController.getInstance().getDrinks() != null && DataController.getInstance().getDrinks().size() > 1) {
			List<Coctel> drinks = DataController.getInstance().getDrinks();
			double segundoPrecio = drinks.get(1).getPrecio();
			double primerPrecio = drinks.get(0).getPrecio();

			// Fires only when a previous top drink exists, the top drink changed, and the second
			// price is higher.
			if (lastCrash != -1 && lastCrash != drinks.get(0).getId() && segundoPrecio - primerPrecio > 0) {

				// E.g. previous top id 7, new top id 9 priced 4.0, second priced 5.0: 5.0 - 4.0 >
				// 0, so the notification fires and the highlight count becomes 20.
				NotificationUtils.createNotificationForCrash(this);
				remainingTimes4Crash = 20;
			} else {
				remainingTimes4Crash--;
			}

			// Updated after every poll with at least two drinks, so the next poll compares against
			// this one's top drink.
			lastCrash = drinks.get(0).getId();
		}
	}

	private void launchBannerTask() {

		if (bannerTask != null)
			bannerTask.cancel(true);

		bannerTask = new GetBannerTask();
		bannerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private class GetDrinksTask extends AsyncTask<Void, Void, ArrayList<Coctel>> {
		@Override
		protected void onPreExecute() {
			if (Utils.DEBUG)
				Log.v(this.getClass().getName(), "STARTED");
			// Only the first fetch hides the content behind the progress bar; later polls refresh
			// without it.
			if (firstTime)
				Animations.crossfade(findViewById(R.id.content), findViewById(R.id.progressBar), true, true);
			super.onPreExecute();
		}

		@Override
		protected ArrayList<Coctel> doInBackground(Void... params) {

			if (!firstTime)
				try {
					// cancel(true) interrupts this sleep, but the fetch still runs. A cancelled
					// task then gets onCancelled instead of onPostExecute, so it never schedules a
					// successor.
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			ArrayList<Coctel> drinks = null;
			try {
				// Any failure is printed and leaves drinks null, which onPostExecute treats as
				// keeping the current list.
				drinks = DrinksWS.getDrinks();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return drinks;
		}

		@Override
		protected void onPostExecute(ArrayList<Coctel> result) {

			if (result != null) {
				DataController.getInstance().setDrinks(result);

				if (mAdapter == null) {
					// The first list that arrives creates the adapter; later lists replace its
					// data.
					mAdapter = new CoctelsArrayAdapter(getApplicationContext(), result);

					((ListView) findViewById(R.id.list)).setAdapter(mAdapter);
				} else
					mAdapter.replaceData(result);

				checkCrash();
			}

			if (firstTime) {
				// The crossfade is reversed even if the first fetch failed. firstTime then stays
				// true, so the next poll runs without delay and shows the progress again.
				Animations.crossfade(findViewById(R.id.content), findViewById(R.id.progressBar), false, true);
			}

			if (result != null)
				firstTime = false;

			if (Utils.DEBUG)
				Log.v(this.getClass().getName(), "FINISH");
			super.onPostExecute(result);

			// Each result schedules the next poll, so polling goes on until onDestroy cancels it.
			launchGetDrinks();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		showDetails(position);

	}

	private void showDetails(int position) {
		// DialogFragment.show() will take care of adding the fragment
		// in a transaction. We also want to remove any currently
		// showing dialog,
		// so make our own transaction and take care of that here.
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		Fragment prev = getFragmentManager().findFragmentByTag("dialog");
		if (prev != null) {
			ft.remove(prev);
		}
		// The back stack entry lets Back undo this transaction and close the dialog.
		ft.addToBackStack(null);

		// Create and show the dialog.
		DialogFragment newFragment = CoctelDetailsDialogFragment.newInstance(position);
		newFragment.show(ft, "dialog");
	}

	private void showHelp() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage(
				"Para acceder al pane de administración debe visitar www.admin-panel.example (preferible usar chrome)\n\n" +
						"Los usuarios creados son\n" +
						"\tusuario1//usuario1\n" +
						"\tusuario2//usuario2\n" +
						"\tusuario3//usuario3\n" +
						"\tusuario4//usuario4\n" +
						"\tusuario5//usuario5\n" +
						"\tusuario6//usuario6"
				).setTitle("Sobre la administración...");

		builder.setPositiveButton("Cerrar", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Replaced only by launchBannerTask, which cancels the previous task first; onDestroy cancels
	 * whichever is current.
	 */
	private GetBannerTask bannerTask;

	private class GetBannerTask extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			if (Utils.DEBUG)
				Log.v(this.getClass().getName(), "STARTED");
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {

			// Banner polls wait 60 s once a drink fetch has succeeded. Before that they repeat
			// without delay.
			if (!firstTime)
				try {
					Thread.sleep(60000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			String banner = null;
			try {
				banner = BannerWS.getBanner();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return banner;
		}

		@Override
		protected void onPostExecute(String result) {
			// A null result keeps the current banner. Otherwise the screen width is appended, e.g.
			// a 720-pixel-wide screen gives "<url>/w:720".
			if (result != null)
				aq.id(R.id.banner).image(result + "/w:" + Utils.getScreenSize(MainActivity.this).x);

			super.onPostExecute(result);
			// Every banner result schedules the next poll, which goes on until onDestroy cancels
			// it.
			launchBannerTask();
		}

	}

}
