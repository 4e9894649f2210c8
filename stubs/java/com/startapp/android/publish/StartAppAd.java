// Stand-in for the StartApp SDK's full-screen ad (an ad service, not rebuilt): it serves no ad;
// each load reports failure to its listener.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd extends Ad
{
	public enum AdMode { AUTOMATIC }

	public StartAppAd(Context context)
	{
	}

	public void loadAd(AdMode mode, AdEventListener listener)
	{
		listener.onFailedToReceiveAd(this);
	}

	public void showAd()
	{
	}
}
