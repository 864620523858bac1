/*
 * Drives MainActivity end to end under Robolectric. Each test writes bebidas.json and banners.txt
 * into a temporary folder that Backend serves on a free loopback port. The JVM's HTTP proxy is
 * pointed at that port so the app's requests land there. The test then pumps the main looper until
 * the expected views appear. Tests rewrite the served file mid-run to watch the app's polling pick
 * up the change. Helpers build drink JSON, wait under a timeout, fetch rows and open the details
 * dialog.
 */
package com.xa2013.cebolla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.util.Constants;
import com.sun.net.httpserver.HttpServer;
import com.xa2013.cebolla.controller.DataController;
import com.xa2013.cebolla.model.Coctel;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import stubs.Backend;

/**
 * The jobs of MainActivity as Robolectric starts it, against the backend stand-in of stubs/ on a
 * free port, with this test's own data.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * A fresh folder per test, deleted afterwards, so each test sees only the files that setUp and
	 * its own body write.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private HttpServer backend;
	private String server;
	/**
	 * Stays null until start() runs; tearDown checks it so that a test failing earlier still stops
	 * the server.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void setUp() throws IOException {
		// Port 0 lets the OS choose, so the tests never clash with a Backend already running on
		// 8080.
		backend = Backend.start(0, folder.getRoot());
		server = "http://localhost:" + backend.getAddress().getPort();
		// ConnectionController.sendGet reads these through useSystemProperties, so every
		// plain-HTTP request goes to this server whatever host its URL names. They stay set in the
		// JVM after the test.
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", "" + backend.getAddress().getPort());
		// Every drink and banner URL points at this copy. The source path is relative to the
		// project root, and Files.copy throws if the file is missing.
		Files.copy(Paths.get("stubs/mojito.png"), new File(folder.getRoot(), "foto.png").toPath());
		write("banners.txt", server + "/foto.png");
		// Default data: row 0 is an offer (5.5 now, 7.0 before), and row 1 is not (6.0 both).
		serve(drink(1, "Mojito", "Pub Surcos", 5.5, 7.0, true), drink(2, "Margarita", "Bar Nuevo", 6.0, 6.0, false));
	}

	@After
	public void tearDown() {
		if (controller != null) {
			// Tests that already destroyed the activity are left alone here, so the lifecycle is
			// not driven a second time.
			if (!activity.isDestroyed())
				controller.pause().stop().destroy();
		}
		// Stops with no delay and frees the port. listFillsOnceBackendAnswers reassigns this
		// field, so whichever server is current gets stopped.
		backend.stop(0);
	}

	private void start() {
		// setup() runs create through resume and makes the window visible, so what the app does on
		// creation, such as the help dialog, is in place on return.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	private void write(String name, String text) throws IOException {
		Files.write(new File(folder.getRoot(), name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	void serve(String... drinks) throws IOException {
		// Rewrites the whole file; with no arguments the server answers [].
		write("bebidas.json", "[" + String.join(",", drinks) + "]");
	}

	/**
	 * Built by plain concatenation with no escaping, so names and bars must not contain quotes or
	 * backslashes. It reads server, so it only works after setUp has set it.
	 */
	String drink(int id, String nombre, String bar, double precio, double precioOriginal, boolean oferta) {
		return "{\"id\":" + id + ",\"nombre\":\"" + nombre + "\",\"bar\":\"" + bar + "\",\"precio\":" + precio
				+ ",\"precioOriginal\":" + precioOriginal + ",\"foto\":\"" + server + "/foto.png\",\"oferta\":" + oferta + "}";
	}

	void waitFor(String what, BooleanSupplier done) throws InterruptedException {
		// Up to 15 s of wall time, checking every 20 ms. Each pass first runs everything now due
		// on the main looper, such as results posted from background threads. fail is reached only
		// if the condition never held.
		for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
		}
		fail("Timed out waiting for " + what);
	}

	ListView list(int count) throws InterruptedException {
		ListView list = (ListView) activity.findViewById(R.id.list);
		// Requires the exact count, not just an adapter, so a list still showing an older length
		// keeps waiting.
		waitFor(count + " drinks", () -> list.getAdapter() != null && list.getCount() == count);
		return list;
	}

	View row(int position) throws InterruptedException {
		// Assumes the default two-drink data from setUp.
		ListView list = list(2);
		// Asks the adapter directly and passes no view to reuse, so the row need not be on screen.
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private CoctelDetailsDialogFragment details(int position) throws InterruptedException {
		ListView list = list(2);
		// performItemClick calls the item-click listener as a tap would. The idle lets the
		// fragment transaction commit before the lookup by tag.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
		return (CoctelDetailsDialogFragment) activity.getFragmentManager().findFragmentByTag("dialog");
	}

	private AlertDialog help() {
		// Returns the most recently created alert dialog, so callers check the one opened by the
		// latest start or menu action.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Sobre la administración...", shadowOf(dialog).getTitle());
		assertTrue(shadowOf(dialog).getMessage().toString().contains("usuario6//usuario6"));
		return dialog;
	}

	@Test
	public void showsHelpOnStartAndCloses() {
		start();
		AlertDialog dialog = help();
		// The button click only posts the dismissal; the idle below runs it before isShowing is
		// checked.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void menuShowsHelpAgain() {
		start();
		// Dismissing first means help() later passes only if the menu opened a new dialog, because
		// the old one is no longer showing.
		help().dismiss();
		// Robolectric builds no options panel, so the menu is handed in as the window would.
		Menu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertEquals("Administración", menu.findItem(R.id.action_login).getTitle());
		// Enters through onMenuItemSelected with the options-panel feature, the route the window
		// would use.
		assertTrue(activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.action_login)));
		help();
	}

	@Test
	public void listFillsFromBackend() throws Exception {
		start();
		View row = row(0);
		assertEquals("Mojito", text(row, R.id.text));
		assertEquals("Pub Surcos", text(row, R.id.bar));
		// Shown as "5.5 €", with no padding to two decimals.
		assertEquals("5.5 €", text(row, R.id.precio));
		// List rows ask for width 0, which Backend answers with the unscaled file.
		assertEquals(server + "/foto.png/w:0", row.findViewById(R.id.icon).getTag(Constants.TAG_URL));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.content).getVisibility());
	}

	static int background(View row) {
		// The cast needs a ColorDrawable background; getColor returns ARGB.
		return ((ColorDrawable) row.findViewById(R.id.list_container).getBackground()).getColor();
	}

	@Test
	public void offerRowsShowBadgeTintAndOriginalPrice() throws Exception {
		start();
		View offer = row(0), plain = row(1);
		assertEquals(View.VISIBLE, offer.findViewById(R.id.iconCrash).getVisibility());
		assertEquals(0x33FFFFFF, background(offer));
		TextView original = (TextView) offer.findViewById(R.id.precioAnt);
		assertEquals("7.0 €", original.getText().toString());
		assertTrue((original.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertEquals(View.GONE, plain.findViewById(R.id.iconCrash).getVisibility());
		// Only the alpha byte is checked, so any fully transparent colour passes.
		assertEquals(0, background(plain) >>> 24);
		assertEquals(View.GONE, plain.findViewById(R.id.precioAnt).getVisibility());
	}

	@Test
	public void refreshShowsExactlyTheNewList() throws Exception {
		start();
		list(2);
		// One round grows the list and one shrinks it, so leftover or missing rows from the
		// previous list fail either the count or the names.
		for (String[] names : new String[][] { { "Gin tonic", "Mojito", "Margarita" }, { "Cuba libre" } }) {
			String[] drinks = new String[names.length];
			for (int i = 0; i < names.length; i++)
				drinks[i] = drink(10 + i, names[i], "Rabason", 5.0 + i, 5.0 + i, false);
			serve(drinks);
			// Waits for the app's polling to read the rewritten file.
			ListView list = list(names.length);
			for (int i = 0; i < names.length; i++)
				assertEquals(names[i], text(list.getAdapter().getView(i, null, list), R.id.text));
		}
		// Leaving the screen ends the polling.
		controller.pause().stop().destroy();
		List<Coctel> last = DataController.getInstance().getDrinks();
		Thread.sleep(4000);
		shadowOf(Looper.getMainLooper()).idle();
		// Compared by identity: any poll after destroy would store a new list object, so finding
		// the same one after 4 s shows that polling stopped.
		assertSame(last, DataController.getInstance().getDrinks());
	}

	@Test
	public void priceCrashNotifiesAndHighlightsTheNewTop() throws Exception {
		start();
		list(2);
		// The second refresh keeps the top drink: no crash.
		List<Coctel> first = DataController.getInstance().getDrinks();
		// A refresh is seen as a new list object, which appears even when the served data has not
		// changed.
		waitFor("a second refresh", () -> DataController.getInstance().getDrinks() != first);
		ShadowNotificationManager notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
		assertEquals(0, notifications.size());

		// Daiquiri at 4.9 replaces Mojito as the first drink, and this change of top drink is
		// expected to post exactly one notification.
		serve(drink(3, "Daiquiri", "Rabason", 4.9, 4.9, false), drink(1, "Mojito", "Pub Surcos", 5.5, 7.0, true));
		waitFor("the crash", () -> notifications.size() == 1);
		Notification notification = notifications.getAllNotifications().get(0);
		assertEquals("¡Grandes ofertas en cocteles!", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("No te las pierdas!", notification.extras.getString(Notification.EXTRA_TEXT));
		// bigContentView is the expanded view; its layout id shows the app's own expanded layout
		// is used.
		assertEquals(R.layout.bignotification, notification.bigContentView.getLayoutId());
		// After the change the new top row gets its own tint, while the offer, now in row 1, keeps
		// the offer tint.
		assertEquals(0x559933CC, background(row(0)));
		assertEquals(0x33FFFFFF, background(row(1)));
	}

	@Test
	public void bannerLoadsAtScreenWidth() throws Exception {
		start();
		ImageView banner = (ImageView) activity.findViewById(R.id.banner);
		// Unlike list rows, the banner is requested at the display width in pixels, and Backend
		// scales the image to that width.
		String url = server + "/foto.png/w:" + activity.getResources().getDisplayMetrics().widthPixels;
		// Both checks are needed: the URL tag shows which image was asked for, and the drawable
		// shows that one arrived.
		waitFor("the banner", () -> url.equals(banner.getTag(Constants.TAG_URL)) && banner.getDrawable() != null);
	}

	@Test
	public void detailsShowOneDrinkAtATime() throws Exception {
		start();
		CoctelDetailsDialogFragment offer = details(0);
		assertEquals("Pub Surcos", shadowOf(offer.getDialog()).getTitle());
		assertEquals("Mojito", text(offer.getView(), R.id.text));
		assertEquals("5.5 €", text(offer.getView(), R.id.price));
		assertEquals(server + "/foto.png/w:" + activity.getResources().getDisplayMetrics().widthPixels,
				offer.getView().findViewById(R.id.icon).getTag(Constants.TAG_URL));
		TextView original = (TextView) offer.getView().findViewById(R.id.precioAnt);
		assertEquals(View.VISIBLE, original.getVisibility());
		assertEquals("7.0 €", original.getText().toString());
		assertTrue((original.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

		CoctelDetailsDialogFragment plain = details(1);
		// Opening a second drink replaces the first dialog instead of stacking on it, so one
		// fragment remains.
		assertEquals(1, activity.getFragmentManager().getFragments().size());
		// Null-checked, since the removed fragment may no longer hold a dialog.
		assertFalse(offer.getDialog() != null && offer.getDialog().isShowing());
		assertEquals("Bar Nuevo", shadowOf(plain.getDialog()).getTitle());
		assertEquals(View.GONE, plain.getView().findViewById(R.id.precioAnt).getVisibility());
	}

	@Test
	public void orderShowsProgressThenToast() throws Exception {
		start();
		CoctelDetailsDialogFragment details = details(0);
		details.getView().findViewById(R.id.button).performClick();
		// The progress dialog must already be showing right after the click; the toast only comes
		// later, through the looper.
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		assertEquals("Cargando...", shadowOf(progress).getMessage().toString());
		waitFor("the toast", () -> "En breves instantes podrá recogerlo en la barra".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(progress.isShowing());
		assertNull(activity.getFragmentManager().findFragmentByTag("dialog"));

		// Leaving the screen during the wait: first stopped, then gone.
		details(1).getView().findViewById(R.id.button).performClick();
		// The same order is run twice more: once while the activity is stopped with its state
		// saved, then restarted, and once after it is destroyed. The real sleeps give the pending
		// order time to finish meanwhile. Nothing is asserted, so these runs pass as long as
		// nothing throws.
		controller.pause().saveInstanceState(new Bundle()).stop();
		Thread.sleep(2500);
		shadowOf(Looper.getMainLooper()).idle();
		// Brings the same instance back to the front, so the following details() call works on a
		// live activity.
		controller.restart().resume();
		details(0).getView().findViewById(R.id.button).performClick();
		controller.pause().stop().destroy();
		Thread.sleep(2500);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void directionsNavigateToTheBar() throws Exception {
		start();
		details(0).getView().findViewById(R.id.buttonLlegar).performClick();
		// getNextStartedActivity removes the intent it returns, so the second lookup below sees
		// only the second click's intent.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("google.navigation:q=42.6036645,0.5231008000000656", intent.getDataString());

		details(1).getView().findViewById(R.id.buttonLlegar).performClick();
		assertEquals("google.navigation:q=42.6042858,0.5228286000000253", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void listFillsOnceBackendAnswers() throws Exception {
		// The port is kept so the server can come back at the address the proxy properties still
		// name.
		int port = backend.getAddress().getPort();
		backend.stop(0);
		start();
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(((ListView) activity.findViewById(R.id.list)).getAdapter());
		// Back on the same port, the app's next request reaches the new server, and list(2) then
		// waits up to 15 s for the rows.
		backend = Backend.start(port, folder.getRoot());
		list(2);
	}
}
