/*
 * Renders one publication record, passed as JSON in the jsonData extra, as an HTML citation. Keys
 * are read in the order of fieldsInContent. Each present value is HTML-escaped, bracketed or
 * bolded by the lists below, and stripped of one trailing period. The parts are joined with ". "
 * and followed by an ID line with an optional PDF link and file size. The result fills
 * template.html with an empty title and is loaded into the WebView.
 */
package com.miroto.iwmipubs;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.webkit.WebView;

import com.miroto.iwmipubs.api.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MetaDataActivity extends IWMIBaseActivity {

	/**
	 * Order here sets the order of parts in the citation; keys that are missing or empty in the
	 * record are skipped.
	 */
	private final String[] fieldsInContent = new String[] { 
			"authors", "editor_compiler", "pubyear", "title", "foreign_title",
			"general_title", "editor", "publisher_location", "publisher",
			"source", "collation", "series" };

	private final String[] fieldsInBoldItalic = new String[] { "title" };

	private final String[] fieldsInBrackets = new String[] { "editor_compiler",
			"series" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meta_data);
		final WebView wView = (WebView) findViewById(R.id.webView1);

		Bundle bundle = getIntent().getExtras();

		// The activity relies on being started with a jsonData extra holding one record's JSON
		// object.
		String jsonData = bundle.getString("jsonData");

		List<String> fieldsInBoldItalicAsList = Arrays.asList(fieldsInBoldItalic);
		List<String> fieldsInBracketsAsList = Arrays.asList(fieldsInBrackets);

		// Kept as the page content if the JSON cannot be parsed at all.
		String metaDataHtml = "Bad String";
		ArrayList<String> metaDataArray = new ArrayList<String>();

		try {
			JSONObject jObj = new JSONObject(jsonData);

			for (String key : fieldsInContent) {
				String value = null;

				// fields may be arrays of strings, so join if possible
				JSONArray jArray = jObj.optJSONArray(key);

				// Array values are joined with "; ", so authors ["A","B"] becomes "A; B";
				// non-array values fall through to optString below.
				if (jArray != null) {
					ArrayList<String> arr = new ArrayList<String>();

					for (int i = 0; i < jArray.length(); i++)
						arr.add(jArray.getString(i)); //assumes it contains strings

					value = Utils.joinArray(arr, "; ");
				}
				
				// optString gives "" for a missing key, which the length check below then skips.
				if (value == null)
					value = jObj.optString(key);

				if (value != null && value.length() > 0) {
					value = TextUtils.htmlEncode(value);

					// check for brackets fields
					if (fieldsInBracketsAsList.contains(key))
						value = "(" + value + ")";

					// remove trailing .'s if present, otherwise when joined by
					// later they would have .. if there were more fields
					value = value.trim();
					// Only one trailing period is dropped, e.g. "Colombo." becomes "Colombo", so
					// joining with ". " gives one period. Bracketed fields end in ')' by now, so
					// "(Series.)" keeps its period.
					if (value.length() > 0 && value.charAt(value.length() - 1) == '.')
						value = value.substring(0, value.length() - 1);

					// check for italics fields
					if (fieldsInBoldItalicAsList.contains(key))
						value = "<b><i>" + value + "</i></b>";

					metaDataArray.add(value);
				}
			}

			// Escaping happened per value, so the only markup in the joined text is the b/i tags
			// added above.
			metaDataHtml = Utils.joinArray(metaDataArray, ". ");
			
			String url = jObj.optString("url");
			String urlHtml = "";
			
			// A PDF button appears only when url is longer than one character; the url is escaped
			// before going into the href attribute.
			if (url != null && url.length() > 1) {
				urlHtml = "<a class='button' href='" + TextUtils.htmlEncode(url) + "'>PDF</a>";
			}
			
			final String fileSize = jObj.optString("filesize");
			String fileSizeHtml = "";
			
			if (fileSize != null && fileSize.length() > 0) {
				fileSizeHtml = "(" + TextUtils.htmlEncode(fileSize) + ")";
			}
				
			// Missing id, url or filesize become empty strings, so the ID label is still shown.
			metaDataHtml += " <br /><br />ID: "
					+ TextUtils.htmlEncode(jObj.optString("id")) + " &nbsp; &nbsp; " + urlHtml + " " + fileSizeHtml + " ";
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String html = "";
		try {
			html = Utils.readFileAsString(this, "template.html");
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Replacing {title} with an empty string leaves the template heading blank for this
		// screen.
		html = html.replace("{title}", "").replace("{htmlcontent}",
				metaDataHtml);

		wView.loadData(html, "text/html", "utf-8");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.meta_data, menu);
		return true;
	}

}
