// The README's start command (mvn -q test -Dtest=StartApp), not a test: starts the stand-in server,
// launches the app's launcher activity under Robolectric, follows the screens it opens and prints
// each one with its visible texts, then stops the server.
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartApp
{
	@Test
	public void start() throws Exception
	{
		AppHarness.serverUp();
		try
		{
			Activity screen = AppHarness.launch();
			if (ShadowToast.getTextOfLatestToast() != null)
				System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
			Intent next;
			while ((next = shadowOf(screen).getNextStartedActivity()) != null)
			{
				screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
				AppHarness.layout();
				System.out.println("== " + screen.getClass().getSimpleName() + " ==");
				print(screen.getWindow().getDecorView());
			}
		}
		finally
		{
			AppHarness.serverDown();
		}
	}

	static void print(View view)
	{
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0)
			System.out.println("  " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
