/*
 * Runs one level of a chase puzzle on a 6 by 6 board: a hero moved by keys and a chaser that steps
 * toward it. loadLevel sets the geometry and an off-screen buffer. paintPhase is then called with
 * codes whose tens digit picks a layer to draw into that buffer, or, for 7, creates both actors
 * that handleKey, update and paint rely on. handleKey starts one hero step and grants the chaser
 * two, which update spends as moves finish. getState reports a capture or a cleared board.
 */
package com.valroto.escape;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Actor;
import unnamed.Engine;
import unnamed.GameCanvas;
import unnamed.LevelMap;
import unnamed.Resources;

public class Level {
	private LevelMap levelMap;
	private Image buffer;
	private Engine engine;
	/**
	 * Top-left corner of the board on screen, fixed at 83,51 by loadLevel.
	 */
	private int originX;
	private int originY;
	private int blockSize;
	Actor hero;
	Actor chaser;
	private int level;
	/**
	 * -1 while playing, 1 once the chaser shares the hero's cell, 0 when the map reports cleared,
	 * 2 when that happens on level 14.
	 */
	private byte state;
	/**
	 * Chaser steps still owed for the last hero step; handleKey sets it to 2 and moveChaser counts
	 * it down.
	 */
	private int cooldown;
	/**
	 * -1 until a capture; getState then counts its calls here, and any value of 0 or more locks
	 * input in handleKey.
	 */
	private int pauseTicks;

	public Level() {
		this.levelMap = null;
		this.buffer = null;
		this.engine = Engine.getInstance();
		this.originX = 0;
		this.originY = 0;
		this.blockSize = 0;
		this.hero = null;
		this.chaser = null;
		this.level = 0;
		this.state = -1;
		this.cooldown = -1;
		this.pauseTicks = -1;
	}

	public final void loadLevel(int levelIndex) {
		this.level = levelIndex;

		this.originX = 83;
		this.originY = 51;

		// block0.png holds two tile columns and one row per theme, so half its width is one cell.
		this.blockSize = (Resources.getImage("/block0.png").getWidth() / 2);

		this.levelMap = new LevelMap();
		this.levelMap.load(this.level);

		// Screen-sized, so the layers paintPhase draws persist here and paint copies them each
		// frame instead of redrawing the board.
		this.buffer = Image.createImage(this.engine.getScreenWidth(), this.engine.getScreenHeight());

		this.state = -1;
		this.pauseTicks = -1;
	}

	public final void paintPhase(int phase)//绘制特定阶段
	{
		Graphics graphics = this.buffer.getGraphics();
		// Only the tens digit counts, so 70 to 79 all create the actors; 2 draws the theme
		// background, 4 the floor, 6 the walls and exit, and 3 and 5 nothing.
		switch (phase / 10) {
		case 6:
			drawPieces(graphics, this.originX, this.originY, this.level);
			break;
		case 4:
			drawBlocks(graphics, this.originX, this.originY, this.level);
			break;
		case 7:
			this.hero = new Actor(Resources.getImage("/x_0.png"));
			this.chaser = new Actor(Resources.getImage("/h_0.png"));
			// Four bytes: hero row, hero column, chaser row, chaser column.
			byte[] positions = this.levelMap.getStartPositions();
			this.hero.row = positions[0];
			this.hero.col = positions[1];
			this.chaser.row = positions[2];
			this.chaser.col = positions[3];
			this.hero.init();
			// The sprite's bottom lines up with its cell's bottom edge, then is raised 7 pixels
			// and shifted 2 right; e.g. with blockSize 20 and a 30-pixel sprite in row 1, y = 51 -
			// 10 - 7 + 20 = 54.
			this.hero.setPosition(this.originX + this.hero.col * this.blockSize + 2,
					this.originY - (this.hero.getHeight() - this.blockSize) - 7 + this.hero.row * this.blockSize);
			this.chaser.init();
			this.chaser.setPosition(this.originX + this.chaser.col * this.blockSize + 2,
					this.originY - (this.chaser.getHeight() - this.blockSize) - 7 + this.chaser.row * this.blockSize);
			Resources.finishLoading();
			break;
		case 5:
			break;
		case 3:
			break;
		case 2:
			graphics.drawImage(Resources.getImage("/bj" + this.level / 5 + ".png"), 0, 0, 0);
		}
	}

