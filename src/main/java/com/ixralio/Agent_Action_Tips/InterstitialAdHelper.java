/*
 * Shows an AdMob interstitial only on every period-th call to show and otherwise calls the
 * listener at once, so callers continue in one place whether or not an ad appears.
 */
package com.ixralio.Agent_Action_Tips;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAdHelper {

	public interface Listener {

		void InterstitialAdClosed();
	}

	private InterstitialAd interstitialAd;

	private int counter;
	private int period;

	private Listener listener;

	public InterstitialAdHelper(Context context, String adId, int period) {


			this.period = period;
			interstitialAd = new InterstitialAd(context);
			interstitialAd.setAdUnitId(adId);
			interstitialAd.loadAd(new AdRequest.Builder().build());
			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					interstitialAd.loadAd(new AdRequest.Builder().build());
					listener.InterstitialAdClosed();
					super.onAdClosed();

				}
			});

	}

	public void show(Listener listener) {
		this.listener = listener;
		counter++;
		// Example: with period 3, the first two calls go straight to the listener and the third
		// shows the ad if one is loaded; while no ad is loaded the counter keeps growing and each
		// later call tries again.
		if (counter >= period && interstitialAd.isLoaded()) {
			counter = 0;
			interstitialAd.show();
		} else {
			listener.InterstitialAdClosed();
		}
	}

}
