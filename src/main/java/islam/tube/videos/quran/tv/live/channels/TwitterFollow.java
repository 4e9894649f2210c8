/*
 * Opens WatchDrama's web page at the Twitter URL saved in PopUpTask's preferences, not one from
 * the intent.
 */
package islam.tube.videos.quran.tv.live.channels;

import com.s3.islamictube.helper.PopUpTask;

public class TwitterFollow extends WatchDrama
{
	@Override
	protected String getUrl()
	{
		return getSharedPreferences(PopUpTask.PREF_NAME, PopUpTask.PRIVATE_MODE).getString(PopUpTask.KEY_TWITTER_URL, null);
	}
}
