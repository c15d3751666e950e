/*
 * Drives a two-character party through the dungeon with key presses and debug commands, asserting
 * position, display mode, riddle flags, map knowledge and battle results. Position reads as
 * "x,y,direction" from party 0. A and B are its members 0 and 1 once party() has built it. Battle
 * expectations come from monster 0's ATTACK and EXP values and from asleep falling by one each
 * round.
 */
package classFile;

import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

import org.junit.Test;

/*
 * 迷宮：移動、表示モード、謎かけ、地図、戦闘
 * data/dungeon.dat：階段(1,18)、北へ2歩で謎かけ、東へ1歩で戦闘
 */
public class MazeTest extends GameTest{
	private PlayerCharacter	A, B;

	private void enter() throws Exception{
		party("Alice", "Bob");
		A = Gm.PC[Gm.PARTY[0].getMember(0)];
		B = Gm.PC[Gm.PARTY[0].getMember(1)];
		town("edgeOfTown,0,0,0");
	}

	private String place(){
		return Gm.PARTY[0].getValue("x") + "," + Gm.PARTY[0].getValue("y") + "," + Gm.PARTY[0].getValue("direction");
	}

	// 視界中央の色
	private int viewCenter() throws Exception{
		// Paints the panel at 600x600 into an offscreen image and samples pixel (200,200) with
		// alpha masked off, so the result changes only with the dungeon display mode.
		BufferedImage image = new BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> { MP.setSize(600, 600); MP.paint(image.getGraphics()); });
		return image.getRGB(200, 200) & 0xFFFFFF;
	}

	@Test
	public void walkIntoWallsAndBackUpTheStairs() throws Exception{
		// Without a party, the dungeon option only shows the NO_PARTY message.
		town("edgeOfTown,0,0,0");
		assertTrue(MP.getValueStr("text").contains(Gm.DEFAULT_MESAGE.get("NO_PARTY")));
		enter();
		assertEquals("dungeon", Gm.modeGet());
		assertEquals("1,18,0", place());
		// Direction 0 faces decreasing y; after the step, square (1,17) reports as checked.
		key(KeyEvent.VK_UP);
		assertEquals("1,17,0", place());
		assertTrue(Gm.DUNGEON.getCheckedSpace(0, 0, 1, 17));
		// LEFT turns to direction 3 and UP is blocked there. Turning again to face south and
		// stepping back onto the stairs returns to town on the edge-of-town menu.
		key(KeyEvent.VK_LEFT, KeyEvent.VK_UP);
		assertEquals("1,17,3", place());
		key(KeyEvent.VK_LEFT, KeyEvent.VK_UP);
		assertEquals("town", Gm.modeGet());
		assertEquals("edgeOfTown", MP.getValueStr("select"));
	}

	@Test
	public void dungeonMenuReloadsTheView() throws Exception{
		enter();
		click("Dungeon: Wire Frame");
		// Each display mode paints a different colour at the sample point, and the menu click
		// alone must reload the view.
		assertEquals(0x000000, viewCenter());
		click("Dungeon: Graphic");
		assertEquals(0x303030, viewCenter());
		click("Dungeon: Graphic High-Reso");
		assertEquals(0x303048, viewCenter());
	}

	@Test
	public void riddleSetsItsFlag() throws Exception{
		enter();
		// Two steps north trigger the riddle and open text input; an empty answer ends it with
		// NOTHING.
		key(KeyEvent.VK_UP, KeyEvent.VK_UP);
		assertTrue(Gm.DUNGEON.getValueBoolean("eventFlag"));
		assertTrue(Gm.FRAME.TXT.isVisible());
		type("");
		assertFalse(Gm.DUNGEON.getValueBoolean("eventFlag"));
		assertTrue(MP.getValueStr("text").contains(Gm.DEFAULT_MESAGE.get("NOTHING")));
		// SPACE dismisses the message, then stepping off and back on replays the riddle.
		key(KeyEvent.VK_SPACE, KeyEvent.VK_DOWN, KeyEvent.VK_UP, KeyEvent.VK_DOWN, KeyEvent.VK_UP);
		type("PIANO");
		assertTrue(MP.getValueStr("text").contains(Gm.DEFAULT_MESAGE.get("RIGHT_ANSWER")));
		// The right answer sets game flag 10, and on the final revisit the event no longer starts.
		assertEquals("Flag:10", debug("flag"));
		key(KeyEvent.VK_SPACE, KeyEvent.VK_DOWN, KeyEvent.VK_UP, KeyEvent.VK_DOWN, KeyEvent.VK_UP);
		assertFalse(Gm.DUNGEON.getValueBoolean("eventFlag"));
	}

	@Test
	public void mapOnAndOff() throws Exception{
		enter();
		debug("map on");
		// map on marks squares as visited and map off clears them, even the start square.
		assertTrue(Gm.DUNGEON.getCheckedSpace(9, 15, 19, 19));
		debug("map off");
		assertFalse(Gm.DUNGEON.getCheckedSpace(0, 0, 1, 18));
	}

	@Test
	public void battleWithSleepers() throws Exception{
		enter();
		// Outside battle, sleep leaves B's asleep at 0.
		debug("sleep 1");
		assertEquals(0, B.getValue("asleep"));
		key(KeyEvent.VK_RIGHT, KeyEvent.VK_UP);
		assertTrue(Gm.BATTLE.getValueBoolean("battleMode"));
		assertTrue(MP.getValueStr("text").contains(Gm.MONSTER_DATA[0].NAME[0]));
		debug("sleep 2 0");
		debug("sleep 1");
		key(KeyEvent.VK_ENTER);		// Fight：二人とも眠りが1減る
		assertEquals(2, A.getValue("asleep"));
		assertEquals(0, B.getValue("asleep"));
		// A loses one hit of monster 0's ATTACK from its starting 8 hp during that round.
		assertEquals(8 - Gm.MONSTER_DATA[0].ATTACK, A.getValue("hp"));
		key(KeyEvent.VK_ENTER, KeyEvent.VK_ENTER);	// Bが2回攻撃して倒す
		assertFalse(Gm.BATTLE.getValueBoolean("battleMode"));
		// B ends with monster 0's EXP.
		assertEquals(Gm.MONSTER_DATA[0].EXP, B.getValueLong("exp"));
	}

	@Test
	public void roundWhereEveryoneSleeps() throws Exception{
		enter();
		key(KeyEvent.VK_RIGHT, KeyEvent.VK_UP);
		// sleep 5 sends everyone to sleep, so two rounds pass with the battle still on: B falls
		// from 5 to 3, and A takes two hits.
		debug("sleep 5");
		key(KeyEvent.VK_ENTER, KeyEvent.VK_ENTER);
		assertTrue(Gm.BATTLE.getValueBoolean("battleMode"));
		assertEquals(3, B.getValue("asleep"));
		assertEquals(8 - 2 * Gm.MONSTER_DATA[0].ATTACK, A.getValue("hp"));
		key(KeyEvent.VK_DOWN, KeyEvent.VK_ENTER);		// Run
		assertFalse(Gm.BATTLE.getValueBoolean("battleMode"));
	}
}
