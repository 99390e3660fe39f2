/*
 * Shows the device's Wi-Fi networks in a list and lets the user connect to, disconnect from or
 * forget them through dialogs. Two sources feed the shared networks list: the latest scan results
 * (spinner position 0) and the saved configurations (any other position). Each getNetworksFrom
 * method clears networks, gives every entry a state by checking it against the other source and
 * the current connection, and then sorts it. refreshNetworkList binds a new adapter to that list,
 * while refreshNetworks reloads both sources and notifies the existing adapter, so
 * refreshNetworkList must have run once first. Receivers for scan results and connectivity changes
 * keep the rows current while the activity is resumed, and each dialog action calls WifiManager
 * and then refreshNetworks.
 */
package com.zennora.manager.analyzer.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.sonix.wifi.manager.free.R;
import com.zennora.manager.analyzer.free.classes.ConnectionManager;
import com.zennora.manager.analyzer.free.classes.NetworkListAdapter;
import com.zennora.manager.analyzer.free.classes.WiFiNetwork;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class NetworkList extends Activity {

	WifiManager wifiManager;
	WifiReceiver wifiReceiver;
	ConnectivityChangeReceiver conReceiver;
	/**
	 * Latest scan results; this is replaced, not edited, on each getScanResults call, and the
	 * availability lookups below read it.
	 */
	List<ScanResult> scannedNetworks = new ArrayList<ScanResult>();
	/**
	 * Saved configurations; loadConfiguredNetworks keeps this non-null, so the loops over it never
	 * meet a null list.
	 */
	List<WifiConfiguration> configuredNetworks = new ArrayList<WifiConfiguration>();

	Spinner spCategory;
	TextView txtSignalLevel;
	TextView txtSpeed;
	TextView txtBss;
	TextView txtSecurity;
	TextView txtIP;
	EditText edPassword;
	CheckBox cbShowPwd;
	Button btnCancel;
	Button btnForget;
	Button btnDisconnect;
	Button btnConnect;
	/**
	 * Spinner index: 0 lists scan results and any other value lists saved networks. It also
	 * decides whether a scan broadcast rebuilds the rows.
	 */
	int categoryPosition = 0;
	/**
	 * The dialog now open; button listeners read this field when clicked, so it has to be assigned
	 * before the user can press anything.
	 */
	Dialog dialog;
	ConnectionManager conMgr;
	/**
	 * Password typed in the connect dialog. Its TextWatcher keeps it in step, and it is cleared
	 * when the dialog opens and after connecting.
	 */
	String pwd = "";
	ListView networkList;
	/**
	 * Rows shown by the list view, in sorted order; an item click's position indexes straight into
	 * it.
	 */
	ArrayList<WiFiNetwork> networks = new ArrayList<WiFiNetwork>();
	NetworkListAdapter nla;
	private PublisherInterstitialAd interstitialAd;

	/**
	 * Requests an interstitial and shows it from onAdLoaded, so it appears whenever loading
	 * finishes rather than at a chosen point in the flow.
	 */
	public void InitAdmobInterstitial() {
		interstitialAd = new PublisherInterstitialAd(this);
		interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();

		interstitialAd.loadAd(adRequest);
		interstitialAd.setAdListener(new AdListener() {
			public void onAdLoaded() {
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_network_list);

		// Admob banner
		AdView adview = (AdView) findViewById(R.id.adView);
		AdRequest adrequest_for_bottom = new AdRequest.Builder().build();
		adview.loadAd(adrequest_for_bottom);
		// Admob interstitial
		InitAdmobInterstitial();
		wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
		conMgr = new ConnectionManager(this);

		// Check if wifi is enabled. If not enable it.
		if (!wifiManager.isWifiEnabled()) {
			makeToast("Wifi is disabled.....Enabling Wifi");
			wifiManager.setWifiEnabled(true);
		}

		wifiReceiver = new WifiReceiver();
		conReceiver = new ConnectivityChangeReceiver();
		// Receivers are registered before the first scan request, so a result broadcast sent
		// during setup still reaches WifiReceiver.
		registerReceiver(wifiReceiver, new IntentFilter(
				WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		registerReceiver(conReceiver, new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION));

		// startScan runs asynchronously, so getScanResults here returns the results already held;
		// fresh ones arrive later through WifiReceiver.
		wifiManager.startScan();
		scannedNetworks = wifiManager.getScanResults();
		loadConfiguredNetworks();

		spCategory = (Spinner) findViewById(R.id.spCategory);
		spCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads the spinner's own position, which is the same as the position argument
				// here.
				categoryPosition = spCategory.getSelectedItemPosition();
				if (categoryPosition == 0) {
					wifiManager.startScan();
					scannedNetworks = wifiManager.getScanResults();
					getNetworksFromScannedResults();
					refreshNetworkList();
				} else {
					loadConfiguredNetworks();
					getNetworksFromConfiguredNetworks();
					refreshNetworkList();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		networkList = (ListView) findViewById(R.id.networkList);
		networkList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Chooses the dialog by the row's state; a row whose state is null opens nothing.
				WiFiNetwork wn = networks.get(position);
				if (wn.getNetworkState() == WiFiNetwork.NetworkState.CONNECTED)
					showConnectedDialog(position);
				else if (wn.getNetworkState() == WiFiNetwork.NetworkState.AVAILABLE_CONFIGURED)
					showConnectToConfiguredNetworkDialog(position);
				else if (wn.getNetworkState() == WiFiNetwork.NetworkState.AVAILABLE)
					showConnectDialog(position);
				else if (wn.getNetworkState() == WiFiNetwork.NetworkState.OUTOFRANGE)
					showOutOfRangeDialog(position);
			}
		});

		// The first build uses scan results, matching the initial categoryPosition of 0, and
		// creates the adapter that refreshNetworks later reuses.
		getNetworksFromScannedResults();
		refreshNetworkList();
	}

	/**
	 * Builds one row per saved configuration. The connected one takes its speed, IP and a 0 to 99
	 * level from WifiInfo. One seen in the scan becomes AVAILABLE_CONFIGURED, with the scan's
	 * level, security and BSSID. The rest become OUTOFRANGE, with level -1 and empty security.
	 */
	public void getNetworksFromConfiguredNetworks() {
		ScanResult sr;
		networks.clear();
		int networkId;
		String ssid;
		WiFiNetwork.NetworkState state = null;
		String securityType;
		int level;
		String speed;
		String ip;
		String bssid;

		WifiInfo info = conMgr.getCurrentNetworkInfo();
		WiFiNetwork network;
		String currentSsid = "";
		// The first and last characters, the surrounding quotes, are cut so the name compares with
		// the unquoted SSIDs below; with no connection currentSsid stays empty.
		if (info != null) {
			currentSsid = info.getSSID().substring(1,
					info.getSSID().length() - 1);
		}
		for (WifiConfiguration wc : configuredNetworks) {
			// Saved SSIDs carry quotes, as saveWifiNetwork shows, so they are stripped the same
			// way; for example "Home" with its quotes becomes Home.
			ssid = wc.SSID.substring(1, wc.SSID.length() - 1);
			state = null;
			networkId = wc.networkId;
			speed = "";
			ip = "";
			level = -1;
			bssid = wc.BSSID;
			securityType = "";
			if (info != null && currentSsid.equalsIgnoreCase(ssid)) {
				sr = getScanResult(ssid);
				state = WiFiNetwork.NetworkState.CONNECTED;
				speed = Integer.toString(info.getLinkSpeed()) + "Mbps";
				ip = getIP(info.getIpAddress());
				// calculateSignalLevel with 100 levels maps the RSSI onto 0 to 99, which the
				// dialogs show as a percentage.
				level = WifiManager.calculateSignalLevel(info.getRssi(), 100);
				// The connected network may be missing from the last scan
				if (sr != null) {
					securityType = sr.capabilities;
					bssid = sr.BSSID;
				}
			} else if (isAvailableNetwork(ssid)) {
				sr = getScanResult(ssid);
				if (sr != null) {
					state = WiFiNetwork.NetworkState.AVAILABLE_CONFIGURED;
					level = conMgr.getSignalStrength(sr.level);
					securityType = sr.capabilities;
					bssid = sr.BSSID;
				}
			} else {
				state = WiFiNetwork.NetworkState.OUTOFRANGE;
			}
			network = new WiFiNetwork(networkId, ssid, state, level,
					securityType, speed, bssid, ip);
			networks.add(network);
		}
		// Sorting uses WiFiNetwork's own ordering, so the rows do not keep configuration order.
		Collections.sort(networks);
	}

	/**
	 * Builds one row per scan result. A row is CONNECTED when its SSID matches the current
	 * connection and AVAILABLE_CONFIGURED when a saved configuration has that name. Otherwise it
	 * is AVAILABLE with networkId 0, since nothing is saved for it. Security and BSSID always come
	 * from the scan entry.
	 */
	public void getNetworksFromScannedResults() {
		ScanResult sr;
		networks.clear();
		int networkId;
		String ssid;
		WiFiNetwork.NetworkState state = null;
		String securityType;
		int level = -1;
		String speed = "";
		String ip = "";
		String bssid;

		WifiInfo info = conMgr.getCurrentNetworkInfo();
		WiFiNetwork network;
		String currentSsid = "";
		if (info != null) {
			currentSsid = info.getSSID().substring(1,
					info.getSSID().length() - 1);
		}
		// Several access points sharing one SSID each give their own row, and all of them match
		// the connected SSID if it is that name.
		for (Iterator<ScanResult> iter = scannedNetworks.iterator(); iter
				.hasNext();) {
			sr = iter.next();
			ssid = sr.SSID;
			state = null;
			speed = "";
			ip = "";
			level = -1;
			networkId = 0;

			if (info != null && currentSsid.equalsIgnoreCase(ssid)) {
				state = WiFiNetwork.NetworkState.CONNECTED;
				speed = Integer.toString(info.getLinkSpeed()) + "Mbps";
				ip = getIP(info.getIpAddress());
				networkId = info.getNetworkId();
				level = WifiManager.calculateSignalLevel(info.getRssi(), 100);
			} else if (isConfiguredNetwork(ssid)) {
				WifiConfiguration wc = getConfiguredNetwork(ssid);
				// isConfiguredNetwork and getConfiguredNetwork use the same name test, so this
				// lookup finds the configuration that was just detected.
				if (wc != null) {
					state = WiFiNetwork.NetworkState.AVAILABLE_CONFIGURED;
					level = conMgr.getSignalStrength(sr.level);
					networkId = wc.networkId;
				}
			} else {
				state = WiFiNetwork.NetworkState.AVAILABLE;
				level = conMgr.getSignalStrength(sr.level);
			}
			securityType = sr.capabilities;
			bssid = sr.BSSID;
			network = new WiFiNetwork(networkId, ssid, state, level,
					securityType, speed, bssid, ip);
			networks.add(network);
		}
		Collections.sort(networks);
	}

	/**
	 * Returns the saved configuration whose unquoted SSID equals ssid, ignoring case, or null. The
	 * loop never stops early, so the last match wins.
	 */
	public WifiConfiguration getConfiguredNetwork(String ssid) {
		WifiConfiguration con = null;
		for (WifiConfiguration wc : configuredNetworks) {
			if (wc.SSID.substring(1, wc.SSID.length() - 1).equalsIgnoreCase(
					ssid)) {
				con = wc;
			}
		}

		return con;
	}

	/**
	 * Same search over the scan results: the last entry with a matching SSID is returned, or null
	 * when none matches.
	 */
	public ScanResult getScanResult(String ssid) {
		ScanResult result = null;

		for (ScanResult sr : scannedNetworks) {
			if (sr.SSID.equalsIgnoreCase(ssid)) {
				result = sr;
			}
		}

		return result;
	}

	/**
	 * Stops at the first saved configuration whose unquoted SSID matches, ignoring case.
	 */
	public boolean isConfiguredNetwork(String ssid) {
		boolean configured = false;

		for (WifiConfiguration wc : configuredNetworks) {
			if (wc.SSID.substring(1, wc.SSID.length() - 1).equalsIgnoreCase(
					ssid)) {
				configured = true;
				break;
			}
		}

		return configured;
	}

	public boolean isAvailableNetwork(String ssid) {
		boolean available = false;

		for (ScanResult sr : scannedNetworks) {
			if (sr.SSID.equalsIgnoreCase(ssid)) {
				available = true;
				break;
			}
		}

		return available;
	}

	/**
	 * Turns WifiInfo's packed address into dotted text and takes the lowest byte as the first
	 * octet. Unsigned division keeps addresses whose top byte is 128 or more from going negative.
	 * Example: 0x0101A8C0 splits into 1, then 1, then 168 and 192, which gives 192.168.1.1.
	 */
	public String getIP(int myIp) {
		int intMyIp3 = Integer.divideUnsigned(myIp, 0x1000000);
		int intMyIp3mod = Integer.remainderUnsigned(myIp, 0x1000000);

		int intMyIp2 = intMyIp3mod / 0x10000;
		int intMyIp2mod = intMyIp3mod % 0x10000;

		int intMyIp1 = intMyIp2mod / 0x100;
		int intMyIp0 = intMyIp2mod % 0x100;
		return Integer.toString(intMyIp0) + "." + Integer.toString(intMyIp1)
				+ "." + Integer.toString(intMyIp2) + "."
				+ Integer.toString(intMyIp3);
	}

	/**
	 * Any connectivity change reloads both sources and redraws the category now shown.
	 */
	class ConnectivityChangeReceiver extends BroadcastReceiver {
		public void onReceive(Context ctx, Intent i) {
			refreshNetworks();
		}
	}

	/**
	 * Takes the new scan results every time but rebuilds the rows only while the scan category is
	 * shown; the saved view picks them up on its next reload.
	 */
	class WifiReceiver extends BroadcastReceiver {
		public void onReceive(Context ctx, Intent i) {
			scannedNetworks = wifiManager.getScanResults();
			if (categoryPosition == 0) {
				getNetworksFromScannedResults();
				refreshNetworkList();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b;

		switch (keyCode) {

		// Home and Back both finish the activity and report the key as handled.
		case KeyEvent.KEYCODE_HOME:
		case KeyEvent.KEYCODE_BACK:
			finish();
			b = true;
			break;

		default:
			b = super.onKeyDown(keyCode, event);
			break;
		}

		return b;
	}

	@Override
	protected void onPause() {
		super.onPause();

		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered; the catch keeps onPause from crashing in that case.
		try {
			unregisterReceiver(wifiReceiver);
			unregisterReceiver(conReceiver);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered again here because onPause removed both receivers.
		registerReceiver(wifiReceiver, new IntentFilter(
				WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		registerReceiver(conReceiver, new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION));
		// Reloads before binding, so the rows reflect changes made while the activity was paused.
		loadNetworks();
		refreshNetworkList();

	}

	/**
	 * Dialog for an unsaved network: it collects a password and, on Connect, adds a WPA-PSK
	 * configuration, enables it and saves it.
	 */
	public void showConnectDialog(int position) {
		final WiFiNetwork wn = networks.get(position);
		dialog = null;
		pwd = "";

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Network: " + wn.getSsid());
		View v = getLayoutInflater().inflate(R.layout.dialog_connect, null);

		// Connect layout
		txtSignalLevel = (TextView) v.findViewById(R.id.txtSignalLevel);
		txtSignalLevel.setText(Integer.toString(wn.getSignalLevel()) + "%");
		txtBss = (TextView) v.findViewById(R.id.txtBss);
		txtBss.setText(wn.getBssid());

		edPassword = (EditText) v.findViewById(R.id.edPassword);
		// The listener uses btnConnect, which is assigned below; typing is only possible once the
		// dialog shows, which is after that assignment.
		edPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				pwd = s.toString();
				// Connect is enabled only while a password is typed.
				if (s.length() > 0)
					btnConnect.setEnabled(true);
				else
					btnConnect.setEnabled(false);
			}
		});

		cbShowPwd = (CheckBox) v.findViewById(R.id.cbShowPwd);
		cbShowPwd
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							edPassword
									.setTransformationMethod(null);
							edPassword.setText(pwd);
						} else {
							// Hiding the password trims it and writes it back; that setText fires
							// onTextChanged, which stores the same trimmed value in pwd.
							pwd = edPassword.getText()
									.toString().trim();
							edPassword
									.setTransformationMethod(PasswordTransformationMethod
											.getInstance());
							edPassword.setText(pwd);
						}
					}
				});

		btnCancel = (Button) v.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});

		btnConnect = (Button) v.findViewById(R.id.btnConnect);
		btnConnect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

				// enableNetwork with true also disables the other saved networks, so the new
				// configuration is the one tried.
				WifiConfiguration wc = saveWifiNetwork(wn.getSsid(), pwd);
				int networkId = wifiManager.addNetwork(wc);
				wifiManager.enableNetwork(networkId, true);
				wifiManager.saveConfiguration();

				refreshNetworks();
				pwd = "";
			}
		});

		builder.setView(v);
		dialog = builder.create();
		dialog.show();
	}

	/**
	 * Dialog for a saved network in range: Forget removes its configuration by id, and Connect
	 * enables it, disabling the others, then reconnects.
	 */
	public void showConnectToConfiguredNetworkDialog(int position) {
		final WiFiNetwork wn = networks.get(position);
		dialog = null;

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Network: " + wn.getSsid());
		View v = getLayoutInflater().inflate(
				R.layout.dialog_available_configured, null);

		// Available and Configured Layout
		txtSignalLevel = (TextView) v.findViewById(R.id.txtSignalLevel);
		txtSignalLevel.setText(Integer.toString(wn.getSignalLevel()) + "%");
		txtBss = (TextView) v.findViewById(R.id.txtBss);
		txtBss.setText(wn.getBssid());

		btnCancel = (Button) v.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});

		btnForget = (Button) v.findViewById(R.id.btnForget);
		btnForget.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				wifiManager.removeNetwork(wn.getNetworkId());
				wifiManager.saveConfiguration();
				refreshNetworks();
			}
		});

		btnConnect = (Button) v.findViewById(R.id.btnConnect);
		btnConnect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				wifiManager.enableNetwork(wn.getNetworkId(), true);
				wifiManager.reconnect();
				wifiManager.saveConfiguration();
				refreshNetworks();
			}
		});

		builder.setView(v);
		dialog = builder.create();
		dialog.show();
	}

	/**
	 * Dialog for the current network that shows its link details. Disconnect drops the link and
	 * disables its configuration, and Forget removes that configuration.
	 */
	public void showConnectedDialog(int position) {
		final WiFiNetwork wn = networks.get(position);
		dialog = null;

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Network: " + wn.getSsid());
		View v = getLayoutInflater().inflate(R.layout.dialog_connected, null);

		// Connected layout
		txtSignalLevel = (TextView) v.findViewById(R.id.txtSignalLevel);
		txtSignalLevel.setText(Integer.toString(wn.getSignalLevel()) + "%");
		txtSpeed = (TextView) v.findViewById(R.id.txtSpeed);
		txtSpeed.setText(wn.getSpeed());
		txtBss = (TextView) v.findViewById(R.id.txtBss);
		txtBss.setText(wn.getBssid());
		txtSecurity = (TextView) v.findViewById(R.id.txtSecurity);
		txtSecurity.setText(wn.getSecurityType());
		txtIP = (TextView) v.findViewById(R.id.txtIP);
		txtIP.setText(wn.getIpAddress());

		btnCancel = (Button) v.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});

		btnForget = (Button) v.findViewById(R.id.btnForget);
		btnForget.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				wifiManager.removeNetwork(wn.getNetworkId());
				wifiManager.saveConfiguration();
				refreshNetworks();
			}
		});

		btnDisconnect = (Button) v.findViewById(R.id.btnDisconnect);
		btnDisconnect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				wifiManager.disconnect();
				wifiManager.disableNetwork(wn.getNetworkId());
				wifiManager.saveConfiguration();
				refreshNetworks();
			}
		});

		builder.setView(v);
		dialog = builder.create();
		dialog.show();
	}

	/**
	 * Out-of-range rows come only from saved configurations, so their networkId is a real
	 * configuration id for Forget to remove.
	 */
	public void showOutOfRangeDialog(int position) {
		dialog = null;
		final WiFiNetwork wn = networks.get(position);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Network: " + wn.getSsid());
		builder.setMessage("This network is known to android, but is not currently within range");

		builder.setPositiveButton("Forget", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// This dialog parameter hides the field of the same name.
				dialog.dismiss();
				wifiManager.removeNetwork(wn.getNetworkId());
				wifiManager.saveConfiguration();
				refreshNetworks();
			}
		});

		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		dialog = builder.create();
		dialog.show();
	}

	/**
	 * Each call binds a new adapter over networks; refreshNetworks instead notifies the last
	 * adapter created here.
	 */
	public void refreshNetworkList() {
		nla = new NetworkListAdapter(this, R.layout.wifi_list_item, networks);
		networkList.setAdapter(nla);
	}

	/**
	 * Reads the saved list, which is null while Wi-Fi is still turning on, and keeps it empty
	 * then.
	 */
	public void loadConfiguredNetworks() {
		configuredNetworks = wifiManager.getConfiguredNetworks();
		if (configuredNetworks == null)
			configuredNetworks = new ArrayList<WifiConfiguration>();
	}

	/** Reloads both lists and rebuilds the rows for the category the spinner shows. */
	public void loadNetworks() {
		scannedNetworks = wifiManager.getScanResults();
		loadConfiguredNetworks();
		if (categoryPosition == 0)
			getNetworksFromScannedResults();
		else
			getNetworksFromConfiguredNetworks();
	}

	/**
	 * Needs nla to be set. Receivers and dialogs run on the main thread after onCreate returns,
	 * and by then refreshNetworkList has set it.
	 */
	public void refreshNetworks() {
		loadNetworks();
		nla.notifyDataSetChanged();
	}

	/**
	 * Builds a WPA/WPA2 pre-shared-key configuration. The SSID and key are wrapped in quotes, the
	 * form the platform takes for text names and passphrases. Both TKIP and CCMP ciphers are
	 * allowed, and only the RSN protocol is set.
	 */
	public WifiConfiguration saveWifiNetwork(String networkSSID,
			String password) {
		WifiConfiguration conf = new WifiConfiguration();
		conf.SSID = "\"" + networkSSID + "\"";

		// For WPA network you need to set config.preSharedKey to your password
		conf.preSharedKey = "\"" + password + "\"";
		conf.status = WifiConfiguration.Status.ENABLED;
		conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
		conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
		conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
		conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
		conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
		return conf;
	}

	public void makeToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
}
