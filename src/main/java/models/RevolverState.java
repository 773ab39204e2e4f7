/*
 * Actions a Revolver delegates to its current state object.
 */
package models;

public interface RevolverState {
	
	void change_lock();
	void insert_bullet();
	void spin_chamber();
	void pull_trigger();
	void zero_shooted_bullets();
	
}
