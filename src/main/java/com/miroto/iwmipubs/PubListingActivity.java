/*
 * Shows a paged list of publications fetched by SearchAPI from the field, owner and query extras.
 * Each load asks for 40 items starting at the current list size. The callback appends the returned
 * docs to two parallel lists, JSON records and the titles backing the adapter, then updates the
 * footer text and the Load more or Retry button. An optional options extra holds two title/query
 * pairs shown as toggle buttons; switching clears the lists, cancels the running load and starts
 * over. Tapping a row opens MetaDataActivity with that record's JSON.
 */
package com.miroto.iwmipubs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.miroto.iwmipubs.api.DataTypes;
import com.miroto.iwmipubs.api.SearchAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PubListingActivity extends IWMIBaseActivity {

	private String headerTitle;
	
	/**
	 * Backed directly by resourceTitles, so adding to or clearing that list plus
	 * notifyDataSetChanged is how the rows change.
	 */
	private ArrayAdapter<String> adapter;
	private ArrayList<String> resourceTitles;
	/**
	 * Kept index-aligned with resourceTitles; the record for list row n is resources.get(n - 1)
	 * because of the header.
	 */
	private ArrayList<JSONObject> resources;	
	
	private String field;
	private String query;
	private String owner;
	
	/**
	 * Option title to query; null when no options extra was passed.
	 */
	private Map<String, String> options;
	
	private TextView txtBot;
	private Button btnBot;
	private TextView txtTopHeader;
	
	private Handler.Callback loaderCallback;	
	
	/**
	 * numFound from the latest response; -1 until a response arrives or after a reset.
	 */
	private int totalNumResources = -1;
	
	/**
	 * Title of the option whose results are shown, used to ignore taps on the same option.
	 */
	private String currentKey;
	
	/**
	 * Latest loader started, kept so ResetData can cancel it.
	 */
	private SearchAPI loader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pub_listing);
		styleActionBar(this, false, false);// no btns
		
		resources = new ArrayList<JSONObject>();
		resourceTitles = new ArrayList<String>();
		
		adapter = new ArrayAdapter<String>(this, R.layout.simple_list_item_1_mod2, 
				android.R.id.text1, resourceTitles);

		Bundle bundle = getIntent().getExtras();
		
		//pub type clicked 
		query = bundle.getString("query");
		
		field = bundle.getString("field");
		owner = bundle.getString("owner");		
		headerTitle = bundle.getString("headerTitle");
		
		ListView lv = (ListView)findViewById(R.id.listView1);		
		// The header takes list position 0 and the footer follows the last item, which shifts item
		// indices by one in the click handler.
		lv.addHeaderView(getLayoutInflater().inflate(R.layout.list_header, null));		
		lv.addFooterView(getLayoutInflater().inflate(R.layout.list_footer, null));
		
		txtTopHeader = (TextView)findViewById(R.id.textView1);
		txtTopHeader.setText(headerTitle);
		txtBot = (TextView)findViewById(R.id.textViewBot);
		btnBot = (Button)findViewById(R.id.btnLoadMore);		
		btnBot.setVisibility(View.GONE);//hidden until a load says there is more
		
		lv.setAdapter(adapter);
	
		//options (composite queries)
		String optionsJSON = bundle.getString("options");
		
		// Expected to be a JSON array of objects, each with title and query.
		if (optionsJSON != null){
			options = new HashMap<String, String>();	
			
			try {
				JSONArray jArray = new JSONArray(optionsJSON);
				
				if (jArray != null){
					JSONObject jObj;
					
					for (int i = 0; i < jArray.length(); i++){						
						jObj = jArray.getJSONObject(i);
						// A repeated title overwrites the earlier entry, leaving fewer keys.
						options.put(jObj.getString("title"), jObj.getString("query"));
					}
				}						
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		Button optButton1 = (Button)findViewById(R.id.button1);
		Button optButton2 = (Button)findViewById(R.id.button2);
		
		if (options == null){
			optButton1.setVisibility(View.GONE);
			optButton2.setVisibility(View.GONE);
		} else {
			// HashMap order is not insertion order, so which option lands on button1 and loads
			// first depends on hashing.
			Object[] keys = options.keySet().toArray();
			
			// With any count other than two, query keeps the value from the extras.
			if (keys.length != 2){
				Log.e("PubListing", "Bad options set");
			} else {
				optButton1.setText(keys[0].toString());
				optButton2.setText(keys[1].toString());
				
				// The first key's query replaces the query extra, so the first load uses it.
				currentKey = keys[0].toString();
				query = options.get(currentKey);
				
				txtTopHeader.setText(currentKey);
				
				View.OnClickListener btnClickListener = new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						// The button label is the option key, which ResetData looks up in options.
						ResetData(((Button)v).getText().toString());	
					}
				};
				
				optButton1.setOnClickListener(btnClickListener);
				optButton2.setOnClickListener(btnClickListener);
			}
		}

		loaderCallback = new Handler.Callback(){
			@Override
			public boolean handleMessage(Message msg) {
				// Re-enabled on every reply, success or failure, so the user can load more or
				// retry.
				btnBot.setEnabled(true);
				//BEWARE : callback returns both success AND failure
			
				if (msg != null){
					JSONObject jRootObj = (JSONObject)msg.obj;
					
					if (jRootObj != null){
						try {
							// numFound is the total across all pages. For example with 95 found,
							// the button shows after 40 and 80 items and hides at 95.
							totalNumResources = jRootObj.getJSONObject("response").getInt("numFound");
							
					    	JSONArray jArray = jRootObj.getJSONObject("response").getJSONArray("docs");
					    	
					    	if (jArray != null){    		
					    		JSONObject jObj;
					    		
					    		for (int i = 0; i < jArray.length(); i++){
					    			jObj = jArray.getJSONObject(i);
					    			resources.add(jObj);
					    			resourceTitles.add(jObj.optString("title"));
					    		}
					    		
					    		adapter.notifyDataSetChanged();
					    		
					    		// Items accumulate across loads, so the range always starts at 1.
					    		txtBot.setText("You are viewing 1 to " + resources.size() + " of " + totalNumResources + " resources");								
								btnBot.setVisibility(totalNumResources > resources.size() ? View.VISIBLE : View.GONE);
								btnBot.setText("Load more");
					    	}

			    		} catch (JSONException e) {
			    			e.printStackTrace();
			    			
			    			txtBot.setText("Failed loading data.");
			    			btnBot.setText("Retry");
			    			btnBot.setVisibility(View.VISIBLE);
			    		}
					} else {
						// A null obj means the load failed. Retry calls loadData, which starts
						// from resources.size(), so rows already shown are not fetched again.
						txtBot.setText("Failed loading data.");
						btnBot.setText("Retry");
						btnBot.setVisibility(View.VISIBLE);
					}
				}
				
				return false;
			}
		};
		
		//load data now
		loadData();
		
		btnBot.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				loadData();
			}
		});
				
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {
				
				// Index 0 is the header and resources.size() + 1 is the footer; with 3 items only
				// positions 1 to 3 open a record.
				if (index != 0 && index <= resources.size()){ //skip header and footer
					//load the metadata screens
					JSONObject jObj = resources.get(index - 1);	
					
					Bundle bundle = new Bundle();
					bundle.putString("jsonData", jObj.toString());
					
					Intent newIntent = new Intent(getApplicationContext(), MetaDataActivity.class);
					newIntent.putExtras(bundle);			
				
					startActivityForResult(newIntent, 0);
				}
			}
		});		
	}
	
	/**
	 * Shows Loading and disables the button until the callback runs, so taps cannot start
	 * overlapping loads.
	 */
	private void loadData(){
		txtBot.setText("Loading...");
		btnBot.setEnabled(false);
		
		DataTypes.SearchAPIParam sparam = new DataTypes.SearchAPIParam();
		sparam.field = field;
		sparam.owner = owner;
		sparam.value = query;
		sparam.startCount = resources.size(); //continue after the items already loaded
		sparam.itemsPerPage = 40; //load 40 per page
		
		loader = new SearchAPI(this.loaderCallback);
		loader.execute(sparam);
	}

	//called by button taps
	private void ResetData(String key) {
		// Tapping the option already shown does nothing.
		if (!key.equals(this.currentKey)){
			resources.clear();//lists are shared with the adapter and the loader, so clear instead of reinstantiating
			resourceTitles.clear();//same as above

			this.totalNumResources = -1;
			this.currentKey = key;
			
			this.query = options.get(key);
			
			txtTopHeader.setText(key);
			
			//a load still running for the old option is cancelled, so its
			//answer is not appended to the new option's list
			loader.cancel(true);
			
			// Redraws the now-empty list before the new load fills it.
			adapter.notifyDataSetChanged();
			loadData();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.pub_listing, menu);
		return true;
	}
}
