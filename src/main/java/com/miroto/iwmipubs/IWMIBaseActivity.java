/*
 * Gives the app's activities a base that swaps the action bar for a custom view holding help and
 * home buttons. The static styleActionBar picks the platform action bar on API 11 and up, or the
 * support action bar below that. It then shows or hides the two buttons by the flags passed in and
 * wires them. Help opens HtmlActivity on the help field. Home restarts OverViewActivity in a
 * cleared task and finishes the caller.
 */
package com.miroto.iwmipubs;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ImageButton;

/**
 * Suppresses the NewApi lint check; getActionBar is reached only behind the
 * SDK_INT > GINGERBREAD_MR1 check below.
 */
@SuppressLint("NewApi")
public abstract class IWMIBaseActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Installs the bar with both buttons hidden; subclasses call styleActionBar again after
		// setContentView with their own flags.
		styleActionBar(this, false, false);// no btns
	}
	
	/**
	 * Installs the custom action bar view and wires up its help and home buttons.
	 */
	public static void styleActionBar(final Activity activity, 
			Boolean showHelpBtn, Boolean showHomeBtn) {
		// Records whether either branch found an action bar. The buttons are looked up only then,
		// because they live in the custom view installed in that case.
		Boolean isActionBar = false;
		
		//custom actionbar only possible '11+ according to dev docs
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
						
	        ActionBar actionBar = activity.getActionBar();
	        if (actionBar != null) {
                actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
                actionBar.setCustomView(R.layout.customview_actionbar);
                isActionBar = true;
	        }
		} else {
	        // The support path casts the activity to ActionBarActivity, so callers on old
	        // platforms must pass one.
	        android.support.v7.app.ActionBar actionBar = ((ActionBarActivity) activity).getSupportActionBar();
	        if (actionBar != null) {
	        	actionBar.setBackgroundDrawable(new ColorDrawable(0x0fffffff)); // 00FFFFFF full transparent, transparent white is 0x0f
                actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);	                
	        	actionBar.setCustomView(R.layout.customview_actionbar);
                isActionBar = true;
	        }
		}
	
		if (isActionBar){
	        ImageButton btnHome = (ImageButton)activity.findViewById(R.id.button_home);
	        final ImageButton btnHelp = (ImageButton)activity.findViewById(R.id.button_help);
	        
	        // Hidden buttons still get their listeners below; GONE only removes them from layout.
	        if (!showHelpBtn) btnHelp.setVisibility(View.GONE);        
        	if (!showHomeBtn) btnHome.setVisibility(View.GONE);

        	btnHelp.setOnClickListener(new View.OnClickListener(){
        		@Override
        		public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putString("headerTitle", "Help");
				
					bundle.putString("field", "help");
					final Intent newIntent = new Intent(activity.getApplicationContext(), HtmlActivity.class);
					newIntent.putExtras(bundle);			
				
					activity.startActivityForResult(newIntent, 0);		
        		}
        	});
	        
        	btnHome.setOnClickListener(new View.OnClickListener(){
        		@Override
        		public void onClick(View v) {
	        		//go to home screen from anywhere
        			Intent i = new Intent(activity, OverViewActivity.class);
        			// NEW_TASK with CLEAR_TASK drops the whole back stack so the home screen
        			// becomes the only activity; finish then closes the current one as well.
        			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        			activity.startActivity(i);
        			activity.finish();
        		}
        	});
        
		}
	}	
}
