/*
 * Shows a paged, searchable list of the latest videos from an XML web service, with a banner ad.
 * Two lists hold rows: data for the plain listing and searchData for search results. searchFlag
 * picks which list item clicks read and which one LatVideosTask fills. Each LatVideosTask parses
 * one page off the main thread, appends it, either installs a fresh adapter on page 1 or notifies
 * the current one, and increments page. Scrolling to the end requests the next page until an empty
 * page clears paging. Search, refresh, home and back reset page, paging and the lists before
 * loading again.
 */
package com.s3.islamictube.latestvideos;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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

public class LatestVideos extends Activity implements DrawableClickListener, View.OnClickListener
{
	ListView latvideos_listView;
	LatesVideos_Adapter adapter;
	ArrayList<HashMap<String, String>> data=new ArrayList<HashMap<String,String>>();
	ArrayList<HashMap<String, String>> searchData=new ArrayList<HashMap<String,String>>();
	ImageView Home,Refresh;
	Button btn_search;
	/**
	 * onScroll updates both: lastItem is the last visible position plus one, and totalItems is the
	 * row count. Comparing them detects the end of the list.
	 */
	int lastItem, totalItems;
	String keyword="";
	InputMethodManager imm;
	CustomEditText customet_search;
	Context mcontext;
	String init_url="http://media.tubeportal.example/islamic/webservices/islamic_latest_videos.php?";
	String first_page_url="http://media.tubeportal.example/islamic/webservices/islamic_latest_videos.php";
	String url="";
	/**
	 * paging turns false after a page with no rows, which stops further end-of-list loads. loading
	 * blocks a second scroll request while one is running.
	 */
	boolean paging=true;
	boolean loading=false;
	/**
	 * The next page to request. It starts at 1 and goes up by one after each page that returned
	 * rows.
	 */
	int page=1;
	AdView adView;
	RelativeLayout Banner_Adview;
	/**
	 * 1 while search results are shown, 0 for the plain listing.
	 */
	int searchFlag=0;
	boolean is_success=false;
	SharedPreferences pref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.latestvideos);

		mcontext=this;
		pref = mcontext.getSharedPreferences(PopUpTask.PREF_NAME, PopUpTask.PRIVATE_MODE);
		imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		Banner_Adview = (RelativeLayout)findViewById(R.id.Banner_Ad);
		latvideos_listView=(ListView)findViewById(R.id.latest_list);
		customet_search=(CustomEditText)findViewById(R.id.et_search);
		Home=(ImageView)findViewById(R.id.home);
		Refresh=(ImageView)findViewById(R.id.refersh);

		customet_search.setDrawableClickListener(this);
		Home.setOnClickListener(this);
		Refresh.setOnClickListener(this);

		// page is still 1 here, so the first load uses first_page_url without a page parameter.
		if(page==1)
		{
			url=first_page_url;
		}
		else
		{
			url=init_url+"page="+page;
		}
		new LatVideosTask().execute(url);

		latvideos_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{				
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) 
			{
				HashMap<String, String> map;
				// position indexes whichever list the adapter was built on, so it reads the list
				// that the search state selects.
				if(searchFlag==1)
				{
					map=searchData.get(position);
				}
				else
				{
					map=data.get(position);
				}
				// An is_web of "1" opens the link in WatchDrama; any other value plays it in
				// Player.
				if(map.get("is_web").equals("1"))
				{
					Intent intent=new Intent(mcontext, WatchDrama.class);
					intent.putExtra("URL", map.get("url"));
					startActivity(intent);
				}
				else
				{
					Intent k = new Intent(mcontext, Player.class);
					k.putExtra("URL", map.get("url"));
					startActivity(k);
				}
			}
		});

		latvideos_listView.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) 
			{
				// Example: with 20 rows and rows 15 to 19 visible, lastItem is 20, which equals
				// totalItems, so the next page is requested, with the keyword if one is set.
				if ((lastItem == totalItems) && paging && !loading) 
				{
					loading=true;
					url=init_url+"page="+page;
					if(keyword!="")
					{
						url=url+"&keyword="+keyword;
					}
					new LatVideosTask().execute(url);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) 
			{
				lastItem = firstVisibleItem + visibleItemCount;
				totalItems = totalItemCount;

			}
		});
	}


	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) {
		case R.id.home:
			imm.hideSoftInputFromWindow(customet_search.getWindowToken(), 0);
			// In search mode, Home returns to the plain listing and reloads it from init_url;
			// otherwise it closes the screen.
			if(searchFlag==1)
			{
				searchFlag=0;
				page=1;
				paging=true;
				keyword="";
				data.clear();
				searchData.clear();
				customet_search.setText("");
				latvideos_listView.setAdapter(null);
				url=init_url;
				new LatVideosTask().execute(url);
			}
			else
			{
				finish();
			}

			break;
		case R.id.refersh:
			imm.hideSoftInputFromWindow(customet_search.getWindowToken(), 0);
			if(searchFlag==1)
			{
				searchFlag=0;
				page=1;
				paging=true;
				keyword="";
				data.clear();
				searchData.clear();
				customet_search.setText("");
				latvideos_listView.setAdapter(null);
				url=init_url;
				new LatVideosTask().execute(url);
			}
			else
			{
				// Outside search mode, Refresh empties the lists and reloads the first page from
				// first_page_url.
				page=1;
				paging=true;
				keyword="";
				searchData.clear();
				data.clear();
				customet_search.setText("");
				latvideos_listView.setAdapter(null);
				new LatVideosTask().execute(first_page_url);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(DrawablePosition target) 
	{
		switch (target) {
		case RIGHT:
			imm.hideSoftInputFromWindow(customet_search.getWindowToken(), 0);
			if(customet_search.getText().toString().trim().length()>0)
			{
				// Spaces become '+', and Uri.encode leaves '+' as an allowed character while
				// encoding other reserved ones. Example: "holy quran" gives "holy+quran" and the
				// url init_url + "&keyword=holy+quran"; later pages use
				// "page=N&keyword=holy+quran".
				keyword=customet_search.getText().toString().trim();
				keyword=keyword.replace(" ", "+");
				keyword=Uri.encode(keyword, "+");
				url=init_url+"&keyword="+keyword;
				paging=true;
				// Only searchData is cleared here, so data keeps the plain listing's rows while
				// search results are shown.
				searchData.clear();
				latvideos_listView.setAdapter(null);
				searchFlag=1;
				page=1;
				new LatVideosTask().execute(url);
			}
			else
			{
				AlertDialogManager alert = new AlertDialogManager();
				alert.showAlertDialog(mcontext, "Alert", "Enter text to search...", false);
			}
			break;
		default:
			break;
		}
	}

	private class LatVideosTask extends AsyncTask<String,Void,String>
	{
		ProgressDialog pd;
		// the page's videos, handed to the shown list on the main thread
		ArrayList<HashMap<String, String>> rows=new ArrayList<HashMap<String,String>>();
		@Override
		protected void onPreExecute() 
		{
			pd=ProgressDialog.show(mcontext, "Loading", "Please wait...");
		}
		@Override
		protected String doInBackground(String... params)
		{
			String response=null;
			String xml;

			try 
			{
				// Stays false unless the response has at least one data element, which tells
				// onPostExecute whether the page was empty.
				is_success=false;
				XmlParser parser=new XmlParser();
				xml = parser.getXmlFromUrl(params[0]);
				Document doc = parser.getDomElement(xml);
				NodeList nl = doc.getElementsByTagName("data");

				for (int i = 0; i < nl.getLength(); i++)
				{
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nl.item(i);	
					is_success=true;
					map.put("id",parser.getValue(e, "id"));
					map.put("name",parser.getValue(e, "name"));
					map.put("date",parser.getValue(e, "date"));
					map.put("img",parser.getValue(e, "img"));
					map.put("detail",parser.getValue(e, "detail"));
					map.put("is_web",parser.getValue(e, "is_web"));
					map.put("url",parser.getValue(e, "url"));
					rows.add(map);
				}
				// An empty string marks success. Any exception while fetching or parsing leaves
				// response null, which onPostExecute reports as a connection problem.
				response="";
			} 

			catch (Exception e) 
			{
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			pd.dismiss();
			loading=false;
			// searchFlag is read when the task completes to choose the target list, matching the
			// list the current adapter shows.
			if(searchFlag==1)
			{
				searchData.addAll(rows);
			}
			else
			{
				data.addAll(rows);
			}
			if(result!=null)
			{
				if(is_success)
				{
					// A first page builds a new adapter on the chosen list. Later pages call
					// notifyDataSetChanged, which resizes the adapter's favourite flags for the
					// added rows.
					if(page==1 && searchFlag!=1)
					{
						adapter=new LatesVideos_Adapter(mcontext, data);
						latvideos_listView.setAdapter(adapter);
					}

					else if(searchFlag==1)
					{	
						if(page==1)
						{
							adapter=new LatesVideos_Adapter(mcontext, searchData);
							latvideos_listView.setAdapter(adapter);
						}
						else
						{
							adapter.notifyDataSetChanged();
						}
					}

					else
					{
						adapter.notifyDataSetChanged();
					}
					page++;
				}
				else
				{
					Toast.makeText(mcontext, "No videos found...", Toast.LENGTH_SHORT).show();
					// An empty page ends paging. For a first search page, the list gets an empty
					// adapter so it shows no results.
					paging=false;
					if(searchFlag==1)
					{
						if(page==1)
						{
							searchData.clear();
							adapter=new LatesVideos_Adapter(mcontext, searchData);
							latvideos_listView.setAdapter(adapter);
						}					
					}					
				}
			}
			else
			{
				Toast.makeText(mcontext, "Check your Internet Connection...", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onBackPressed() 
	{
		// Back leaves search mode the same way Home does, and closes the screen only outside
		// search mode.
		if(searchFlag==1)
		{
			searchFlag=0;
			page=1;
			paging=true;
			keyword="";
			data.clear();
			searchData.clear();
			customet_search.setText("");
			latvideos_listView.setAdapter(null);
			url=init_url;
			new LatVideosTask().execute(url);
		}
		else
		{
			super.onBackPressed();
		}
	}

	//***********************Banner******************************************
	@Override
	protected void onResume() 
	{
		// Removing the old banner first stops repeated resumes from stacking ads in the container;
		// both branches then build a new one.
		if(Banner_Adview.getChildCount()>0) 
		{
			Banner_Adview.removeAllViews();
			try 
			{
				BannderAdd();
			} 
			catch (Exception e) 
			{
				Toast.makeText(mcontext,"No Internet Connection",Toast.LENGTH_SHORT).show();
			}
		}
		else
		{
			try 
			{
				BannderAdd();
			} 
			catch (Exception e) 
			{
				Toast.makeText(mcontext,"No Internet Connection",Toast.LENGTH_SHORT).show();
			}
		}
		super.onResume();
	}

	// Add Banner
	private void BannderAdd() 
	{
		adView = new AdView(mcontext);
		adView.setAdSize(AdSize.SMART_BANNER);
		// Reads the id that PopUpTask saved under KEY_BANNER_ID; the value is null when it has
		// never been saved.
		adView.setAdUnitId(pref.getString("Banner_id", null));
		AdRequest adRequest = new AdRequest.Builder()
		.addTestDevice("")
		.build();
		adView.loadAd(adRequest);

		adView.setAdListener(new AdListener()
		{
			@Override
			public void onAdLoaded() 
			{
				Banner_Adview.setVisibility(View.VISIBLE);
				Banner_Adview.setGravity(Gravity.CENTER_HORIZONTAL);
				super.onAdLoaded();
			}
			@Override
			public void onAdFailedToLoad(int errorCode) 
			{
				// If the AdMob banner fails, a StartApp Banner3D is added to the same container
				// instead.
				ShowStartAppAds();
				super.onAdFailedToLoad(errorCode);
			}

		});
		Banner_Adview.addView(adView);
	}

	private void ShowStartAppAds()
	{
		Banner3D startAppBanner = new Banner3D(mcontext);
		Banner_Adview.setVisibility(View.VISIBLE);
		Banner_Adview.setGravity(Gravity.CENTER_HORIZONTAL);
		Banner_Adview.addView(startAppBanner);
	}

}
