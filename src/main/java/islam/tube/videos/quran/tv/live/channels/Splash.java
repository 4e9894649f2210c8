/*
 * Sets no layout and only starts a PopUpTask bound to this activity, which carries on from there.
 */
package islam.tube.videos.quran.tv.live.channels;

import android.app.Activity;
import android.os.Bundle;

import com.s3.islamictube.helper.PopUpTask;

public class Splash extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		new PopUpTask(this).execute();
	}
}
