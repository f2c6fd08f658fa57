/*
 * Wraps one SoundPool behind caller-chosen keys. initSounds must run first, since it creates both
 * the pool and the map. addSound loads a raw resource and stores the pool's sample id under the
 * key. playSound looks that id up and plays it.
 */
package com.zenrarex.braaap;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * Plays the soundboard's short sounds through a SoundPool, each kept under the key of its button.
 */
public class SoundManager {

	private SoundPool mSoundPool;
	private HashMap<Integer, Integer> mSoundPoolMap;
	private Context mContext;

	public void initSounds(Context theContext) {
		mContext = theContext;
		// At most four sounds play at once; the last argument is the sample-rate quality, which
		// SoundPool does not use.
		mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		mSoundPoolMap = new HashMap<Integer, Integer>();
	}

	public void addSound(int index, int soundId) {
		mSoundPoolMap.put(index, mSoundPool.load(mContext, soundId, 1));
	}

	public void playSound(int index) {
		// The key must have been added first, or unboxing the null lookup throws
		// NullPointerException. The sound plays once at full volume and normal speed.
		mSoundPool.play(mSoundPoolMap.get(index), 1, 1, 1, 0, 1f);
	}
}
