/*
 * Builds the launcher screen. It sets the layout and shows help but not home on the action bar,
 * then binds three buttons through openOnClick so that each starts its screen with an empty
 * intent.
 */
package com.miroto.iwmipubs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The launcher screen: leads to the publication types, the search form and the About page.
 */
public class OverViewActivity extends IWMIBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_over_view);
		styleActionBar(this, true, false);// help btn only, home is this screen

		openOnClick(R.id.btnPubTypes, PubTypesActivity.class);
		openOnClick(R.id.btnSearch, PubsSearchActivity.class);
		// No extras, so HtmlActivity shows the about page.
		openOnClick(R.id.btnAbout, HtmlActivity.class);
	}

	/**
	 * The button must exist in the layout that onCreate sets, so this runs after setContentView;
	 * before that, findViewById returns null and the call fails.
	 */
	private void openOnClick(int buttonId, final Class<?> activityClass) {
		findViewById(buttonId).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(getApplicationContext(), activityClass), 0);
			}
		});
	}
}
