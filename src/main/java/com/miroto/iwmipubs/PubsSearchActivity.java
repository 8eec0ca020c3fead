/*
 * Builds a search query from five text fields and opens PubListingActivity with it. Each non-empty
 * field becomes term:text, using the term at the same index in editFieldTerms, and the parts are
 * joined with AND. The two search buttons differ only in passing owner iwmi_pubs or all.
 */
package com.miroto.iwmipubs;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.miroto.iwmipubs.api.Utils;

import java.util.ArrayList;

public class PubsSearchActivity extends IWMIBaseActivity {

	private Button btnSearchAll;
	private Button btnSearchIWMI;
	private Button btnReset;
	
	/**
	 * Parallel to editFieldTerms: same length and order, e.g. edit_author pairs with authors.
	 */
	private final int[] editFields = new int[] { 
			R.id.edit_allfields, R.id.edit_author, R.id.edit_keywords,
			R.id.edit_pubyear, R.id.edit_title };
	
	private final String[] editFieldTerms = 
			new String[] { "all", "authors", "keywords", "pubyear", "title" };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pubs_search);
		styleActionBar(this, true, true);//show help & home btns

		btnSearchAll = (Button)findViewById(R.id.btnSearchAllPubs);
		btnSearchIWMI = (Button)findViewById(R.id.btnSearchIWMIPubs);
		btnReset = (Button)findViewById(R.id.btnReset);
		
		btnSearchAll.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				doSearch(false);
			}
		});
		
		btnSearchIWMI.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				doSearch(true);
			}
		});
		
		btnReset.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				for (int id : editFields)
					((EditText)findViewById(id)).setText("");			
			}
		});
	}
	
	private String queryWithTerm(int editViewId, String term){
		String text = ((EditText)findViewById(editViewId)).getText().toString();		
		// Text is not trimmed, so a field holding only spaces still counts. Empty gives null,
		// which doSearch skips.
		return text.length() > 0 ? term + ":" + text : null;
	}	
	
	private void doSearch(Boolean isIWMI){
		ArrayList<String> arr = new ArrayList<String>();
		String queryWTerm;
		
		for (int i = 0; i < editFields.length; i++){
			if ((queryWTerm = queryWithTerm(editFields[i], editFieldTerms[i])) != null)
				arr.add(queryWTerm);
		}
		
		// With every field empty, a toast is shown and no search starts.
		if (arr.size() == 0){
			Toast.makeText(this, "Enter some search terms", Toast.LENGTH_SHORT).show();
		} else {
			// For example, keywords "water" and title "drought" give "keywords:water AND
			// title:drought".
			String query = Utils.joinArray(arr, " AND ");
			
			Bundle bundle = new Bundle();
			bundle.putString("query", query);
			// search_all, together with the owner chosen by the button, tells PubListingActivity
			// how to query.
			bundle.putString("field", "search_all");
			bundle.putString("owner", isIWMI ? "iwmi_pubs" : "all");
			
			bundle.putString("headerTitle", "Search Results");
			
			final Intent newIntent = new Intent(getApplicationContext(), PubListingActivity.class);
			newIntent.putExtras(bundle);			
			
			startActivityForResult(newIntent, 0);			
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.pubs_search, menu);
		return true;
	}

}
