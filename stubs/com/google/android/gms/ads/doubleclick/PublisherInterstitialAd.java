// Stand-in for the ad SDK, which no registry here serves: it fetches no ad. A load reports
// itself done to the listener later on the main thread, and show only logs.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.AdListener;

public class PublisherInterstitialAd {
	private final Handler handler;
	private AdListener adListener;
	private boolean loaded;

	public PublisherInterstitialAd(Context context) {
		handler = new Handler(context.getMainLooper());
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	public void loadAd(PublisherAdRequest request) {
		handler.post(new Runnable() {
			public void run() {
				loaded = true;
				if (adListener != null) {
					adListener.onAdLoaded();
				}
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		Log.i("Ads", "interstitial shown");
	}
}
