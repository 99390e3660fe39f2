/*
 * Binds each WiFiNetwork in the supplied list to a wifi_list_item row, reusing recycled row views
 * when offered. The network's state picks an icon from conStates by index and decides whether the
 * "Connected" label shows. Out-of-range networks have their security text replaced with "Not in
 * Range". A signal level of -1 renders as a dash, and any other level renders as a percentage.
 */
package com.zennora.manager.analyzer.free.classes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sonix.wifi.manager.free.R;

import java.util.List;

public class NetworkListAdapter extends ArrayAdapter<WiFiNetwork> {
 public LayoutInflater mInflater;
 /**
  * Indexed in getView as 0 connected, 1 available, 2 available and configured, and 3 out of range,
  * so the array order must match those branch indexes.
  */
 public int[] conStates = new int[]{R.drawable.connected, R.drawable.available, R.drawable.available_configured,R.drawable.out_of_range};
 public Context context;
 public List<WiFiNetwork> wifiNetworks;
 ConnectionManager conMgr;
 public NetworkListAdapter(Context context,
   int textViewResourceId, List<WiFiNetwork> wifiNetworks) {
  super(context, textViewResourceId, wifiNetworks);
  this.context=context;
  mInflater = LayoutInflater.from(context);
  this.wifiNetworks=wifiNetworks;
  conMgr=new ConnectionManager(context);
 }
 
 @Override
 public View getView(int position, View convertView, ViewGroup parent) {
	 final WiFiNetwork wn=wifiNetworks.get(position);
	 
  // Inflate only when no recycled view is passed in; otherwise every field of the old row is
  // overwritten below.
  if (convertView == null) {
   convertView = mInflater.inflate(R.layout.wifi_list_item, null); 
   
  }
  TextView txtNetworkName=(TextView) convertView.findViewById(R.id.txtNetworkName);
  ImageView imgNetworkState=(ImageView) convertView.findViewById(R.id.imgNetworkState);
  TextView txtStatus=(TextView) convertView.findViewById(R.id.txtStatus);
  TextView txtNetworkSignal=(TextView) convertView.findViewById(R.id.txtNetworkSignal);
  TextView txtNetworkDetail=(TextView) convertView.findViewById(R.id.txtNetworkDetail);

  txtNetworkName.setText(wn.getSsid());
  // Set before the state check so a recycled row's "Not in Range" text is replaced, unless this
  // network is out of range too.
  txtNetworkDetail.setText(wn.getSecurityType());
  WiFiNetwork.NetworkState state=wn.getNetworkState();
  
  if (state==WiFiNetwork.NetworkState.CONNECTED){
   imgNetworkState.setImageResource(conStates[0]);
   // Each state branch sets the label's visibility because a recycled row may still show it from a
   // connected network.
   txtStatus.setVisibility(TextView.VISIBLE);
   txtStatus.setText("Connected");
  }else if (state==WiFiNetwork.NetworkState.AVAILABLE){
   imgNetworkState.setImageResource(conStates[1]);
   txtStatus.setVisibility(TextView.GONE);
  }else if (state==WiFiNetwork.NetworkState.AVAILABLE_CONFIGURED){
   imgNetworkState.setImageResource(conStates[2]);
   txtStatus.setVisibility(TextView.GONE);
  }else if (state==WiFiNetwork.NetworkState.OUTOFRANGE){
   imgNetworkState.setImageResource(conStates[3]);
   txtStatus.setVisibility(TextView.GONE);
   txtNetworkDetail.setText("Not in Range");
  }
  if (wn.getSignalLevel()== -1){
	  txtNetworkSignal.setText("-");
  }else{
	  txtNetworkSignal.setText(wn.getSignalLevel()+"%");
  }
  
  return convertView;
  
 }
 
}
