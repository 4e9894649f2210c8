/*
 * Holds one static reference to the main activity, null until something assigns it.
 */
package com.s3.islamictube.helper;

import islam.tube.videos.quran.tv.live.channels.MainActivity;

import java.io.Serializable;

public class Data implements Serializable {
	private static final long serialVersionUID = 1L;
	public static MainActivity act = null;
}
