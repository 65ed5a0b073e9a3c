/*
 * Drives MainActivity under Robolectric by faking the Wi-Fi service: scan results and connection
 * info are set on the WifiManager shadow, a scan-results broadcast is sent, and the main looper is
 * idled so the activity's handling runs before assertions read its views. The static helpers share
 * that sequence, build fresh list rows, tap items and press dialog buttons, idling again after
 * each press. Each test starts its own activity. The tap test also polls the main looper, because
 * the password worker runs on another thread and posts its progress stages back.
 */
package com.brinorex.simulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Shared BSSID that the scan tests also give the connection info, which marks the matching
	 * network as the connected one.
	 */
	private static final String CONNECTED = "02:00:00:00:00:01";

	/**
	 * Sets only name, capabilities and BSSID; the icon test controls signal strength through
	 * ShadowWifiManager rather than the level field.
	 */
	private static ScanResult network(String ssid, String capabilities, String bssid) {
		ScanResult result = new ScanResult();
		result.SSID = ssid;
		result.capabilities = capabilities;
		result.BSSID = bssid;
		return result;
	}

	private static WifiManager wifi(MainActivity activity) {
		return (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * Replaces the fake results, announces them and idles the main looper, so the activity has
	 * rebuilt its list before this returns.
	 */
	private static MainActivity scan(MainActivity activity, ScanResult... results) {
		shadowOf(wifi(activity)).setScanResults(Arrays.asList(results));
		activity.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static MainActivity started() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static View row(MainActivity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.list);
		// Passing no recycled view makes the adapter build a new row from its current data.
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Clicks the item with no view, passing the position also as its row id.
	 */
	private static void tap(MainActivity activity, int position) {
		((ListView) activity.findViewById(R.id.list)).performItemClick(null, position, position);
	}

	/**
	 * Idles after the press so work the button posts to the main looper has run before the caller
	 * asserts.
	 */
	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Casts, so it throws if the newest dialog is still a progress dialog.
	 */
	private static AlertDialog latestAlert() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void scanListsNamedNetworksWithStatus() {
		MainActivity activity = started();
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setBSSID(CONNECTED);
		shadowOf(wifi(activity)).setConnectionInfo(info);
		scan(activity, network("HomeNet", "[WPA2-PSK-CCMP][ESS]", CONNECTED),
				network("Cafe", "[ESS]", "02:00:00:00:00:02"),
				network("Office", "[WEP][ESS]", "02:00:00:00:00:03"),
				network("", "[WPA-PSK][ESS]", "02:00:00:00:00:04"));

		// Four results but three listed: the network with an empty SSID is left out of both the
		// list and the count.
		assertEquals("3 networks found", text(activity, R.id.textStatus));
		assertEquals(3, ((ListView) activity.findViewById(R.id.list)).getAdapter().getCount());
		String[][] expected = {{"HomeNet", "Secured, Connected"}, {"Cafe", "Opend"}, {"Office", "Secured"}};
		for (int i = 0; i < 3; i++) {
			View row = row(activity, i);
			assertEquals(expected[i][0], text(row, R.id.textView1));
			assertEquals(expected[i][1], text(row, R.id.textView2));
			// Only the row whose BSSID matches CONNECTED has its name in the highlight colour.
			assertEquals(i == 0, ((TextView) row.findViewById(R.id.textView1)).getCurrentTextColor()
					== Color.parseColor("#1cbde5"));
		}

		// The next broadcast replaces the list: networks out of range drop out.
		scan(activity, network("Cafe", "[ESS]", "02:00:00:00:00:02"));
		assertEquals("1 networks found", text(activity, R.id.textStatus));
		assertEquals("Cafe", text(row(activity, 0), R.id.textView1));

		// A scan that finds nothing empties the list and says so.
		scan(activity);
		assertEquals("0 networks found", text(activity, R.id.textStatus));
	}

	@Test
	public void iconShowsSecurityAndSignalLevel() {
		MainActivity activity = started();
		// One row per signal level, holding the expected icon for the secured HomeNet row and then
		// for the open Cafe row.
		int[][] icons = {{R.drawable.wifii, R.drawable.wii}, {R.drawable.wifiii, R.drawable.wiii},
				{R.drawable.wifiiii, R.drawable.wiiii}, {R.drawable.wifi, R.drawable.wi}};
		for (int level = 0; level < 4; level++) {
			// level / 3f gives 0, 1/3, 2/3 and 1; at level 2 the value is about 0.67, expecting
			// wifiiii for HomeNet and wiiii for Cafe.
			ShadowWifiManager.setSignalLevelInPercent(level / 3f);
			scan(activity, network("HomeNet", "[WPA-PSK-TKIP][ESS]", CONNECTED),
					network("Cafe", "[ESS]", "02:00:00:00:00:02"));
			for (int i = 0; i < 2; i++) {
				ImageView icon = (ImageView) row(activity, i).findViewById(R.id.imageView1);
				assertEquals(icons[level][i], shadowOf(icon.getDrawable()).getCreatedFromResId());
			}
		}
	}

	private static MainActivity startedWithWifiOff() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		// Wi-Fi is switched off on the not-yet-created activity, so onCreate already finds it
		// disabled.
		wifi(controller.get()).setWifiEnabled(false);
		return controller.setup().get();
	}

	@Test
	public void wifiOffAtStartAsksToEnableIt() {
		MainActivity activity = startedWithWifiOff();
		assertEquals("Wifi is disabled...", text(activity, R.id.textStatus));
		AlertDialog dialog = latestAlert();
		assertEquals("Wifi is disabled\nMake enable?", text(dialog.getWindow().getDecorView(), android.R.id.message));
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertTrue(wifi(activity).isWifiEnabled());
		// After enabling, the status has four dots, unlike the three shown at a normal start.
		assertEquals("Scanning....", text(activity, R.id.textStatus));

		activity = startedWithWifiOff();
		// A new activity is needed because the first one's prompt was already answered; declining
		// finishes it.
		click(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void tapOnSecuredNetworkShowsStagesThenPasswordToCopy() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = scan(controller.get(), network("HomeNet", "[WPA2-PSK-CCMP][ESS]", CONNECTED));
		tap(activity, 0);
		// Ordered set: a title shows up on many polls but is recorded once, in first-seen order.
		Set<String> titles = new LinkedHashSet<String>();
		// The twenty-second limit makes a stalled worker fail the assertion below instead of
		// hanging the test.
		long end = System.currentTimeMillis() + 20000;
		Dialog dialog;
		// Each pass sleeps briefly and idles the main looper so the worker's posted stage changes
		// apply; the loop ends once the newest dialog is no longer a progress dialog.
		while ((dialog = ShadowDialog.getLatestDialog()) instanceof ProgressDialog
				&& System.currentTimeMillis() < end) {
			titles.add(String.valueOf(shadowOf((ProgressDialog) dialog).getTitle()));
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(Arrays.asList("ProgressDialog bar example", "Processing HomeNet ...", "Sending packets",
				"waiting to receive packets", "send the verification code", "Get wifi channel", "Analyzing..."),
				Arrays.asList(titles.toArray()));

		// The dialog that ended the loop is the result alert.
		AlertDialog result = (AlertDialog) dialog;
		View window = result.getWindow().getDecorView();
		assertEquals("SSID: HomeNet", text(window, android.support.v7.appcompat.R.id.alertTitle));
		// Strips the fixed prefix; the rest must be 8 to 12 letters or digits, and the assertion
		// message shows the value on failure.
		String password = text(window, android.R.id.message).substring("Password is: ".length());
		assertTrue(password, password.matches("[A-Za-z0-9]{8,12}"));
		click(result, DialogInterface.BUTTON_POSITIVE);
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(password, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("Password copied", ShadowToast.getTextOfLatestToast());
		assertWorkerEnded(activity);

		// A tap whose activity is destroyed mid-way ends its worker too.
		tap(activity, 0);
		// The activity is torn down while the stages are still running.
		controller.pause().stop().destroy();
		assertWorkerEnded(activity);
	}

	private static void assertWorkerEnded(MainActivity activity) throws InterruptedException {
		// Waits, drains the main looper, then waits again, so a worker still running has time to
		// post a fresh message the check would see.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(300);
		// Only the worker's messages count; the ads library posts to the main looper on its own.
		assertFalse("the progress worker still posts", activity.handle.hasMessages(0));
	}

	@Test
	public void tapOnOpenNetworkSaysItIsOpen() {
		MainActivity activity = scan(started(), network("Cafe", "[ESS]", "02:00:00:00:00:02"));
		tap(activity, 0);
		assertEquals("Wifi is Open", ShadowToast.getTextOfLatestToast());
		// An open network gets only a toast; no dialog of any kind is created.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void tapWhileWifiIsOffAsksToEnableItAgain() {
		MainActivity activity = scan(started(), network("HomeNet", "[WPA2-PSK-CCMP][ESS]", CONNECTED));
		// Wi-Fi goes off after the list is filled, so the tap itself meets the disabled state and
		// brings back the enable prompt.
		wifi(activity).setWifiEnabled(false);
		tap(activity, 0);
		assertEquals("Wifi is disabled...", text(activity, R.id.textStatus));
		assertEquals("Wifi is disabled\nMake enable?", text(latestAlert().getWindow().getDecorView(), android.R.id.message));
	}

	@Test
	public void menuOpensAboutRateAndShare() {
		MainActivity activity = started();
		shadowOf(activity).clickMenuItem(R.id.about);
		// Pops the intent the menu item started, so each later call sees only the next item's
		// intent.
		Intent about = shadowOf(activity).getNextStartedActivity();
		assertEquals(About.class.getName(), about.getComponent().getClassName());
		// Starts About from that intent and reads the first child of its content view.
		About opened = Robolectric.buildActivity(About.class, about).setup().get();
		assertEquals("Simulator",
				((TextView) ((ViewGroup) opened.findViewById(android.R.id.content)).getChildAt(0)).getText());

		shadowOf(activity).clickMenuItem(R.id.rate);
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.brinorex.simulator", rate.getDataString());

		shadowOf(activity).clickMenuItem(R.id.share);
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void startScansUnderColouredActionBar() {
		MainActivity activity = started();
		assertEquals("Scanning...", text(activity, R.id.textStatus));
		View bar = activity.findViewById(android.support.v7.appcompat.R.id.action_bar_container);
		Bitmap drawn = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
		bar.draw(new Canvas(drawn));
		// Native graphics mode makes draw produce real pixels; a point just inside the bar's
		// corner must carry the bar colour.
		assertEquals(Color.parseColor("#1cbde5"), drawn.getPixel(1, 1));
	}

	@Test
	public void backFinishes() {
		MainActivity activity = started();
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
