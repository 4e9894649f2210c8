/*
 * Reports a tap on a compound drawable, naming its side.
 */
package com.s3.islamictube.latestvideos;

public interface DrawableClickListener {
    public static enum DrawablePosition { TOP, BOTTOM, LEFT, RIGHT };
    public void onClick(DrawablePosition target);
}
