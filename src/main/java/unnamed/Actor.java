package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A piece on the board. It faces one of LevelMap.canMove's directions (0 up, 1 down, 2 left,
 * 3 right); startMove puts it in the next cell that way at once, and each hasArrived walks the
 * sprite there by the given speed in pixels.
 */
public class Actor extends Sprite {
	private static final int[] STEP_ROW = new int[] { -1, 1, 0, 0 };
	private static final int[] STEP_COL = new int[] { 0, 0, -1, 1 };
	public int row;
	public int col;
	private int facing;
	private int speed;
	private int distance;

	public Actor(Image image) {
		super(image);
	}

	public void init() {
		this.facing = 1;
		this.distance = 0;
	}

	public void faceUp() {
		this.facing = 0;
	}

	public void faceDown() {
		this.facing = 1;
	}

	public void faceLeft() {
		this.facing = 2;
	}

	public void faceRight() {
		this.facing = 3;
	}

	public void startMove(int speed) {
		this.speed = speed;
		// One cell: a tile of block0.png, which holds two side by side.
		this.distance = Resources.getImage("/block0.png").getWidth() / 2;
		this.row += STEP_ROW[this.facing];
		this.col += STEP_COL[this.facing];
	}

	public boolean isMoving() {
		return this.distance > 0;
	}

	public boolean isIdle() {
		return !isMoving();
	}

	/**
	 * Walks one step; true only on the step that ends the move.
	 */
	public boolean hasArrived() {
		if (this.distance == 0) {
			return false;
		}
		int step = Math.min(this.speed, this.distance);
		this.distance -= step;
		move(STEP_COL[this.facing] * step, STEP_ROW[this.facing] * step);
		return this.distance == 0;
	}
}
