/*
 * Shows one titled HTML page. It reads the field and headerTitle extras, asks MiscAPI for that
 * field's content, and merges the title and the returned content into template.html inside the
 * WebView. The page is filled only when the handler callback receives a message with a non-null
 * obj.
 */
package com.miroto.iwmipubs;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.miroto.iwmipubs.api.MiscAPI;
import com.miroto.iwmipubs.api.Utils;

import java.io.IOException;

public class HtmlActivity extends IWMIBaseActivity {
	private String field;
	private String title;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		styleActionBar(this, false, false);// no btns
		
		Bundle bundle = getIntent().getExtras();
		
		if (bundle != null){
			title = bundle.getString("headerTitle");
			field = bundle.getString("field");
		}

		// Missing extras or keys fall back to the about page, so the activity still works when it
		// is started with no bundle.
		if (field == null)
			field = "about";
		
		if (title == null)
			title = "About IWMI";
		
		final WebView wView = (WebView)findViewById(R.id.webView1);
		
		wView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false after loadUrl keeps tapped links inside this WebView instead of
				// handing them to another app.
				view.loadUrl(url);
				return false;
			}
		});
		
		Handler.Callback cb = new Handler.Callback(){
			@Override
			public boolean handleMessage(Message msg) {
				if (msg != null && msg.obj != null){
					String html = "";
					try {
						html = Utils.readFileAsString(HtmlActivity.this, "template.html");
					} catch (IOException e) {
						e.printStackTrace();
					}
					
					// If the template cannot be read, html stays empty, the replacements find
					// nothing and a blank page is loaded.
					html = html.replace("{title}", title).replace("{htmlcontent}", (String) msg.obj);
					wView.loadData(html, "text/html", "utf-8");
				}
				return false;
			}			
		};

		new MiscAPI(cb).execute(new String[] { field });
	}	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.about, menu);
		return true;
	}

}
