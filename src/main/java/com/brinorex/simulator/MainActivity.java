/*
 * Scans nearby Wi-Fi networks and lists them. Tapping a secured network plays a timed progress
 * dialog that ends with a randomly generated "password". onCreate sets up the ads and the adapter
 * over desc_wif, and registers a receiver that rebuilds desc_wif from each batch of scan results.
 * A click stores name and, for secured entries, calls dialog_prog; its worker thread posts a
 * message to handle every 100 ms until flag becomes 1. handle moves the progress and title forward
 * using index_msg, calls dialog_detail once index_msg passes 100, and then sets flag.
 */
package com.brinorex.simulator;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MainActivity extends ActionBarActivity {

	private TextView textStatus;
	String status;
	private ListView lv;
	/**
	 * The adapter holds this same list object, so the receiver clears and refills it in place
	 * instead of replacing it.
	 */
	ArrayList<DescWifiAdd> desc_wif = new ArrayList<DescWifiAdd>();
	DescWifiAdd desc;
	WifiManager wifi;
	private List<ScanResult> results;
	CustomListAddWifi adapter;
	boolean save;
	String capabilities;
	List<WifiConfiguration> list;
	int resource;
	ProgressBar bar;
	/**
	 * The worker thread reads it while the UI thread writes it (in handle and onDestroy), so it is
	 * volatile. 0 keeps the worker looping and 1 stops it.
	 */
	volatile int flag = 0;
	SharedPreferences settings;
	private InterstitialAd interstitial;
	private InterstitialAd interstitial2;	
	com.google.android.gms.ads.AdView adView;
	ArrayList<Integer> getIdNetw = new ArrayList<Integer>();
	com.google.android.gms.ads.AdRequest adRequest;
	ProgressDialog progressDialog;
	String msg1, msg2, msg3, msg4, msg5, msg6;
	/**
	 * Goes up by 2 for each handler message and picks the title stage shown in the progress
	 * dialog.
	 */
	int index_msg = 0;
	String name;
	BroadcastReceiver receiver;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		msg1 = "starting bash shell";
		msg2 = "Sending packets";
		msg3 = "waiting to receive packets";
		msg4 = "send the verification code";
		msg5 = "Get wifi channel";
		msg6 = "Analyzing...";
		IntentFilter filter = new IntentFilter();
	    filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
		settings = getSharedPreferences("myprefrences", MODE_PRIVATE);
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
		adView = (com.google.android.gms.ads.AdView) findViewById(R.id.adView1);
		adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		interstitial.loadAd(adRequest);
		// The listener shows the first interstitial as soon as it loads, so it appears during
		// startup.
		interstitial.setAdListener(new AdListener() {
			public void onAdLoaded() {
				displayInterstitial();
			}
		});
		interstitial2 = new InterstitialAd(this);
		interstitial2.setAdUnitId("ca-app-pub-0000000000000000/0000000002");
		interstitial2.loadAd(adRequest);

		interstitial2.setAdListener(new AdListener() {
			public void onAdLoaded() {
				displayInterstitial2();
			}
		});	
		ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#1cbde5")));
        
		bar = (ProgressBar) findViewById(R.id.progressBar1);
		bar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#1cbde5"),android.graphics.PorterDuff.Mode.MULTIPLY);
		
		textStatus = (TextView) findViewById(R.id.textStatus);
		lv = (ListView) findViewById(R.id.list);	
		
		adapter = new CustomListAddWifi(this, desc_wif);

		lv.setAdapter(adapter);

		wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);

		// With Wi-Fi off the list stays empty and dialogBox asks to enable it. Otherwise a scan
		// starts and its results arrive through the receiver below.
		if (!wifi.isWifiEnabled()) {
			desc_wif.clear();
			textStatus.setText("Wifi is disabled...");
			dialogBox();			
		} else {
			wifi.startScan();
			textStatus.setText("Scanning...");
		}

		// Each scan-results broadcast replaces the whole list. The receiver is unregistered in
		// onDestroy.
		registerReceiver(receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				bar.setVisibility(View.VISIBLE);
				results = wifi.getScanResults();			
				
				desc_wif.clear();
				for (ScanResult result : results) {
					// WEP is tested first, and WPA2 is tested before WPA because any string
					// containing "WPA2" also contains "WPA". For example, "[WPA2-PSK-CCMP]" gives
					// WPA2, "[WPA-PSK-TKIP]" gives WPA and "[ESS]" gives OPEN.
					if (result.capabilities.toUpperCase().contains("WEP")) {
						status = "Secured";
						capabilities = "WEP";
					} else if (result.capabilities.toUpperCase().contains("WPA2")) {
						status = "Secured";
						capabilities = "WPA2";
					} else if (result.capabilities.toUpperCase().contains("WPA")) {
						status = "Secured";
						capabilities = "WPA";
					} else {
						status = "Opend";
						capabilities = "OPEN";
					}
					
					if (result.BSSID.equals(wifi.getConnectionInfo().getBSSID())){
						// The suffix is appended, so the text still begins with "Secured" and the
						// click handler still treats the entry as secured.
						status+= ", Connected";
					}

					// Maps the RSSI onto four buckets, 0 to 3, each with its own icon. Secured and
					// open networks use separate icon sets.
					int level = WifiManager.calculateSignalLevel(result.level, 4);

					if (result.capabilities.toUpperCase().contains("WEP")
							|| result.capabilities.toUpperCase()
									.contains("WPA")
							|| result.capabilities.toUpperCase().contains(
									"WPA2")) {
						if (level == 0) {
							resource = R.drawable.wifii;
						} else if (level == 1) {
							resource = R.drawable.wifiii;
						} else if (level == 2) {
							resource = R.drawable.wifiiii;
						} else if (level == 3) {
							resource = R.drawable.wifi;
						}						
					} else {
						if (level == 0) {
							resource = R.drawable.wii;
						} else if (level == 1) {
							resource = R.drawable.wiii;
						} else if (level == 2) {
							resource = R.drawable.wiiii;
						} else if (level == 3) {
							resource = R.drawable.wi;
						}
					}				
					
					// Networks with an empty SSID are skipped, so the "networks found" count
					// leaves them out.
					if (result.SSID.length() > 0) {						
						desc = new DescWifiAdd(result.SSID, status, resource,
								capabilities, result.BSSID);
						desc_wif.add(desc);
					}
				}
				adapter.notifyDataSetChanged();
				textStatus.setText(desc_wif.size() + " networks found");
				bar.setVisibility(View.INVISIBLE);
			}
		}, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {	
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id){
				if (wifi.isWifiEnabled()) {
					list = wifi.getConfiguredNetworks();
					for (WifiConfiguration config : list) {
						// Configured SSIDs are stored with surrounding quotes, so the name is
						// wrapped in quotes before comparing. save ends true only if some entry
						// matches.
						if (config.SSID.equals("\"" + desc_wif.get(position).Name+ "\"")) {
							save = true;
							break;
						} else
							save = false;
					}
					name = desc_wif.get(position).Name;
					// Only secured entries start the progress sequence. Open ones just get a
					// toast.
					if (desc_wif.get(position).Status.contains("Secured")) {
						dialog_prog(desc_wif.get(position).Name);				
					} else {
						Toast.makeText(getBaseContext(), "Wifi is Open",
								Toast.LENGTH_LONG).show();
					}
				} else {
					textStatus.setText("Wifi is disabled...");
					dialogBox();
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.about) {
			overridePendingTransition(R.anim.left_rightin, R.anim.right_leftin);	
			Intent about = new Intent(MainActivity.this, About.class);
			startActivity(about);		
		} else if (id == R.id.rate) {
			String url = "https://play.google.com/store/apps/details?id=com.brinorex.simulator";
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
		} else if (id == R.id.share) {
			Intent share = new Intent(android.content.Intent.ACTION_SEND);
			share.setType("text/plain");
			share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			share.putExtra(android.content.Intent.EXTRA_SUBJECT, "Spy Camera");
			share.putExtra(android.content.Intent.EXTRA_TEXT,"  Hey am using Wifi password Hacker application its pretty awesome. Try it now! \n "+"https://play.google.com/store/apps/details?id=com.brinorex.simulator");
			startActivity(share);
		} else {	
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	protected void onPause() {
		super.onPause();
		if (adView != null)
			adView.pause();
}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the registerReceiver call in onCreate, so scan broadcasts stop reaching this
		// destroyed activity.
		unregisterReceiver(receiver);
		// Ends the progress worker, so no password dialog is shown on a destroyed activity.
		flag = 1;
		adView.destroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null)
			adView.resume();
	}

	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}
	public void displayInterstitial2() {
		if (interstitial2.isLoaded()) {
			interstitial2.show();
		}
	}

	
	// dialog
	public void dialogBox() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				MainActivity.this);
		alertDialogBuilder.setMessage("Wifi is disabled\nMake enable?");
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// The scan results come back through the receiver, which refills the list.
						wifi.setWifiEnabled(true);						
						wifi.startScan();
						textStatus.setText("Scanning....");
					}
				});
		alertDialogBuilder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// Declining closes the activity, because there is nothing to scan with
						// Wi-Fi off.
						finish();
					}
				});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
		
		finish();
		overridePendingTransition(R.anim.left_rightout, R.anim.rigth_leftout);	
	}	
	
	public void refresh() {
		wifi.startScan();
		textStatus.setText("Scanning...");
	}
	@Override
	protected void onStart() {
		super.onStart();			
	}
	
	public void dialog_prog(final String name) {		
		// Resetting both values makes each tap start again at the first stage with a fresh dialog.
		// If flag stayed at 1, the new worker would exit at once.
		index_msg=0;
		flag=0;
		progressDialog = new ProgressDialog(MainActivity.this);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMax(100);
		progressDialog.setTitle("ProgressDialog bar example");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

		progressDialog.show();

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Steps of 2 from 0 reach exactly 100 after 50 messages, about 5 seconds; the
					// loop ends once handle has shown the password dialog and set flag.
					while (flag == 0 && progressDialog.getProgress() <= progressDialog.getMax()) {

						Thread.sleep(100);
						handle.sendMessage(handle.obtainMessage());
						// Progress is capped at the maximum and never goes above it, so the dialog
						// is dismissed here while the loop keeps running until handle sets flag.
						if (progressDialog.getProgress() == progressDialog.getMax()) {
							progressDialog.dismiss();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	public void dialog_detail() {
		// Each character is picked uniformly from this string on every iteration.
		String chars = "ABCDEFJHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890";
		StringBuilder sb = new StringBuilder();		
		Random random = new Random();
		int Low=8;

		// Fake password length between 8 and 12 characters
		int length = Low+ random.nextInt(Low-3);	
		for (int i = 0; i < length; i++) {
			sb.append(chars.charAt(random.nextInt(chars.length())));
		}
		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
		alertDialogBuilder.setTitle("SSID: "+name);
		alertDialogBuilder.setMessage("Password is: "+ sb.toString());
		alertDialogBuilder.setCancelable(false);
		// Copy puts the same generated string on the clipboard. sb is captured by the listener, so
		// it must not change after it is built.
		alertDialogBuilder.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
	            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
	            ClipData clip = ClipData.newPlainText("label",sb.toString());
	            clipboard.setPrimaryClip(clip);
				Toast.makeText(getBaseContext(), "Password copied", Toast.LENGTH_LONG).show();							
			}
		});
		// Cancel only closes the dialog.
		alertDialogBuilder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {			@Override			public void onClick(DialogInterface arg0, int arg1) {					}		});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
	/**
	 * Created on the UI thread when the field is initialised, so handleMessage runs on the main
	 * thread, where dialogs can be updated safely.
	 */
	Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// At 2 per message, progress reaches the maximum of 100 on the 50th message and stays
			// there.
			progressDialog.incrementProgressBy(2);
			
			// index_msg stages are: 2–20 processing name, 22–30 msg2, 32–50 msg3, 52–60 msg4,
			// 62–84 msg5, 86–100 msg6. The first message has index_msg 0, matches no stage and
			// leaves the original title.
			if(index_msg<=20 && index_msg>0){
				progressDialog.setTitle("Processing " + name + " ...");
			}
			else if(index_msg<=30 && index_msg>20){
				progressDialog.setTitle(msg2);				
			}
			else if(index_msg<=50 && index_msg>30){
				progressDialog.setTitle(msg3);			
			}
			else if(index_msg<=60 && index_msg>50){
				progressDialog.setTitle(msg4);
			}
			else if(index_msg<=85 && index_msg>60){
				progressDialog.setTitle(msg5);
			}
			else if(index_msg<=100 && index_msg>85){
				progressDialog.setTitle(msg6);
			}
			else if(index_msg>=85 && flag==0){
				dialog_detail();
				flag=1;
					

				// The second interstitial is requested again after each reveal, and its listener
				// shows it as soon as it loads.
				interstitial2.loadAd(adRequest);

				interstitial2.setAdListener(new AdListener() {
					public void onAdLoaded() {
						displayInterstitial2();
					}
				});
			}
			// The increment comes after the stage check, so each message uses the value from
			// before it was increased.
			index_msg+=2;
		}
	};
}
