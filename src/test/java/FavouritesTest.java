/*
 * Robolectric test of the favourites screen. Two records are written straight into the database,
 * then the screen is opened from the main menu and checked for its rows, for what each tap opens
 * and for removal.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.s3.islamictube.database.DBHandler;
import com.s3.islamictube.favourites.Favourites;

import islam.tube.videos.quran.tv.live.channels.MainActivity;
import islam.tube.videos.quran.tv.live.channels.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest
{
	@Test
	public void listsOpensAndRemovesTheStoredFavourites() throws Exception
	{
		MainActivity main = AppHarness.mainMenu();
		// open() returns the handler itself, so the chained call gives a handler ready to write.
		DBHandler db = new DBHandler(main).open();
		// The sixth argument decides how the entry opens: the "0" record opens in Player and the
		// "1" record in WatchDrama, as the taps below check.
		db.insertFavouriteRecords("7", "Surah Al-Waqiah", "http://media.tubeportal.example/img/placeholder.png",
				"2026-11-22", "Recitation with translation", "0", "http://media.tubeportal.example/videos/7.mp4");
		db.insertFavouriteRecords("4", "Surah Al-Mulk", "", "2026-11-01", "A lecture", "1",
				"http://media.tubeportal.example/watch/4.html");

		main.findViewById(R.id.favourites).performClick();
		Favourites favourites = AppHarness.follow(main, Favourites.class);
		ListView list = favourites.findViewById(R.id.fav_list);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Surah Al-Waqiah", AppHarness.text(list.getChildAt(0), R.id.title));
		// The stored date is shown after a "Posted on" prefix, and the details text is shown as
		// stored.
		assertEquals("Posted on 2026-11-22", AppHarness.text(list.getChildAt(0), R.id.date));
		assertEquals("Recitation with translation", AppHarness.text(list.getChildAt(0), R.id.details));

		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(".Player http://media.tubeportal.example/videos/7.mp4", AppHarness.opened(favourites));
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals(".WatchDrama http://media.tubeportal.example/watch/4.html", AppHarness.opened(favourites));

		// Removing the first row deletes only its record: the list drops to 1 row, id 7 is gone
		// from the database and id 4 stays.
		list.getChildAt(0).findViewById(R.id.remove_btn).performClick();
		assertEquals("Favourite Removed...", ShadowToast.getTextOfLatestToast());
		assertEquals(1, list.getAdapter().getCount());
		assertFalse(db.isFavAvalaible("7"));
		assertTrue(db.isFavAvalaible("4"));
	}
}
