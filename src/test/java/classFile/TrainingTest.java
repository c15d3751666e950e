/*
 * Covers the training ground through key presses and typed names: creating a character, refusing
 * empty or duplicate names, renaming, and adding and removing party members. Names are normalized
 * on entry: half-width katakana is widened, and the result is cut to a display width in which a
 * wide character counts as two.
 */
package classFile;

import static org.junit.Assert.*;

import java.awt.event.KeyEvent;

import org.junit.Test;

/*
 * 訓練場：作成、名前変更、パーティ編成
 */
public class TrainingTest extends GameTest{
	@Test
	public void createRegistersTheName() throws Exception{
		// From the start screen the cursor is on Create, so Enter opens name input.
		key(KeyEvent.VK_ENTER);			// Create
		assertEquals("createName", Gm.TOWN.modeGet());
		assertTrue(Gm.FRAME.TXT.isVisible());
		type("Alice");
		assertTrue(MP.getValueStr("text").startsWith("Alice"));
		assertTrue(MP.getValueStr("text").contains(Gm.DEFAULT_MESAGE.get("NAME_ENTER")));
		key(KeyEvent.VK_ENTER);			// Yes
		assertEquals("Alice", Gm.PC[Gm.getPcNum(0)].getName());
		assertEquals("training", MP.getValueStr("select"));
		assertEquals("town", Gm.TOWN.modeGet());
	}

	@Test
	public void createEmptyOrTakenName() throws Exception{
		// An empty name cancels creation and registers nothing.
		town("training,0,0,0");
		type("");
		assertEquals("training", MP.getValueStr("select"));
		assertEquals(0, Gm.getPcMax());
		party("Alice");
		town("training,0,0,0");
		type("Alice");
		assertTrue(MP.getValueStr("text").contains(Gm.DEFAULT_MESAGE.get("SAME_NAME")));
		// After the SAME_NAME message, SPACE reopens input in createName mode with no new
		// character added.
		key(KeyEvent.VK_SPACE);
		assertEquals("createName", Gm.TOWN.modeGet());
		assertTrue(Gm.FRAME.TXT.isVisible());
		assertEquals(1, Gm.getPcMax());
	}

	@Test
	public void changeNameRenamesTheChosenOne() throws Exception{
		party("Alice", "Bob");
		town("training,3,0,0");
		// Renaming records the chosen index, 1 for Bob, as the target; a taken name is refused and
		// input reopens.
		key(KeyEvent.VK_DOWN, KeyEvent.VK_ENTER);	// Bob
		assertEquals("trainingChangeName", Gm.TOWN.modeGet());
		type("Alice");
		assertTrue(MP.getValueStr("text").contains(Gm.DEFAULT_MESAGE.get("SAME_NAME")));
		key(KeyEvent.VK_SPACE);
		assertEquals(1, Gm.FRAME.getTargetNum());
		type("Carol");
		assertEquals("Carol", Gm.PC[Gm.getPcNum(1)].getName());
		assertEquals("trainingChangeName", MP.getValueStr("select"));
		key(KeyEvent.VK_ENTER);		// Alice
		// An empty rename keeps the old name and returns to the rename list.
		type("");
		assertEquals("Alice", Gm.PC[Gm.getPcNum(0)].getName());
		assertEquals("trainingChangeName", MP.getValueStr("select"));
	}

	@Test
	public void addAndRemoveFormTheParty() throws Exception{
		assertEquals(-1, Gm.getActiveParty());
		party("Alice", "Bob");
		assertEquals(2, Gm.PARTY[0].getMemberNum());
		assertEquals(0, Gm.getActiveParty());
		assertTrue(MP.getValueStr("partyStatus").contains("Bob"));
		town("training,2,0,0");
		key(KeyEvent.VK_ENTER);		// Alice
		// Removing index 0 twice drops Alice, then Bob; with no members the active party becomes
		// -1 and the status is empty.
		assertFalse(MP.getValueStr("partyStatus").contains("Alice"));
		key(KeyEvent.VK_ENTER);		// Bob
		assertEquals(-1, Gm.getActiveParty());
		assertEquals("", MP.getValueStr("partyStatus"));
	}

	@Test
	public void namesAreWidenedAndCut() throws Exception{
		assertEquals("ガンバル abc", Gm.h_kanaToZ_kana("ｶﾞﾝﾊﾞﾙ abc"));
		assertEquals(4, MP.strCount("ガa1"));
		party("ﾊﾟｰﾃｨｰﾒﾝﾊﾞｰﾉﾅﾏｴﾃﾞｽﾖﾈ", "abcdefghijklmnopqrstuvwxyz");
		// Both are cut at twenty columns: ten widened katakana, or twenty ASCII letters.
		assertEquals("パーティーメンバーノ", Gm.PC[Gm.getPcNum(0)].getName());
		assertEquals("abcdefghijklmnopqrst", Gm.PC[Gm.getPcNum(1)].getName());
	}
}
