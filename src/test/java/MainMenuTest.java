/*
 * Robolectric tests of the main menu: sharing, the sliding drawer's pages and rating links, the
 * feedback mail, and what Back does with the exit pop-up and the exit dialog. Expected URLs are
 * read from the stub server's settings, the values the launcher saved. After each test the server
 * is stopped and cleared, so the next test starts with fresh settings even though the last test
 * edits status_end.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.SlidingDrawer;

import islam.tube.videos.quran.tv.live.channels.FacebookLike;
import islam.tube.videos.quran.tv.live.channels.Feedback;
import islam.tube.videos.quran.tv.live.channels.MainActivity;
import islam.tube.videos.quran.tv.live.channels.PopupActivity;
import islam.tube.videos.quran.tv.live.channels.Products;
import islam.tube.videos.quran.tv.live.channels.R;
import islam.tube.videos.quran.tv.live.channels.TwitterFollow;

import java.util.Properties;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest
{
	@After
	public void freshServer()
	{
		AppHarness.serverDown();
	}

	@Test
	public void shareOffersAMessageEndingWithTheSavedShareUrl() throws Exception
	{
		MainActivity main = AppHarness.mainMenu();
		main.findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share Islamic Videos App", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("Please visit:http://media.tubeportal.example/app"));
	}

	@Test
	public void drawerSwitchesItsHandleAndOpensTheSavedPagesAndRating() throws Exception
	{
		MainActivity main = AppHarness.mainMenu();
		Properties settings = AppHarness.server.settings;
		SlidingDrawer drawer = main.findViewById(R.id.main_slider);
		drawer.open();
		// The open drawer shows the close image on its handle and the closed drawer shows the open
		// image.
		assertEquals(R.drawable.dropdown_close, shadowOf(drawer.getHandle().getBackground()).getCreatedFromResId());
		drawer.close();
		assertEquals(R.drawable.dropdown_open, shadowOf(drawer.getHandle().getBackground()).getCreatedFromResId());

		// Drawer buttons by index: 0 Facebook, 1 Twitter, 2 rating, 3 feedback, 4 products.
		ViewGroup buttons = (ViewGroup) drawer.getContent();
		buttons.getChildAt(0).performClick();
		assertEquals(settings.getProperty("facbook"), pageUrl(AppHarness.follow(main, FacebookLike.class)));
		buttons.getChildAt(1).performClick();
		assertEquals(settings.getProperty("twitter"), pageUrl(AppHarness.follow(main, TwitterFollow.class)));
		buttons.getChildAt(4).performClick();
		assertEquals(settings.getProperty("products"), pageUrl(AppHarness.follow(main, Products.class)));

		buttons.getChildAt(2).performClick();
		assertEquals(settings.getProperty("rate_url"), shadowOf(main).getNextStartedActivity().getDataString());
		main.findViewById(R.id.star_img).performClick();
		assertEquals(settings.getProperty("rate_url"), shadowOf(main).getNextStartedActivity().getDataString());

		// With the saved rating URL removed, the star shows the no-connection toast instead of
		// opening a page.
		main.getSharedPreferences("Admob_ids", 0).edit().remove("Rate_url").commit();
		main.findViewById(R.id.star_img).performClick();
		assertEquals("No Internet Connection...", ShadowToast.getTextOfLatestToast());
	}

	static String pageUrl(Activity page)
	{
		ViewGroup content = page.findViewById(android.R.id.content);
		return shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
	}

	@Test
	public void feedbackComposesMailToTheSavedAddressAndRates() throws Exception
	{
		MainActivity main = AppHarness.mainMenu();
		SlidingDrawer drawer = main.findViewById(R.id.main_slider);
		((ViewGroup) drawer.getContent()).getChildAt(3).performClick();
		Feedback feedback = AppHarness.follow(main, Feedback.class);

		// Feedback starts the mail compose screen as soon as it opens, before any tap.
		Intent mail = shadowOf(feedback).getNextStartedActivity();
		assertEquals("com.google.android.gm.ComposeActivityGmail", mail.getComponent().getClassName());
		assertArrayEquals(new String[] { "feedback@tubeportal.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Feed Back for Islamic Videos", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		feedback.findViewById(R.id.rate_btn).performClick();
		assertEquals(AppHarness.server.settings.getProperty("rate_url"),
				shadowOf(feedback).getNextStartedActivity().getDataString());
	}

	@Test
	public void backShowsTheExitPopUpOnceThenTheExitDialog() throws Exception
	{
		AppHarness.serverUp();
		// The launcher is followed by hand instead of through mainMenu, because mainMenu would
		// clear the start pop-up the menu queued.
		MainActivity main = AppHarness.follow(AppHarness.launch(), MainActivity.class);
		PopupActivity start = AppHarness.follow(main, PopupActivity.class);
		// Back on the start pop-up finishes it.
		start.onBackPressed();
		assertTrue(start.isFinishing());

		// The first Back on the menu opens the exit pop-up rather than the exit dialog.
		main.onBackPressed();
		PopupActivity exit = AppHarness.follow(main, PopupActivity.class);
		exit.findViewById(R.id.close_btn).performClick();
		assertTrue(exit.isFinishing());

		// Once the exit pop-up has been shown and closed, Back shows the exit dialog with Rate and
		// No buttons.
		main.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.Rate).performClick();
		assertEquals(AppHarness.server.settings.getProperty("rate_url"),
				shadowOf(main).getNextStartedActivity().getDataString());
		// No closes the dialog.
		dialog.findViewById(R.id.No).performClick();
		assertFalse(dialog.isShowing());

		// With status_end set to false the exit pop-up is skipped: the first Back shows the dialog
		// and starts no activity.
		AppHarness.server.settings.setProperty("status_end", "false");
		main = AppHarness.mainMenu();
		main.onBackPressed();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}
}
