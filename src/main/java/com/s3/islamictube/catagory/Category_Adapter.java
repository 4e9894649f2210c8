/*
 * Feeds the category grid from a list of maps that it holds by reference, so its rows are whatever
 * the activity placed in that list. Each cell shows the image loaded from the "img" URL, the
 * "name" text and "total" followed by " Videos". Inflated cells keep a ViewHolder in their tag, so
 * recycled views skip the findViewById lookups.
 */
package com.s3.islamictube.catagory;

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

public class Category_Adapter extends BaseAdapter {

	Context context;
	ArrayList<HashMap<String, String>> data;
	LayoutInflater inflater;

	public Category_Adapter(Context context,
			ArrayList<HashMap<String, String>> data) {
		this.context = context;
		// The reference is kept rather than copied, so rows added to the list later appear after
		// notifyDataSetChanged.
		this.data = data;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// A fresh holder is built on every call, but for a recycled view the one stored in its tag
		// replaces it.
		ViewHolder holder = new ViewHolder();

		HashMap<String, String> map = data.get(position);

		if (convertView == null) {

			vi = inflater.inflate(R.layout.category_item, parent, false);
			holder.category_name = (TextView) vi.findViewById(R.id.cat_name);
			holder.category_movies = (TextView) vi.findViewById(R.id.cat_movies);
			holder.category_img = (SmartImageView) vi.findViewById(R.id.cat_img);
			vi.setTag(holder);

		} else {
			holder = (ViewHolder) vi.getTag();
		}

		// An empty URL clears the image, so a recycled cell doesn't go on showing the previous
		// category's picture.
		if (!map.get("img").equals("")) {

			holder.category_img.setImageUrl(map.get("img"));

		} else {
			holder.category_img.setImageDrawable(null);
		}

		holder.category_name.setText(map.get("name"));
		// For example, a total of "12" is shown as "12 Videos".
		holder.category_movies.setText(map.get("total") + " Videos");

		return vi;
	}

	public class ViewHolder {
		SmartImageView category_img;
		TextView category_movies;
		TextView category_name;

	}

}
