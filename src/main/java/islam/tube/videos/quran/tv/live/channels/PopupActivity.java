/*
 * Shows a pop-up described by the JSON in the Json extra. It is either a web page or a header,
 * image and body, and it has an action button that opens btn_url and a close button that may be
 * hidden. While open it is registered on Data.act and popupFlag is 1. The close button sets the
 * flag back to 0. An error while reading the JSON or filling the views finishes the activity at
 * once.
 */
package islam.tube.videos.quran.tv.live.channels;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.image.SmartImageView;
import com.s3.islamictube.helper.Data;

import org.json.JSONObject;

public class PopupActivity extends Activity implements View.OnClickListener
{
	public int popupFlag = 0;
	public String close_button, status_end;
	String btn_url;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup);
		// Registered before parsing, so Data.act can reach this pop-up even when it then finishes
		// on a JSON error.
		Data.act.popActivity = this;
		popupFlag = 1;
		try
		{
			JSONObject json = new JSONObject(getIntent().getStringExtra("Json")).getJSONObject("result");
			close_button = json.getString("close_btn");
			status_end = json.getString("status_end");
			btn_url = json.getString("btn_url");
			// is_web is compared as the string "1"; any other value, "true" included, picks the
			// native layout.
			if (json.getString("is_web").equals("1"))
			{
				findViewById(R.id.popup_content).setVisibility(View.GONE);
				WebView web = (WebView) findViewById(R.id.popup_web);
				web.setVisibility(View.VISIBLE);
				web.loadUrl(json.getString("web_url"));
			}
			else
			{
				((TextView) findViewById(R.id.header)).setText(json.getString("header"));
				((SmartImageView) findViewById(R.id.popup_img)).setImageUrl(json.getString("img_url"));
				((TextView) findViewById(R.id.body)).setText(json.getString("body"));
			}
			Button button = (Button) findViewById(R.id.popup_btn);
			button.setText(json.getString("btn_text"));
			button.setOnClickListener(this);
			Button close = (Button) findViewById(R.id.close_btn);
			close.setOnClickListener(this);
			// Only the exact string "true" keeps the close button; any other value hides it.
			if (!close_button.equals("true"))
			{
				close.setVisibility(View.GONE);
			}
		}
		catch (Exception e)
		{
			finish();
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.popup_btn:
			try
			{
				// Any failure to start the viewer, for example no app for the URI, shows the same
				// no-connection toast.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(btn_url)));
			}
			catch (Exception e)
			{
				Toast.makeText(this, "No Internet Connection...", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.close_btn:
			// A JSON error finishes the activity with popupFlag still 1; only this path sets it
			// back to 0 within this class.
			popupFlag = 0;
			finish();
			break;
		}
	}

	// Back is decided by the main menu: it keeps, closes or exits the pop-up
	@Override
	public void onBackPressed()
	{
		Data.act.onBackPressed();
	}
}
