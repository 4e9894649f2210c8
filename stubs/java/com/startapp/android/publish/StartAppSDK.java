// Stand-in for the StartApp SDK (an ad service, not rebuilt): nothing to set up.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK
{
	public static void init(Context context, String developerId, String appId, boolean returnAds)
	{
	}
}
