package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * What GameCanvas runs: each tick one update, then onKey with the keys pressed since the last tick,
 * then a paint.
 */
public abstract class Screen {
	public abstract void update();

	public abstract void paint(Graphics g);

	public abstract void onKey(int keyState);
}
