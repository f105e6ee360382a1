/*
 * Plays and unloads one sound held in a SoundPool, addressed by its sound id.
 */
package com.valnerio.ProjectStar.platform;

import android.media.SoundPool;

import com.valnerio.ProjectStar.framework.Sound;

public final class SoundEffect implements Sound {

	private SoundPool soundPool;
	private int soundId;
	
	public SoundEffect(SoundPool soundPool, int soundId) {
		this.soundId = soundId;
		this.soundPool = soundPool;
	}
	
	@Override
	public final void dispose() {
		this.soundPool.unload(this.soundId);
	}

	@Override
	public final void play(float volume) {
		// Plays once at equal left and right volume, with priority 0, no loop and normal rate.
		this.soundPool.play(this.soundId, volume, volume, 0, 0, 1);
	}

}
