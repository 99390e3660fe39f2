/*
 * Holds one Wi-Fi network's id, SSID, state, signal level, security type, speed, BSSID and IP
 * address as a mutable object, filled by the constructor and changeable through setters. compareTo
 * lets a sorted list put the strongest signal first. NetworkListAdapter reads these fields to draw
 * each row.
 */
package com.zennora.manager.analyzer.free.classes;

public class WiFiNetwork implements Comparable<WiFiNetwork>{
	private int networkId;
	
	public enum NetworkState{
		CONNECTED,
		AVAILABLE,
		AVAILABLE_CONFIGURED,
		OUTOFRANGE
	}
	
	private String ssid="";
	private NetworkState networkState;
	/**
	 * Stays zero unless set. NetworkListAdapter treats -1 as having no reading and shows a dash
	 * instead.
	 */
	private int signalLevel=0;
	private String securityType="";
	private String speed="";
	private String bssid="";
	private String ipAddress="";
	
	
	public WiFiNetwork(int networkId, String ssid, NetworkState networkState, int signalLevel, String securityType, String speed, String bssid, String ipAddress){
		this.networkId=networkId;
		this.ssid=ssid;
		this.networkState=networkState;
		this.signalLevel=signalLevel;
		this.securityType=securityType;
		this.speed=speed;
		this.bssid=bssid;
		this.ipAddress=ipAddress;
	}

	// Orders networks by descending signal level
	@Override
	public int compareTo(WiFiNetwork another) {
		
		int anotherSignal=another.getSignalLevel();
		// The result is negative when this network is stronger. For example, this 80 and the other
		// 40 yields -40, which places this network first.
		return anotherSignal-this.signalLevel;
	}

	public String getBssid() {
		return bssid;
	}

	public String getIpAddress() {
		return ipAddress;
	}
	
	public int getNetworkId() {
		return networkId;
	}
	 
	public NetworkState getNetworkState() {
		return networkState;
	}

	public String getSecurityType() {
		return securityType;
	}

	public int getSignalLevel() {
		return signalLevel;
	}

	public String getSpeed() {
		return speed;
	}

	public String getSsid() {
		return ssid;
	}

	public void setBssid(String bssid) {
		this.bssid = bssid;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public void setNetworkId(int networkId) {
		this.networkId = networkId;
	}

	public void setNetworkState(NetworkState networkState) {
		this.networkState = networkState;
	}

	public void setSecurityType(String securityType) {
		this.securityType = securityType;
	}

	public void setSignalLevel(int signalLevel) {
		this.signalLevel = signalLevel;
	}

	public void setSpeed(String speed) {
		this.speed = speed;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}
	
	
}
