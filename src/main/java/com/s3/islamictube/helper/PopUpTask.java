/*
 * Fetches the app's popup and ad settings as JSON in the background, saves some of them, then
 * opens MainActivity and finishes the calling screen. onPreExecute shows a progress dialog.
 * doInBackground fetches the static url through JsonClass. onPostExecute parses the "result"
 * object into static fields that other classes read. When a status is "true" and the response
 * lists packages, it checks each one with appInstalledOrNot, rebuilds url from those not
 * installed, and starts a new task instead of going on. The context must be an Activity, because
 * the dialog needs one and onPostExecute casts it in order to finish it.
 */
package com.s3.islamictube.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.widget.Toast;

import islam.tube.videos.quran.tv.live.channels.MainActivity;

import org.json.JSONObject;

public class PopUpTask extends AsyncTask<String,Void,JSONObject>{

	/**
	 * This is static and doInBackground reads it, so onPostExecute can change it before starting a
	 * follow-up task, which then requests the new address.
	 */
	public static String url="http://media.tubeportal.example/islamic/webservices/islamic_popup_and.php?" +"p="+MainActivity.package_name+"&v="+MainActivity.version_code;
	public static String web_url,body_text,target_url,btn_text,header,close_button;
	public static String image_url,fb_url,tweet_url,otherapps_url,Share_url,Rate_url;
	Context mcontxt;
	ProgressDialog pd;
	public static String is_web,status_start,status_end;
	/**
	 * Sent to MainActivity as the "Flag" extra. It becomes true only when status_start is "true"
	 * and the packages list is empty.
	 */
	boolean flag=false;
	public static String Admob_banner,Admob_interstitial,Dev_id,App_id,Email_id;
	/**
	 * The preference file and keys are shared with readers such as LatestVideos, which loads the
	 * banner id by the literal "Banner_id".
	 */
	public static final String PREF_NAME = "Admob_ids";
	public static final String KEY_BANNER_ID = "Banner_id";
	public static final String KEY_INTERSTITIAL_ID= "Interstitial_id";
	public static final String KEY_DEV_ID= "Developer_id";
	public static final String KEY_APP_ID= "App_id";
	public static final String KEY_EMAIL_ID= "Email_id";
	public static final String KEY_RATE_URL= "Rate_url";
	public static final String KEY_SHARE_URL= "Share_url";
	public static final String KEY_FB_URL= "Facebook_url";
	public static final String KEY_PRODUCT_URL= "Product_url";
	public static final String KEY_TWITTER_URL= "Twitter_url";
	SharedPreferences pref;
	public static int PRIVATE_MODE = 0;
	SharedPreferences.Editor editor;

	String not_installed_packs;

	public PopUpTask(Context contxt) 
	{
		mcontxt=contxt;
		pref = mcontxt.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
	}


	@Override
	protected void onPreExecute() 
	{
		pd=ProgressDialog.show(mcontxt, "Please wait", "Loading...");
	}


	@Override
	protected JSONObject doInBackground(String... params) {
		// The params passed to execute are ignored; the address always comes from the static url.
		return new JsonClass().Getresponse(url);
	}


	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		pd.dismiss();
		boolean parsed=false;
		if(result!=null)
		{
			try 
			{
				// getString throws when a key is missing, which jumps to the catch before parsed
				// is set, so the saved preferences keep their previous values.
				JSONObject jsonObject=result.getJSONObject("result");
				status_start=jsonObject.getString("status_start");
				status_end=jsonObject.getString("status_end");
				Admob_banner=jsonObject.getString("admob_banner");
				Admob_interstitial=jsonObject.getString("admob_intesterial");
				Dev_id=jsonObject.getString("s_developer");
				App_id=jsonObject.getString("s_appid");

				close_button=jsonObject.getString("close_btn");
				header=jsonObject.getString("header");
				fb_url=jsonObject.getString("facbook");
				tweet_url=jsonObject.getString("twitter");
				otherapps_url=jsonObject.getString("products");

				is_web=jsonObject.getString("is_web");
				web_url=jsonObject.getString("web_url");
				body_text=jsonObject.getString("body");
				target_url=jsonObject.getString("btn_url");
				btn_text=jsonObject.getString("btn_text");
				image_url=jsonObject.getString("img_url");
				Rate_url=jsonObject.getString("rate_url");
				Share_url=jsonObject.getString("share_url");
				Email_id=jsonObject.getString("email");

				String packages=jsonObject.getString("packages");
				parsed=true;

				if(status_start.equals("true")||status_end.equals("true"))
				{
					// Example: packages "a,b,c" with only b installed gives not_installed_packs
					// "a,c", which is sent as &n=a,c. The follow-up response goes through these
					// same checks.
					if(!packages.equals(""))
					{
						not_installed_packs="";
						String[] mypacks=packages.split(",");
						for(int i=0;i<mypacks.length;i++)
						{
							if(appInstalledOrNot(mypacks[i])==false)
							{
								if(not_installed_packs.equals(""))
								{
									not_installed_packs=mypacks[i];
								}
								else
								{
									not_installed_packs=not_installed_packs+","+mypacks[i];
								}
							}
						}
						url="http://media.tubeportal.example/islamic/webservices/islamic_popup_and.php?" +"p="+MainActivity.package_name+"&v="+MainActivity.version_code+"&n="+not_installed_packs;
						new PopUpTask(mcontxt).execute();
						// Returning here skips saving, launching MainActivity and finishing; the
						// follow-up task does those when it completes. This dialog is already
						// dismissed, and the new task shows its own.
						return;
					}

					else
					{
						if(status_start.equals("true"))
						{
							flag=true;
						}
					}
				}

			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		else
		{
			Toast.makeText(mcontxt, "Couldn't connect to server...", Toast.LENGTH_SHORT).show();
		}

		// only a complete answer replaces the saved settings
		if(parsed)
		{
			editor = pref.edit();
			editor.putString(KEY_BANNER_ID, Admob_banner);
			editor.putString(KEY_INTERSTITIAL_ID, Admob_interstitial);
			editor.putString(KEY_DEV_ID, Dev_id);
			editor.putString(KEY_APP_ID, App_id);

			editor.putString(KEY_RATE_URL, Rate_url);
			editor.putString(KEY_SHARE_URL, Share_url);
			editor.putString(KEY_EMAIL_ID, Email_id);
			editor.putString(KEY_FB_URL, fb_url);
			editor.putString(KEY_TWITTER_URL, tweet_url);
			editor.putString(KEY_PRODUCT_URL, otherapps_url);
			editor.commit();
		}

		// Reached after success, after a parse failure and when there is no response. An empty
		// "Result" extra marks a missing response.
		Intent i=new Intent(mcontxt,MainActivity.class);
		if(result!=null)
		{
			i.putExtra("Result", result.toString());
		}
		else
		{
			i.putExtra("Result", "");
		}
		i.putExtra("Flag", flag);
		mcontxt.startActivity(i);
		((Activity) mcontxt).finish();
	}


	/**
	 * A package counts as installed when getPackageInfo returns without throwing
	 * NameNotFoundException; uri is a package name.
	 */
	public boolean appInstalledOrNot(String uri)
	{
		PackageManager packageManager = mcontxt.getPackageManager();
		boolean app_installed = false;
		try 
		{
			packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			app_installed = false;
		}
		return app_installed;
	}
}
