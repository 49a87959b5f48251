/*
 * Shares its Graphics' paint, so setSize affects later strings.
 */
package javax.microedition.lcdui;

import android.graphics.Paint;

/** Stand-in for the J2ME-on-Android port's Font: the text size of one Graphics' paint. */
public class Font {
	private final Paint paint;

	Font(Paint paint) {
		this.paint = paint;
	}

	public void setSize(int size) {
		paint.setTextSize(size);
	}

	public int getHeight() {
		Paint.FontMetricsInt m = paint.getFontMetricsInt();
		return m.descent - m.ascent;
	}
}
