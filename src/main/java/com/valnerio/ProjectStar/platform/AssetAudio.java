/*
 * Turns asset paths into Sound and Music objects for the engine. A missing or unreadable file
 * becomes a RuntimeException naming the path, so a loader stops at once rather than storing null.
 */
package com.valnerio.ProjectStar.platform;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import com.valnerio.ProjectStar.framework.Audio;
import com.valnerio.ProjectStar.framework.Music;
import com.valnerio.ProjectStar.framework.Sound;

import java.io.IOException;

/**
 * Sounds share one SoundPool; each music gets its own MusicPlayer. Both read asset files.
 */
public final class AssetAudio implements Audio {

	private AssetManager assets;
	private SoundPool soundPool;

	public AssetAudio(Activity activity) {
		// The hardware volume keys then adjust the music stream while this activity is in front.
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		this.assets = activity.getAssets();
		// At most 20 streams play at the same time, and every Sound made here shares this one
		// pool.
		this.soundPool = new SoundPool.Builder().setMaxStreams(20).build();
	}

	@Override
	public final Sound newSound(String file) {
		try(AssetFileDescriptor afd = this.assets.openFd(file)) {
			// The sample is loaded with priority 0, and the id that load returns goes into the
			// SoundEffect together with the pool.
			return new SoundEffect(this.soundPool, this.soundPool.load(afd, 0));
		} catch(IOException ex) {
			throw new RuntimeException("Couldn't load sound '" + file + "'");
		}
	}

	@Override
	public final Music newMusic(String file) {
		try(AssetFileDescriptor afd = this.assets.openFd(file)) {
			return new MusicPlayer(afd);
		} catch(IOException ex) {
			throw new RuntimeException("Couldn't load music '" + file + "'");
		}
	}
}
