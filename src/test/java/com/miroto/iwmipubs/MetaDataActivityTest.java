/*
 * Checks that MetaDataActivity renders one record, passed as the jsonData extra, into its WebView.
 * A well-formed record becomes a citation with its ID and a PDF link, and text that is not JSON
 * shows a fixed message. No service is started, and the data is read right after setup with no
 * waiting.
 */
package com.miroto.iwmipubs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MetaDataActivityTest {

	private String shownFor(String jsonData) {
		Intent intent = new Intent().putExtra("jsonData", jsonData);
		MetaDataActivity activity = Robolectric.buildActivity(MetaDataActivity.class, intent).setup().get();
		return shadowOf((WebView) activity.findViewById(R.id.webView1)).getLastLoadData().data;
	}

	@Test
	public void showsCitationInTemplate() throws Exception {
		JSONObject pub = new JSONObject().put("authors", new JSONArray().put("Lee, K.").put("Shah, T."))
				.put("title", "Water use.").put("pubyear", "2001").put("series", "IWMI Research Report")
				.put("url", "http://pubs.example/H1.pdf").put("filesize", "200 KB").put("id", "H1");

		String html = shownFor(pub.toString());
		// The expected markup joins the authors with "; ", moves the title's trailing period
		// outside the bold italics, and puts the series in parentheses.
		assertTrue(html, html.contains("<div>Lee, K.; Shah, T. 2001. <b><i>Water use</i></b>. (IWMI Research Report)"
				+ " <br /><br />ID: H1 &nbsp; &nbsp; <a class='button' href='http://pubs.example/H1.pdf'>PDF</a> (200 KB) </div>"));
	}

	@Test
	public void badJsonShowsBadString() {
		assertTrue(shownFor("not json").contains("<div>Bad String</div>"));
	}
}
