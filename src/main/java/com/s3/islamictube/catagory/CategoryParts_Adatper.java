package com.s3.islamictube.catagory;

import android.content.Context;

import com.s3.islamictube.latestvideos.LatesVideos_Adapter;

import java.util.ArrayList;
import java.util.HashMap;

// a category's videos: the same rows as the latest videos
public class CategoryParts_Adatper extends LatesVideos_Adapter
{
	public CategoryParts_Adatper(Context context, ArrayList<HashMap<String, String>> data)
	{
		super(context, data);
	}
}
