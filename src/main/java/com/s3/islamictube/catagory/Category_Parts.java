/*
 * Lists the videos of one category page by page. The category name from the intent has its spaces
 * encoded and is appended to the query URL, and CatPartsTask downloads each page's XML into maps.
 * The scroll listener asks for the next page when the last row comes into view, and the flags
 * loading, paging and page govern when that may happen. Tapping a row opens WatchDrama or Player
 * with the video URL, chosen by its is_web field. The banner is rebuilt on each resume, with a
 * StartApp fallback.
 */
package com.s3.islamictube.catagory;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.s3.islamictube.helper.PopUpTask;
import com.s3.islamictube.helper.XmlParser;
import com.startapp.android.publish.banner.banner3d.Banner3D;

import islam.tube.videos.quran.tv.live.channels.Player;
import islam.tube.videos.quran.tv.live.channels.R;
import islam.tube.videos.quran.tv.live.channels.WatchDrama;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Category_Parts extends Activity implements View.OnClickListener {

	Context mcontext;
	ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
	String url = "http://apps.videoservice.example/islamic/webservices/islamic_categories_videos.php?cat=";
	ListView CategoryParts_list;
	CategoryParts_Adatper adapter;

	TextView Catparts_txt;
	String name;
	/**
	 * Written by onScroll and compared in onScrollStateChanged to tell when the list's end is on
	 * screen.
	 */
	int lastItem;
	int totalItems;
	ImageView Home;

	/**
	 * paging turns false once a page comes back empty, and loading blocks a second request while
	 * one is in flight. is_success is written on the background thread and read in onPostExecute;
	 * page is the number of the next page to request.
	 */
	boolean paging = true;
	boolean loading = false;
	boolean is_success = false;
	int page = 1;

	RelativeLayout Banner_Adview;
	AdView adView;
	SharedPreferences pref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_parts);
		mcontext = this;
		pref = getSharedPreferences("Admob_ids", PopUpTask.PRIVATE_MODE);
		
		Banner_Adview = (RelativeLayout) findViewById(R.id.Banner_Ad);
		CategoryParts_list = (ListView) findViewById(R.id.cat_part_list);
		Catparts_txt = (TextView) findViewById(R.id.catparts_txt);
		Intent intent = getIntent();
		// Without a name extra, no request is made and the list stays empty.
		if (intent.getStringExtra("name") != null) {
			name = intent.getStringExtra("name");
			Catparts_txt.setText(intent.getStringExtra("name"));

			// Only spaces are encoded: a name such as "Hajj Guide" becomes "Hajj%20Guide" before
			// it goes into the query.
			if (name.contains(" ")) {
				name = name.replace(" ", "%20");
			}

			// The url field itself is changed, so later page requests build on the URL that now
			// holds the category.
			url += name;
			new CatPartsTask().execute(url);
		}
		Home = (ImageView) findViewById(R.id.home);
		Home.setOnClickListener(this);

		CategoryParts_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						HashMap<String, String> map = data.get(position);

						// "1" opens WatchDrama and any other value opens Player; both receive the
						// same "URL" extra.
						if (map.get("is_web").equals("1")) {

							Intent i = new Intent(mcontext, WatchDrama.class);
							i.putExtra("URL", map.get("url"));
							startActivity(i);

						} else {
							Intent k = new Intent(mcontext, Player.class);
							k.putExtra("URL", map.get("url"));
							startActivity(k);
						}
					}
				});

		CategoryParts_list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// load the next page once the end of the list is reached
				if (lastItem == totalItems && paging && !loading) {
					// For example, with firstVisibleItem 10, 5 visible rows and 15 in total,
					// lastItem equals totalItems. Setting loading first makes later scroll-state
					// changes wait until onPostExecute clears it.
					loading = true;
					// The first load sends no page parameter and moves page to 2 when it succeeds,
					// so the first scroll request asks for page 2.
					url += "&page=" + page;
					new CatPartsTask().execute(url);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				lastItem = firstVisibleItem + visibleItemCount;
				totalItems = totalItemCount;
			}
		});

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.home:
			finish();
			break;
		}

	}

	private class CatPartsTask extends AsyncTask<String, Void, String> {

		ProgressDialog pd;
		// the page's videos, handed to the shown list on the main thread
		ArrayList<HashMap<String, String>> parts = new ArrayList<HashMap<String, String>>();

		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(mcontext, "Loading", "Please wait...");
		}

		@Override
		protected String doInBackground(String... params) {
			try {

				// Cleared on each run and set only once a data element is read, so it tells
				// onPostExecute whether this page had any rows.
				is_success = false;

				XmlParser parser = new XmlParser();
				String xml = parser.getXmlFromUrl(params[0]);

				Document doc = parser.getDomElement(xml);

				NodeList nl = doc.getElementsByTagName("data");

				for (int i = 0; i < nl.getLength(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nl.item(i);

					is_success = true;

					map.put("id", parser.getValue(e, "id"));
					map.put("img", parser.getValue(e, "img"));
					map.put("name", parser.getValue(e, "name"));
					map.put("detail", parser.getValue(e, "detail"));
					map.put("date", parser.getValue(e, "date"));
					map.put("is_web", parser.getValue(e, "is_web"));
					map.put("url", parser.getValue(e, "url"));
					parts.add(map);
				}

				// An empty string only means the request and parse finished; whether rows came
				// back is carried by is_success.
				return "";

			} catch (Exception e) {

			}
			// null signals a network or parsing failure
			return null;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.dismiss();
			loading = false;
			// The page's rows are appended to the shared list on the main thread, which is the
			// list the adapter reads.
			data.addAll(parts);
			if (result != null) {

				if (is_success) {

					// The first successful page creates and attaches the adapter; later pages only
					// notify it, since it wraps the same list.
					if (page == 1) {
						adapter = new CategoryParts_Adatper(mcontext, data);
						CategoryParts_list.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}

					page++;
				} else {
					Toast.makeText(mcontext, "No Part Found...",
							Toast.LENGTH_SHORT).show();
					// An empty page ends paging for good, while a network failure leaves paging
					// true so that a later scroll tries again.
					paging = false;
				}
			} else {

				Toast.makeText(mcontext, "Network Problem...",
						Toast.LENGTH_SHORT).show();

			}

		}
	}

	@Override
	protected void onResume() {

		// Both branches call BannderAdd; this one first clears the banner left from an earlier
		// resume.
		if (Banner_Adview.getChildCount() > 0) {
			Banner_Adview.removeAllViews();
			try {
				BannderAdd();
			} catch (Exception e) {
				Toast.makeText(mcontext, "No Internet Connection",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			try {
				BannderAdd();
			} catch (Exception e) {
				Toast.makeText(mcontext, "No Internet Connection",
						Toast.LENGTH_SHORT).show();
			}
		}
		super.onResume();
	}

	private void BannderAdd() {
		adView = new AdView(mcontext);
		adView.setAdSize(AdSize.SMART_BANNER);
		// If no id was stored, null is passed as the ad unit id.
		adView.setAdUnitId(pref.getString("Banner_id", null));

		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("TEST_DEVICE_ID").build();

		AdListener adLisiner = new AdListener() {

			@Override
			public void onAdLoaded() {
				Banner_Adview.setVisibility(View.VISIBLE);
				Banner_Adview.setGravity(Gravity.CENTER_HORIZONTAL);
				super.onAdLoaded();
			}

			// fall back to a StartApp banner when AdMob has no ad
			@Override
			public void onAdFailedToLoad(int errorCode) {
				// The StartApp banner is added beside the AdView that is already in the container.
				ShowStartAppAds();
				super.onAdFailedToLoad(errorCode);
			}

		};

		adView.setAdListener(adLisiner);
		adView.loadAd(adRequest);
		// The view is added before its ad arrives; the container is made visible only in
		// onAdLoaded or by the fallback.
		Banner_Adview.addView(adView);

	}

	private void ShowStartAppAds() {
		Banner3D startAppBanner = new Banner3D(mcontext);
		Banner_Adview.setVisibility(View.VISIBLE);
		Banner_Adview.setGravity(Gravity.CENTER_HORIZONTAL);
		Banner_Adview.addView(startAppBanner);

	}

}
