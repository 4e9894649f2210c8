/*
 * Fetches a document over HTTP as a UTF-8 string, parses that string into a DOM, and reads the
 * text of one child element; callers chain the three in that order. Fetch and parse errors are not
 * caught here but thrown to the caller.
 */
package com.s3.islamictube.helper;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class XmlParser
{
	public String getXmlFromUrl(String url) throws Exception
	{
		DefaultHttpClient client = new DefaultHttpClient();
		String xml = EntityUtils.toString(client.execute(new HttpGet(url)).getEntity(), "UTF-8");
		client.getConnectionManager().shutdown();
		return xml;
	}

	public Document getDomElement(String xml) throws Exception
	{
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
	}

	// the literal "" when the tag is missing or empty: callers compare with != ""
	public String getValue(Element item, String tag)
	{
		NodeList n = item.getElementsByTagName(tag);
		if (n.getLength() == 0 || !n.item(0).hasChildNodes())
		{
			return "";
		}
		// Only the first matching descendant is read, and getTextContent joins all text beneath
		// it, so <t>A<b>B</b></t> gives AB.
		return n.item(0).getTextContent();
	}
}
