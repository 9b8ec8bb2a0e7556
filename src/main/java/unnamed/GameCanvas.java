package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * The game's canvas and loop: every tick the current Screen updates, gets the keys pressed since the
 * last tick as bits, and is painted. Bit n is number key n; then up, down, left, right, fire and the
 * two soft keys.
 */
public class GameCanvas extends Canvas implements Runnable {
	public static final int KEY_UP = 1 << 10;
	public static final int KEY_DOWN = 1 << 11;
	public static final int KEY_LEFT = 1 << 12;
	public static final int KEY_RIGHT = 1 << 13;
	public static final int KEY_FIRE = 1 << 14;
	public static final int KEY_LEFT_SOFT = 1 << 15;
	public static final int KEY_RIGHT_SOFT = 1 << 16;
	private static Screen screen;
	private boolean paused;
	private int keys;

	public GameCanvas(MIDlet midlet) {
		setFullScreenMode(Engine.getInstance().isFullScreen());
	}

	public static void setScreen(Screen next) {
		screen = next;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public void run() {
		while (true) {
			if (!this.paused) {
				int pressed;
				synchronized (this) {
					pressed = this.keys;
					this.keys = 0;
				}
				screen.update();
				if (pressed != 0) {
					screen.onKey(pressed);
				}
				repaint();
				serviceRepaints();
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
			}
		}
	}

	protected void paint(Graphics g) {
		screen.paint(g);
	}

	protected synchronized void keyPressed(int keyCode) {
		if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
			this.keys |= 1 << (keyCode - KEY_NUM0);
		} else if (keyCode == -6 || keyCode == -7) {
			// -6 is the left soft key and -7 the right one, unless the engine swaps them.
			this.keys |= (keyCode == -6) != Engine.getInstance().isSoftKeysSwapped() ? KEY_LEFT_SOFT : KEY_RIGHT_SOFT;
		} else {
			switch (getGameAction(keyCode)) {
			case UP:
				this.keys |= KEY_UP;
				break;
			case DOWN:
				this.keys |= KEY_DOWN;
				break;
			case LEFT:
				this.keys |= KEY_LEFT;
				break;
			case RIGHT:
				this.keys |= KEY_RIGHT;
				break;
			case FIRE:
				this.keys |= KEY_FIRE;
			}
		}
	}
}
