/*
 * Builds the category screen by downloading an XML list of categories in a background task,
 * turning each "data" element into a map with name, img and total, and showing those maps in a
 * grid through Category_Adapter. The maps go into the data list, which the adapter and the
 * item-click handler both read by position. Tapping a cell opens Category_Parts with that
 * category's name, and the refresh icon empties the list and downloads it again. Each onResume
 * rebuilds the banner: an AdMob view, plus a StartApp banner if no AdMob ad loads.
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
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.s3.islamictube.helper.PopUpTask;
import com.s3.islamictube.helper.XmlParser;
import com.startapp.android.publish.banner.banner3d.Banner3D;

import islam.tube.videos.quran.tv.live.channels.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Catagory extends Activity implements View.OnClickListener {

	Context mcontext;
	/**
	 * Appended to by doInBackground and read by the adapter and the click handler, so grid
	 * position i always means data.get(i).
	 */
	ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
	String url = "http://apps.videoservice.example/islamic/webservices/islamic_categories.php";
	GridView Category_View;
	Category_Adapter adapter;
	ImageView Home;
	ImageView Refresh;

	RelativeLayout Banner_Adview;
	AdView adView;
	SharedPreferences pref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category);
		mcontext = this;
		// The banner ad unit id is read from these preferences under "Banner_id" each time
		// BannderAdd runs.
		pref = getSharedPreferences("Admob_ids", PopUpTask.PRIVATE_MODE);
		Banner_Adview = (RelativeLayout) findViewById(R.id.Banner_Ad);
		Category_View = (GridView) findViewById(R.id.cat_view);
		Home = (ImageView) findViewById(R.id.home);
		Refresh = (ImageView) findViewById(R.id.refersh);

		Home.setOnClickListener(this);
		Refresh.setOnClickListener(this);

		// The grid stays empty until onPostExecute attaches an adapter, so no cell can be tapped
		// before data holds rows.
		new CategoryTask().execute(url);

		Category_View
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						HashMap<String, String> map = data.get(position);
						Intent i = new Intent(mcontext, Category_Parts.class);
						// Only the name is passed on, because Category_Parts builds its own query
						// from it.
						i.putExtra("name", map.get("name"));
						startActivity(i);
					}
				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home:
			finish();
			break;

		case R.id.refersh:
			// doInBackground only appends, so without this clear a refresh would show every
			// category twice; detaching the adapter keeps the grid from reading the list while it
			// refills.
			data.clear();
			Category_View.setAdapter(null);
			new CategoryTask().execute(url);
			break;
		}
	}

	private class CategoryTask extends AsyncTask<String, Void, String> {

		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			// The dialog is dismissed in onPostExecute whatever the outcome, so every run both
			// shows it and closes it.
			pd = ProgressDialog.show(mcontext, "Loading", "Please wait...");
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				XmlParser parser = new XmlParser();
				String xml = parser.getXmlFromUrl(params[0]);

				Document doc = parser.getDomElement(xml);

				NodeList nl = doc.getElementsByTagName("data");

				for (int i = 0; i < nl.getLength(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nl.item(i);
					map.put("name", parser.getValue(e, "name"));
					map.put("img", parser.getValue(e, "img"));
					map.put("total", parser.getValue(e, "total"));
					data.add(map);
				}

				// There are three outcomes: "success" for at least one category, "fail" for a
				// well-formed reply with no data elements (a "No Category Found" toast), and null
				// when any exception was swallowed below (an internet toast).
				if (data.size() > 0)
					return "success";

				else
					return "fail";

			} catch (Exception e) {

			}
			// null signals a network or parsing failure
			return null;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.dismiss();
			if (result != null) {
				if (result.equals("success")) {
					adapter = new Category_Adapter(mcontext, data);
					Category_View.setAdapter(adapter);

				} else {
					Toast.makeText(mcontext, "No Category Found...",
							Toast.LENGTH_LONG).show();

				}

			} else {
				Toast.makeText(mcontext,
						"Check your Internet Connection...", Toast.LENGTH_LONG)
						.show();
			}
		}

	}

	@Override
	protected void onResume() {

		// Both branches call BannderAdd; this one first removes the previous resume's banner so
		// that banners don't pile up in the container.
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
