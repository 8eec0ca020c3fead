/*
 * Lists publication types read from the raw iwmi_pubtypes JSON array, one row per entry title. A
 * tapped entry with a non-empty page value opens HtmlActivity with that page as field. Any other
 * entry opens PubListingActivity with its query, field "series", owner "iwmi_pubs" and any options
 * array passed as a JSON string.
 */
package com.miroto.iwmipubs;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.miroto.iwmipubs.api.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PubTypesActivity extends IWMIBaseActivity {

	/**
	 * Index i here matches entry i of resourceTypes, since both come from the same loop.
	 */
	private ArrayList<String> resourceTypeTitles;
	private JSONArray resourceTypes;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pub_types);
		styleActionBar(this, true, true);//show help & home btns

		ListView lv = (ListView)findViewById(R.id.listView1);
		// The header takes position 0, so a tapped index maps to entry index - 1.
		lv.addHeaderView(getLayoutInflater().inflate(R.layout.list_header, null));
		
		((TextView)findViewById(R.id.textView1)).setText("IWMI Publications");
				
		//add padding to listView
		lv.addFooterView(getLayoutInflater().inflate(R.layout.list_footer_blank, null));
		
		// The option buttons in the shared header layout are not used on this screen.
		findViewById(R.id.button1).setVisibility(View.GONE);
		findViewById(R.id.button2).setVisibility(View.GONE);
		
		resourceTypeTitles = new ArrayList<String>();
		
		try {
			// If parsing fails partway, the list keeps the titles read so far.
			String jsonConfig = Utils.convertStreamToString(getResources().openRawResource(R.raw.iwmi_pubtypes));
			resourceTypes = new JSONArray(jsonConfig);
			
			for (int i = 0; i < resourceTypes.length(); i++)
				resourceTypeTitles.add(resourceTypes.getJSONObject(i).getString("title"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.simple_list_item_1_mod, 
				android.R.id.text1, resourceTypeTitles);
		
		lv.setAdapter(adapter);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {
				
				// A tap on the blank footer gives an index past the array; getJSONObject then
				// throws JSONException, which is caught below, so nothing opens.
				if (index != 0){
					try {
						JSONObject jObj = resourceTypes.getJSONObject(index - 1);										

						// optString returns "" when page is absent, which selects the listing
						// branch.
						String page = jObj.optString("page");
						
						Bundle bundle = new Bundle();
						Class<?> activityClass = PubListingActivity.class;
						
						bundle.putString("headerTitle", jObj.optString("title"));
						
						//if it has a page parameter then load webview with page param instead
						if (page != null && page.length() > 0){ 
							bundle.putString("field", page);
							activityClass = HtmlActivity.class; //load different activity
						} 
						else {						
							bundle.putString("query", jObj.optString("query"));

							bundle.putString("page", page); //will be empty here
													
							bundle.putString("field", "series");
							bundle.putString("owner", "iwmi_pubs");
							
							//prep a multi-set (options/query pairs) to pass as intent param
							JSONArray options = jObj.optJSONArray("options");
							
							if (options != null){
								bundle.putString("options", options.toString());
							}
						}
						
						final Intent newIntent = new Intent(getApplicationContext(), activityClass);
						newIntent.putExtras(bundle);			
						
						startActivityForResult(newIntent, 0);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.pub_types, menu);
		return true;
	}

}
