/*
 * Draws the game map at 0, 0 and shows each frame, about every 33 ms, while MainControl.flow stays
 * 4; the flow is checked only at the top of the loop, so a change takes effect after the current
 * frame.
 */
package com.fenvinix.game;

import com.fenvinix.sound.MusicPlayer;
import com.fenvinix.title.KeyCodePerformer;
import com.fenvinix.title.MainControl;

import javax.microedition.lcdui.Graphics;

import kiwi.database.map.Map;

/** The main game screen: draws the game map every frame while flow stays 4. */
public class MainGame {
	public static MusicPlayer effectmusicPlayer;
	KeyCodePerformer kcp;
	Graphics g;
	Map map;
	private long frameDelay;

	public MainGame(KeyCodePerformer kcp, Graphics g, Map map) {
		this.kcp = kcp;
		this.g = g;
		this.map = map;
		frameDelay = 33;
	}

	/** Plays the effect sound from its start. */
	public static void effectMusic() {
		// effectmusicPlayer has to be set before this is called; seekTo(0) makes a repeated call
		// restart the sound instead of carrying on from where it is.
		effectmusicPlayer.getPlayer().seekTo(0);
		effectmusicPlayer.getPlayer().start();
	}

	public void run() {
		while (MainControl.flow == 4) {
			map.paint(g, 0, 0, 100);
			kcp.flushGraphics();
			try {
				Thread.sleep(frameDelay);
			} catch (InterruptedException e) {}
		}
	}
}
