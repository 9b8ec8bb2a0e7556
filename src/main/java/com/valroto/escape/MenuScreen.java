/*
 * Base for screens that show a text prompt on a banner above soft-key buttons. showMenu fills the
 * TextBox and sets a nonnegative index, and paintMenu draws nothing until that index is set. reset
 * puts the index back to -1 and clears the box. Subclasses supply update, paint and onKey. The
 * screen size is read from the Engine at construction, so the Engine's size must already be set.
 */
package com.valroto.escape;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Engine;
import unnamed.Resources;
import unnamed.Screen;
import unnamed.TextBox;

public abstract class MenuScreen extends Screen{
    protected int screenWidth = Engine.getInstance().getScreenWidth();
    protected int screenHeight = Engine.getInstance().getScreenHeight();
    protected Engine engine = Engine.getInstance();
    public TextBox menu = new TextBox();
	protected byte menuState = 0;
    
	/**
	 * -1 means hidden; 1 selects a right-only button layout, any other value the 3 and 4 pair.
	 */
	private int menuIndex = -1;

	protected final void showMenu(String text, int index) {
		// Leaves 55px of width for margins. The height is the banner's less
		// the text's offset of 50 in paintMenu and a margin of 20, so every line drawn stays on it.
		menu.setText(text, this.engine.getFont(), 0, 0, this.screenWidth - 20 - 35, Resources.getImage("/banner.png").getHeight() - 50 - 20, 0);
		menu.setLineSpacing(2);
		// paintMenu sets the colour to 0 before each paint, so this white lasts only until then.
		menu.setColor(16777215);

		this.menuIndex = index;
	}

	protected final void paintMenu(Graphics graphics) {
		if (this.menuIndex >= 0) {
			StoryText.drawStoryBackground(graphics);
			// Places the banner directly above the bn.png strip at the bottom; e.g. height 240,
			// banner 150 and strip 30 give bannerY 60.
			int bannerY = this.screenHeight - Resources.getImage("/banner.png").getHeight() - Resources.getImage("/bn.png").getHeight();
			Resources.drawImage(graphics, Resources.getImage("/banner.png"), this.screenWidth >> 1, bannerY, Graphics.HCENTER | Graphics.TOP);
			this.menu.setColor(0);
			// Matches showMenu's sizes: at width 320 the box is 265 wide from x 30, ending 25
			// pixels short of the edge.
			this.menu.setPosition(30, bannerY + 50);
			this.menu.paint(graphics);
			if (this.menuIndex == 1) {
				drawButtons(graphics, (byte) -1, (byte) 1);
			} else{
				drawButtons(graphics, (byte) 3, (byte) 4);
				}
		}
	}

	public final int getMenuIndex() {
		return this.menuIndex;
	}

	public final void reset() {
		this.menuIndex = -1;
		this.menu.clear();
	}

	public final void drawButtons(Graphics graphics, byte leftButton, byte rightButton) {
		int   	buttonWidth 	= 0;
		int   	x 				= 0;
		int   	offsetX 		= 0;
		int   	buttonHeight 	= 0;
		int   	offsetY 		= 0;

		// the button strip holds 9 labels stacked vertically
		Image image = Resources.getImage("/bu.png");
		buttonWidth = image.getWidth();
		// Label n is the slice starting at y = n * buttonHeight.
		buttonHeight = image.getHeight() / 9;
		// Puts each label on the other side when the Engine reports swapped soft keys.
		if (this.engine.isSoftKeysSwapped()) {
			byte swap = leftButton;
			leftButton = rightButton;
			rightButton = swap;
		}
		image = Resources.getImage("/bn.png");
		offsetX = (image.getWidth() - buttonWidth) / 2;
		// Centers the label in the bn.png backing drawn against the bottom edge; e.g. a 30-pixel
		// backing and 16-pixel label give offsetY 23, so the label spans 217 to 233 on a 240
		// screen, 7 pixels inside each edge.
		offsetY = buttonHeight + (image.getHeight() - buttonHeight) / 2;
		if (leftButton != -1) {
			// A button of -1 skips that side.
			Resources.drawImage(graphics, Resources.getImage("/bn.png"), 0, this.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
			Resources.drawRegion(graphics, Resources.getImage("/bu.png"), 0, buttonHeight * leftButton, buttonWidth, buttonHeight, 0, x + offsetX, this.screenHeight - offsetY, Graphics.TOP | Graphics.LEFT);
		}
		if (rightButton != -1) {
			x = this.screenWidth;
			Resources.drawImage(graphics, Resources.getImage("/bn.png"), x, this.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
			// Mirrors the left side: the label's right edge sits offsetX in from the screen's
			// right edge.
			Resources.drawRegion(graphics, Resources.getImage("/bu.png"), 0, buttonHeight * rightButton, buttonWidth, buttonHeight, 0, x - offsetX - buttonWidth, this.screenHeight - offsetY, Graphics.TOP | Graphics.LEFT);
		}
	}
	public abstract void update();
	public abstract void paint(Graphics g);
	public abstract void onKey(int keyState);
}
