/*
 * Reaches PubListingActivity the way a user does, by clicking an entry in PubTypesActivity and
 * building the listing from the intent that click starts. The tests cover paging with the
 * load-more button, a record without a title, a failed first load that turns the button into
 * Retry, and switching between query options. A test must start the service before opening a
 * listing unless it expects the load to fail.
 */
package com.miroto.iwmipubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PubListingActivityTest {

	/** Opens the listing that tapping the given entry of the publication types starts. */
	private PubListingActivity openFromType(int position) {
		PubTypesActivity types = Robolectric.buildActivity(PubTypesActivity.class).setup().get();
		((ListView) types.findViewById(R.id.listView1)).performItemClick(null, position, 0);
		Intent intent = shadowOf(types).getNextStartedActivity();
		return Robolectric.buildActivity(PubListingActivity.class, intent).setup().get();
	}

	private static String text(PubListingActivity activity, int id) throws Exception {
		TextView view = (TextView) activity.findViewById(id);
		// This returns once the text is no longer "Loading...", whether it now shows success or
		// failure; callers assert the exact wording.
		TestSupport.waitUntil(() -> !view.getText().toString().equals("Loading..."));
		return view.getText().toString();
	}

	@After
	public void stopService() throws Exception {
		TestSupport.stopService();
	}

	@Test
	public void pagesThroughSeriesAndOpensDetails() throws Exception {
		TestSupport.startService();
		PubListingActivity activity = openFromType(1);
		ListView list = (ListView) activity.findViewById(R.id.listView1);
		Button more = (Button) activity.findViewById(R.id.btnLoadMore);
		assertEquals("You are viewing 1 to 40 of 42 resources", text(activity, R.id.textViewBot));
		// The count includes a header and a footer view, so 40 records give 42.
		assertEquals(40 + 2, list.getCount());
		assertEquals(View.VISIBLE, more.getVisibility());

		more.performClick();
		assertEquals("You are viewing 1 to 42 of 42 resources", text(activity, R.id.textViewBot));
		assertEquals(View.GONE, more.getVisibility());

		// With all 42 loaded, position 42 is the last record. Its title must equal the item shown
		// there, which shows that titles and records stay aligned.
		list.performItemClick(null, 42, 0);
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals(MetaDataActivity.class.getName(), details.getComponent().getClassName());
		JSONObject record = new JSONObject(details.getStringExtra("jsonData"));
		assertEquals("RR42", record.getString("id"));
		assertEquals(list.getItemAtPosition(42), record.getString("title"));
	}

	@Test
	public void recordWithoutTitleKeepsListsInStep() throws Exception {
		TestSupport.startService();
		// Entry 4 gives two records. Clicking position 2 must still open the second one, BK2,
		// which shows that a record with no title does not shift the records against the shown
		// rows.
		PubListingActivity activity = openFromType(4);
		assertEquals("You are viewing 1 to 2 of 2 resources", text(activity, R.id.textViewBot));

		((ListView) activity.findViewById(R.id.listView1)).performItemClick(null, 2, 0);
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals("BK2", new JSONObject(details.getStringExtra("jsonData")).getString("id"));
	}

	@Test
	public void failedLoadOffersRetryThatLoadsAgain() throws Exception {
		// The service is not running yet, so the first load fails. Starting it before clicking
		// Retry shows that the button loads the first page again.
		PubListingActivity activity = openFromType(1);
		Button retry = (Button) activity.findViewById(R.id.btnLoadMore);
		assertEquals("Failed loading data.", text(activity, R.id.textViewBot));
		assertEquals("Retry", retry.getText().toString());
		assertEquals(View.VISIBLE, retry.getVisibility());

		TestSupport.startService();
		retry.performClick();
		assertEquals("You are viewing 1 to 40 of 42 resources", text(activity, R.id.textViewBot));
	}

	@Test
	public void optionButtonsSwitchQueries() throws Exception {
		TestSupport.startService();
		PubListingActivity activity = openFromType(3);
		Button first = (Button) activity.findViewById(R.id.button1);
		Button second = (Button) activity.findViewById(R.id.button2);
		TextView header = (TextView) activity.findViewById(R.id.textView1);
		String other = second.getText().toString();
		assertEquals(first.getText().toString(), header.getText().toString());
		assertNotEquals(first.getText().toString(), other);
		text(activity, R.id.textViewBot);

		second.performClick();
		assertEquals(other, header.getText().toString());
		// The expected count depends on which label the second button shows: 2 for Issue Briefs,
		// otherwise 3.
		int count = other.equals("Issue Briefs") ? 2 : 3;
		assertEquals("You are viewing 1 to " + count + " of " + count + " resources", text(activity, R.id.textViewBot));
		assertEquals(count + 2, ((ListView) activity.findViewById(R.id.listView1)).getCount());

		// Switching again while the first option's answer is back but not yet handled drops that answer.
		first.performClick();
		// The pause gives the first option's response time to arrive before the second click, so
		// the dropped answer is one that would otherwise replace the second option's list.
		Thread.sleep(1000);
		second.performClick();
		assertEquals("You are viewing 1 to " + count + " of " + count + " resources", text(activity, R.id.textViewBot));
	}
}
