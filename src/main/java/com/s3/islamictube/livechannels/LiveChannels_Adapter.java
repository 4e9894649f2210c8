/*
 * Backs the live-channel list: each row shows a channel name and an icon loaded from a URL, both
 * read from a string map per channel. Row views are recycled with a ViewHolder kept as the view's
 * tag, so findViewById runs only when a row is first inflated.
 */
package com.s3.islamictube.livechannels;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;

import islam.tube.videos.quran.tv.live.channels.R;

import java.util.ArrayList;
import java.util.HashMap;

public class LiveChannels_Adapter extends BaseAdapter
{
	Context context;
	ArrayList<HashMap<String, String>> data;
	LayoutInflater inflater;

	public LiveChannels_Adapter(Context context, ArrayList<HashMap<String, String>> data)
	{
		this.context = context;
		this.data = data;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount()
	{
		return data.size();
	}

	@Override
	public Object getItem(int position)
	{
		return data.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the id, so ids follow list order rather than any channel
		// identity.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		// A new holder is made on each call but is swapped for the tagged one when a view is
		// recycled.
		ViewHolder holder = new ViewHolder();
		HashMap<String, String> map = data.get(position);
		if (view == null)
		{
			view = inflater.inflate(R.layout.live_channels_item, parent, false);
			holder.channel_name = (TextView) view.findViewById(R.id.channel_name);
			holder.channel_img = (SmartImageView) view.findViewById(R.id.channel_img);
			view.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) view.getTag();
		}

		// Each map is expected to hold icon_live; without that key get returns null and this call
		// throws.
		if (!map.get("icon_live").equals(""))
		{
			holder.channel_img.setImageUrl(map.get("icon_live"));
		}
		else
		{
			// Clearing matters for recycled rows: without it, a channel with no icon would keep
			// the picture of the row that used the view before.
			holder.channel_img.setImageDrawable(null);
		}
		holder.channel_name.setText(map.get("Channel"));
		return view;
	}

	public class ViewHolder
	{
		TextView channel_name;
		SmartImageView channel_img;
	}
}
