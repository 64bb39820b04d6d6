// Stand-in for the AndEngine engine class Font: a Typeface and size that text is measured with; nothing is drawn.
package org.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

public class Font implements IFont {

	private final Paint mPaint = new Paint();

	Font(final Typeface pTypeface, final float pSize, final boolean pAntiAlias) {
		this.mPaint.setTypeface(pTypeface);
		this.mPaint.setTextSize(pSize);
		this.mPaint.setAntiAlias(pAntiAlias);
	}

	/** Nothing is uploaded. */
	public void load() {
	}

	public void unload() {
	}

	@Override
	public float measureText(final String pText) {
		return this.mPaint.measureText(pText);
	}

	@Override
	public float getLineHeight() {
		final Paint.FontMetrics fontMetrics = this.mPaint.getFontMetrics();
		return fontMetrics.descent - fontMetrics.ascent;
	}
}
