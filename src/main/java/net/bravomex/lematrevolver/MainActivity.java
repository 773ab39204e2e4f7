/*
 * Sets up the fullscreen game screen. It counts launches in a DBManager store, seeds default
 * preferences on the first launch, and may prompt for a store rating. It then loads sounds and
 * stacks the drawing surface under a banner ad. The options menu opens settings, the tutorial or
 * store pages, and onStart and onStop bracket an analytics session. The preference file name must
 * match the one Revolver and MySurfaceView read, or the seeded defaults would not reach them.
 */
package net.bravomex.lematrevolver;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.pad.android.xappad.AdController;

import utils.DBManager;
import utils.Preferences;
import utils.SoundManager;

public class MainActivity extends Activity {
	
	DBManager dbmanager;
	private MySurfaceView my_surface_view;
	private Boolean has_rated_app;
	private int app_counter;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must come before setContentView, which is called near the end of
		// onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
				                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
	    dbmanager = new DBManager(getApplicationContext());
	    // These come from DBManager, separate from the shared preferences used for settings; a
	    // stored count of 0 is treated as the first start.
	    has_rated_app = dbmanager.get_bool("has_rated_app");
	    app_counter = dbmanager.get_int("app_counter");
	    
		//first start: sensor and vibrations on, sensitivity 3
		if (app_counter == 0) {
			// commit writes synchronously, so the surface built later in this method reads these
			// seeded values in its constructor.
			SharedPreferences preferences = getSharedPreferences("LematRevolverPreferences", MODE_PRIVATE);
    		SharedPreferences.Editor editor = preferences.edit();
    		editor.putBoolean("sensor", true);
    		editor.putBoolean("vibrations", true);
    		editor.putInt("sensitivity_list", 3);
    		editor.commit();
		}
		// The count is saved before the rating check, so for example a stored 2 becomes 3 here and
		// triggers the prompt on this launch.
		app_counter++;
	    dbmanager.save_int("app_counter", app_counter);//when 3rd, 6th, 10th app start is reached, ask for rating
	    
	    if (has_rated_app == false && (app_counter == 3 || app_counter == 6 || app_counter == 10)) {
	    	AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
	        dialogBuilder.setTitle("You have shooted LeMat a few times.");
	        dialogBuilder.setMessage("Maybe you can rate it 5 stars in Google Play? It would REALLY help me out as a developer! Thanks!");
	        // Not cancelable, so the user has to pick one of the two buttons.
	        dialogBuilder.setCancelable(false);
	        dialogBuilder.setPositiveButton("Sure, partner! :)", new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	                dialog.dismiss();
	                FlurryAgent.logEvent("Sure, partner!");
	                // Only the positive answer persists has_rated_app, so declining leaves later
	                // milestones free to prompt again.
	                has_rated_app = true;
	                dbmanager.save_bool("has_rated_app", has_rated_app);
	                // The flag is saved before the store is launched, so a device without the
	                // store app still counts as rated; the caught ActivityNotFoundException shows
	                // a toast instead of crashing.
	                try {
	    				Intent app_market_intent = new Intent(Intent.ACTION_VIEW);
	    				app_market_intent.setData(Uri.parse("market://details?id=net.example.lematrevolver"));
	    				startActivity(app_market_intent);
	                } catch (android.content.ActivityNotFoundException anfe) {
	                	Toast.makeText(MainActivity.this, "You don't have Google Play installed.", Toast.LENGTH_LONG).show();
	                }
	            }
	        });
	        dialogBuilder.setNegativeButton("No :(", new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int whichButton) {
	                dialog.dismiss();
	                FlurryAgent.logEvent("No :(");
	            }
	        });
	        dialogBuilder.show();
	    }
		
		//load sounds
		SoundManager.getInstance();
		SoundManager.initSounds(this);
		SoundManager.loadSounds();

        //get screen dimensions
		Display display = getWindowManager().getDefaultDisplay();

		//ads
        AdView ad_view = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
        AdRequest ad_request = new AdRequest();
        ad_view.loadAd(ad_request);
        
        //surface drawing
        my_surface_view = new MySurfaceView(this, display.getWidth(), display.getHeight());
        RelativeLayout rl = new RelativeLayout(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rl.addView(my_surface_view);
        rl.addView(ad_view, lp);
        setContentView(rl);

        AdController notification_controller = new AdController(this, "YOUR_NOTIFICATION_AD_ID");//This is just the application ID
        notification_controller.loadNotification(); 

		 AdController icon_controller = new AdController(getApplicationContext(), "YOUR_ICON_AD_ID");//This is just the application ID
		 icon_controller.loadIcon(); 
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// Each case that opens a store page catches ActivityNotFoundException and shows a toast
		// instead; the method returns true for every item, unknown ids included.
		switch(item.getItemId()) {
		case R.id.go_pro:
			FlurryAgent.logEvent("Go PRO!");
			Intent pro_intent = new Intent(Intent.ACTION_VIEW);
			pro_intent.setData(Uri.parse("market://details?id=net.example.lematrevolverpro"));
			try {
				startActivity(pro_intent);
			} catch (android.content.ActivityNotFoundException anfe) {
				Toast.makeText(this, "You don't have Google Play installed.", Toast.LENGTH_LONG).show();
			}
			break;			
		case R.id.settings:
			//settings
			Intent settings_intent = new Intent(this, Preferences.class);
			startActivity(settings_intent);
			break;
		case R.id.tutorial:
			//tutorial
			FlurryAgent.logEvent("Tutorial");
			Intent tutorial_intent = new Intent(this, TutorialActivity.class);
			startActivity(tutorial_intent);
			break;
		case R.id.more_apps:
			//more games
			FlurryAgent.logEvent("More apps");
			Intent bravomex_intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=Acme+Games"));
			try {
				startActivity(bravomex_intent);
			} catch (android.content.ActivityNotFoundException anfe) {
				Toast.makeText(this, "You don't have Google Play installed.", Toast.LENGTH_LONG).show();
			}
			break;
		};
		return true;
	}
	
	/**
	 * The analytics session starts here and ends in onStop, so it spans only the time the activity
	 * is visible.
	 */
	@Override
    protected void onStart()
     {
        // Use your API key here
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        super.onStart();
     }

	@Override
     protected void onStop()
     {
        FlurryAgent.onEndSession(this);
        super.onStop();
     }

	@Override
	 protected void onRestart() {

		super.onRestart();
	    
	}
	
}
