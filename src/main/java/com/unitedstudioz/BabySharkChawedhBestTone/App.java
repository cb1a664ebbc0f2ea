package com.unitedstudioz.BabySharkChawedhBestTone;

import android.app.Application;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Holds the interstitial ad and whether the app is in the background, which RingtonePlayer and
 * SettingDialog read through getApplication().
 */
public class App extends Application {

	/** Completions of a tone in the foreground that pass before an interstitial is asked for. */
	public static int showAt = 3;

	public InterstitialAd interstitialAd;

	private boolean runBackground;

	@Override
	public void onCreate() {
		super.onCreate();
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}

	public boolean getRunBackground() {
		return runBackground;
	}

	public void setRunBackground(boolean runBackground) {
		this.runBackground = runBackground;
	}

	/** Shows the loaded ad, or asks for one when none is loaded yet. */
	public void showInterstitial() {
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		} else {
			interstitialAd.loadAd(new AdRequest.Builder().build());
		}
	}
}
