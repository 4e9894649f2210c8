/*
 * A text field that turns a touch ending on one of its compound drawables into a
 * DrawableClickListener callback naming the side that was hit. The listener is set after
 * construction. Until then, and for touches outside every drawable area, events get the normal
 * EditText handling.
 */
package com.s3.islamictube.latestvideos;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.s3.islamictube.latestvideos.DrawableClickListener.DrawablePosition;

public class CustomEditText extends EditText
{
	private DrawableClickListener clickListener;

	public CustomEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setDrawableClickListener(DrawableClickListener listener)
	{
		this.clickListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_UP && clickListener != null)
		{
			// left, top, right, bottom
			Drawable[] drawables = getCompoundDrawables();
			int x = (int) event.getX();
			int y = (int) event.getY();
			DrawablePosition target = null;
			// Sides are tested left, right, top, bottom, so a corner tap inside both the left and
			// top padding reports LEFT; a side qualifies only if it has a drawable.
			if (drawables[0] != null && x <= getCompoundPaddingLeft())
				target = DrawablePosition.LEFT;
			else if (drawables[2] != null && x >= getWidth() - getCompoundPaddingRight())
				target = DrawablePosition.RIGHT;
			else if (drawables[1] != null && y <= getCompoundPaddingTop())
				target = DrawablePosition.TOP;
			else if (drawables[3] != null && y >= getHeight() - getCompoundPaddingBottom())
				target = DrawablePosition.BOTTOM;
			if (target != null)
			{
				clickListener.onClick(target);
				// Consuming the UP here skips the EditText's own handling of this tap.
				return true;
			}
		}
		return super.onTouchEvent(event);
	}
}
