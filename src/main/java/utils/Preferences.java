/*
 * Shows a settings screen whose checkboxes and sensitivity list mirror values kept in the private
 * LematRevolverPreferences file, the same file DBManager uses. onCreate builds the screen and
 * loads stored values into its controls, onResume reloads them and starts listening for changes,
 * and onPause stops listening. Each change event is written back to the file, some under keys that
 * differ from the screen's own keys.
 */
package utils;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.ListView;

import net.bravomex.lematrevolver.R;

public class Preferences extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	
	CheckBoxPreference load_9_bullets;
	CheckBoxPreference automatic_revolver;
	CheckBoxPreference sensor_checkbox;
	ListPreference sensor_sensitivity_list;
	CheckBoxPreference vibrations_checkbox;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Opens the same named private file that DBManager writes, so values set here are the ones
		// the rest of the app reads.
		preferences=this.getApplicationContext().getSharedPreferences("LematRevolverPreferences",MODE_PRIVATE);
		editor=preferences.edit();
		addPreferencesFromResource(R.xml.preferences);
		
		//-- Get Preferences Objects -- \\
		
		load_9_bullets=(CheckBoxPreference) findPreference("load_nine_bullets");
		// The screen key load_nine_bullets is stored as is_loading_9, and automatic_revolver is
		// stored as is_auto. The other keys are the same on both sides.
		load_9_bullets.setChecked(preferences.getBoolean("is_loading_9",false));
		
		automatic_revolver=(CheckBoxPreference) findPreference("automatic_revolver");
		automatic_revolver.setChecked(preferences.getBoolean("is_auto", false));
		
		sensor_checkbox=(CheckBoxPreference) findPreference("sensor");
		sensor_checkbox.setChecked(preferences.getBoolean("sensor", false));
		
		sensor_sensitivity_list=(ListPreference) findPreference("sensitivity_list");
		// The sensitivity list can be used only while the sensor flag is set.
		sensor_sensitivity_list.setEnabled(preferences.getBoolean("sensor", false));
		
		vibrations_checkbox=(CheckBoxPreference) findPreference("vibrations");
		vibrations_checkbox.setChecked(preferences.getBoolean("vibrations", false));
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		// This pairs with the registration in onResume, so change events reach this activity only
		// while it is in front.
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		load_9_bullets.setChecked(preferences.getBoolean("is_loading_9",false));
		automatic_revolver.setChecked(preferences.getBoolean("is_auto", false));
		sensor_checkbox.setChecked(preferences.getBoolean("sensor", false));
		sensor_sensitivity_list.setEnabled(preferences.getBoolean("sensor", false));
		// Sensitivity is kept as an int, but the list holds strings, so the value is converted. If
		// nothing is stored, the list shows 2.
		sensor_sensitivity_list.setValue(Integer.toString(preferences.getInt("sensitivity_list", 2)));
		vibrations_checkbox.setChecked(preferences.getBoolean("vibrations", false));
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// load_9_bullets checkbox activity
		if(key.equals("load_nine_bullets")){
			// The stored flag is negated, not copied from the checkbox, and the checkbox is then
			// set from the result. Each change event flips the stored value once, so false becomes
			// true.
			editor.putBoolean("is_loading_9", !preferences.getBoolean("is_loading_9",false));
			editor.commit();
			load_9_bullets.setChecked(preferences.getBoolean("is_loading_9",false));
		}
		
		//automatic_revolver checkbox activity
		if(key.equals("automatic_revolver")){
			editor.putBoolean("is_auto", !preferences.getBoolean("is_auto", false));
			editor.commit();
			automatic_revolver.setChecked(preferences.getBoolean("is_auto", false));
		}
		
		//Sensor checkbox activity
		if(key.equals("sensor")){
			editor.putBoolean(key, !preferences.getBoolean(key, false));
			editor.commit();
			sensor_checkbox.setChecked(preferences.getBoolean("sensor", false));
			// Turning the sensor flag off also disables the sensitivity list.
			sensor_sensitivity_list.setEnabled(preferences.getBoolean("sensor", false));
			
		}
		
		//Sensor List selector
		if(key.equals("sensitivity_list")){
			// The selected string is parsed to an int, so list values must be numeric. Choosing
			// "3" stores 3, and the list is then set back to "3".
			editor.putInt(key, Integer.parseInt(sensor_sensitivity_list.getValue()));
			editor.commit();
			sensor_sensitivity_list.setValue(Integer.toString(preferences.getInt("sensitivity_list", 2)));
		}
		
		//Vibrations Checkbox
		if(key.equals("vibrations")){
			editor.putBoolean(key, !preferences.getBoolean(key, false));
			editor.commit();
			vibrations_checkbox.setChecked(preferences.getBoolean("vibrations", false));
		}
		
	}
	
	@Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
    	super.onListItemClick(l, v, position, id);
    }
}
