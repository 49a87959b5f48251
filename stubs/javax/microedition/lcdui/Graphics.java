/*
 * Draws on a Canvas over the bitmap, with one anti-aliased paint shared by color, alpha and font.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/** Stand-in for the J2ME-on-Android port's Graphics: draws on an android.graphics.Canvas. */
public class Graphics {
	public static final int HCENTER = 1, VCENTER = 2, LEFT = 4, RIGHT = 8, TOP = 16, BOTTOM = 32;
	private final Canvas canvas;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Font font = new Font(paint);

	public Graphics(Bitmap bitmap) {
		canvas = new Canvas(bitmap);
	}

	/** Scales the logical w x h canvas to the device's deviceW x deviceH pixels. */
	public void setRate(int mode, int w, int h, int deviceW, int deviceH) {
		canvas.scale((float) deviceW / w, (float) deviceH / h);
	}

	public void setColor(int rgb) {
		paint.setColor(0xFF000000 | rgb);
	}

	public void setColor(int r, int g, int b) {
		paint.setColor(0xFF000000 | (r << 16) | (g << 8) | b);
	}

	/** Opacity 0-255 of the next fills and strings; setColor makes them opaque again. */
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	public Font getFont() {
		return font;
	}

	public void fillRect(int x, int y, int w, int h) {
		canvas.drawRect(x, y, x + w, y + h, paint);
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), 0, x, y, anchor);
	}

	/**
	 * Ignores transform and always draws the region unrotated, unlike J2ME, which mirrors or
	 * rotates it.
	 */
	public void drawRegion(Image img, int sx, int sy, int w, int h, int transform, int x, int y, int anchor) {
		x -= (anchor & HCENTER) != 0 ? w / 2 : (anchor & RIGHT) != 0 ? w : 0;
		y -= (anchor & VCENTER) != 0 ? h / 2 : (anchor & BOTTOM) != 0 ? h : 0;
		canvas.drawBitmap(img.bitmap, new Rect(sx, sy, sx + w, sy + h), new Rect(x, y, x + w, y + h), null);
	}

	public void drawString(String s, int x, int y, int anchor) {
		float w = paint.measureText(s);
		x -= (anchor & HCENTER) != 0 ? w / 2 : (anchor & RIGHT) != 0 ? w : 0;
		Paint.FontMetricsInt m = paint.getFontMetricsInt();
		y -= (anchor & BOTTOM) != 0 ? m.descent : (anchor & TOP) != 0 ? m.ascent : 0;
		canvas.drawText(s, x, y, paint);
	}
}
