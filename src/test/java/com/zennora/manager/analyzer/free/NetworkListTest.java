package com.zennora.manager.analyzer.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sonix.wifi.manager.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkListTest {
	Context context = RuntimeEnvironment.getApplication();
	WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	int home;
	int office;

	/** Saved: Attic (id 0) and Old out of range, Home connected, Office in range; Cafe is not saved. */
	@Before
	public void setUp() throws Exception {
		for (String ssid : new String[] {"Attic", "Home", "Office", "Old"}) {
			WifiConfiguration wc = new WifiConfiguration();
			wc.SSID = "\"" + ssid + "\"";
			wifi.addNetwork(wc);
		}
		home = 1;
		office = 2;
		wifi.enableNetwork(home, false);
		shadowOf(wifi).setScanResults(Arrays.asList(scan("Office", -70), scan("Home", -50), scan("Cafe", -60)));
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
		sr.BSSID = "00:11:22:33:44:0" + ssid.length();
		sr.capabilities = "[WPA2-PSK-CCMP]";
		sr.level = level;
		return sr;
	}

	NetworkList launch() {
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(NetworkList.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(NetworkList.class, launcher).setup().get();
	}

	static Dialog tap(NetworkList activity, String ssid) {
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

	static List<String> rows(NetworkList activity) {
		ListView list = activity.findViewById(R.id.networkList);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			android.view.View row = list.getAdapter().getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.txtNetworkName)).getText() + " "
					+ ((TextView) row.findViewById(R.id.txtNetworkDetail)).getText() + " "
					+ ((TextView) row.findViewById(R.id.txtNetworkSignal)).getText());
		}
		return rows;
	}

	@Test
	public void startTurnsWifiOnAndListsScannedNetworks() {
		wifi.setWifiEnabled(false);
		NetworkList activity = launch();
		assertEquals("Wifi is disabled.....Enabling Wifi", ShadowToast.getTextOfLatestToast());
		assertTrue(wifi.isWifiEnabled());
		assertEquals(0, ((Spinner) activity.findViewById(R.id.spCategory)).getSelectedItemPosition());
		assertEquals(3, rows(activity).size());
	}

	@Test
	public void savedNetworkInRangeConnectsAndForgetsTheTappedNetwork() {
		NetworkList activity = launch();
		Dialog dialog = tap(activity, "Office");
		assertEquals("00:11:22:33:44:06", text(dialog, R.id.txtBss));
		dialog.findViewById(R.id.btnCancel).performClick();
		assertFalse(dialog.isShowing());
		tap(activity, "Office").findViewById(R.id.btnConnect).performClick();
		assertEquals(office, (int) shadowOf(wifi).getLastEnabledNetwork().first);
		tap(activity, "Office").findViewById(R.id.btnForget).performClick();
		assertEquals(Arrays.asList("\"Attic\"", "\"Home\"", "\"Old\""), saved());
	}

	@Test
	public void connectedNetworkShowsItsDetailsDisconnectsAndForgets() {
		NetworkList activity = launch();
		Dialog dialog = tap(activity, "Home");
		assertEquals("72Mbps", text(dialog, R.id.txtSpeed));
		assertEquals("[WPA2-PSK-CCMP]", text(dialog, R.id.txtSecurity));
		assertEquals("192.168.1.200", text(dialog, R.id.txtIP));
		dialog.findViewById(R.id.btnDisconnect).performClick();
		assertFalse(shadowOf(wifi).isNetworkEnabled(home));
		tap(activity, "Home").findViewById(R.id.btnForget).performClick();
		assertEquals(Arrays.asList("\"Attic\"", "\"Office\"", "\"Old\""), saved());
	}

	@Test
	public void savedNetworkOutOfRangeIsForgotten() {
		NetworkList activity = launch();
		activity.spCategory.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) tap(activity, "Old");
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		((AlertDialog) tap(activity, "Old")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("\"Attic\"", "\"Home\"", "\"Office\""), saved());
	}

	@Test
	public void ipAddressReadsEachByteUnsigned() {
		NetworkList activity = new NetworkList();
		assertEquals("192.168.1.10", activity.getIP(0x0a01a8c0));
		assertEquals("192.168.1.200", activity.getIP(0xc801a8c0));
	}
}
