/*
 * Plays the video or stream given in the URL extra, full-screen in a VideoView with standard
 * playback controls; playback starts as soon as the activity is created.
 */
package islam.tube.videos.quran.tv.live.channels;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

public class Player extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		VideoView video = new VideoView(this);
		setContentView(video);
		video.setMediaController(new MediaController(this));
		video.setVideoURI(Uri.parse(getIntent().getStringExtra("URL")));
		video.start();
	}
}
