package com.zennora.manager.analyzer.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkListTest {
	Context context = RuntimeEnvironment.getApplication();
	WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

	@Before
	public void setUp() {
		shadowOf(wifi).setScanResults(Arrays.asList(scan("Office", -70), scan("Home", -50), scan("Cafe", -60)));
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
}
