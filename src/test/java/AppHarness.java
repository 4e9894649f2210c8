// Test helper: the stand-in server, the app's background tasks, and the screens the app opens.
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import islam.tube.videos.quran.tv.live.channels.MainActivity;
import islam.tube.videos.quran.tv.live.channels.Splash;

import com.s3.islamictube.helper.PopUpTask;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class AppHarness
{
	static StubServer server;
	static final String FIRST_URL = PopUpTask.url;

	static StubServer serverUp() throws IOException
	{
		if (server == null)
		{
			server = new StubServer("stubs/data");
			server.start(80);
		}
		return server;
	}

	static void serverDown()
	{
		if (server != null)
			server.stop();
		server = null;
	}

	// AsyncTasks work on real threads and report on the main looper: run it until the condition holds
	static void waitFor(BooleanSupplier condition)
	{
		long end = System.currentTimeMillis() + 20000;
		while (true)
		{
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			try
			{
				Thread.sleep(20);
			}
			catch (InterruptedException e)
			{
				throw new AssertionError(e);
			}
		}
	}

	// until the screen's "Please wait..." dialog has closed
	static void loaded()
	{
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	// opens the screen that an activity started, as Android would
	static <T extends Activity> T follow(Activity from, Class<T> type)
	{
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		layout();
		return activity;
	}

	// lets a frame pass, so that the screen is laid out
	static void layout()
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	// the launcher, as a new app process starts it, once it has fetched the settings
	static Splash launch()
	{
		PopUpTask.url = FIRST_URL;
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		waitFor(() -> splash.isFinishing());
		return splash;
	}

	// the main menu as the launcher opens it, with the server up
	static MainActivity mainMenu() throws IOException
	{
		serverUp();
		MainActivity main = follow(launch(), MainActivity.class);
		shadowOf(main).clearNextStartedActivities();
		return main;
	}

	// the user flings a list to its end: the scroll state changes, then comes to rest
	static void scrollToEnd(ListView list)
	{
		list.setSelection(list.getAdapter().getCount() - 1);
		layout();
		AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	// scrolls to the end and waits for the next page: once fetched, it reaches the shown list only on the main thread
	static void scrollToEndAndLoad(ListView list)
	{
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long done = tasks.getCompletedTaskCount();
		int shown = list.getAdapter().getCount();
		scrollToEnd(list);
		long end = System.currentTimeMillis() + 20000;
		while (tasks.getCompletedTaskCount() == done && System.currentTimeMillis() < end)
			Thread.yield();
		assertEquals(shown, list.getAdapter().getCount());
		loaded();
	}

	// the next screen's intent, opened by the app: its class and URL extra
	static String opened(Activity from)
	{
		Intent intent = shadowOf(from).getNextStartedActivity();
		return intent.getComponent().getShortClassName() + " " + intent.getStringExtra("URL");
	}

	static String text(View view, int id)
	{
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static View row(ListView list, int position)
	{
		return list.getAdapter().getView(position, null, list);
	}
}
