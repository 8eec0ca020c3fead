/*
 * Checks the fixed list of publication types and the intent each entry starts; no service is
 * needed. Position 1 opens a listing with a single query, position 3 a listing whose options
 * arrive as a JSON array string, and position 5 an HTML page instead of a listing.
 */
package com.miroto.iwmipubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PubTypesActivityTest {

	@Test
	public void listsTypesAndOpensTheirListingsAndPages() throws Exception {
		PubTypesActivity activity = Robolectric.buildActivity(PubTypesActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listView1);
		assertEquals("IWMI Publications", ((TextView) activity.findViewById(R.id.textView1)).getText().toString());
		// Position 0 is the header, so type n sits at position n.
		assertEquals(5 + 2, list.getCount()); // header and footer
		assertEquals("Research Reports", list.getItemAtPosition(1));

		list.performItemClick(null, 1, 0);
		Intent listing = shadowOf(activity).getNextStartedActivity();
		assertEquals(PubListingActivity.class.getName(), listing.getComponent().getClassName());
		assertEquals("series", listing.getStringExtra("field"));
		assertEquals("iwmi_pubs", listing.getStringExtra("owner"));
		assertEquals("IWMI Research Report", listing.getStringExtra("query"));
		assertEquals("Research Reports", listing.getStringExtra("headerTitle"));
		// A type with a single query sends no options extra at all, rather than an empty array.
		assertNull(listing.getStringExtra("options"));

		list.performItemClick(null, 3, 0);
		JSONArray options = new JSONArray(shadowOf(activity).getNextStartedActivity().getStringExtra("options"));
		assertEquals(2, options.length());
		assertEquals("Issue Brief", options.getJSONObject(1).getString("query"));

		list.performItemClick(null, 5, 0);
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(HtmlActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("annual_reports", page.getStringExtra("field"));
		assertEquals("Annual Reports", page.getStringExtra("headerTitle"));
	}
}
