/*
 * Checks the launcher and the shared action bar buttons. The first test resolves the launch intent
 * from the package manager, so it also proves the manifest makes OverViewActivity the launcher; it
 * then clicks each button. The second test uses PubTypesActivity to exercise help and home on a
 * screen other than the launcher.
 */
package com.miroto.iwmipubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OverViewActivityTest {

	@Test
	public void launcherOpensWithActionBarAndLeadsToEachScreen() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

		assertTrue(activity instanceof OverViewActivity);
		assertNotNull(activity.getActionBar().getCustomView());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.button_help).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.button_home).getVisibility());

		// buttons and screens are matched index for index, so they must keep the same length and
		// order. Each click must start exactly one activity; otherwise getNextStartedActivity
		// returns null and the check fails.
		int[] buttons = { R.id.btnPubTypes, R.id.btnSearch, R.id.btnAbout };
		Class<?>[] screens = { PubTypesActivity.class, PubsSearchActivity.class, HtmlActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			activity.findViewById(buttons[i]).performClick();
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
		}
	}

	@Test
	public void actionBarHelpAndHomeButtons() {
		Activity activity = Robolectric.buildActivity(PubTypesActivity.class).setup().get();

		activity.findViewById(R.id.button_help).performClick();
		Intent help = shadowOf(activity).getNextStartedActivity();
		assertEquals(HtmlActivity.class.getName(), help.getComponent().getClassName());
		assertEquals("help", help.getStringExtra("field"));
		assertEquals("Help", help.getStringExtra("headerTitle"));

		activity.findViewById(R.id.button_home).performClick();
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertEquals(OverViewActivity.class.getName(), home.getComponent().getClassName());
		// Only these two bits are compared, so home may set other flags too. Together they clear
		// the task and start the launcher as its new root.
		int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
		assertEquals(flags, home.getFlags() & flags);
		assertTrue(activity.isFinishing());
	}
}
