/*
 * Cuts one image into a grid of equal option frames and keeps the chosen index into a byte list of
 * frame numbers. It draws the chosen option together with both neighbours, so a roll shows the
 * option leaving and the one arriving. previousOption and nextOption change the choice at once and
 * set an offset, which paintMenu, called every frame, shrinks to zero.
 */
package com.fenvinix.title;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Option images that roll one option at a time, with wrap-around, inside a clip. */
public class RollMenu {
	private Image image;
	private int x, y, optionW, optionH;
	private byte[] menu;
	private boolean hori;
	private int clipX, clipY, clipW, clipH;
	private int select;
	// Pixels the chosen option is still away from x, y; paintMenu rolls it in over 8 frames.
	private int offset;

	public void initial(int x, int y, String imagePath, int cols, int rows) {
		this.x = x;
		this.y = y;
		try {
			image = Image.createImage(imagePath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		optionW = image.getWidth() / cols;
		optionH = image.getHeight() / rows;
	}

	public void setMenu(byte[] menu) {
		this.menu = menu;
	}

	public void setMenuHori(boolean hori) {
		this.hori = hori;
	}

	public void setMenuClip(int x, int y, int w, int h) {
		clipX = x;
		clipY = y;
		clipW = w;
		clipH = h;
	}

	public int getMenuX() {
		return clipX;
	}

	public int getMenuY() {
		return clipY;
	}

	public int getMenuClipW() {
		return clipW;
	}

	public int getMenuClipH() {
		return clipH;
	}

	public void previousOption() {
		// Adding the length keeps the sum from going negative: from index 0 of 4 options this
		// gives 3, the last one.
		select = (select + menu.length - 1) % menu.length;
		offset = -optionSize();
	}

	public void nextOption() {
		select = (select + 1) % menu.length;
		offset = optionSize();
	}

	public boolean rollOver() {
		return offset == 0;
	}

	public int getSelect() {
		return menu[select];
	}

	public void paintMenu(Graphics g) {
		// The step is an eighth of the size plus one, so a roll ends within 8 calls: a size of 63
		// moves 8 a call and reaches 0 on the eighth. A new previousOption or nextOption during a
		// roll restarts it from a full offset.
		int step = optionSize() / 8 + 1;
		offset = offset > 0 ? Math.max(0, offset - step) : Math.min(0, offset + step);
		for (int k = -1; k <= 1; k++) {
			int pos = offset + k * optionSize();
			// Adding the length keeps the neighbour index in range at both ends of the list.
			drawOption(g, menu[(select + k + menu.length) % menu.length], hori ? x + pos : x, hori ? y : y + pos);
		}
	}

	// An option's length along the direction the menu rolls.
	private int optionSize() {
		return hori ? optionW : optionH;
	}

	// Draws the part of one option that lies inside the clip.
	private void drawOption(Graphics g, int frame, int ox, int oy) {
		int left = Math.max(ox, clipX), top = Math.max(oy, clipY);
		int right = Math.min(ox + optionW, clipX + clipW), bottom = Math.min(oy + optionH, clipY + clipH);
		if (right <= left || bottom <= top)
			return;
		int cols = image.getWidth() / optionW;
		// The source rectangle is the frame's cell, at column frame % cols and row frame / cols,
		// moved past whatever part the clip cuts off.
		g.drawRegion(image, frame % cols * optionW + left - ox, frame / cols * optionH + top - oy,
				right - left, bottom - top, 0, left, top, Graphics.TOP | Graphics.LEFT);
	}
}
