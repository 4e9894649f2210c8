/*
 * Shows a list of live channels fetched as XML from a web service and opens the chosen one either
 * in the WatchDrama web view or in the Player. LiveTask fills the shared data list in the
 * background and binds it to the ListView, and the item click handler reads that same list by
 * position, so the list and the adapter must stay in step. Channels with an empty Stream field go
 * through RulesTask, which fetches that channel's rules and builds the final URL. onResume reloads
 * the banner each time and falls back to a Banner3D when the AdMob ad fails.
 */
package com.s3.islamictube.livechannels;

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
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.s3.islamictube.helper.Helping2;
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

public class LiveChannels extends Activity implements View.OnClickListener
{
	
	AdView adView;
	RelativeLayout Banner_Adview;
	SharedPreferences pref;
	Context mcontext;
	Button Home,Refresh;
	ListView channels_listView;
	LiveChannels_Adapter adapter;
	/**
	 * Rows of channel fields keyed by XML tag name. LiveTask appends to it and the click handler
	 * reads it by position, so it must be cleared before each reload or rows would repeat.
	 */
	ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String,String>>();
	String url="http://apps.videoportal.example/islamic/webservices/channels_islamic_and.php";
	
	/**
	 * RulesTask appends the channel Id straight onto this query string.
	 */
	String rules_url = "http://apps.videoportal.example/islamic/webservices/islamic_rules_and.php?id=";
	// Connection Rules
	String header; 
	String post;
	String start;
	String end;
	String url2;
	/**
	 * Holds the value from the last Record processed. Its value picks what RulesTask does with
	 * that record: empty means fetch, and "player" or "web" means open the built URL.
	 */
	String load;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live_channels);
		mcontext=this;
		// Ad unit ids, Rate_url and similar settings come from the Admob_ids preferences, which
		// are written elsewhere; a missing key yields null.
		pref=mcontext.getSharedPreferences("Admob_ids", PopUpTask.PRIVATE_MODE);
		Banner_Adview=(RelativeLayout)findViewById(R.id.Banner_Ad);
		channels_listView=(ListView)findViewById(R.id.channel_list);
		Home=(Button)findViewById(R.id.home);
		Refresh=(Button)findViewById(R.id.refersh);
		/// Listener
		Home.setOnClickListener(this);
		Refresh.setOnClickListener(this);
		// Executing Live Channels list
		LiveTask live=new LiveTask();
		live.execute();

		channels_listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
			{
				// The position indexes data directly because the adapter was built over this same
				// list.
				HashMap<String, String> map=data.get(position);
				// Getting Url and checking url for webview or media player
				if(map.get("Stream").equals(""))
				{
					// Executing rules task
					RulesTask task = new RulesTask();
					// An empty Stream means the playable URL has to be built from the channel's
					// rules, which are fetched by Id.
					task.execute(map.get("Id"));
				}
				// Checking for webview or player
				else if(map.get("Stream").contains(".php") || map.get("Stream").contains(".htm") || map.get("Stream").contains(".html"))
				{
					// Page-like addresses, meaning any containing .php, .htm or .html anywhere
					// (for example a path ending in index.html), open in WatchDrama. Any other
					// non-empty value, such as an .m3u8 path, goes to Player.
					Intent intent = new Intent(mcontext,WatchDrama.class);
					intent.putExtra("URL", map.get("Stream"));
					startActivity(intent);
					
				}
				else
				{
					Intent intent = new Intent(mcontext,Player.class);
					intent.putExtra("URL", map.get("Stream"));
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.home:
		finish();
			break;
			
		case R.id.refersh:
			// Refresh clears the list and detaches the adapter before reloading, so LiveTask
			// starts from an empty list and no stale rows stay on screen.
			data.clear();
			channels_listView.setAdapter(null);
			new LiveTask().execute();
			break;
		}
	}
	// Live Task For Live Channels list
	private class LiveTask extends AsyncTask<String, Void, String>
	{
		ProgressDialog pd;

		@Override
		protected void onPreExecute() 
		{
			// The dialog is shown on the UI thread before the fetch and dismissed in onPostExecute
			// whatever the outcome.
			pd=ProgressDialog.show(mcontext, "Loading","Please wait...");
		}

		@Override
		protected String doInBackground(String... params) 
		{
			try 
			{
				XmlParser parser = new XmlParser();
				Helping2 helper=new Helping2(mcontext);
				String xmlstring = helper.getXMLFromEncodedUrl(url);				
				// Each Node element becomes one map holding all eight fields, copied with
				// parser.getValue whatever it returns for a missing tag.
				Document doc = parser.getDomElement(xmlstring); // getting DOM
																// element
				NodeList nl = doc.getElementsByTagName("Node");

				for (int i = 0; i < nl.getLength(); i++)
				{
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nl.item(i);
					map.put("Id", parser.getValue(e, "Id"));
					map.put("Date", parser.getValue(e, "Date"));
					map.put("Channel", parser.getValue(e, "Channel"));
					map.put("Price", parser.getValue(e, "Price"));
					map.put("Stream", parser.getValue(e, "Stream"));
					map.put("Status", parser.getValue(e, "Status"));
					map.put("Category", parser.getValue(e, "Category"));
					map.put("icon_live", parser.getValue(e, "icon_live"));
					
					data.add(map);
				}
				// Three outcomes reach onPostExecute: "success" with at least one row, "fail" when
				// no Node was found, and null when any step threw, for example with no network or
				// XML that cannot be parsed.
				return (data.size()>0)?"success":"fail";
			}
			catch (Exception e) 
			{
				return null;       
			}
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			pd.dismiss();
			// null is treated as a connection failure and "fail" as an empty channel list; only
			// "success" builds a new adapter over data.
			if(result!=null)
			{
				if(result.equals("success"))
				{
					adapter = new LiveChannels_Adapter(mcontext, data);
					channels_listView.setAdapter(adapter);
				}
				else
				{
					Toast.makeText(mcontext, "Live Stream Channels not Available...", Toast.LENGTH_LONG).show();
				}
			}
			else
			{
				Toast.makeText(mcontext, "Check your Internet Connection...", Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected void onResume()
	{
		// When the container already has a banner, it is removed first so each resume replaces it
		// rather than stacking another one. Both branches then load a fresh ad the same way.
		if(Banner_Adview.getChildCount()>0)
		{
			Banner_Adview.removeAllViews();
			try
			{
				BannderAdd();
			}
			catch(Exception e)
			{
				Toast.makeText(mcontext, "No Internet Connection", Toast.LENGTH_SHORT).show();
			}
		}
		else
		{
			try
			{
				BannderAdd();
			}
			catch(Exception e)
			{
				Toast.makeText(mcontext, "No Internet Connection", Toast.LENGTH_SHORT).show();
			}
		}
		super.onResume();
	}

	
	

	private void BannderAdd()
	{
		// Builds a new AdView on each call using Banner_id from preferences. It is added to the
		// container at once, and the container is centred and made visible only when an ad loads.
		adView = new AdView(mcontext);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(pref.getString("Banner_id", null));
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("TEST_DEVICE_ID").build();
		
		AdListener listener = new AdListener()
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
				// On AdMob failure a Banner3D is added next to the AdView in the same container.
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
		Banner3D startAppBanner = new Banner3D(mcontext);
		Banner_Adview.setVisibility(View.VISIBLE);
		Banner_Adview.setGravity(Gravity.CENTER_HORIZONTAL);
		Banner_Adview.addView(startAppBanner);	
	}
	
	//Get Channel Rules
		private class RulesTask extends AsyncTask<String, Void, String>
		{
			
			ProgressDialog progressDialog;
			@Override
			protected void onPreExecute() 
			{
				progressDialog=ProgressDialog.show(mcontext, "Buffering", "Please wait...");
			}
			@Override
			protected String doInBackground(String... params) 
			{
				try 
				{
					XmlParser parser = new XmlParser();
					Helping2 helper=new Helping2(mcontext);
					// Rules come back as Record elements, which are handled in document order
					// within this single background call.
					String xml = helper.getXMLFromEncodedUrl(rules_url+params[0]);			
					Document doc = parser.getDomElement(xml); // getting DOM
																	// element
					NodeList nl = doc.getElementsByTagName("Record");
					// each channel's rules number their own fetched values from {0}
					Helping2.result.clear();
					for(int i=0;i<nl.getLength();i++)
					{
						
						Element e = (Element) nl.item(i);
						header=parser.getValue(e, "header");
						post=parser.getValue(e, "post");
						start=parser.getValue(e, "start");
						end=parser.getValue(e, "end");
						url2=parser.getValue(e, "url");
						load=parser.getValue(e, "load");
						
						// An empty load field means a fetch step through getCurl2, using this
						// record's url, start, end, post and header. A "player" or "web" record
						// ends the chain by opening the built URL.
						if(load.equals(""))
						{
							helper.getCurl2(url2, start, end, post, header);
						}
						else if(load.equals("player"))
						{
							// Placeholders are replaced in index order. With url2 "a/{0}/b{1}" and
							// result values x and y, the URL becomes "a/x/by".
							for (int j = 0; j < Helping2.result.size(); j++)
							{
								url2 = url2.replace("{" + j + "}", Helping2.result.get(j));
							}
							Intent intent = new Intent(mcontext,Player.class);
							intent.putExtra("URL", url2);
							startActivity(intent);
						}
						else if(load.equals("web"))
						{
							for (int j = 0; j < Helping2.result.size(); j++)
							{
								url2 = url2.replace("{" + j + "}", Helping2.result.get(j));
							}
							Intent intent = new Intent(mcontext,WatchDrama.class);
							intent.putExtra("URL", url2);
							startActivity(intent);
						}
					}
					
					// A completed pass returns null, so no toast appears; only the exception path
					// yields "fail".
					return null;
					
			    }
			    catch (Exception e) 
				{
					e.printStackTrace();
				} 
			    return "fail";	
			 }
		
			@Override
			protected void onPostExecute(String result) 
			{
				super.onPostExecute(result);
				progressDialog.dismiss();
				if(result!=null)
				{
					Toast.makeText(mcontext, "Check your Internet Connection...", Toast.LENGTH_LONG).show();
				}
			}
			

}
	
	

}
