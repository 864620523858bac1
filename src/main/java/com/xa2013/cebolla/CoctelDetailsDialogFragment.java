/*
 * Shows one drink from the shared DataController list in a dialog. The drink is chosen by the list
 * position passed to newInstance, and onCreate reads it back from the arguments before
 * onCreateView uses it. The view shows the name, price and photo, and for offers the original
 * price struck through. One button shows a progress dialog for two seconds, then a toast. The
 * other opens navigation to the coordinates Utils.getCoordinates gives for the drink's bar.
 */
package com.xa2013.cebolla;

import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.xa2013.cebolla.controller.DataController;
import com.xa2013.cebolla.model.Coctel;
import com.xa2013.cebolla.utils.Utils;

public class CoctelDetailsDialogFragment extends DialogFragment {
	AQuery aq;
	/**
	 * List position of the drink, restored from the fragment arguments in onCreate.
	 */
	int mNum;

	/**
	 * Create a new instance of CoctelDetailsDialogFragment, providing "num" as an
	 * argument.
	 */
	static CoctelDetailsDialogFragment newInstance(int num) {
		CoctelDetailsDialogFragment f = new CoctelDetailsDialogFragment();

		// Supply num input as an argument.
		Bundle args = new Bundle();
		// The position is kept in the arguments rather than only in a field, so it survives the
		// system recreating the fragment.
		args.putInt("num", num);
		f.setArguments(args);

		return f;
	}

	/**
	 * When creating, retrieve this instance's number from its arguments.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mNum = getArguments().getInt("num");

		// setStyle has to run before the dialog is created, which is why it is called here and not
		// in onCreateView.
		setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_Pink_theme);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Looks the drink up by position each time the view is built, so it reads whatever list
		// the latest poll stored in DataController.
		Coctel co = DataController.getInstance().getDrinks().get(mNum);

		getDialog().setTitle(co.getBar());

		aq = new AQuery(getActivity());
		String thumbnail = "http://www.loading-image.example/cargandoImagen.jpg";

		// If AQuery already holds this placeholder in its cache, the bitmap is passed as the
		// preset shown while the photo loads; otherwise the preset is null.
		Bitmap preset = aq.getCachedImage(thumbnail);

		View v = inflater.inflate(R.layout.fragment_dialog_cocteldetails, container, false);
		View tv = v.findViewById(R.id.text);
		((TextView) tv).setText(co.getNombre());

		TextView price = (TextView) v.findViewById(R.id.price);
		price.setText(co.getPrecio() + " €");

		// The screen width in pixels is appended to the photo URL, e.g. a 1080-pixel-wide screen
		// gives "<foto>/w:1080". The two false flags turn off AQuery's memory and file caches for
		// this image.
		aq.id(v.findViewById(R.id.icon)).image(co.getFoto() + "/w:" + Utils.getScreenSize(getActivity()).x, false, false, 0, 0, preset, -1);

		Button button = (Button) v.findViewById(R.id.button);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Shows a progress dialog, waits two seconds off the UI thread, then shows the
				// toast and closes the progress dialog before this fragment. If the activity was
				// left meanwhile, nothing is shown; if it was only stopped, the details stay open.
				new AsyncTask<Void, Void, Void>() {
					ProgressDialog dialog;

					@Override
					protected Void doInBackground(Void... params) {

						// TODO invoke ws to request drink
						try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						super.onPostExecute(result);
						if (getActivity() == null)
							return;
						Toast.makeText(getActivity(), "En breves instantes podrá recogerlo en la barra", Toast.LENGTH_LONG).show();
						dialog.dismiss();
						if (isResumed())
							dismiss();

					}

					@Override
					protected void onPreExecute() {
						dialog = ProgressDialog.show(getActivity(), "", "Cargando...", true);
						super.onPreExecute();
					}
				}.execute();
			}
		});

		Button buttonLlegar = (Button) v.findViewById(R.id.buttonLlegar);
		buttonLlegar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The first two entries returned for the bar are joined as "first,second" into the
				// navigation query, so the array needs at least two elements.
				String[] coorArray = Utils.getCoordinates(co.getBar());
				final Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + coorArray[0] + "," + coorArray[1]));
				// NEW_TASK lets the navigation app start in its own task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				startActivity(intent);
			}
		});

		TextView precioAnt = (TextView) v.findViewById(R.id.precioAnt);
		// The strike-through flag is OR-ed into the existing paint flags, so flags that are
		// already set are kept.
		if (co.isOferta()) {
			precioAnt.setVisibility(View.VISIBLE);
			precioAnt.setText(co.getPrecioOriginal() + " €");
			precioAnt.setPaintFlags(precioAnt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		} else
			precioAnt.setVisibility(View.GONE);

		return v;
	}

}
