/*
 * Shows the stored favourites in a list and opens the tapped one in either a web view activity or
 * a player, chosen by its is_web flag. onCreate opens the database and copies every row into
 * favrt_data as string maps. It then hands that same list and the open DBHandler to the adapter,
 * so removals in the adapter change both the table and the list the click handler reads. The
 * database stays open until onDestroy closes it. Each onResume rebuilds the banner area, trying
 * one ad view and adding a second banner if the first fails to load.
 */
package com.s3.islamictube.favourites;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.s3.islamictube.database.DBHandler;
import com.s3.islamictube.helper.PopUpTask;
import com.startapp.android.publish.banner.banner3d.Banner3D;

import islam.tube.videos.quran.tv.live.channels.Player;
import islam.tube.videos.quran.tv.live.channels.R;
import islam.tube.videos.quran.tv.live.channels.WatchDrama;

import java.util.ArrayList;
import java.util.HashMap;

public class Favourites extends Activity implements View.OnClickListener {

	ListView fav_listView;
	Button Home;
	DBHandler db;
	Favourties_Adapter adapter;
	ArrayList<HashMap<String, String>> favrt_data=new ArrayList<HashMap<String, String>>();
	
	Context mcontext;
	// Banners
			SharedPreferences pref;
			AdView adView;
			RelativeLayout Banner_Adview;
			// End Banners

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favourites);

		mcontext = this;
		// BannderAdd reads the banner unit id from this preferences file.
		pref=getSharedPreferences("Admob_ids", PopUpTask.PRIVATE_MODE);
		
		Banner_Adview=(RelativeLayout) findViewById(R.id.Banner_Ad);
		
		fav_listView = (ListView)findViewById(R.id.fav_list);
		Home=(Button)findViewById(R.id.home);
		
		db=new DBHandler(mcontext);
		db.open();
		
		Cursor c = db.getFavoruritesRecords();
		// With no rows, neither the adapter nor the click listener is set, so the list stays empty
		// and untappable.
		if(c.getCount()>0)
		{
			c.moveToFirst();
			while(!(c.isAfterLast()))
			{
				HashMap<String, String> map=new HashMap<String, String>();
				// Indexes follow the create statement's column order. isltube_id is the stored
				// item id that the adapter passes to deleteFavRecords, while id is the row key.
				map.put("id", c.getString(0));
				map.put("isltube_id", c.getString(1));
				map.put("name", c.getString(2));
				map.put("image", c.getString(3));
				map.put("date", c.getString(4));
				map.put("detail", c.getString(5));
				map.put("is_web", c.getString(6));
				map.put("url", c.getString(7));
				favrt_data.add(map);
				c.moveToNext();
			}
			
			adapter=new Favourties_Adapter(mcontext, favrt_data, db);
			fav_listView.setAdapter(adapter);
			
			fav_listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) 
				{
					// position indexes favrt_data directly; it stays in step with the adapter
					// because both hold the same list object.
					HashMap<String, String> map=favrt_data.get(position);
					// Only the exact string 1 goes to WatchDrama; any other value goes to Player.
					// Both receive the stored url as the URL extra.
					if(map.get("is_web").equals("1"))
					{
						Intent intent=new Intent(mcontext,WatchDrama.class);
						intent.putExtra("URL", map.get("url"));
						startActivity(intent);
					}else
					{
						Intent i=new Intent(mcontext,Player.class);
						i.putExtra("URL", map.get("url"));
						startActivity(i);	
					}
				}
			});
		}
		// Closed once the rows are copied, since the maps hold their own strings.
		c.close();

		Home.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home:
			finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		
		// Both branches call BannderAdd; the first clears earlier ad views so banners do not pile
		// up across resumes.
		if (Banner_Adview.getChildCount()>0) {
			Banner_Adview.removeAllViews();
			try {
				BannderAdd();
			} catch (Exception e) {
				// Any exception from building or loading the ad is reported as no connection,
				// whatever its cause.
				Toast.makeText(mcontext, "No Internet Connection", Toast.LENGTH_SHORT).show();
			}
		} else {
			try {
				BannderAdd();
			} catch (Exception e) {
				Toast.makeText(mcontext, "No Internet Connection", Toast.LENGTH_SHORT).show();
			}
		}
		
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Pairs with open() in onCreate; the adapter's remove buttons rely on db staying open
		// until here.
		db.close();
		super.onDestroy();
	}
	private void BannderAdd() {

		adView = new AdView(mcontext);
		adView.setAdSize(AdSize.SMART_BANNER);
		// When no Banner_id is stored, the unit id passed is null.
		adView.setAdUnitId(pref.getString("Banner_id", null));
		AdRequest adRequest = new AdRequest.Builder()
		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		.addTestDevice("TEST_DEVICE_ID")
		.build();

		AdListener listener = new AdListener() {
			@Override
			public void onAdLoaded() 
			{
				Banner_Adview.setVisibility(View.VISIBLE);
				Banner_Adview.setGravity(Gravity.CENTER_HORIZONTAL);
				super.onAdLoaded();
			}
			@Override
			public void onAdFailedToLoad(int errorCode) {
				
				// On a failed load, the fallback banner is added to the same container beside the
				// failed AdView.
				ShowStartAppAds();
				
				super.onAdFailedToLoad(errorCode);

			}
		};
		adView.setAdListener(listener);
		adView.loadAd(adRequest);
		Banner_Adview.addView(adView);
	}
	private void ShowStartAppAds() 
	{
		// Unlike the success path, this shows the container at once rather than waiting for a load
		// callback.
		Banner3D startAppBanner = new Banner3D(mcontext);
		Banner_Adview.setVisibility(View.VISIBLE);
		Banner_Adview.setGravity(Gravity.CENTER_HORIZONTAL);
		Banner_Adview.addView(startAppBanner);
	}
}
