// Stand-in for the AndEngine engine class Text: keeps its text and measures its size with the font; nothing is drawn.
package org.andengine.entity.text;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;

public class Text extends RectangularShape {

	private final IFont mFont;
	/** Most non-whitespace characters the text may hold. */
	private final int mCharactersMaximum;
	private CharSequence mText;
	private AutoWrap mAutoWrap = AutoWrap.NONE;
	private float mAutoWrapWidth;

	/** Holds at most as many non-whitespace characters as the initial text's length. */
	public Text(final float pX, final float pY, final IFont pFont, final CharSequence pText, final VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pFont, pText, pText.length(), pVertexBufferObjectManager);
	}

	public Text(final float pX, final float pY, final IFont pFont, final CharSequence pText, final int pCharactersMaximum, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, 0, 0);
		this.mFont = pFont;
		this.mCharactersMaximum = pCharactersMaximum;
		this.setText(pText);
	}

	private static int countCharacters(final CharSequence pText) {
		int count = 0;
		for (int i = 0; i < pText.length(); i++) {
			if (!Character.isWhitespace(pText.charAt(i))) {
				count++;
			}
		}
		return count;
	}

	/** The object last given, not a copy. */
	public CharSequence getText() {
		return this.mText;
	}

	public void setText(final CharSequence pText) {
		if (countCharacters(pText) > this.mCharactersMaximum) {
			throw new IllegalArgumentException("Text has more characters than the maximum of " + this.mCharactersMaximum + ": " + pText);
		}
		this.mText = pText;
		this.updateSize();
	}

	/** Alignment only places the lines inside the text's box, which nothing draws. */
	public void setHorizontalAlign(final HorizontalAlign pHorizontalAlign) {
	}

	public void setAutoWrap(final AutoWrap pAutoWrap) {
		this.mAutoWrap = pAutoWrap;
		this.updateSize();
	}

	public void setAutoWrapWidth(final float pAutoWrapWidth) {
		this.mAutoWrapWidth = pAutoWrapWidth;
		this.updateSize();
	}

	/** Width: the widest line, or the wrap width when wrapping words. Height: the number of lines times the line height. */
	private void updateSize() {
		int lineCount = 0;
		float width = 0;
		for (final String line : this.mText.toString().split("\n", -1)) {
			if (this.mAutoWrap == AutoWrap.WORDS) {
				lineCount += this.countWrappedLines(line);
			} else {
				lineCount++;
				width = Math.max(width, this.mFont.measureText(line));
			}
		}
		this.mWidth = this.mAutoWrap == AutoWrap.WORDS ? this.mAutoWrapWidth : width;
		this.mHeight = lineCount * this.mFont.getLineHeight();
	}

	/** Lines the words of one line take when each wrapped line holds as many words as fit the wrap width. */
	private int countWrappedLines(final String pLine) {
		int lineCount = 1;
		String wrappedLine = "";
		for (final String word : pLine.split(" ")) {
			if (word.isEmpty()) {
				continue;
			}
			final String longer = wrappedLine.isEmpty() ? word : wrappedLine + " " + word;
			if (!wrappedLine.isEmpty() && this.mFont.measureText(longer) > this.mAutoWrapWidth) {
				lineCount++;
				wrappedLine = word;
			} else {
				wrappedLine = longer;
			}
		}
		return lineCount;
	}
}
