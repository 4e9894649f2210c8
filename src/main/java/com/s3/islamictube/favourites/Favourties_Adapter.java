/*
 * Binds each favourite map to a row with image, title, date, details and a remove button. The list
 * and DBHandler come from the owning screen. Removing an entry deletes every table row with that
 * item id, drops the map from the shared list and redraws. Rows are recycled through a ViewHolder
 * kept in the view tag.
 */
package com.s3.islamictube.favourites;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.image.SmartImageView;
import com.s3.islamictube.database.DBHandler;

import islam.tube.videos.quran.tv.live.channels.R;

import java.util.ArrayList;
import java.util.HashMap;

public class Favourties_Adapter extends BaseAdapter {

	Context context;
	DBHandler db;
	
	ArrayList<HashMap<String, String>> data;
	LayoutInflater inflate;
	public Favourties_Adapter(Context c,ArrayList<HashMap<String, String>> array,DBHandler db)
	{
		this.context=c;
		this.db=db;
		data=array;
		inflate=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
	public View getView(final int position, View myview, ViewGroup parent) 
	{
		// A fresh holder is made on every call, but a recycled row replaces it with its tagged
		// one, so only new rows use it.
		ViewHolder holder=new ViewHolder();
		View rowView=myview;
		final HashMap<String, String> map=data.get(position);
		if(rowView==null)
		{
			rowView=inflate.inflate(R.layout.favourite_item, null);
			holder.title_name=(TextView)rowView.findViewById(R.id.title);
			holder.img=(SmartImageView)rowView.findViewById(R.id.img);
			holder.date=(TextView)rowView.findViewById(R.id.date);
			holder.details=(TextView)rowView.findViewById(R.id.details);
			holder.remove_fav=(Button)rowView.findViewById(R.id.remove_btn);
						
			rowView.setTag(holder);
		}else
		{
			holder=(ViewHolder)rowView.getTag();
		}
		
		// An empty image string clears the drawable so a recycled row does not keep the previous
		// item's picture; otherwise the image is loaded from the URL.
		if(!map.get("image").equals(""))
		holder.img.setImageUrl(map.get("image"));
		else
		holder.img.setImageDrawable(null);
		holder.title_name.setText(map.get("name"));
		holder.date.setText("Posted on "+map.get("date"));
		holder.details.setText(map.get("detail"));
		
		// A new listener is set on every bind, replacing the one left from the row's earlier
		// position.
		holder.remove_fav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				db.deleteFavRecords(map.get("isltube_id"));
				// position is captured at bind time. notifyDataSetChanged rebinds the visible
				// rows, so later taps use the shifted positions.
				data.remove(position);
				notifyDataSetChanged();
				Toast.makeText(context, "Favourite Removed...", Toast.LENGTH_SHORT).show();
			}
		});
		
		return rowView;
	}

	public class ViewHolder
	{
		TextView title_name,date,details;
		SmartImageView img;
		Button remove_fav;
	}
}
