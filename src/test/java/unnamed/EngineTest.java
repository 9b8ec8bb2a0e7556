/*
 * These tests drive the board, actor, text box and save directly, with no screen in between. They
 * share the headless device through GameTest.start so that images, fonts and the record store
 * work.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;

import org.junit.Before;
import org.junit.Test;

import com.valroto.escape.GameTest;

/**
 * The rules the jobs rest on: the board's edges, an actor's walk, the dialog's text and the save.
 */
public class EngineTest {
	@Before
	public void setUp() {
		GameTest.start();
	}

	@Test
	public void wallsAndTheBorderBlockAndTheExitClears() {
		LevelMap map = new LevelMap();
		map.load(0);
		assertTrue(map.canMove(0, 0, 3));
		assertFalse(map.canMove(0, 1, 3));
		assertFalse(map.canMove(2, 0, 2));
		assertFalse(map.canMove(5, 0, 1));
		assertFalse(map.isCleared());
		// A move through the exit is allowed, and that move alone sets isCleared; load starts over
		// uncleared.
		assertTrue(map.canMove(0, 4, 0));
		assertTrue(map.isCleared());
		map.load(0);
		assertFalse(map.isCleared());
	}

	/** Levels 0-4 leave by the top border, 5-9 by the left, 10-14 by the right. */
	@Test
	public void everyLevelHasOneExitOnTheSideOfItsTheme() {
		LevelMap map = new LevelMap();
		for (int level = 0; level < 15; level++) {
			map.load(level);
			int exits = 0;
			for (int i = 0; i < 6; i++) {
				// For levels 0-4 rows 6 to 11 are read, for the rest rows 0 to 5. Entry 0 is read
				// below level 10 and entry 6 from level 10 on, and a 2 counts as an exit.
				byte[] edges = map.getCells()[level < 5 ? 6 + i : i];
				exits += edges[level < 10 ? 0 : 6] == 2 ? 1 : 0;
			}
			assertEquals(1, exits);
		}
	}

	@Test
	public void anActorTakesItsCellAtOnceAndArrivesOnceAfterTheWalk() {
		Actor actor = new Actor(Resources.getImage("/x_0.png"));
		actor.init();
		actor.setPosition(0, 0);
		actor.faceRight();
		actor.startMove(5);
		// The cell changes at startMove, before any pixel moves.
		assertEquals(1, actor.col);
		assertTrue(actor.isMoving());
		assertFalse(actor.isIdle());
		for (int i = 0; i < 5; i++) {
			assertFalse(actor.hasArrived());
		}
		// A 30-pixel cell at speed 5 takes six calls, and only the sixth returns true.
		assertTrue(actor.hasArrived());
		assertEquals(30, actor.getX());
		assertTrue(actor.isIdle());
		assertFalse(actor.hasArrived());
	}

	@Test
	public void textWrapsAtBreaksAndTheWidthAndScrollsNoFurtherThanItsEnd() {
		TextBox box = new TextBox();
		Font font = Engine.getInstance().getFont();
		// The box is four characters wide and tall enough for two lines with spacing 2. It wraps
		// to 一二三四, 五六七八 and 九十 at the break, then 甲.
		box.setText("一二三四五六七八九十\n甲", font, 0, 0, font.stringWidth("一二三四"), 2 * (font.getHeight() + 2), 0);
		// Spacing set after setText still counts, as it changes only the visible lines, not the
		// wrapping.
		box.setLineSpacing(2);
		assertEquals(4, box.lines.size());
		assertEquals("五六七八", box.lines.elementAt(1));
		assertEquals("九十", box.lines.elementAt(2));
		box.scroll(10);
		// 4 lines minus 2 visible caps the first line at 2.
		assertEquals(2, box.firstLine);
		box.scroll(-10);
		assertEquals(0, box.firstLine);
	}

	@Test
	public void theDefaultDoesNotWipeASavedValue() {
		Engine engine = Engine.getInstance();
		engine.saveRecordValue(9);
		// The store already holds 9, so the default 0 is not written.
		engine.setRecordValue(0);
		assertEquals(9, engine.getRecordValue());
	}
}
