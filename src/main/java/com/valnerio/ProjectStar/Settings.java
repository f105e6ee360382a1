package com.valnerio.ProjectStar;

import java.io.Serializable;

/**
 * The saved settings: the sound flag, the sfx mode (which also picks the theme folder) and the
 * three records, best first.
 */
public final class Settings implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean soundEnabled = true;
	private int sfxMode = 1;
	private String[] recordNames = { "---", "---", "---" };
	private int[] recordScores = new int[3];

	public boolean isSoundEnabled() {
		return soundEnabled;
	}

	public void setSoundEnabled(boolean soundEnabled) {
		this.soundEnabled = soundEnabled;
	}

	public int getSfxMode() {
		return sfxMode;
	}

	public void setSfxMode(int sfxMode) {
		this.sfxMode = sfxMode;
	}

	public String getRecordName(int rank) {
		return recordNames[rank];
	}

	public int[] getRecordScores() {
		return recordScores;
	}

	public void setName(String name, int rank) {
		recordNames[rank] = name;
	}

	public void setScore(int score, int rank) {
		recordScores[rank] = score;
	}
}
