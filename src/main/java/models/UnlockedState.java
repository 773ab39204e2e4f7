/*
 * Unlocked behaviour, where loading and firing happen: the lock control relocks, and each insert
 * adds one bullet up to AMMO_MAX or fills the chamber at once. A pull fires one bullet or, when
 * the chamber is empty, relocks.
 */
package models;

import utils.SoundManager;

public class UnlockedState implements RevolverState {
	
	Revolver revolver;
	
	public UnlockedState(Revolver r) {
		revolver = r;
	}

	public void change_lock() {
		SoundManager.playSound(5, 1.0f);
		revolver.bitmap = revolver.locked;
		revolver.state = revolver.locked_state;
		revolver.is_locked = true;
	}

	public void insert_bullet(){ 
		// When is_loading_9 is set, an ammo count of 4 becomes 9 with sound, while 9 stays 9
		// silently.
		if (revolver.is_loading_9) {
			if (revolver.ammo_count < revolver.AMMO_MAX) 
					SoundManager.playSound(7, 1.0f);
			revolver.ammo_count = revolver.AMMO_MAX;
			revolver.ammo_count_string = revolver.ammo_count + "/9";
		} else {
			if (revolver.ammo_count < revolver.AMMO_MAX) {
				SoundManager.playSound(7, 1.0f);
				revolver.ammo_count++;
				revolver.ammo_count_string = revolver.ammo_count + "/9";
			}
		}
	}
	
	public void spin_chamber() { 
		SoundManager.playSound(4, 1.0f);
	}

	public void pull_trigger() {
		// An empty pull does not fire; it plays sound 2 and relocks the same way change_lock does,
		// without the lock sound.
		if (revolver.ammo_count > 0) {
			SoundManager.playSound(3, 1.0f);
			
			if (revolver.is_vibra) {
				revolver.vibrator.vibrate(200);
		    }
			
			revolver.ammo_count--;
			revolver.ammo_count_string = revolver.ammo_count + "/9";
		} else {
			SoundManager.playSound(2, 1.0f);
			revolver.bitmap = revolver.locked;
			revolver.state = revolver.locked_state;
			revolver.is_locked = true;
		}
	}

	public void zero_shooted_bullets() { }
}
