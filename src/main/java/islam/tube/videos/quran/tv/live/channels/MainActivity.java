/*
 * Home screen that routes buttons to the video, channel, category and favourite screens, and to
 * rate, share, social and feedback actions. onCreate reads the Result JSON and Flag from the
 * launching intent, starts the StartApp SDK with ids from the Admob_ids preferences, and loads an
 * interstitial that falls back to a StartApp ad when it fails. The back button works through
 * popActivity, the popup's flags and the status field to decide whether to refuse, reopen the
 * popup or ask to exit. Navigation handlers reset status so the end popup can show again after the
 * user returns.
 */
package islam.tube.videos.quran.tv.live.channels;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.SlidingDrawer;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.s3.islamictube.catagory.Catagory;
import com.s3.islamictube.favourites.Favourites;
import com.s3.islamictube.helper.Data;
import com.s3.islamictube.helper.PopUpTask;
import com.s3.islamictube.latestvideos.LatestVideos;
import com.s3.islamictube.livechannels.LiveChannels;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import org.json.JSONObject;

public class MainActivity extends Activity implements View.OnClickListener
{
	/**
	 * These static fields are shared process-wide and filled in onCreate, so other classes see
	 * real values only after this activity has been created.
	 */
	public static int version_code = 0;
	public static String package_name;
	public static int androidOS;
	/**
	 * Raw JSON string passed in by the launcher. onBackPressed parses its result.status_end, and
	 * the string is also passed to PopupActivity as the Json extra.
	 */
	public static String Result;

	Button Latest_videos, Live_channels, Catagory, Favourites, Share, Star;
	SlidingDrawer slidingDrawer;
	Button slide_btn;
	Context mcontext;
	/**
	 * Never assigned in this class, so it stays null unless set from outside; onBackPressed
	 * branches on it.
	 */
	public PopupActivity popActivity = null;
	SharedPreferences pref;
	
	private InterstitialAd interstitialAd;
	private StartAppAd startAppAd = new StartAppAd(this);
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mcontext=this;
		pref=mcontext.getSharedPreferences("Admob_ids", PopUpTask.PRIVATE_MODE);
		// Result and Flag are both read from the launching intent's extras, which must be present.
		Result = getIntent().getExtras().getString("Result");
		try
		{
			// If reading the ids or initialising the SDK throws, init is retried with the fixed
			// ids in the catch.
			StartAppSDK.init(this, pref.getString("Developer_id", null), pref.getString("App_id", null), true);
		}
		catch(Exception e)
		{
			StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", true);
		}
		package_name = getApplicationContext().getPackageName();
		androidOS = Build.VERSION.SDK_INT;
		// Fills the static version_code; the return value is not used here.
		getVersionCode();
		Latest_videos = (Button) findViewById(R.id.latest_videos);
		Live_channels = (Button) findViewById(R.id.live_channels);
		Catagory = (Button) findViewById(R.id.catagory);
		Favourites = (Button) findViewById(R.id.favourites);
		Share = (Button) findViewById(R.id.share);
		Star = (Button) findViewById(R.id.star_img);
		
		slidingDrawer = (SlidingDrawer) findViewById(R.id.main_slider);
		slide_btn = (Button) findViewById(R.id.handle);
		
		slidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener()
		{
			@Override
			public void onDrawerOpened()
			{
				slide_btn.setBackgroundResource(R.drawable.dropdown_close);
			}
		});
		slidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener()
		{
			
			@Override
			public void onDrawerClosed()
			{
				slide_btn.setBackgroundResource(R.drawable.dropdown_open);
			}
		});
		// Listeners
		Latest_videos.setOnClickListener(this);
		Live_channels.setOnClickListener(this);
		Catagory.setOnClickListener(this);
		Favourites.setOnClickListener(this);
		Share.setOnClickListener(this);
		Star.setOnClickListener(this);
		
		
		// When Flag is set, the popup opens at once with the Result JSON, and Data.act is set to
		// this activity before the launch.
		if (getIntent().getExtras().getBoolean("Flag"))
		{
			Intent j = new Intent(mcontext, PopupActivity.class);
			j.putExtra("Json", Result);
			Data.act = this;
			startActivity(j);
		}
		showAds();
	}
	
	
	private void showAds()
	{
		interstitialAd = new InterstitialAd(this);
		// The ad is shown as soon as it finishes loading, so it appears over this screen on
		// startup.
		interstitialAd.setAdUnitId(pref.getString("Interstitial_id", null));
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE").build();
		interstitialAd.loadAd(adRequest);
		interstitialAd.setAdListener(new AdListener()
		{
			 @Override
			    public void onAdLoaded() 
			 {
				 	if (interstitialAd.isLoaded()) 
			        {
			         interstitialAd.show();
			         }
			 }
			 
			 @Override
			public void onAdFailedToLoad(int errorCode)
			{
				 // Fallback path: a StartApp ad in AUTOMATIC mode is shown as soon as it is
				 // received, and a failure to receive one is ignored.
				 startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC, new AdEventListener()
				{
					@Override
					public void onReceiveAd(Ad ad)
					{
						startAppAd.showAd();
					}
					
					@Override
					public void onFailedToReceiveAd(Ad ad)
					{
						
					}
				});
				
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.star_img:
			try
			{
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pref.getString("Rate_url", null))));
			}
			catch(Exception e)
			{
				Toast.makeText(mcontext, "No Internet Connection...", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.share:
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("text/plain");
			i.putExtra(Intent.EXTRA_TEXT,"I want to share this awesome app (Islamic Videos) with you. Please visit:"
											+pref.getString("Share_url", null));
			try
			{
				startActivity(Intent.createChooser(i, "Share Islamic Videos App"));
			}
			catch (Exception e)
			{
				Toast.makeText(this, "No Application Installed...", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.latest_videos:
			// Leaving for another screen resets status, so a later back press here can reopen the
			// end popup.
			status = false;
			startActivity(new Intent(mcontext, LatestVideos.class));
			break;

		case R.id.live_channels:
			status = false;
			startActivity(new Intent(mcontext, LiveChannels.class));
			break;

		case R.id.catagory:
			status = false;
			startActivity(new Intent(mcontext, Catagory.class));
			break;

		case R.id.favourites:
			status = false;
			startActivity(new Intent(mcontext, Favourites.class));
			break;
		}
	}

	public int getVersionCode()
	{
		try
		{
			// If the package lookup fails, version_code keeps its previous value, which is 0 on
			// the first run.
			version_code = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return version_code;
	}

	// back button in class
	private Boolean status = false;

	/**
	 * status records that back has already reopened the end popup. When popupFlag is 1, back is
	 * refused with a toast naming PopUpTask.btn_text if close_button is "false"; otherwise it
	 * closes the popup. When popupFlag is not 1 and status_end is "true" while status is false,
	 * the popup reopens and status turns true, so the next back press closes it and shows the exit
	 * dialog. Any exception, such as a null status_end, finishes the activity.
	 */
	@Override
	public void onBackPressed()
	{
		if (popActivity != null)
		{
			if (popActivity.popupFlag == 1)
			{
				if (popActivity.close_button.equals("false"))
				{

					Toast.makeText(this,
							"Please click on \"" + PopUpTask.btn_text + "\" Button", Toast.LENGTH_LONG)
							.show();
				}
				else
				{
					if (popActivity != null)
					{
						popActivity.popupFlag = 0;
						popActivity.finish();
					}
				}
			}
			else
			{

				try
				{
					if (popActivity.status_end.equals("true") && !status)
					{
						Intent j = new Intent(mcontext, PopupActivity.class);
						j.putExtra("Json", Result);
						Data.act = this;
						startActivity(j);
						status = true;
					}
					else
					{
						try
						{
							popActivity.popupFlag = 0;
							popActivity.finish();
						}
						catch (Exception e1)
						{
							
						}
						showExitDialog();
					}
				}
				catch (Exception e)
				{
					finish();
				}
			}
		}
		else
		{

			try
			{
				// With no popup instance, status_end is read from the Result JSON; a missing key
				// or invalid JSON throws, and the activity then simply finishes.
				if (new JSONObject(Result).getJSONObject("result")
						.getString("status_end").equals("true"))
				{
					Intent j = new Intent(mcontext, PopupActivity.class);
					j.putExtra("Json", Result);
					Data.act = this;
					startActivity(j);
					status = true;
				}
				else
				{
					showExitDialog();
				}
			}
			catch (Exception e)
			{
				finish();
			}
		}
	}
	
	/**
	 * Shows a dialog with no title. Yes ends the whole process, No only dismisses the dialog, and
	 * Rate opens the stored Rate_url while leaving the dialog open.
	 */
	private void showExitDialog()
	{
		final Dialog dialog=new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_dialoug);
		Button Exityes=(Button)dialog.findViewById(R.id.Yes);
		Button Exitno=(Button)dialog.findViewById(R.id.No);
		Button Rate=(Button)dialog.findViewById(R.id.Rate);
		Exityes.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				System.exit(0);
				finish();
			}
		});
		Exitno.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		Rate.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pref.getString("Rate_url", null))));
				}
				catch(Exception e)
				{
					Toast.makeText(mcontext, "No Internet Connection...", Toast.LENGTH_SHORT).show();
				}
			}
		});
		dialog.show();
	}

	/**
	 * Like onClick, these drawer handlers reset status before moving to another screen.
	 */
	public void Facebooklike(View v)
	{
		status = false;
		Intent i = new Intent(mcontext, FacebookLike.class);
		startActivity(i);
	}

	public void Twitterfollow(View v)
	{
		status = false;
		Intent i = new Intent(mcontext, TwitterFollow.class);
		startActivity(i);
	}

	public void Rateus(View v)
	{
		try
		{
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pref.getString("Rate_url", null))));
		}
		catch(Exception e)
		{
			Toast.makeText(mcontext, "No Internet Connection...", Toast.LENGTH_SHORT).show();
		}
	}

	public void Feedback(View v)
	{
		status = false;
		Intent i = new Intent(mcontext, Feedback.class);
		startActivity(i);
	}

	public void OtherApps(View v)
	{
		status = false;
		Intent i = new Intent(mcontext, Products.class);
		startActivity(i);
	}

	/**
	 * Ends the whole process rather than just this activity.
	 */
	public void Exit(View v)
	{
		System.exit(0);
		finish();
	}
}
