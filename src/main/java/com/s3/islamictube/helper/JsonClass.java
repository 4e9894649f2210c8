/*
 * Fetches a URL with an HTTP GET and parses the whole body as one JSON object.
 */
package com.s3.islamictube.helper;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class JsonClass 
{
	public JSONObject Getresponse(String URL) 
	{
		// Stays null when the request or parsing throws, so callers must check before use.
		JSONObject Json_obj = null;
		try {
			HttpClient httpClient=new DefaultHttpClient();
			HttpGet httpGet=new HttpGet(URL);
			HttpResponse httpResponse=httpClient.execute(httpGet);
			HttpEntity httpEntity=httpResponse.getEntity();
			final String response=EntityUtils.toString(httpEntity);
			httpClient.getConnectionManager().shutdown();
			Json_obj=new JSONObject(response);
			
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		return Json_obj;
	}
	
	
}
