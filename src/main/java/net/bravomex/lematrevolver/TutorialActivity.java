/*
 * Activity whose screen is only the R.layout.tutorial layout; it keeps no state and handles no
 * input.
 */
package net.bravomex.lematrevolver;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the tutorial image.
 */
public class TutorialActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tutorial);
	}

}
