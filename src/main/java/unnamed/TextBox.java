package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text wrapped to a width with a font, at a line break or wherever the next character would not
 * fit. Only the lines that fit in the height are drawn, from the first line scrolled to.
 */
public class TextBox {
	public Vector lines = new Vector();
	private Font font;
	private int x;
	private int y;
	private int height;
	public int firstLine;
	private int lineSpacing;
	private int color;

	public void setText(String text, Font font, int x, int y, int width, int height, int firstLine) {
		this.font = font;
		this.x = x;
		this.y = y;
		this.height = height;
		this.firstLine = firstLine;
		this.lines.removeAllElements();
		int start = 0;
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == '\n') {
				this.lines.addElement(text.substring(start, i));
				start = i + 1;
			} else if (font.substringWidth(text, start, i + 1 - start) > width) {
				this.lines.addElement(text.substring(start, i));
				start = i;
			}
		}
		if (start < text.length()) {
			this.lines.addElement(text.substring(start));
		}
	}

	public void setLineSpacing(int lineSpacing) {
		this.lineSpacing = lineSpacing;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	private int getVisibleLines() {
		return this.height / (this.font.getHeight() + this.lineSpacing);
	}

	/**
	 * Moves the first drawn line by count, no further than the last page.
	 */
	public void scroll(int count) {
		this.firstLine = Math.max(0, Math.min(this.firstLine + count, this.lines.size() - getVisibleLines()));
	}

	public void clear() {
		this.lines.removeAllElements();
		this.firstLine = 0;
	}

	public void paint(Graphics graphics) {
		graphics.setFont(this.font);
		graphics.setColor(this.color);
		int end = Math.min(this.lines.size(), this.firstLine + getVisibleLines());
		for (int i = this.firstLine; i < end; i++) {
			graphics.drawString((String) this.lines.elementAt(i), this.x, this.y + (i - this.firstLine) * (this.font.getHeight() + this.lineSpacing), Graphics.TOP | Graphics.LEFT);
		}
	}
}
