/*
 * Binds video rows to list items that each carry a favourite button; each row is a map with keys
 * such as id, name, img, date and detail. A boolean array parallel to the data list records which
 * ids are already stored as favourites in the database. initChecks fills it at construction, and
 * notifyDataSetChanged rebuilds it when the list size changes. Tapping the button stores the row
 * and redraws it as a favourite that can't be tapped again.
 */
package com.s3.islamictube.latestvideos;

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

public class LatesVideos_Adapter extends BaseAdapter
{

	Context context;
	/**
	 * Held by reference, so rows the caller appends show up here once the caller calls
	 * notifyDataSetChanged.
	 */
	ArrayList<HashMap<String,String>> data;
	LayoutInflater inflater;
	DBHandler db;
	boolean[] favouriteChecks;



	public LatesVideos_Adapter(Context context, ArrayList<HashMap<String, String>> data) 
	{
		this.context = context;
		this.data = data;
		inflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		db=new DBHandler(context);
		// Opened once here and used by initChecks and by every favourite tap.
		db.open();

		initChecks();
	}


	@Override
	public void notifyDataSetChanged() 
	{
		// Only a size change, such as a newly appended page, triggers a full rebuild with one
		// database lookup per row. A tap has already set its own entry.
		if (favouriteChecks.length != data.size()) 
		{
			initChecks();
			System.out.println("favouriteChecks Size = "  + favouriteChecks.length + "  and List Size = " + data.size());
		}
		super.notifyDataSetChanged();
	}

	private void initChecks() 
	{

		// Index j in this array matches position j in data.
		favouriteChecks = new boolean[data.size()];
		for (int i = 0; i < favouriteChecks.length; i++)
			favouriteChecks[i] = false;

		for(int j=0;j<data.size();j++)
		{
			String video_id=data.get(j).get("id");
			if(db.isFavAvalaible(video_id))
			{
				favouriteChecks[j]=true;

			}
			else
			{
				favouriteChecks[j]=false;
			}
		}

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
		return position;
	}

	public class ViewHolder
	{
		TextView latestvideos_title;
		TextView latestvideos_detail;
		TextView latestvideos_date;
		SmartImageView latestvideos_img;
		Button latestvideos_fav;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		View view=convertView;
		ViewHolder holder = new ViewHolder();
		final HashMap<String,String> map=data.get(position);
		if(view==null)
		{
			view=inflater.inflate(R.layout.latest_videos_item, parent, false);
			holder.latestvideos_title=(TextView)view.findViewById(R.id.title);
			holder.latestvideos_date=(TextView)view.findViewById(R.id.date);
			holder.latestvideos_detail=(TextView)view.findViewById(R.id.details);
			holder.latestvideos_fav=(Button)view.findViewById(R.id.fav_btn);
			holder.latestvideos_img=(SmartImageView)view.findViewById(R.id.img);
			view.setTag(holder);
		}
		else 
		{
			// A recycled row reuses the holder stored in its tag, which skips the findViewById
			// calls.
			holder=(ViewHolder)view.getTag();
		}

		if(map.get("img")!=null)
		{
			holder.latestvideos_img.setImageUrl(map.get("img"));
		}
		holder.latestvideos_title.setText(map.get("name"));
		holder.latestvideos_date.setText("Posted on "+map.get("date"));
		holder.latestvideos_detail.setText(map.get("detail"));


		// The listener is set on every bind, so a recycled button acts on its current row's map
		// and position.
		holder.latestvideos_fav.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				db.insertFavouriteRecords(map.get("id"), map.get("name"),map.get("img"), map.get("date"), map.get("detail"), map.get("is_web"), map.get("url"));
				favouriteChecks[position] = true;
				Toast.makeText(context, "Favourite added succesfully...", Toast.LENGTH_SHORT).show();
				notifyDataSetChanged();
			}
		});

		// Favourites show btn_fvte and ignore taps; other rows show btn_fvtd.
		if (favouriteChecks[position]) 
		{
			holder.latestvideos_fav.setBackgroundResource(R.drawable.btn_fvte);
			holder.latestvideos_fav.setClickable(false);
		}
		else 
		{
			holder.latestvideos_fav.setBackgroundResource(R.drawable.btn_fvtd);
			holder.latestvideos_fav.setClickable(true);
		}



		return view;
	}




}
