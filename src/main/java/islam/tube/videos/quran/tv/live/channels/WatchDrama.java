/*
 * Loads a web page into a full-screen WebView with JavaScript on; subclasses choose the address by
 * overriding getUrl, which reads the URL extra by default.
 */
package islam.tube.videos.quran.tv.live.channels;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WatchDrama extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		WebView web = new WebView(this);
		setContentView(web);
		web.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps followed links inside this view instead of handing them to
		// an outside browser.
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(getUrl());
	}

	protected String getUrl()
	{
		return getIntent().getStringExtra("URL");
	}
}
