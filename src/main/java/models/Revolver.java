/*
 * Holds the revolver's bitmap, bounds, ammo and settings, and forwards each action to the current
 * RevolverState. The three state objects are created once, edit these public fields directly, and
 * switch state by assigning state. Settings are read from shared preferences here and are later
 * overwritten by the surface view. A trigger pull may also start a short AsyncTask that shows the
 * fired bitmap and shifts the bounds 30 px right for 150 ms as recoil.
 */
package models;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Vibrator;

import net.bravomex.lematrevolver.R;

public class Revolver {
	
	public RevolverState state;
	/**
	 * Field initializers run before the constructor body, so the bitmap AutoState assigns at
	 * creation is replaced when the constructor sets bitmap to locked.
	 */
	public RevolverState locked_state = new LockedState(this);
	public RevolverState unlocked_state = new UnlockedState(this);
	public RevolverState auto_state = new AutoState(this);


	public Bitmap locked;
	public Bitmap unlocked;
	public Bitmap fired;

	
	public Bitmap bitmap;
	public Rect rect_revolver;
	public Boolean is_locked;
	public int ammo_count;
	public String ammo_count_string;
	final int AMMO_MAX = 9;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	public Boolean is_loading_9;
	public Boolean is_auto;
	public Boolean is_vibra;
	Vibrator vibrator;
	
	public Revolver(Context c, Rect r) {
		state = locked_state;// locked from start
		rect_revolver = r;
		
		locked = BitmapFactory.decodeResource(c.getResources(), R.drawable.lemat_locked);
		unlocked = BitmapFactory.decodeResource(c.getResources(), R.drawable.lemat_unlocked);
		fired = BitmapFactory.decodeResource(c.getResources(), R.drawable.lemat_fired);
		
		bitmap = locked;
		is_locked = true;
		ammo_count = 0;
		ammo_count_string = new String("0/9");
				
		preferences = c.getSharedPreferences("LematRevolverPreferences", Context.MODE_PRIVATE);
		editor = preferences.edit();
		is_loading_9 = preferences.getBoolean("is_loading_9", false);
		is_auto = preferences.getBoolean("is_auto", false);
		is_vibra = preferences.getBoolean("vibrations", false);
		vibrator = (Vibrator) c.getSystemService(c.VIBRATOR_SERVICE);

	}
	
	public void change_lock(){ 
		state.change_lock();
	}
	
	public void insert_bullet() {
		state.insert_bullet();
	}
	
	public void spin_chamber() { 
		state.spin_chamber();
	}
	
	/**
	 * Checked before the state acts, since the state may decrement ammo or relock; in auto mode
	 * every pull animates.
	 */
	public void pull_trigger() {
		if (!is_locked && ammo_count > 0 && !is_auto)
			new AsyncBitmap().execute();
		
		if (is_auto)
			new AsyncBitmapAutoFire().execute();
		
		state.pull_trigger();
	}

	public void zero_shooted_bullets() { 
		state.zero_shooted_bullets();
	}
	
	/**
	 * After the recoil the revolver is left locked, so each normal shot needs an unlock before the
	 * next one.
	 */
	public class AsyncBitmap extends AsyncTask<Void,Void,Void> {
    
    	protected void onPreExecute() {
    		
    		//special magic for shifting the revolver to the side and returning it
            bitmap = fired;
            // Both edges move together so the width is kept; with the starting left of -20 it goes
            // to 10 and then back.
            rect_revolver.left += 30;
            rect_revolver.right += 30;
    		
    		super.onPreExecute();
        }
    	
    	protected Void doInBackground(Void... params) {
    		try {
				Thread.sleep(150);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
    		return null;
        }
    	
    	protected void onPostExecute(Void result) {

    		//return revolver to normal position after firing
    		rect_revolver.left -= 30;
    		rect_revolver.right -= 30;
    		
    		bitmap = locked;
    		state = locked_state;
    		is_locked = true;

    		super.onPostExecute(result);
        }
    	
    }
	
	/**
	 * Same recoil, but it ends on the unlocked bitmap and leaves the state as is, so auto fire can
	 * continue.
	 */
	public class AsyncBitmapAutoFire extends AsyncTask<Void,Void,Void> {
    	
    	protected void onPreExecute() {
    		bitmap = fired;
    		
    		rect_revolver.left += 30;
            rect_revolver.right += 30;
    		
    		super.onPreExecute();
    	}
    	
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(150);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
        }
    	
    	protected void onPostExecute(Void result) {

    		rect_revolver.left -= 30;
    		rect_revolver.right -= 30;
    		
    		bitmap = unlocked;
    		super.onPostExecute(result);
        }
    	
    }
	
}
