/*
 * Wraps one MediaPlayer for a raw resource and remembers the volume, so a volume set before or
 * between loads is applied to every player created later.
 */
package com.fenvinix.sound;

import android.content.Context;
import android.media.MediaPlayer;

/** One raw sound; its volume runs from 0 (silent) to 100. */
public class MusicPlayer {
	private final Context context;
	private MediaPlayer player;
	private int volume = 100;

	public MusicPlayer(Context context) {
		this.context = context;
	}

	public MusicPlayer(Context context, int rawId) {
		this(context);
		initPlayer(rawId);
	}

	public void initPlayer(int rawId) {
		// The old player is released before a new one is created.
		closePlayer();
		player = MediaPlayer.create(context, rawId);
		setVolume(volume);
	}

	public void setRepeat(boolean repeat) {
		player.setLooping(repeat);
	}

	public void setVolume(int volume) {
		this.volume = volume;
		// Both channels get the same gain: volume 100 becomes 1.0 and 0 becomes silence.
		if (player != null)
			player.setVolume(volume / 100f, volume / 100f);
	}

	public int getVolume() {
		return volume;
	}

	public MediaPlayer getPlayer() {
		return player;
	}

	public void closePlayer() {
		if (player != null) {
			player.release();
			player = null;
		}
	}
}
