/*
 * Each frame first checks the last press, then draws the two boxes and shows them, sleeping about
 * 33 ms between frames until a press lands on one of the boxes.
 */
package com.fenvinix.title;

import javax.microedition.lcdui.Graphics;

/** Music setting screen (flow 0): a tap on ON or OFF sets the music, then the logo (flow 7) runs. */
public class MusicSet {
	KeyCodePerformer kcp;
	Graphics g;
	private boolean sleeping;
	private long frameDelay;

	public MusicSet(KeyCodePerformer kcp, Graphics g) {
		this.kcp = kcp;
		this.g = g;
		frameDelay = 33;
		g.getFont().setSize(24);
	}

	public void run() {
		while (!sleeping) {
			pointerWork();
			gamePaint();
			try {
				Thread.sleep(frameDelay);
			} catch (InterruptedException e) {}
		}
	}

	// ON is the box at 40..150, OFF the box at 170..280, both at y 200..280.
	private void pointerWork() {
		int x = KeyCodePerformer.pointPX, y = KeyCodePerformer.pointPY;
		// Example: a press at 225, 240 is inside OFF, so isMusic becomes false and MusicVol 0;
		// presses anywhere else are dropped.
		if (y >= 200 && y <= 280 && (x >= 40 && x <= 150 || x >= 170 && x <= 280)) {
			KeyCodePerformer.isMusic = x <= 150;
			KeyCodePerformer.setVolume();
			sleeping = true;
			MainControl.flow = 7;
		}
		// The press is cleared every frame, so only one made since the last frame counts.
		kcp.resetPointKey();
	}

	private void gamePaint() {
		g.setColor(0x000000);
		g.fillRect(0, 0, kcp.getWidth(), kcp.getHeight());
		g.setColor(0xFFFFFF);
		g.drawString("Music", 160, 140, Graphics.TOP | Graphics.HCENTER);
		g.setColor(0x2E8B3E);
		g.fillRect(40, 200, 110, 80);
		g.setColor(0x505050);
		g.fillRect(170, 200, 110, 80);
		g.setColor(0xFFFFFF);
		g.drawString("ON", 95, 225, Graphics.TOP | Graphics.HCENTER);
		g.drawString("OFF", 225, 225, Graphics.TOP | Graphics.HCENTER);
		kcp.flushGraphics();
	}
}