	private void drawBlocks(Graphics graphics, int x, int y, int levelIndex) {
		// Five levels share a theme: levels 0-4 use theme 0, 5-9 theme 1, 10-14 theme 2.
		int theme = levelIndex / 5;
		int size = this.blockSize;
		for (int k = 0; k < 6; k++)
			for (int l = 0; l < 6; l++) {
				// alternate the two tiles of the strip in a checkerboard pattern
				int srcX = ((k % 2 + l % 2) % 2 * size);
				int srcY = theme * size;
				// E.g. cell k=0, l=1 takes the second tile (srcX = size) and k=1, l=1 the first
				// (srcX = 0), while srcY picks the theme's row.
				Resources.drawRegion(graphics, Resources.getImage("/block0.png"), srcX, srcY, size, size, 0, x + l * size, y + k * size, 0);
			}
	}

	private void drawPieces(Graphics graphics, int x, int y, int levelIndex) {
		int theme = levelIndex / 5;
		// rows 0-5 hold horizontal walls, rows 6-11 vertical walls
		for (int j = 0; j < 12; j++) {
			// Seven entries per row; 1 is a wall and 2 the exit.
			for (int k = 0; k < 7; k++) {
				if (this.levelMap.getCells()[j][k] == 1) {
					if (j < 6) {
						Resources.drawImage(graphics, Resources.getImage("/lan" + theme + "_1.png"), x + k * this.blockSize, y + j * this.blockSize, Graphics.HCENTER | Graphics.TOP);
					} else {
						// In the vertical-wall rows, j - 6 is the column and k the row, the
						// reverse of the horizontal rows.
						Resources.drawImage(graphics, Resources.getImage("/lan" + theme + "_0.png"), x - 2 + (j - 6) * this.blockSize, y + k * this.blockSize, Graphics.LEFT | Graphics.VCENTER);
					}
				} else if (this.levelMap.getCells()[j][k] == 2) {
					// Exit cells use the same remapping; e.g. cell [8][3] is drawn at row 3,
					// column 2.
					int row = j;
					int col = k;
					if (j >= 6) {
						row = col;
						col = j - 6;
					}
					// Each theme anchors its exit image at a different corner; a theme above 2
					// draws no exit.
					if (theme == 0) {
						Resources.drawImage(graphics, Resources.getImage("/exit_" + theme + ".png"), x + col * this.blockSize, y + row * this.blockSize, Graphics.BOTTOM | Graphics.LEFT);}
					else if (theme == 1) {
						Resources.drawImage(graphics, Resources.getImage("/exit_" + theme + ".png"), x + col * this.blockSize, y + row * this.blockSize, Graphics.RIGHT | Graphics.TOP);}
					else if (theme == 2) {
						Resources.drawImage(graphics, Resources.getImage("/exit_" + theme + ".png"), x + col * this.blockSize, y + row * this.blockSize, Graphics.LEFT | Graphics.TOP);}
				}
			}
		}
	}

	public final void handleKey(int keyState) {
		// Input is ignored while the hero is stepping, the chaser is not idle, or a capture delay
		// has begun, so no step starts mid-move.
		if ((this.hero.isMoving()) || (!this.chaser.isIdle()) || (this.pauseTicks >= 0)) {
			return;
		}
		// Only the first matching direction acts. The hero turns even when canMove refuses, and
		// cooldown is set only when a step starts. canMove's codes are 0 up, 1 down, 2 left, 3
		// right, the same in moveChaser.
		if (Resources.isKeyPressed(keyState, (1 << 4) | GameCanvas.KEY_LEFT)) {
			this.hero.faceLeft();
			if (this.levelMap.canMove(this.hero.row, this.hero.col, 2)) {
				this.hero.startMove(5);
				this.cooldown = 2;
			}
		} else if (Resources.isKeyPressed(keyState, (1 << 6) | GameCanvas.KEY_RIGHT)) {
			this.hero.faceRight();
			if (this.levelMap.canMove(this.hero.row, this.hero.col, 3)) {
				this.hero.startMove(5);
				this.cooldown = 2;
			}
		} else if (Resources.isKeyPressed(keyState, (1 << 2) | GameCanvas.KEY_UP)) {
			this.hero.faceUp();
			if (this.levelMap.canMove(this.hero.row, this.hero.col, 0)) {
				this.hero.startMove(5);
				this.cooldown = 2;
			}

		} else if (Resources.isKeyPressed(keyState, (1 << 8) | GameCanvas.KEY_DOWN)) {
			this.hero.faceDown();
			if (this.levelMap.canMove(this.hero.row, this.hero.col, 1)) {
				this.hero.startMove(5);
				this.cooldown = 2;
			}
		}
	}

