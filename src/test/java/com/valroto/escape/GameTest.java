/*
 * These tests boot the headless device once and then drive a fresh GameScreen by hand, one call of
 * press per tick. Only the Engine singleton and its in-memory record store carry over from test to
 * test, so b7 saves its own level rather than trusting what b4 left.
 */
package com.valroto.escape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

import unnamed.Engine;
import unnamed.GameCanvas;

/**
 * The jobs, each as a player does it, in the MIDlet that MicroEmulator's headless device started.
 * The loop is paused and the test plays a GameScreen of its own on the program's canvas, one tick
 * a key. The exit test ends the MIDlet, so it runs last (method names in order).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {
	/**
	 * Short names for the canvas key bits; BACK is the right soft key, which pages dialogs and
	 * answers no.
	 */
	static final int UP = GameCanvas.KEY_UP, DOWN = GameCanvas.KEY_DOWN, LEFT = GameCanvas.KEY_LEFT, RIGHT = GameCanvas.KEY_RIGHT;
	static final int FIRE = GameCanvas.KEY_FIRE, YES = GameCanvas.KEY_LEFT_SOFT, BACK = GameCanvas.KEY_RIGHT_SOFT;
	/**
	 * Shared with EngineTest through start, so the device boots once per test run.
	 */
	private static boolean started;
	private GameScreen screen;

	public static void start() {
		if (!started) {
			started = true;
			// --rms memory keeps saves out of any file. The system class loader lets the tests and
			// the MIDlet share one set of statics, such as Engine.getInstance.
			Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "com.valroto.escape.GameMidlet" });
		}
	}

	@Before
	public void setUp() {
		start();
		// Stops the canvas loop (b9 checks this), so only press ticks the screen.
		GameMidlet.getInstance().pauseApp();
		this.screen = new GameScreen();
		// The canvas now updates and paints this screen whenever its loop runs, as b9 relies on.
		GameCanvas.setScreen(this.screen);
	}

	/** One tick with these keys, then a paint. */
	private void press(int keys) {
		this.screen.update();
		// Unlike GameCanvas.run, onKey is called even with no keys.
		this.screen.onKey(keys);
		// Painting into a 320 by 240 image runs every draw path the real canvas would.
		this.screen.paint(Image.createImage(320, 240).getGraphics());
	}

	private void choose(int item) {
		// Counts from item 0, the selection of a fresh GameScreen; each DOWN moves one item down
		// the wrapping list.
		for (int i = 0; i < item; i++) {
			press(DOWN);
		}
		press(FIRE);
	}

	private String page() {
		// The first wrapped line of the open dialog. Long pages wrap, so callers match it with
		// startsWith.
		return (String) this.screen.menu.lines.firstElement();
	}

	/** Ticks until the level is loaded, or the pieces have stopped. */
	private void settle() {
		// Loading takes 8 ticks (phase 0, 10, … up to 80); the rest lets moves and the chase
		// finish.
		for (int i = 0; i < 40; i++) {
			press(0);
		}
	}

	private void play(String moves) {
		for (int i = 0; i < moves.length(); i++) {
			// Maps each letter of UDLR to its key; any other letter throws.
			press(new int[] { UP, DOWN, LEFT, RIGHT }["UDLR".indexOf(moves.charAt(i))]);
			settle();
		}
	}

	private void startAt(int level) {
		// Does what startLevel does but queues no story page, so no dialog stops the loading.
		this.screen.levelIndex = level;
		this.screen.phase = 0;
		this.screen.menuState = 1;
		settle();
	}

	@Test(timeout = 5000)
	public void a1StartShowsTheMainMenu() throws InterruptedException {
		// setCurrent takes effect on the device's event thread.
		while (!(Display.getDisplay(GameMidlet.getInstance()).getCurrent() instanceof GameCanvas)) {
			Thread.sleep(50);
		}
		press(0);
		assertEquals(0, this.screen.menuState);
		// -1 means no dialog is open.
		assertEquals(-1, this.screen.getMenuIndex());
	}

	@Test
	public void a2HelpScrollsToItsEndAndGoesBack() {
		choose(2);
		assertEquals(1, this.screen.getMenuIndex());
		assertEquals("游戏规则：", page());
		for (int i = 0; i < 30; i++) {
			// Bit 8 alone is number key 8, which GameScreen's DOWN also accepts; 30 presses run
			// past the end, where scroll stops.
			press(1 << 8);
		}
		int last = this.screen.menu.firstLine;
		assertTrue(last > 0);
		press(UP);
		assertEquals(last - 1, this.screen.menu.firstLine);
		press(1 << 8);
		// From last - 1, two steps down land on last again, not last + 1.
		press(1 << 8);
		assertEquals(last, this.screen.menu.firstLine);
		// Right soft calls nextPage, and with no page waiting the main menu stays.
		press(BACK);
		assertEquals(-1, this.screen.getMenuIndex());
		assertEquals(0, this.screen.menuState);
	}

	@Test
	public void a3AboutShowsTheAboutText() {
		choose(3);
		assertEquals("示例公司", this.screen.menu.lines.elementAt(1));
	}

	@Test
	public void a4MoreGamesAsksTheDeviceForTheUrl() throws InterruptedException {
		// The headless device reports platformRequest as a message whose text ends with the link.
		final StringBuffer said = new StringBuffer();
		Message.addListener(new MessageListener() {
			public void showMessage(int level, String title, String text, Throwable throwable) {
				said.append(text);
			}
		});
		choose(4);
		Thread.sleep(500);
		assertTrue(said.toString().endsWith(Engine.getInstance().getMoreGamesUrl()));
	}

	@Test
	public void b1NewGameTellsTheStoryThenLoadsLevelZero() {
		// A fresh screen has item 0 selected; pages queue intro 0, intro 1, then the first captive
		// plea.
		press(FIRE);
		assertTrue(StoryText.introLines[0].startsWith(page()));
		press(BACK);
		assertTrue(StoryText.introLines[1].startsWith(page()));
		press(BACK);
		assertTrue(StoryText.captiveLines[0].startsWith(page()));
		press(BACK);
		// The first tick after the last page loads the level and moves phase to 10.
		press(0);
		assertEquals(10, this.screen.phase);
		settle();
		assertEquals(1, this.screen.level.hero.row);
		assertEquals(5, this.screen.level.chaser.col);
	}

	@Test
	public void b2PlayStepsTheHeroAndTheDemonChasesColumnFirstTwice() {
		startAt(0);
		press(UP);
		assertEquals(0, this.screen.level.hero.row);
		settle();
		assertEquals(5, this.screen.level.chaser.row);
		assertEquals(3, this.screen.level.chaser.col);
		// The hero is already in row 0 at the start column, and the border there stops it.
		press(UP);
		assertEquals(0, this.screen.level.hero.row);
	}

	/** Level 0's demon catches the hero after right, right, down; the dialog waits 6 ticks. */
	private void getCaught() {
		startAt(0);
		play("RR");
		press(DOWN);
		int ticks = 0;
		// Waits for the demon to reach the hero's cell; only the ticks after that are counted.
		while (this.screen.level.chaser.row != this.screen.level.hero.row || this.screen.level.chaser.col != this.screen.level.hero.col) {
			press(0);
		}
		while (this.screen.getMenuIndex() == -1) {
			press(0);
			ticks++;
		}
		assertEquals(6, ticks);
		assertEquals(4, this.screen.getMenuIndex());
	}

	@Test
	public void b3CaughtOffersAReplayOrTheMenu() {
		getCaught();
		// Yes on the caught dialog sets phase to 0, so the same level reloads.
		press(YES);
		settle();
		assertEquals(1, this.screen.level.hero.col);
		assertEquals(5, this.screen.level.chaser.col);
		getCaught();
		// No on the caught dialog goes to the main menu.
		press(BACK);
		assertEquals(0, this.screen.menuState);
	}

	/** Every level cleared with its shortest way out; the princesses' story comes between. */
	@Test
	public void b4EveryLevelIsClearedInTurnToTheEndOfTheStory() {
		String[] ways = new String[] { "UDRRRUU", "UURURULUU", "URUULUU", "URRUUULLLU", "RULLULU", "RRRDLDLLDLL", "URRLLLULUUL", "RURRLLLULULUL",
			"DRDDLLULLDLL", "RULUUULLRLLDL", "RUDULUURUR", "DRRLULLUURUURRRRR", "URLDLRURRRUUURR", "UUUDDDDRRRURRUR", "UULLDURDRRDDDR" };
		startAt(0);
		for (int level = 0; level < 15; level++) {
			assertEquals(level, this.screen.levelIndex);
			play(ways[level]);
			// After levels 2, 5, 8, 11 and 14 the thanks page shows first, as update queues it
			// before startLevel.
			if (level % 3 == 2) {
				assertTrue(StoryText.thanksLines[level / 3].startsWith(page()));
				press(BACK);
			}
			// After level 14 the game returns to the menu, so no further plea follows.
			if (level < 14 && level % 3 == 2) {
				assertTrue(StoryText.captiveLines[level / 3 + 1].startsWith(page()));
				press(BACK);
			}
			assertEquals(-1, this.screen.getMenuIndex());
			// Level 14 ends the game with no save, so the record stays at 14.
			assertEquals(Math.min(level + 1, 14), Engine.getInstance().getRecordValue());
			settle();
		}
		assertEquals(0, this.screen.menuState);
	}

	@Test
	public void b7ContinueStartsTheSavedLevel() {
		// Overrides whatever earlier tests saved.
		Engine.getInstance().saveRecordValue(4);
		// Level 4 is no princess's first level, so no page opens before loading.
		choose(1);
		settle();
		assertEquals(4, this.screen.levelIndex);
		assertEquals(2, this.screen.level.hero.row);
	}

	@Test
	public void b8ASoftKeyAsksToLeaveTheLevel() {
		startAt(0);
		press(YES);
		assertEquals(3, this.screen.getMenuIndex());
		press(BACK);
		assertEquals(1, this.screen.menuState);
		// In the level either soft key opens the leave dialog again.
		press(BACK);
		press(YES);
		assertEquals(0, this.screen.menuState);
	}

	@Test
	public void b9PauseStopsTheLoopAndStartAppResumesIt() throws InterruptedException {
		startAt(0);
		this.screen.phase = 0;
		// The canvas loop ticks every 50 ms, so 1000 ms covers the 8 loading ticks.
		GameMidlet.getInstance().startApp();
		Thread.sleep(1000);
		assertEquals(80, this.screen.phase);
		GameMidlet.getInstance().pauseApp();
		// Lets a tick already under way finish before phase is reset.
		Thread.sleep(100);
		this.screen.phase = 0;
		Thread.sleep(300);
		assertEquals(0, this.screen.phase);
	}

	@Test
	public void c1ExitAsksThenEndsTheMidlet() {
		// From item 0, UP wraps to the last item, exit.
		press(UP);
		press(FIRE);
		assertEquals(2, this.screen.getMenuIndex());
		press(BACK);
		assertEquals(-1, this.screen.getMenuIndex());
		// The selection stays on exit after no closed the dialog.
		press(FIRE);
		press(YES);
		assertTrue(MIDletBridge.getMIDletContext().isLauncher());
	}
}
