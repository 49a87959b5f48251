/*
 * The colour's alpha follows a step counter that moves one step per call, and the caller paints
 * the frame underneath first and flushes afterwards. All four calls share one counter, so only one
 * fade can run at a time.
 */
package com.fenvinix.game;

import com.fenvinix.title.KeyCodePerformer;

import javax.microedition.lcdui.Graphics;

/**
 * Screen fades: the drawAll* calls uncover the screen from a colour over n calls, the drawDis*
 * calls cover it. Each returns true on the call that finishes, and the next call starts over.
 */
public class changeStage {
	KeyCodePerformer kcp;
	Graphics g;
	private int step;

	public changeStage(KeyCodePerformer kcp, Graphics g) {
		this.kcp = kcp;
		this.g = g;
	}

	public boolean drawAllWhite(int n) {
		return fade(0xFFFFFF, n, false);
	}

	public boolean drawAllBlack(int n) {
		return fade(0x000000, n, false);
	}

	public boolean drawDisWhite(int n) {
		return fade(0xFFFFFF, n, true);
	}

	public boolean drawDisBlack(int n, boolean flag) {
		return fade(0x000000, n, true);
	}

	private boolean fade(int rgb, int n, boolean cover) {
		step++;
		// Example: with n 8, the alpha is 31, 63, … 255 on calls 1 to 8, and uncovering uses 255
		// minus that. n has to be positive.
		int alpha = 255 * step / n;
		g.setColor(rgb);
		g.setAlpha(cover ? alpha : 255 - alpha);
		g.fillRect(0, 0, kcp.getWidth(), kcp.getHeight());
		// Alpha goes back to opaque so that later drawing on the shared Graphics is unaffected.
		g.setAlpha(255);
		if (step < n)
			return false;
		step = 0;
		return true;
	}
}