	public final void paint(Graphics graphics) {
		Resources.drawImage(graphics, this.buffer, 0, 0, 0);

		if ((this.hero == null) || (this.chaser == null)) {
			return;
		}

		// The actor lower on screen is painted last so it overlaps the other.
		if (this.hero.getY() > this.chaser.getY()) {
			this.chaser.paint(graphics);
			this.hero.paint(graphics);
		} else {
			this.hero.paint(graphics);
			this.chaser.paint(graphics);
		}
		// Animation advances once per paint call.
		this.hero.nextFrame();
		this.chaser.nextFrame();
	}

	/**
	 * Needs the actors from phase 7. A finished hero move, or failing that a finished chaser move,
	 * leads to one moveChaser call.
	 */
	public final void update() {
		if (this.hero.hasArrived()) {
			moveChaser();
		} else if (this.chaser.hasArrived()) {
			moveChaser();
		}
	}

	private void moveChaser() {
		// Post-decrement: with cooldown 2 from handleKey, the first call proceeds at 2, the next
		// at 1, and the third sees 0 and returns, giving the chaser two steps per hero step.
		if (this.cooldown-- == 0) {
			return;
		}
		int rowGap = this.hero.row - this.chaser.row;
		int colGap = this.hero.col - this.chaser.col;

		int moved = 0;

		// A horizontal step is tried first; a vertical one only if no horizontal step started.
		if (colGap != 0) {
			if ((colGap > 0) && (this.levelMap.canMove(this.chaser.row, this.chaser.col, 3))) {
				this.chaser.faceRight();
				this.chaser.startMove(5);
				moved = 1;
			} else if ((colGap < 0) && (this.levelMap.canMove(this.chaser.row, this.chaser.col, 2))) {
				this.chaser.faceLeft();
				this.chaser.startMove(5);
				moved = 1;
			}
		}
		if ((rowGap != 0) && (moved == 0))
			if ((rowGap > 0) && (this.levelMap.canMove(this.chaser.row, this.chaser.col, 1))) {
				this.chaser.faceDown();
				this.chaser.startMove(5);
				moved = 1;
			} else if ((rowGap < 0) && (this.levelMap.canMove(this.chaser.row, this.chaser.col, 0))) {
				this.chaser.faceUp();
				this.chaser.startMove(5);
				moved = 1;
			}
		// When blocked, the chaser only turns toward the hero, preferring the vertical direction.
		if (moved == 0) {
			if (rowGap != 0) {
				if (rowGap > 0)
					this.chaser.faceDown();
				else {
					this.chaser.faceUp();
				}
			} else if (colGap != 0) {
				if (colGap > 0)
					this.chaser.faceRight();
				else {
					this.chaser.faceLeft();
				}
			}
		}
		// Gaps are recomputed after the attempt; equal cells mean a capture.
		rowGap = this.hero.row - this.chaser.row;
		colGap = this.hero.col - this.chaser.col;
		if ((rowGap == 0) && (colGap == 0))
			this.state = 1;
	}

	/**
	 * paint draws the buffer before its null check, so loadLevel must run before the next paint.
	 */
	public final void reset() {
		this.hero = null;
		this.chaser = null;

		this.buffer = null;
		this.state = -1;
	}

	public final byte getState() {
		// pauseTicks starts at -1, so calls see -1 through 4 and return -1 six times; the seventh
		// sees 5 and reports 1.
		if (this.state == 1) {
			// 延时显示抓住的效果
			if (this.pauseTicks++ >= 5)
				return this.state;
			else {
				return -1;
			}
		} else if (this.state != -1)
			return this.state;
		else {
			// Reached only while state is -1, so a 0 or 2 set here is kept by later calls.
			if (this.levelMap.isCleared()) {
				// Index 14 gives 2 instead of 0; it is the last index of theme 2, the highest
				// theme drawPieces draws an exit for.
				this.state = (byte) (this.level == 14 ? 2 : 0);
			}
			return this.state;
		}
	}

}
