// Stand-in for the StartApp SDK's banner (an ad service, not rebuilt): a plain empty view.
package com.startapp.android.publish.banner.banner3d;

import android.content.Context;
import android.view.View;

public class Banner3D extends View
{
	public Banner3D(Context context)
	{
		super(context);
	}

	// no ad to show: it takes no room
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		setMeasuredDimension(0, 0);
	}
}
