/*
 * Checks the search form. Filled author and keyword fields are joined into one query and sent to
 * PubListingActivity for either owner. Empty fields show a toast and start nothing, and reset
 * empties both fields. With the service running, the same terms return fewer records for the
 * narrower owner than for all. buttons and owners are matched index for index.
 */
package com.miroto.iwmipubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PubsSearchActivityTest {

	private final int[] buttons = { R.id.btnSearchAllPubs, R.id.btnSearchIWMIPubs };
	private final String[] owners = { "all", "iwmi_pubs" };

	private PubsSearchActivity openWith(String author, String keywords) {
		PubsSearchActivity activity = Robolectric.buildActivity(PubsSearchActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.edit_author)).setText(author);
		((EditText) activity.findViewById(R.id.edit_keywords)).setText(keywords);
		return activity;
	}

	@After
	public void stopService() throws Exception {
		TestSupport.stopService();
	}

	@Test
	public void searchJoinsFilledFieldsForEitherOwner() {
		PubsSearchActivity activity = openWith("Lee", "irrigation");
		for (int i = 0; i < buttons.length; i++) {
			activity.findViewById(buttons[i]).performClick();
			Intent listing = shadowOf(activity).getNextStartedActivity();
			assertEquals(PubListingActivity.class.getName(), listing.getComponent().getClassName());
			// Each filled field becomes field:value, and the parts are joined with " AND ". The
			// field extra is the same for both buttons; only the owner differs.
			assertEquals("authors:Lee AND keywords:irrigation", listing.getStringExtra("query"));
			assertEquals("search_all", listing.getStringExtra("field"));
			assertEquals(owners[i], listing.getStringExtra("owner"));
			assertEquals("Search Results", listing.getStringExtra("headerTitle"));
		}
	}

	@Test
	public void emptySearchAsksForTermsAndResetEmptiesFields() {
		PubsSearchActivity activity = openWith("", "");
		activity.findViewById(R.id.btnSearchAllPubs).performClick();
		assertEquals("Enter some search terms", ShadowToast.getTextOfLatestToast());
		// null here means no activity was started at all, not just a different one.
		assertNull(shadowOf(activity).getNextStartedActivity());

		activity = openWith("Lee", "irrigation");
		activity.findViewById(R.id.btnReset).performClick();
		assertEquals("", ((EditText) activity.findViewById(R.id.edit_author)).getText().toString());
		assertEquals("", ((EditText) activity.findViewById(R.id.edit_keywords)).getText().toString());
	}

	@Test
	public void searchListingFindsFewerIwmiRecordsThanAll() throws Exception {
		TestSupport.startService();
		// The expected counts assume the service matches these terms whatever their case.
		PubsSearchActivity activity = openWith("lee", "IRRIGATION");
		String[] expected = { "You are viewing 1 to 4 of 4 resources", "You are viewing 1 to 3 of 3 resources" };
		for (int i = 0; i < buttons.length; i++) {
			activity.findViewById(buttons[i]).performClick();
			Intent intent = shadowOf(activity).getNextStartedActivity();
			PubListingActivity listing = Robolectric.buildActivity(PubListingActivity.class, intent).setup().get();
			TextView bottom = (TextView) listing.findViewById(R.id.textViewBot);
			// The listing is built straight from the started intent. This waits for the success
			// text, so a failed load times out instead of reaching the comparison.
			TestSupport.waitUntil(() -> bottom.getText().toString().startsWith("You are viewing"));
			assertEquals(expected[i], bottom.getText().toString());
		}
	}
}
