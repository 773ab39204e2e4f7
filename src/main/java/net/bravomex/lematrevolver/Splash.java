package net.bravomex.lematrevolver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pad.android.listener.AdOptinListener;
import com.pad.android.xappad.AdController;

public class Splash extends Activity{

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.splash);
		
		// Create the AdController object and load the opt-in ad;
		// the main activity is launched once the user opts in.
		
		AdController optinController = new AdController(getApplicationContext(),"YOUR_AD_SECTION_ID");
		optinController.loadOptin(Splash.this, "YOUR_AD_SECTION_ID", new AdOptinListener(){			
			@Override
			public void onAdOptin() {
				//call launchMain method.
				launchMain();
			}});
		
	}

	/**
	 * Finishes the splash so Back from the main activity does not return here; finish only
	 * schedules teardown, so the start call below still runs.
	 */
	public void launchMain() {
		this.finish();
		startActivity(new Intent(Splash.this,MainActivity.class));
		
	}
	
}
