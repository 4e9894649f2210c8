/*
 * Runs a chain of HTTP requests whose results build on each other. Each fetch call first
 * substitutes earlier results into placeholders {0}, {1} and so on, then fetches a page and cuts
 * out the text between two markers. It appends that text to the static result list, which every
 * instance and call shares. Both fetch methods return null, so the extracted text is only
 * reachable through result, and the order of calls fixes each placeholder's number. Two further
 * helpers fetch with basic credentials, or fetch one line and pass it through convert, a
 * repeating-key XOR.
 */
package com.s3.islamictube.helper;

import android.content.Context;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class Helping2 {
	OutputStreamWriter wr;
	String servicePath;
	/**
	 * Shared by all instances and never cleared here, so it grows with every successful call.
	 * Index i refers to the i-th extraction since the class was loaded.
	 */
	public static ArrayList<String> result=new ArrayList<String>();
	public static String key= "YOUR_DECODE_KEY";
	Context context;
	public Helping2(Context context)
	{
		this.context=context;
	}
	
	/**
	 * Placeholders are filled before the request: with results A and B, a url ending in id={1}
	 * becomes id=B.
	 */
	public String getCurl(String url, String start_string, String end_string, String post_data,String Header){
		
		// Substitution is literal, with no URL encoding, unlike getCurl2.
		for(int i=0; i<result.size(); i++){
			url = url.replace("{"+i+"}",result.get(i));
			start_string = start_string.replace("{"+i+"}",result.get(i));
			end_string = end_string.replace("{"+i+"}",result.get(i));
			post_data = post_data.replace("{"+i+"}",result.get(i));
			Header = Header.replace("{"+i+"}",result.get(i));
		}
		
		try {
            HttpClient hc = new DefaultHttpClient();
            HttpPost post = new HttpPost(url);

            if(!post_data.equals("")){
            	// post_data is read as name=value pairs joined by &. A pair with no = throws, so
            	// nothing is appended. For a=b=c, only b is kept as the value.
            	String[] data_post= post_data.split("&");
            	 List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();  

            	for(int i=0; i < data_post.length; i++){
            		String[] tempArr = data_post[i].split("=");
            		nameValuePairs.add(new BasicNameValuePair(tempArr[0], tempArr[1])); 
            	
            	}
            	 post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            }
            if(!Header.equals("")){
            	// Headers are name=value pairs separated by |, for example
            	// Accept=text/html|Referer=x.
            	String[] headers = Header.split("\\|");
            	for(int i=0; i<headers.length; i++){
            		String[] tempArr = headers[i].split("=");
            		post.setHeader(tempArr[0],tempArr[1]);
            	
            	}
            }
            
            String response = EntityUtils.toString(hc.execute(post).getEntity());
            hc.getConnectionManager().shutdown();
            int start = 0;
            int end = response.length(); 
            if(start_string!=""){
            	start = response.indexOf(start_string)+start_string.length();
            }
            if(end_string !=""){
            	end = response.indexOf(end_string, start);
            }
            
            // The slice runs from just after the start marker to the first end marker after it. If
            // substring throws, the catch below returns without appending anything.
            result.add(response.substring(start, end));
          
        } catch (Exception e) 
		{
			e.printStackTrace(); 
			return null;
        }
		
		
		
		// Success also returns null; the value is left in result.
		return null;
		
	}
	
	public String getCurl2(String url, String start_string, String end_string, String post_data,String Header){
		
		try{
			for(int i=0; i<result.size(); i++){
				// A url that is exactly one placeholder takes the raw value, so a full stored URL
				// is not percent-encoded. Otherwise the value is UTF-8 encoded, so a space becomes
				// +.
				if(url.equals("{"+i+"}")){
					url = url.replace("{"+i+"}",result.get(i));
				}
				else{
					url = url.replace("{"+i+"}",URLEncoder.encode(result.get(i),"UTF-8"));
				}
				start_string = start_string.replace("{"+i+"}",result.get(i));
				end_string = end_string.replace("{"+i+"}",result.get(i));
				
				if(post_data.equals("{"+i+"}")){
					post_data = post_data.replace("{"+i+"}",result.get(i));
				}else{
					post_data= post_data.replace("{"+i+"}",URLEncoder.encode(result.get(i),"UTF-8"));
				}
				
				Header = Header.replace("{"+i+"}",result.get(i));
			}
			
			String HTML_response = "";
		
			// A url containing @ is treated as user:pass@host and fetched through
			// getxmlFromAuth_webservice instead.
			if(!url.contains("@")){
				URL connectionUrl = new URL(url);
				URLConnection conn = connectionUrl.openConnection();
				
				if(!Header.equals("")){
	            	String[] headers = Header.split("\\|");
	            	for(int i=0; i<headers.length; i++){
	            		String[] tempArr = headers[i].split("=");
	            		conn.setRequestProperty(tempArr[0], tempArr[1]);
	            	
	            	}
	            }
							
				// Sending a body switches the connection to POST; without post_data it stays a
				// GET.
				if(!post_data.equals("")){
								
					((HttpURLConnection) conn).setRequestMethod("POST");
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					conn.setRequestProperty("Content-Length", Integer.toString(post_data.getBytes().length));
					conn.setRequestProperty("Content-Language", "en-US");  
								
					conn.setUseCaches(false);
					conn.setDoInput(true);
					conn.setDoOutput(true); 
				
					DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
					wr.writeBytes(post_data);
					wr.flush();
					wr.close();
								
				}
							
				BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				String inputLine;

				while ((inputLine = br.readLine()) != null) {
					// Lines are joined with no separator, so a marker must not depend on a line
					// break.
					HTML_response = HTML_response + inputLine;
				}
				br.close();
			}else{
				
				// If URLs having @ in it. ================================
				
				String parts[] = url.split("@");
				String url_part = parts[1];
				
				if (url.contains("http://")) {
					url_part = "http://" + url_part;
					parts[0] = parts[0].replace("http://", "");
	                                      
				} else if (url.contains("https://")) {
					url_part = "https://" + url_part;
					parts[0] = parts[0].replace("https://", "");
	                                      
				}

				String userPass_part = parts[0];
				// Splitting on : cuts a password that itself contains a colon.
				String credentials[] = userPass_part.split(":");
				String Password = credentials[1];
				String userName = credentials[0];
				
				HTML_response = getxmlFromAuth_webservice(url_part, userName, Password);
				
			}
			
			 int start = 0;
	         int end = HTML_response.length();
	         String substring_result = "";
	         
	         if(start_string!=""){
	                 // Unlike getCurl, a missing start marker leaves start at -1, so the fallback
	                 // below stores the whole response.
	                 start = HTML_response.indexOf(start_string);
	                 if(start >= 0) start += start_string.length();
	         }
	         if(end_string !="" && start >= 0){
	                 // end is searched in the text after start, then shifted back to an index in
	                 // the full response. With start 10 and the marker at 5 in the slice, end
	                 // becomes 15.
	                 substring_result = HTML_response.substring(start,end);
	                 end = substring_result.indexOf(end_string);
	                 if(end >= 0) end += start;
	         }
	         // If either marker is missing the whole response is appended. Each call therefore
	         // adds exactly one entry unless an exception is thrown.
	         if(end >= 0 && start >= 0){
	        	 result.add(HTML_response.substring(start,end));
	         }else{
	        	 result.add(HTML_response);
	         }
	         
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
		
		
		return null;
		
	}
	
	public String getxmlFromAuth_webservice(String URL ,String user , String pass)
	{
		     HttpEntity httpEntity = null;
		     String Xml_Data = null;
		     try {
		             DefaultHttpClient httpClient = new DefaultHttpClient();
		             HttpPost httpPost = new HttpPost(URL);
		             // Offers the credentials to any host and port. An I/O or protocol error is
		             // swallowed and leaves the result null.
		             httpClient.getCredentialsProvider().setCredentials(new AuthScope(AuthScope.ANY_HOST, AuthScope.ANY_PORT), new UsernamePasswordCredentials(user,pass));
		             HttpResponse httpResponse = httpClient.execute(httpPost);
		             httpEntity = httpResponse.getEntity();
		             Xml_Data = EntityUtils.toString(httpEntity);
		             httpClient.getConnectionManager().shutdown();
		               
		     } catch (UnsupportedEncodingException e) {
		     } catch (ClientProtocolException e) {
		     } catch (IOException e) {
		     }
		     return Xml_Data;
	}

	/**
	 * Applies a repeating key by XOR. Each key character is reduced to its low five bits, and only
	 * characters with a bit set under mask 224 are changed. Those high bits are never altered, so
	 * running it twice with the same key returns the input.
	 */
	public String convert(String str) {

		String buff = "";
		char[] chars = str.toCharArray();
		if (!key.equals("")) {
			int keyLength = 32;
			// Spaces are stripped from the static key itself, so the change persists for later
			// calls.
			key = key.replace(" ", "");

			// Keys shorter than 8 characters leave str unchanged. A key of 40 characters uses only
			// its first 32, cycling every 32 characters.
			if (key.length() >= 8) {
				if (key.length() < 32) {
					keyLength = key.length();
				}

				ArrayList<Integer> workKey = new ArrayList<Integer>();
				for (int i = 0; i < keyLength; i++)
					workKey.add(key.charAt(i) & 31);
				int i = 0;
				for (int j = 0; j < str.length(); j++) {
					char ch = str.charAt(j);
					chars[j] = ch;
					if ((ch & 224) >= 1)
						chars[j] = ((char) (workKey.get(i) ^ ch));
					buff = buff + String.valueOf(chars[j]);
					// The key index advances for every character, changed or not, so a character's
					// position decides which key value applies.
					if (++i == keyLength)
						i = 0;
				}
				str = buff;
			}
		}

		return str;
	}
	
	public String getXMLFromEncodedUrl(String url)
	{
		        InputStream is = null;
		        String Xml_Data = null;
		        String representation = null;
		        try {
		                DefaultHttpClient httpClient = new DefaultHttpClient();
		                HttpGet httpGet = new HttpGet(url);
		                HttpResponse httpResponse = httpClient.execute(httpGet);
		                HttpEntity httpEntity = httpResponse.getEntity();
		                is = httpEntity.getContent();
		                if (is != null) {
		                        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		                        // Only the first line of the body is read and converted. Any
		                        // error, including an empty body reaching convert, leaves the
		                        // result null.
		                        representation = reader.readLine();
		                        reader.close();
		                        httpClient.getConnectionManager().shutdown();
		                        Xml_Data = convert(representation);

		                }
		                
		        } catch (Exception e) {
		                e.printStackTrace();
		        }

		        return Xml_Data;

		
	}
	
}
