/*
 * Plays one music track from an asset descriptor through a MediaPlayer, which the constructor
 * prepares synchronously. prepared records whether start can be called directly. stop clears it
 * and play then prepares again, while reaching the end of the track sets it. Setup failures throw;
 * play prints prepare and state errors instead.
 */
package com.valnerio.ProjectStar.platform;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.valnerio.ProjectStar.framework.Music;

import java.io.IOException;

public final class MusicPlayer implements MediaPlayer.OnCompletionListener, Music {

	private boolean prepared = false;
	private MediaPlayer player = new MediaPlayer();
	
	public MusicPlayer(AssetFileDescriptor afd) {
		try {
			this.player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			this.player.prepare();
			this.prepared = true;
			this.player.setOnCompletionListener(this);
		} catch(Exception ex) {
			// Any setup error, including an IOException from prepare, becomes this unchecked
			// exception.
			throw new RuntimeException("Couldn't load music");
		}
	}
	
	@Override
	public final void play() {
		// A track that is already playing is left running rather than restarted.
		if(this.player.isPlaying()) {
			return;
		}
		try {
			synchronized(this) {
				// stop() clears prepared, so the player is prepared again before start().
				if(!this.prepared) {
					this.player.prepare();
				}
				this.player.start();
			}
		} catch(IllegalStateException ex) {
			ex.printStackTrace();
		} catch(IOException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public final void pause() {
		if(this.player.isPlaying()) {
			this.player.pause();
		}
	}

	@Override
	public final void setVolume(float volume) {
		this.player.setVolume(volume, volume);
	}

	@Override
	public final void setLooping(boolean looping) {
		this.player.setLooping(looping);
	}

	@Override
	public final void stop() {
		try {
			// An IllegalStateException from the player's current state is ignored, and prepared is
			// cleared either way.
			this.player.stop();
		} catch (IllegalStateException ex) {
		}
		synchronized(this) {
			this.prepared = false;
		}
	}

	@Override
	public final void release() {
		if(this.player.isPlaying()) {
			this.player.stop();
		}
		// After release the player cannot be used, so no other method may follow.
		this.player.release();
	}

	@Override
	public final void onCompletion(MediaPlayer player) {
		// Once a track ends, the player stays prepared, so the next play() starts it again.
		synchronized (this) {
			this.prepared = true;
		}
	}
	
}
