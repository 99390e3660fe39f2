/*
 * Robolectric tests drive the NetworkList activity against Wi-Fi and connectivity state set on the
 * framework shadows. setUp saves four networks, marks Home as connected and feeds three scan
 * results, and launch starts the activity through the package's launch intent. Helpers drain the
 * main looper, pick spinner categories, tap rows and render each adapter row as one string (icon
 * resource name, name, detail, signal, and status when it is visible), so assertions compare plain
 * text. Tests then check those rows, the dialogs a tap opens, and the saved configurations left in
 * the Wi-Fi shadow after button clicks.
 */
package com.zennora.manager.analyzer.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sonix.wifi.manager.free.R;
import com.zennora.manager.analyzer.free.classes.WiFiNetwork;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkListTest {
	/**
	 * These are field initialisers, so they run again for every test instance JUnit creates and
	 * read that test's application.
	 */
	Context context = RuntimeEnvironment.getApplication();
	WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	ActivityController<NetworkList> controller;
	int home;
	int office;

	/** Saved, as ids 0 to 3: Attic and Old out of range, Home connected, Office in range. Cafe is not saved. */
	@Before
	public void setUp() throws Exception {
		for (String ssid : new String[] {"Attic", "Home", "Office", "Old"}) {
			WifiConfiguration wc = new WifiConfiguration();
			// Configurations keep the SSID wrapped in quotes, which is why saved() and the
			// expected saved lists carry escaped quotes.
			wc.SSID = "\"" + ssid + "\"";
			wifi.addNetwork(wc);
		}
		// Ids follow the order the loop adds networks: Attic 0, Home 1, Office 2, Old 3.
		home = 1;
		office = 2;
		// Passing false enables Home without disabling the other saved networks.
		wifi.enableNetwork(home, false);
		// The scan order Office, Home, Cafe is kept in the scanned view, even though Home at -50
		// is the strongest. Cafe has no saved configuration, so it shows as plain available.
		shadowOf(wifi).setScanResults(Arrays.asList(scan("Office", -70), scan("Home", -50), scan("Cafe", -60)));
		// This connection info makes Home the connected network; the 72 link speed and the address
		// feed the connected network's dialog.
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("Home");
		shadowOf(info).setNetworkId(home);
		shadowOf(info).setLinkSpeed(72);
		shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.200"));
		shadowOf(wifi).setConnectionInfo(info);
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
				ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	static ScanResult scan(String ssid, int level) {
		ScanResult sr = new ScanResult();
		sr.SSID = ssid;
		// The last BSSID digit is the SSID length. For example, "Office" has six letters and gives
		// 00:11:22:33:44:06. Home and Cafe share a BSSID because both have four letters.
		sr.BSSID = "00:11:22:33:44:0" + ssid.length();
		sr.capabilities = "[WPA2-PSK-CCMP]";
		sr.level = level;
		return sr;
	}

	NetworkList launch() {
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Fails early if the manifest's launcher entry is not NetworkList.
		assertEquals(NetworkList.class.getName(), launcher.getComponent().getClassName());
		// setup() takes the activity through create, start, resume and visible, so its lists and
		// ad calls have already run on return.
		controller = Robolectric.buildActivity(NetworkList.class, launcher).setup();
		return controller.get();
	}

	static void idle() {
		// Runs tasks posted to the main looper, such as spinner selection callbacks and broadcast
		// receivers, which would otherwise still be pending at the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void select(NetworkList activity, int category) {
		// The item-selected callback is delivered through the looper, so idle() follows before
		// rows are read.
		activity.spCategory.setSelection(category);
		idle();
	}

	static Dialog tap(NetworkList activity, String ssid) {
		// Clicks every row whose SSID matches. If none matches, the returned dialog is whichever
		// was opened last, possibly by an earlier tap.
		for (int i = 0; i < activity.networks.size(); i++) {
			if (activity.networks.get(i).getSsid().equals(ssid)) {
				activity.networkList.performItemClick(null, i, 0);
			}
		}
		return ShadowDialog.getLatestDialog();
	}

	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	List<String> saved() {
		List<String> saved = new ArrayList<String>();
		for (WifiConfiguration wc : wifi.getConfiguredNetworks()) {
			saved.add(wc.SSID);
		}
		return saved;
	}

	/** A row as a person reads it: icon, name, detail, signal and, where shown, the status. */
	static String row(View row) {
		ImageView icon = row.findViewById(R.id.imgNetworkState);
		TextView status = row.findViewById(R.id.txtStatus);
		// The drawable's source resource id becomes its entry name, such as connected or
		// out_of_range, so icons compare as words.
		return row.getResources().getResourceEntryName(shadowOf(icon.getDrawable()).getCreatedFromResId()) + " "
				+ ((TextView) row.findViewById(R.id.txtNetworkName)).getText() + " "
				+ ((TextView) row.findViewById(R.id.txtNetworkDetail)).getText() + " "
				+ ((TextView) row.findViewById(R.id.txtNetworkSignal)).getText()
				+ (status.getVisibility() == View.VISIBLE ? " " + status.getText() : "");
	}

	static List<String> rows(NetworkList activity) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < activity.nla.getCount(); i++) {
			// Passing null as the recycled view builds each row from scratch;
			// recycledRowsTakeEachStateAfresh covers reuse.
			rows.add(row(activity.nla.getView(i, null, activity.networkList)));
		}
		return rows;
	}

	@Test
	public void startTurnsWifiOnAndListsScannedNetworks() {
		// Wi-Fi is off before launch, so the activity has to switch it on and show the toast.
		wifi.setWifiEnabled(false);
		NetworkList activity = launch();
		assertEquals("Wifi is disabled.....Enabling Wifi", ShadowToast.getTextOfLatestToast());
		assertTrue(wifi.isWifiEnabled());
		assertEquals(0, activity.spCategory.getSelectedItemPosition());
		// Three rows, one per scan result: Office, Home and Cafe.
		assertEquals(3, rows(activity).size());
	}

	/** Wi-Fi that is still coming on: the saved list reads null. */
	@Implements(WifiManager.class)
	public static class ShadowWifiComingOn extends ShadowWifiManager {
		/**
		 * A null saved list, rather than an empty one, must not break the launch.
		 */
		@Implementation
		protected List<WifiConfiguration> getConfiguredNetworks() {
			return null;
		}
	}

	@Test
	@Config(shadows = ShadowWifiComingOn.class)
	public void startWhileSavedListIsNullShowsNoneSaved() {
		wifi.setWifiEnabled(false);
		NetworkList activity = launch();
		// With no saved list, Office loses its configured icon and reads as plain available.
		assertEquals("available Office [WPA2-PSK-CCMP] 99%", rows(activity).get(0));
		select(activity, 1);
		assertEquals(0, rows(activity).size());
	}

	@Test
	public void scannedViewShowsEachNetworksState() {
		assertEquals(Arrays.asList("available_configured Office [WPA2-PSK-CCMP] 99%",
				"connected Home [WPA2-PSK-CCMP] 99% Connected", "available Cafe [WPA2-PSK-CCMP] 99%"), rows(launch()));
	}

	@Test
	public void savedViewShowsConnectedInRangeAndOutOfRange() {
		NetworkList activity = launch();
		select(activity, 1);
		// Saved view order: the connected network, then saved networks in range, then those out of
		// range, with Attic before Old.
		assertEquals(Arrays.asList("connected Home [WPA2-PSK-CCMP] 99% Connected",
				"available_configured Office [WPA2-PSK-CCMP] 99%", "out_of_range Attic Not in Range -",
				"out_of_range Old Not in Range -"), rows(activity));
	}

	@Test
	public void newNetworkIsSavedAsWpa2WithTheTypedPassword() {
		NetworkList activity = launch();
		Dialog dialog = tap(activity, "Cafe");
		EditText password = dialog.findViewById(R.id.edPassword);
		View connect = dialog.findViewById(R.id.btnConnect);
		assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
		// Connect stays disabled until a password is typed.
		assertFalse(connect.isEnabled());
		password.setText("secret1");
		assertTrue(connect.isEnabled());
		CheckBox showPassword = dialog.findViewById(R.id.cbShowPwd);
		showPassword.setChecked(true);
		// Ticking show-password removes the masking, and unticking it restores the masking.
		assertNull(password.getTransformationMethod());
		showPassword.setChecked(false);
		assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
		connect.performClick();
		// The pair holds the enabled network id and the flag that says whether the other networks
		// were disabled.
		Pair<Integer, Boolean> enabled = shadowOf(wifi).getLastEnabledNetwork();
		WifiConfiguration wc = shadowOf(wifi).getWifiConfiguration(enabled.first);
		assertEquals("\"Cafe\" \"secret1\"", wc.SSID + " " + wc.preSharedKey);
		// A true second value means connecting to Cafe disabled the other saved networks.
		assertTrue(wc.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK) && enabled.second);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void savedNetworkInRangeConnectsAndForgetsTheTappedNetwork() {
		NetworkList activity = launch();
		Dialog dialog = tap(activity, "Office");
		// The 06 comes from the six letters of "Office" in scan().
		assertEquals("00:11:22:33:44:06", text(dialog, R.id.txtBss));
		dialog.findViewById(R.id.btnCancel).performClick();
		assertFalse(dialog.isShowing());
		// Each tap opens a fresh dialog, since the earlier one was cancelled.
		tap(activity, "Office").findViewById(R.id.btnConnect).performClick();
		assertEquals(office, (int) shadowOf(wifi).getLastEnabledNetwork().first);
		tap(activity, "Office").findViewById(R.id.btnForget).performClick();
		// Forgetting removes only Office's configuration; the other three keep their order.
		assertEquals(Arrays.asList("\"Attic\"", "\"Home\"", "\"Old\""), saved());
	}

	@Test
	public void connectedNetworkShowsItsDetailsDisconnectsAndForgets() {
		NetworkList activity = launch();
		Dialog dialog = tap(activity, "Home");
		assertEquals("72Mbps", text(dialog, R.id.txtSpeed));
		assertEquals("[WPA2-PSK-CCMP]", text(dialog, R.id.txtSecurity));
		// These three values come from the connection info set in setUp.
		assertEquals("192.168.1.200", text(dialog, R.id.txtIP));
		dialog.findViewById(R.id.btnDisconnect).performClick();
		// Disconnect leaves Home's configuration saved but disabled, so Forget can still find it
		// in the next step.
		assertFalse(shadowOf(wifi).isNetworkEnabled(home));
		tap(activity, "Home").findViewById(R.id.btnForget).performClick();
		assertEquals(Arrays.asList("\"Attic\"", "\"Office\"", "\"Old\""), saved());
	}

	@Test
	public void savedNetworkOutOfRangeIsForgotten() {
		NetworkList activity = launch();
		select(activity, 1);
		// A saved network out of range opens an AlertDialog with negative and positive buttons,
		// not the custom layout.
		AlertDialog dialog = (AlertDialog) tap(activity, "Old");
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The button click dismisses the dialog through a posted message, so the looper is drained
		// before isShowing is checked.
		idle();
		assertFalse(dialog.isShowing());
		((AlertDialog) tap(activity, "Old")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Arrays.asList("\"Attic\"", "\"Home\"", "\"Office\""), saved());
	}

	@Test
	public void broadcastsAndResumeRebuildTheList() {
		NetworkList activity = launch();
		shadowOf(wifi).setScanResults(Arrays.asList(scan("Lab", -40)));
		context.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		idle();
		// The scan broadcast replaces the whole list with the new results.
		assertEquals(Arrays.asList("available Lab [WPA2-PSK-CCMP] 99%"), rows(activity));
		controller.pause();
		shadowOf(wifi).setScanResults(Arrays.asList(scan("Cafe", -60)));
		// Resume rebuilds the list from current scan results without any broadcast.
		controller.resume();
		assertEquals(Arrays.asList("available Cafe [WPA2-PSK-CCMP] 99%"), rows(activity));
		select(activity, 1);
		shadowOf(wifi).setScanResults(Arrays.asList(scan("Office", -70)));
		context.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		idle();
		// In the saved view, the assertion expects Office still out of range after the scan
		// broadcast.
		assertTrue(rows(activity).contains("out_of_range Office Not in Range -"));
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		// The connectivity broadcast that follows is what brings Office into range.
		assertTrue(rows(activity).contains("available_configured Office [WPA2-PSK-CCMP] 99%"));
		controller.pause().resume();
		// After pause and resume the saved category stays selected, so Attic still appears.
		assertTrue(rows(activity).contains("out_of_range Attic Not in Range -"));
	}

	@Test
	public void backClosesTheScreen() {
		NetworkList activity = launch();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void bannerIsAskedForAnAdAndTheInterstitialShownOnceLoaded() {
		launch();
		List<String> ads = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
			ads.add(item.msg);
		}
		// The stub ad classes log under the "Ads" tag. The interstitial line appears only after
		// the stub's posted load callback runs during setup.
		assertEquals(Arrays.asList("banner ad requested", "interstitial shown"), ads);
	}

	@Test
	public void networksSortStrongestFirst() {
		List<WiFiNetwork> networks = new ArrayList<WiFiNetwork>();
		// Levels 40, -1 and 75 sort as 75, 40, -1 under WiFiNetwork's ordering.
		for (int level : new int[] {40, -1, 75}) {
			networks.add(new WiFiNetwork(0, "", WiFiNetwork.NetworkState.AVAILABLE, level, "", "", "", ""));
		}
		Collections.sort(networks);
		assertEquals(75, networks.get(0).getSignalLevel());
		assertEquals(-1, networks.get(2).getSignalLevel());
	}

	@Test
	public void recycledRowsTakeEachStateAfresh() {
		NetworkList activity = launch();
		select(activity, 1);
		// One row view is passed back as the recycled view: first for Attic at position 2, then
		// for Home at position 0.
		View row = activity.nla.getView(0, null, activity.networkList);
		assertEquals("out_of_range Attic Not in Range -", row(activity.nla.getView(2, row, activity.networkList)));
		// Home must regain the connected icon and a visible status after the row was used for an
		// out-of-range entry.
		assertEquals("connected Home [WPA2-PSK-CCMP] 99% Connected", row(activity.nla.getView(0, row, activity.networkList)));
	}

	@Test
	public void ipAddressReadsEachByteUnsigned() {
		NetworkList activity = new NetworkList();
		// The int holds the address lowest byte first: c0, a8, 01, 0a read as 192, 168, 1, 10.
		assertEquals("192.168.1.10", activity.getIP(0x0a01a8c0));
		// The lowest byte here is 0xc8, which is 200. Read as a signed byte it would be -56, so
		// this checks that each byte is masked to an unsigned value.
		assertEquals("192.168.1.200", activity.getIP(0xc801a8c0));
	}
}
