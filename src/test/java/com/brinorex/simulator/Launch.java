/*
 * Runs MainActivity once as a command-line preview rather than a check. It parses the networks
 * property into scan results, hands them to the faked Wi-Fi service and prints the status line and
 * each row's name and status. Finally it draws the whole window into a bitmap and saves it as a
 * PNG, which relies on the native graphics mode set on the class.
 */
package com.brinorex.simulator;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Start command (see README): Robolectric hosts MainActivity; the networks given in -Dnetworks
 * (SSID:capabilities:RSSI, comma separated) play the Wi-Fi radio's scan results.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void run() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		List<ScanResult> results = new ArrayList<ScanResult>();
		// An unset or empty property still yields one empty entry, whose missing fields make the
		// parsing below throw, so at least one network must be given.
		for (String network : System.getProperty("networks", "").split(",")) {
			// "HomeNet:[ESS]:-60" splits into HomeNet, [ESS] and -60; the -1 limit keeps trailing
			// empty fields, and capabilities cannot contain a colon.
			String[] field = network.split(":", -1);
			ScanResult result = new ScanResult();
			result.SSID = field[0];
			result.capabilities = field[1];
			result.level = Integer.parseInt(field[2]);
			// BSSIDs are numbered by position, so the first network gets 02:00:00:00:00:00 and the
			// second ends in 01.
			result.BSSID = String.format("02:00:00:00:00:%02x", results.size());
			results.add(result);
		}
		shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setScanResults(results);
		activity.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		// Idling runs the activity's receiver for the broadcast before the views are read.
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println(((TextView) activity.findViewById(R.id.textStatus)).getText());
		ListView list = (ListView) activity.findViewById(R.id.list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			System.out.println(((TextView) row.findViewById(R.id.textView1)).getText() + " - "
					+ ((TextView) row.findViewById(R.id.textView2)).getText());
		}

		View window = activity.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screen));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
