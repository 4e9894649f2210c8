/*
 * Opens a Gmail compose screen addressed to the Email_id stored in the Admob_ids preferences as
 * soon as this screen is created, and offers a Rate button that opens the stored Rate_url. If
 * either launch fails, for example because Gmail is not installed, the exception is caught and a
 * toast is shown instead.
 */
package islam.tube.videos.quran.tv.live.channels;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.s3.islamictube.helper.PopUpTask;

public class Feedback extends Activity implements View.OnClickListener
{
	Button Rate_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		try
		{
			final Intent gmail = new Intent(Intent.ACTION_VIEW);
			// The compose activity is targeted by class name, so the launch throws when that app
			// is absent, and the catch turns that into a toast.
			gmail.setClassName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
			gmail.putExtra(Intent.EXTRA_EMAIL, new String[] { getSharedPreferences("Admob_ids", PopUpTask.PRIVATE_MODE).getString("Email_id", null) });
			
			gmail.setData(Uri.parse(getSharedPreferences("Admob_ids", PopUpTask.PRIVATE_MODE).getString("Email_id", null)));
			gmail.putExtra(Intent.EXTRA_SUBJECT, "Feed Back for Islamic Videos");
			gmail.setType("plain/text");
			gmail.putExtra(Intent.EXTRA_TEXT,"Suggestions/Feed Back");
			startActivityForResult(gmail, 1);
		}
		catch(Exception e)
		{
			Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
		}
		Rate_btn=(Button)findViewById(R.id.rate_btn);
		Rate_btn.setOnClickListener(this);
	}
	
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
		// Request code 1 matches the compose launch in onCreate; its result is ignored.
		case 1:
			break;
		}
	}
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.rate_btn:
			try
			{
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getSharedPreferences("Admob_ids", PopUpTask.PRIVATE_MODE).getString("Rate_url", null))));
			}
			catch(Exception e)
			{
				Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
			}
			
			break;
		}
	}
	
	

}
