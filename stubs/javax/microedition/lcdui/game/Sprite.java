/*
 * Paints frame n from column n % cols and row n / cols of the image, anchored at its top left
 * corner.
 */
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Stand-in for the J2ME port's Sprite: frames cut row by row from one image. */
public class Sprite {
	private final Image image;
	private final int frameW, frameH;
	private int frame, x, y;
	private boolean visible = true;

	public Sprite(Image image) {
		this(image, image.getWidth(), image.getHeight());
	}

	public Sprite(Image image, int frameW, int frameH) {
		this.image = image;
		this.frameW = frameW;
		this.frameH = frameH;
	}

	public void setFrame(int frame) {
		this.frame = frame;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public int getWidth() {
		return frameW;
	}

	public int getHeight() {
		return frameH;
	}

	public void paint(Graphics g) {
		if (!visible)
			return;
		int cols = image.getWidth() / frameW;
		g.drawRegion(image, frame % cols * frameW, frame / cols * frameH, frameW, frameH, 0, x, y,
				Graphics.TOP | Graphics.LEFT);
	}
}
