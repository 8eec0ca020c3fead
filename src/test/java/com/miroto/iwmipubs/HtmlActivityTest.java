/*
 * Runs HtmlActivity under Robolectric, once with no intent and once with the help extras, and
 * checks the HTML handed to its WebView. The service is started before the test and stopped after
 * each one. Because the page reaches the WebView later, shownFor runs the main looper until load
 * data appears.
 */
package com.miroto.iwmipubs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class HtmlActivityTest {

	private String shownFor(Intent intent) throws Exception {
		HtmlActivity activity = Robolectric.buildActivity(HtmlActivity.class, intent).setup().get();
		ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.webView1));
		// getLastLoadData stays null until the activity calls loadData, so the looper is run until
		// it does.
		TestSupport.waitUntil(() -> web.getLastLoadData() != null);
		return web.getLastLoadData().data;
	}

	@After
	public void stopService() throws Exception {
		TestSupport.stopService();
	}

	@Test
	public void showsAboutByDefaultAndTheHelpPage() throws Exception {
		TestSupport.startService();
		String about = shownFor(null);
		assertTrue(about, about.contains("<h2>About IWMI</h2>\n<div><p>The International Water Management Institute"));

		String help = shownFor(new Intent().putExtra("field", "help").putExtra("headerTitle", "Help"));
		assertTrue(help, help.contains("<h2>Help</h2>\n<div><p>Choose Publications"));
	}
}
