/*
 * Auto-fire behaviour: the lock and loading do nothing and ammo is ignored. Each trigger pull
 * plays sound 3, vibrates for 200 ms if enabled, and shows a running shot count.
 */
package models;

import utils.SoundManager;

public class AutoState implements RevolverState {

	Revolver revolver;
	public int shooted_bullets;
	
	public AutoState(Revolver r) {
		revolver = r;
		shooted_bullets = 0;
		revolver.bitmap = revolver.unlocked;
	}
	
	public void change_lock() { }

	public void insert_bullet(){ }
	
	public void spin_chamber() { 
		SoundManager.playSound(4, 1.0f);
	}

	public void pull_trigger() {
		SoundManager.playSound(3, 1.0f);
		if (revolver.is_vibra) {
			revolver.vibrator.vibrate(200);
	    }
		shooted_bullets++;
		revolver.ammo_count_string = "shooted on auto fire: " + shooted_bullets;
	}
	
	public void zero_shooted_bullets() {
		shooted_bullets = 0;
	}

}
