/*
 * Wraps the system connectivity and Wi-Fi services, fetched once from the given Context.
 * getCurrentNetworkInfo returns the current Wi-Fi connection details only when the Wi-Fi network
 * reports itself connected, and getSignalStrength maps an RSSI reading onto a 0 to 99 scale.
 */
package com.zennora.manager.analyzer.free.classes;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class ConnectionManager {
	Context context;
	ConnectivityManager conMgr;
	NetworkInfo networkInfo;
	WifiManager wifiManager;
	WifiInfo wifiInfo;
	public ConnectionManager(Context ctx){
		this.context=ctx;
		conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	}
	
	public WifiInfo getCurrentNetworkInfo(){
		// Reset on each call so an earlier connection's details are never returned; the result
		// stays null when there is no Wi-Fi network info.
		wifiInfo=null;
		networkInfo= conMgr .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (networkInfo!=null){
			if (networkInfo.isConnected()){
				wifiInfo=wifiManager.getConnectionInfo();
			}
		}
		return wifiInfo;
	}
	
	public int getSignalStrength(int rssi){
		int levels=100;
		// With 100 levels, the result runs from 0 up to 99.
		int signalLevel=WifiManager.calculateSignalLevel(rssi, levels);
		return signalLevel;
	}


}
