import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import islam.tube.videos.quran.tv.live.channels.MainActivity;
import islam.tube.videos.quran.tv.live.channels.PopupActivity;
import islam.tube.videos.quran.tv.live.channels.R;
import islam.tube.videos.quran.tv.live.channels.Splash;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@After
	public void freshServer()
	{
		AppHarness.serverDown();
	}

	@Test
	public void launcherSavesTheSettingsAsksAgainForPromotedAppsAndOpensTheMainMenu() throws Exception
	{
		AppHarness.serverUp();
		Splash splash = AppHarness.launch();

		SharedPreferences pref = splash.getSharedPreferences("Admob_ids", 0);
		String[][] saved = { { "Banner_id", "admob_banner" }, { "Interstitial_id", "admob_intesterial" },
				{ "Developer_id", "s_developer" }, { "App_id", "s_appid" }, { "Rate_url", "rate_url" },
				{ "Share_url", "share_url" }, { "Email_id", "email" }, { "Facebook_url", "facbook" },
				{ "Twitter_url", "twitter" }, { "Product_url", "products" } };
		for (String[] pair : saved)
			assertEquals(AppHarness.server.settings.getProperty(pair[1]), pref.getString(pair[0], null));

		Intent intent = shadowOf(splash).peekNextStartedActivity();
		assertTrue(intent.getBooleanExtra("Flag", false));
		JSONObject result = new JSONObject(intent.getStringExtra("Result")).getJSONObject("result");
		// the second answer, to n= the promoted apps that are not installed
		assertEquals("", result.getString("packages"));
		assertEquals("market://details?id=com.example.quran.reader", result.getString("btn_url"));

		MainActivity main = AppHarness.follow(splash, MainActivity.class);
		assertEquals(PopupActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void startPopUpShowsThePromotionAndBackKeepsItWithoutCloseButton() throws Exception
	{
		AppHarness.serverUp().settings.setProperty("close_btn", "false");
		MainActivity main = AppHarness.follow(AppHarness.launch(), MainActivity.class);
		PopupActivity popup = AppHarness.follow(main, PopupActivity.class);
		assertEquals("Learn the Quran every day", AppHarness.text(popup.getWindow().getDecorView(), R.id.header));
		assertEquals("Recitations, lessons and nasheeds for every day.",
				AppHarness.text(popup.getWindow().getDecorView(), R.id.body));
		assertEquals("Install now", AppHarness.text(popup.getWindow().getDecorView(), R.id.popup_btn));
		assertEquals(View.GONE, popup.findViewById(R.id.close_btn).getVisibility());

		popup.onBackPressed();
		assertEquals("Please click on \"Install now\" Button", ShadowToast.getTextOfLatestToast());
		assertFalse(popup.isFinishing());

		popup.findViewById(R.id.popup_btn).performClick();
		Intent install = shadowOf(popup).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("market://details?id=com.example.quran.reader", install.getDataString());
	}

	@Test
	public void serverDownTellsSoAndStillOpensTheMainMenu() throws Exception
	{
		AppHarness.serverDown();
		Splash splash = AppHarness.launch();
		assertEquals("Couldn't connect to server...", ShadowToast.getTextOfLatestToast());
		MainActivity main = AppHarness.follow(splash, MainActivity.class);
		assertEquals("", main.getIntent().getStringExtra("Result"));
		assertFalse(main.getIntent().getBooleanExtra("Flag", true));
	}
}
