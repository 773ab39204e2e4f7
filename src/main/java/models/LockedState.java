/*
 * Locked behaviour: the lock control unlocks by changing bitmap, state and is_locked together, and
 * loading is ignored. The trigger only plays sound 2, and only when the chamber is empty.
 */
package models;

import utils.SoundManager;

public class LockedState implements RevolverState {
	
	Revolver revolver;
	
	public LockedState(Revolver r) {
		revolver = r;
	}

	public void change_lock() {
		SoundManager.playSound(6, 1.0f);
		revolver.bitmap = revolver.unlocked;
		revolver.state = revolver.unlocked_state;
		revolver.is_locked = false;
	}

	public void insert_bullet(){ }
	
	public void spin_chamber() { 
		SoundManager.playSound(4, 1.0f);
	}

	public void pull_trigger() {
		if (revolver.ammo_count == 0) 
			SoundManager.playSound(2, 1.0f);
	}

	public void zero_shooted_bullets() { }
	
}
