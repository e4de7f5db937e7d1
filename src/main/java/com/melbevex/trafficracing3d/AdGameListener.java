/*
 * Implements the Unity Ads callbacks with empty bodies, so ad events trigger no action here.
 */
package com.melbevex.trafficracing3d;

import android.content.Context;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class AdGameListener  implements IUnityAdsListener {

	Start mStart;
	public AdGameListener(Context context)
	{
		// The context must be a Start, or this cast throws ClassCastException.
		mStart=(Start) context;
	}
	@Override
	public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
	}

	@Override
	public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
	}

	@Override
	public void onUnityAdsReady(String placementId)
	{
	}

	@Override
	public void onUnityAdsStart(String placementId) {
	}

	public void onAdLoaded() {
	}

}
