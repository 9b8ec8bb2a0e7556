package com.valroto.escape;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;

import unnamed.GameCanvas;
import unnamed.Resources;

/**
 * The main menu (menuState 0) and the game (menuState 1), which loads a level while phase is under
 * 80. Story pages wait in pages and show one at a time in the dialog with only a right button; the
 * yes/no dialogs are told apart by their index: 2 exit, 3 leave the level, 4 caught.
 */
public class GameScreen extends MenuScreen {
	private static final String[] items = new String[] { "开始游戏", "继续游戏", "游戏帮助", "关于", "更多游戏", "退出游戏" };
	private static final int UP = (1 << 2) | GameCanvas.KEY_UP;
	private static final int DOWN = (1 << 8) | GameCanvas.KEY_DOWN;
	private static final int SELECT = (1 << 5) | GameCanvas.KEY_FIRE | GameCanvas.KEY_LEFT_SOFT;
	private int selected;
	private Vector pages = new Vector();
	Level level = new Level();
	int levelIndex;
	int phase;

	public void update() {
		if (this.menuState == 0 || getMenuIndex() >= 0) {
			return;
		}
		if (this.phase < 80) {
			if (this.phase == 0) {
				this.level.loadLevel(this.levelIndex);
			}
			this.level.paintPhase(this.phase);
			this.phase += 10;
			return;
		}
		this.level.update();
		byte state = this.level.getState();
		if (state == 1) {
			showMenu("你被恶魔抓住了！是否重新挑战本关？", 4);
		} else if (state >= 0) {
			// The princess of levels 3k to 3k+2 thanks the hero when 3k+2 is cleared.
			if (this.levelIndex % 3 == 2) {
				this.pages.addElement(StoryText.thanksLines[this.levelIndex / 3]);
			}
			if (state == 0) {
				this.engine.saveRecordValue(this.levelIndex + 1);
				startLevel(this.levelIndex + 1);
			} else {
				toMainMenu();
			}
			nextPage();
		}
	}

	/**
	 * Loading starts on the next update with no dialog open; a princess pleads as her first level
	 * starts.
	 */
	private void startLevel(int index) {
		this.levelIndex = index;
		this.phase = 0;
		this.menuState = 1;
		if (index % 3 == 0) {
			this.pages.addElement(StoryText.captiveLines[index / 3]);
		}
	}

	private void toMainMenu() {
		// The menu first, so that no paint draws the level once reset has dropped its buffer.
		this.menuState = 0;
		this.level.reset();
	}

	/**
	 * Closes the dialog and shows the next waiting page, if any.
	 */
	private void nextPage() {
		reset();
		if (!this.pages.isEmpty()) {
			showMenu((String) this.pages.firstElement(), 1);
			this.pages.removeElementAt(0);
		}
	}

	public void onKey(int keyState) {
		int index = getMenuIndex();
		if (index == 1) {
			if (Resources.isKeyPressed(keyState, UP)) {
				this.menu.scroll(-1);
			} else if (Resources.isKeyPressed(keyState, DOWN)) {
				this.menu.scroll(1);
			} else if (Resources.isKeyPressed(keyState, GameCanvas.KEY_RIGHT_SOFT)) {
				nextPage();
			}
		} else if (index >= 0) {
			// Yes is on the left soft key (label 3), no on the right one (label 4).
			boolean yes = Resources.isKeyPressed(keyState, GameCanvas.KEY_LEFT_SOFT);
			if (!yes && !Resources.isKeyPressed(keyState, GameCanvas.KEY_RIGHT_SOFT)) {
				return;
			}
			reset();
			if (index == 2 && yes) {
				GameMidlet.quit();
			} else if (index == 3 && yes || index == 4 && !yes) {
				toMainMenu();
			} else if (index == 4) {
				this.phase = 0;
			}
		} else if (this.menuState == 0) {
			if (Resources.isKeyPressed(keyState, UP)) {
				this.selected = (this.selected + items.length - 1) % items.length;
			} else if (Resources.isKeyPressed(keyState, DOWN)) {
				this.selected = (this.selected + 1) % items.length;
			} else if (Resources.isKeyPressed(keyState, SELECT)) {
				choose();
			}
		} else if (this.phase >= 80) {
			if (Resources.isKeyPressed(keyState, GameCanvas.KEY_LEFT_SOFT | GameCanvas.KEY_RIGHT_SOFT)) {
				showMenu("是否返回主菜单？", 3);
			} else {
				this.level.handleKey(keyState);
			}
		}
	}

	private void choose() {
		switch (this.selected) {
		case 0:
			this.pages.addElement(StoryText.introLines[0]);
			this.pages.addElement(StoryText.introLines[1]);
			startLevel(0);
			break;
		case 1:
			startLevel(this.engine.getRecordValue());
			break;
		case 2:
			this.pages.addElement(this.engine.getHelpText());
			break;
		case 3:
			this.pages.addElement(this.engine.getAboutText());
			break;
		case 4:
			try {
				GameMidlet.getInstance().platformRequest(this.engine.getMoreGamesUrl());
			} catch (ConnectionNotFoundException exception) {
				System.out.println(new StringBuffer("Exception ").append(exception).toString());
			}
			break;
		default:
			showMenu("确定退出游戏吗？", 2);
			return;
		}
		nextPage();
	}

	public void paint(Graphics g) {
		if (this.menuState == 0) {
			Resources.drawImage(g, Resources.getImage("/bj0.png"), 0, 0, 0);
			g.setFont(this.engine.getFont());
			for (int i = 0; i < items.length; i++) {
				g.setColor(i == this.selected ? 0xffff00 : 0xffffff);
				g.drawString(items[i], this.screenWidth >> 1, 40 + i * 25, Graphics.TOP | Graphics.HCENTER);
			}
			drawButtons(g, (byte) 0, (byte) -1);
		} else if (this.phase < 80) {
			// Loading: a bar that fills with the phases.
			StoryText.drawStoryBackground(g);
			g.setColor(0xffffff);
			g.drawRect(60, 115, 200, 10);
			g.fillRect(60, 115, this.phase * 200 / 80, 10);
		} else {
			this.level.paint(g);
			drawButtons(g, (byte) 2, (byte) 1);
		}
		paintMenu(g);
	}
}
