// Stand-in (stubs/) for the Unity Ads SDK, an ad service that no registry here serves. It is
// offline: no ad is ever ready, so show() never has one to play.
package com.unity3d.ads;

import android.app.Activity;
import android.util.Log;

public class UnityAds {
	public enum UnityAdsError {}

	public enum FinishState {}

	public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener) {
	}

	public static boolean isReady(String placementId) {
		Log.i("UnityAds", "no ad ready for " + placementId);
		return false;
	}

	public static void show(Activity activity) {
	}
}
