/*
 * Keeps one static SoundPool of up to four streams plus a map from fixed indexes to the pool's
 * sample ids. initSounds must run before loadSounds, and both before playSound, because each uses
 * the static fields the one before it sets. getInstance lazily makes an object, but all state
 * lives in the statics.
 */
package utils;

import java.util.HashMap;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import net.bravomex.lematrevolver.R;

/**
 * Plays the app's short sounds from res/raw through one SoundPool. Indexes: 2 gun_trigger,
 * 3 revolver_shot, 4 spin_chamber, 5 lock, 6 unlock, 7 insert_bullet.
 */
public class SoundManager {

	private static SoundManager instance;
	private static SoundPool sound_pool;
	private static HashMap<Integer, Integer> sound_pool_map;
	private static AudioManager audio_manager;
	private static Context context;

	public static synchronized SoundManager getInstance() {
		if (instance == null)
			instance = new SoundManager();
		return instance;
	}

	public static void initSounds(Context c) {
		context = c;
		sound_pool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		sound_pool_map = new HashMap<Integer, Integer>();
		audio_manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	public static void loadSounds() {
		sound_pool_map.put(2, sound_pool.load(context, R.raw.gun_trigger, 1));
		sound_pool_map.put(3, sound_pool.load(context, R.raw.revolver_shot, 1));
		sound_pool_map.put(4, sound_pool.load(context, R.raw.spin_chamber, 1));
		sound_pool_map.put(5, sound_pool.load(context, R.raw.lock, 1));
		sound_pool_map.put(6, sound_pool.load(context, R.raw.unlock, 1));
		sound_pool_map.put(7, sound_pool.load(context, R.raw.insert_bullet, 1));
	}

	/**
	 * Plays the sound at the music stream's current volume; speed is the playback rate.
	 */
	public static void playSound(int index, float speed) {
		// The float cast applies to the stream volume before the division, so this is not integer
		// division. For example, level 10 of a maximum 15 gives about 0.67 on both channels.
		float volume = (float) audio_manager.getStreamVolume(AudioManager.STREAM_MUSIC)
				/ audio_manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// An index that loadSounds never stored gives null here, and unboxing it throws
		// NullPointerException.
		sound_pool.play(sound_pool_map.get(index), volume, volume, 1, 0, speed);
	}

}
