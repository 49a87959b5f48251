/*
 * Each frame repaints the title cover, lays the white uncover fade over it and shows it; on the
 * eighth frame the fade ends, flow turns 5 and the loop exits.
 */
package com.fenvinix.game;

import com.fenvinix.title.KeyCodePerformer;
import com.fenvinix.title.MainControl;

import javax.microedition.lcdui.Graphics;

/** Transition after the logo: the cover comes in from white, then the title menu (flow 5) runs. */
public class turnFrame {
	KeyCodePerformer kcp;
	Graphics g;
	changeStage cs;
	private boolean sleeping;
	private long frameDelay;

	public turnFrame(KeyCodePerformer kcp, Graphics g) {
		this.kcp = kcp;
		this.g = g;
		cs = new changeStage(kcp, g);
		frameDelay = 33;
	}

	public void run() {
		while (!sleeping) {
			MainControl.mainSelectMap.paint(g, 0, 0, 100);
			if (cs.drawAllWhite(8)) {
				sleeping = true;
				MainControl.flow = 5;
			}
			kcp.flushGraphics();
			try {
				Thread.sleep(frameDelay);
			} catch (InterruptedException e) {}
		}
	}
}
