package com.melbevex.trafficracing3d;

import android.content.Context;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class AdGameListener  implements IUnityAdsListener {

	Start mStart;
	/**
	 * The context must be a Start instance, or the cast throws ClassCastException.
	 */
	public AdGameListener(Context context)
	{
		mStart=(Start) context;
	}
	@Override
	public void onUnityAdsError(UnityAds.UnityAdsError arg0, String arg1) {
	}

	@Override
	public void onUnityAdsFinish(String arg0, UnityAds.FinishState arg1) {
	}

	@Override
	public void onUnityAdsReady(String arg0)
	{
	}

	@Override
	public void onUnityAdsStart(String arg0) {
	}

	public void onAdLoaded() {
	}

}
