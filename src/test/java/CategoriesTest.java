/*
 * Robolectric tests of the category grid and a category's video list, reached from the main menu
 * against the stub server. Each test gets a fresh main menu. The helpers click into a screen,
 * follow the activity it started and wait for its loading dialog to close before anything is
 * checked.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.s3.islamictube.catagory.Catagory;
import com.s3.islamictube.catagory.Category_Parts;

import islam.tube.videos.quran.tv.live.channels.MainActivity;
import islam.tube.videos.quran.tv.live.channels.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CategoriesTest
{
	MainActivity main;

	@Before
	public void openMainMenu() throws Exception
	{
		main = AppHarness.mainMenu();
	}

	Catagory openCategories()
	{
		main.findViewById(R.id.catagory).performClick();
		Catagory categories = AppHarness.follow(main, Catagory.class);
		AppHarness.loaded();
		return categories;
	}

	Category_Parts openCategory(Catagory categories, int position)
	{
		GridView grid = categories.findViewById(R.id.cat_view);
		// Simulates a tap on the given cell with no row view, reusing the position as the id.
		grid.performItemClick(null, position, position);
		Category_Parts parts = AppHarness.follow(categories, Category_Parts.class);
		AppHarness.loaded();
		return parts;
	}

	@Test
	public void gridListsCategoriesAndACategoryListsAndOpensItsVideos()
	{
		Catagory categories = openCategories();
		GridView grid = categories.findViewById(R.id.cat_view);
		assertEquals(3, grid.getAdapter().getCount());
		// A layout pass is needed first, because getChildAt sees grid cells only once they are
		// laid out.
		AppHarness.layout();
		assertEquals("Islamic Lectures", AppHarness.text(grid.getChildAt(1), R.id.cat_name));
		assertEquals("7 Videos", AppHarness.text(grid.getChildAt(1), R.id.cat_movies));

		// Refresh fetches the grid again; the count staying at 3 shows the entries are replaced,
		// not appended.
		categories.findViewById(R.id.refersh).performClick();
		AppHarness.loaded();
		assertEquals(3, grid.getAdapter().getCount());

		Category_Parts parts = openCategory(categories, 1);
		assertEquals("Islamic Lectures", AppHarness.text(parts.getWindow().getDecorView(), R.id.catparts_txt));
		ListView list = parts.findViewById(R.id.cat_part_list);
		assertEquals(7, list.getAdapter().getCount());
		assertEquals("Manners of Ramadan", AppHarness.text(AppHarness.row(list, 0), R.id.title));
		// the oldest lecture, Rights of Parents, opens as a web page
		list.performItemClick(null, 6, 6);
		assertEquals(".WatchDrama http://media.tubeportal.example/watch/16.html", AppHarness.opened(parts));

		// Home finishes each screen, leaving the one beneath it in place.
		parts.findViewById(R.id.home).performClick();
		assertTrue(parts.isFinishing());
		categories.findViewById(R.id.home).performClick();
		assertTrue(categories.isFinishing());
	}

	@Test
	public void scrollingLoadsTheCategorysNextPageUntilNoneIsLeft()
	{
		Category_Parts parts = openCategory(openCategories(), 0);
		ListView list = parts.findViewById(R.id.cat_part_list);
		// The first page holds 10 rows, the next fetch adds 2 to make 12, and the third adds none.
		assertEquals(10, list.getAdapter().getCount());
		AppHarness.scrollToEndAndLoad(list);
		assertEquals(12, list.getAdapter().getCount());
		AppHarness.scrollToEndAndLoad(list);
		assertEquals("No Part Found...", ShadowToast.getTextOfLatestToast());
		assertEquals(12, list.getAdapter().getCount());
		// Once the end has been reached, another fling opens no new loading dialog, so the same
		// dialog stays the latest and no further page is requested.
		ShadowDialog last = shadowOf(ShadowDialog.getLatestDialog());
		AppHarness.scrollToEnd(list);
		assertSame(last, shadowOf(ShadowDialog.getLatestDialog()));
	}

	@Test
	public void serverDownTellsSoOnBothScreens()
	{
		// With the server stopped, the grid screen shows a connection toast, and a parts screen
		// shows a different network toast.
		AppHarness.serverDown();
		openCategories();
		assertEquals("Check your Internet Connection...", ShadowToast.getTextOfLatestToast());
		// Built directly with the name extra the grid would pass, since with no server the grid
		// has no cells to tap.
		Robolectric.buildActivity(Category_Parts.class, new Intent().putExtra("name", "Nasheeds")).setup();
		AppHarness.loaded();
		assertEquals("Network Problem...", ShadowToast.getTextOfLatestToast());
	}
}
