package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Loads each image once and keeps it; the drawing and key helpers the screens share.
 */
public class Resources {
	public static final Resources handler = new Resources();
	private Hashtable images = new Hashtable();

	public static Image getImage(String name) {
		Image image = (Image) handler.images.get(name);
		if (image == null) {
			try {
				image = Image.createImage(name);
			} catch (IOException e) {
				throw new RuntimeException(new StringBuffer("No image ").append(name).toString());
			}
			handler.images.put(name, image);
		}
		return image;
	}

	public static void drawImage(Graphics graphics, Image image, int x, int y, int anchor) {
		graphics.drawImage(image, x, y, anchor);
	}

	public static void drawRegion(Graphics graphics, Image image, int srcX, int srcY, int width, int height, int transform, int x, int y, int anchor) {
		graphics.drawRegion(image, srcX, srcY, width, height, transform, x, y, anchor);
	}

	public static boolean isKeyPressed(int keyState, int keys) {
		return (keyState & keys) != 0;
	}

	public static void clearScreen(Graphics graphics, int color) {
		graphics.setColor(color);
		graphics.fillRect(0, 0, Engine.getInstance().getScreenWidth(), Engine.getInstance().getScreenHeight());
	}

	/**
	 * A level has loaded all it draws: let the garbage of loading go.
	 */
	public static void finishLoading() {
		System.gc();
	}
}
