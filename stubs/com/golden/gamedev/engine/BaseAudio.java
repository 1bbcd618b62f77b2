/* Stand-in for the Golden T Game Engine (not its code): sound is a device, so this one plays nothing. */
package com.golden.gamedev.engine;

/** Sound or music switch; remembers the last file asked for. */
public class BaseAudio {

	private boolean active = true;
	private String lastAudioFile;

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isActive() {
		return active;
	}

	public void play(String audiofile) {
		lastAudioFile = audiofile;
	}

	public String getLastAudioFile() {
		return lastAudioFile;
	}
}
