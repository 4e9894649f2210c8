/*
 * Robolectric tests of the latest-videos screen: the first page, storing a favourite, opening a
 * video, paging on scroll, searching from the field's right-hand icon, and the alert for an empty
 * search. Before each test the screen is opened from the main menu. The test then waits for the
 * loading dialog to close and for a layout pass, so rows can be read with getChildAt.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.s3.islamictube.database.DBHandler;
import com.s3.islamictube.latestvideos.CustomEditText;
import com.s3.islamictube.latestvideos.LatestVideos;
import com.startapp.android.publish.banner.banner3d.Banner3D;

import islam.tube.videos.quran.tv.live.channels.MainActivity;
import islam.tube.videos.quran.tv.live.channels.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LatestVideosTest
{
	MainActivity main;
	LatestVideos latest;
	ListView list;

	@Before
	public void openLatestVideos() throws Exception
	{
		main = AppHarness.mainMenu();
		main.findViewById(R.id.latest_videos).performClick();
		latest = AppHarness.follow(main, LatestVideos.class);
		list = latest.findViewById(R.id.latest_list);
		AppHarness.loaded();
		AppHarness.layout();
	}

	@Test
	public void listsTheNewestVideosStoresAFavouriteAndOpensAVideo() throws Exception
	{
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("Ya Nabi Salam Alayka", AppHarness.text(list.getChildAt(0), R.id.title));
		assertEquals("Posted on 2026-11-22 23:23", AppHarness.text(list.getChildAt(0), R.id.date));
		assertEquals("Nasheed Ya Nabi Salam Alayka without music", AppHarness.text(list.getChildAt(0), R.id.details));

		list.getChildAt(0).findViewById(R.id.fav_btn).performClick();
		assertEquals("Favourite added succesfully...", ShadowToast.getTextOfLatestToast());
		// A separate handler on the same context sees the record, so the favourite button wrote it
		// to the database at once.
		assertTrue(new DBHandler(latest).open().isFavAvalaible("23"));
		AppHarness.layout();
		// After a layout pass the tapped row's button shows btn_fvte while an untouched row keeps
		// btn_fvtd, so each row's background follows whether its id is stored.
		assertEquals(R.drawable.btn_fvte,
				shadowOf(list.getChildAt(0).findViewById(R.id.fav_btn).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.btn_fvtd,
				shadowOf(list.getChildAt(1).findViewById(R.id.fav_btn).getBackground()).getCreatedFromResId());

		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(".Player http://media.tubeportal.example/videos/23.mp4", AppHarness.opened(latest));

		// AdMob has no ad: the StartApp banner stands in
		RelativeLayout banner = latest.findViewById(R.id.Banner_Ad);
		// Only the banner holder's child at index 1 is checked.
		assertTrue(banner.getChildAt(1) instanceof Banner3D);
	}

	@Test
	public void scrollingLoadsPageAfterPageUntilNoneIsLeft()
	{
		// Pages fill up to 10 rows each: 10 becomes 20, the next fetch adds 5 for 25, and the last
		// adds none.
		int[] counts = { 20, 25, 25 };
		for (int count : counts)
		{
			AppHarness.scrollToEndAndLoad(list);
			assertEquals(count, list.getAdapter().getCount());
		}
		// The empty fetch ends with this toast. After it, a further fling opens no new loading
		// dialog.
		assertEquals("No videos found...", ShadowToast.getTextOfLatestToast());
		ShadowDialog last = shadowOf(ShadowDialog.getLatestDialog());
		AppHarness.scrollToEnd(list);
		assertSame(last, shadowOf(ShadowDialog.getLatestDialog()));
	}

	@Test
	public void searchListsOnlyMatchingVideosAndHomeBringsBackTheFullList()
	{
		CustomEditText search = latest.findViewById(R.id.et_search);
		// The query is lower-case, and the check below lower-cases each title, so matches need not
		// share its case.
		search.setText("surah al");
		tapSearchIcon(search);
		AppHarness.loaded();
		AppHarness.layout();
		assertEquals(5, list.getAdapter().getCount());
		for (int i = 0; i < 5; i++)
			assertTrue(AppHarness.text(AppHarness.row(list, i), R.id.title).toLowerCase().contains("surah al"));

		// Home on this screen clears the search field and reloads the first 10 rows instead of
		// finishing.
		latest.findViewById(R.id.home).performClick();
		AppHarness.loaded();
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("", search.getText().toString());
	}

	@Test
	public void emptySearchAsksForText()
	{
		tapSearchIcon((CustomEditText) latest.findViewById(R.id.et_search));
		assertEquals("Enter text to search...",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	// a tap on the search field's right-hand icon
	static void tapSearchIcon(CustomEditText search)
	{
		long now = SystemClock.uptimeMillis();
		// x lies 2 px inside the plain right padding, and so inside getCompoundPaddingRight, which
		// adds the drawable's width; CustomEditText therefore reports RIGHT.
		float x = search.getWidth() - search.getPaddingRight() - 2;
		float y = search.getHeight() / 2f;
		// DOWN is sent so the view sees a whole gesture; only the UP runs the drawable check.
		search.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		search.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}
}
