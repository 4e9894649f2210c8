/*
 * Robolectric tests of the live-channel list: its three channels, a tap opening a stream in Player
 * or a page in WatchDrama, refresh, and a channel whose stream address carries a token that
 * changes from tap to tap. The last test calls Helping2.getCurl directly and reads what it adds to
 * its static result list.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.s3.islamictube.helper.Helping2;
import com.s3.islamictube.livechannels.LiveChannels;

import islam.tube.videos.quran.tv.live.channels.MainActivity;
import islam.tube.videos.quran.tv.live.channels.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveChannelsTest
{
	LiveChannels live;
	ListView list;

	@Before
	public void openLiveChannels() throws Exception
	{
		MainActivity main = AppHarness.mainMenu();
		main.findViewById(R.id.live_channels).performClick();
		live = AppHarness.follow(main, LiveChannels.class);
		list = live.findViewById(R.id.channel_list);
		AppHarness.loaded();
	}

	@Test
	public void listsTheEncodedFeedAndOpensDirectAndWebChannels()
	{
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Makkah Live", AppHarness.text(AppHarness.row(list, 0), R.id.channel_name));
		assertEquals("Quran TV", AppHarness.text(AppHarness.row(list, 2), R.id.channel_name));

		list.performItemClick(null, 0, 0);
		assertEquals(".Player http://apps.videoportal.example/live/makkah.m3u8", AppHarness.opened(live));
		list.performItemClick(null, 1, 1);
		assertEquals(".WatchDrama http://apps.videoportal.example/live/madinah.php", AppHarness.opened(live));

		live.findViewById(R.id.refersh).performClick();
		AppHarness.loaded();
		assertEquals(3, list.getAdapter().getCount());
		live.findViewById(R.id.home).performClick();
		assertTrue(live.isFinishing());
	}

	@Test
	public void rulesBuildTheStreamFromEachFreshFetch()
	{
		String first = playRulesChannel();
		// The token must be 32 lower-case hex digits; the URL is passed as the assertion message,
		// so a failure shows it.
		assertTrue(first, first.matches("\\.Player http://apps\\.videoportal\\.example/live/quran\\.m3u8\\?token=[0-9a-f]{32}"));
		String second = playRulesChannel();
		assertTrue(second, second.matches("\\.Player http://apps\\.videoportal\\.example/live/quran\\.m3u8\\?token=[0-9a-f]{32}"));
		// Two taps give different tokens, so each tap fetches a new one rather than reusing the
		// last.
		assertNotEquals(first, second);
	}

	@Test
	public void aFetchKeepsTheTextAfterTheStartMarkerUpToTheEndMarker()
	{
		// result is static and shared, so it is emptied first to make index 0 this fetch's match.
		Helping2.result.clear();
		// the token page's first quote stands before "token="
		new Helping2(live).getCurl("http://apps.videoportal.example/live/token.php?ch=3", "token=", "\"", "", "");
		assertTrue(Helping2.result.toString(), Helping2.result.get(0).matches("[0-9a-f]{32}"));
	}

	String playRulesChannel()
	{
		list.performItemClick(null, 2, 2);
		// The address is worked out off the main thread, so the test waits until a start request
		// appears.
		AppHarness.waitFor(() -> shadowOf(live).peekNextStartedActivity() != null);
		return AppHarness.opened(live);
	}
}
