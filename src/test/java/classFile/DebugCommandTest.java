/*
 * Exercises the debug text command by typing lines through GameTest.debug, then checks the
 * captured output or the character, item and party state it changed. Also covers the
 * PlayerCharacter range, level-up and drain rules those commands rely on. Each test starts from a
 * fresh game with defaults; tests that need characters build them on the training screens with
 * party(). The asserts show that a trailing number picks one party member by index, and omitting
 * it applies the command to every member.
 */
package classFile;

import static org.junit.Assert.*;

import java.awt.event.KeyEvent;

import org.junit.Test;

/*
 * debugコマンドと、それが使うキャラクターの規則
 */
public class DebugCommandTest extends GameTest{
	@Test
	public void f12OpensAndEmptyCommandCloses() throws Exception{
		key(KeyEvent.VK_F12);
		assertTrue(Gm.getValueBoolean("debugCommand"));
		assertTrue(Gm.FRAME.TXT.isVisible());
		type("sound enter");
		assertTrue(Gm.FRAME.TXT.isVisible());
		type("");
		assertFalse(Gm.getValueBoolean("debugCommand"));
		assertFalse(Gm.FRAME.TXT.isVisible());
		town("training,0,0,0");		// 名前入力中は開かない
		type("");
		town("training,0,0,0");
		key(KeyEvent.VK_F12);
		assertFalse(Gm.getValueBoolean("debugCommand"));
	}

	@Test
	public void flagSetsListsAndClears() throws Exception{
		debug("flag 12 1");
		debug("flag 200 1");
		// Set flags print comma-separated, and "none" once all are cleared; the malformed "flag +
		// 1" still just prints the list.
		assertEquals("Flag:12,200", debug("flag"));
		debug("flag 12 0");
		debug("flag 200 0");
		assertEquals("Flag:none", debug("flag + 1"));
	}

	@Test
	public void itemAndMonsterLists() throws Exception{
		// Ranges: "1-2" is inclusive, "3-" runs to the last item, and a single number shows one
		// entry. A bare itemList prints six lines including the header, and "monsterList -1"
		// starts from monster 0.
		assertEquals("[Item List]\n001: Short Sword (Sword)\n002: Leather Armor (Armor)", debug("itemList 1-2"));
		assertEquals("[Item List]\n003: Healing Potion (Potion)\n004: Cursed Ring (Ring)", debug("itemList 3-"));
		assertEquals("[Item List]\n002: Leather Armor (Armor)", debug("itemList 2"));
		assertEquals(6, debug("itemList").split("\n").length);
		assertEquals("[Monster List]\n000: Giant Rat (Small Creature)\n001: Apprentice Mage (Man in Robes)", debug("monsterList -1"));
	}

	@Test
	public void stockChangesStockedItems() throws Exception{
		debug("stock zero");
		// zero empties stock, full sets stockable items to 120, and reset restores FIRST_STOCK.
		assertEquals(0, Gm.ITEM[0].getValue("stock"));
		debug("stock full");
		assertEquals(120, Gm.ITEM[3].getValue("stock"));
		assertEquals(0, Gm.ITEM[4].getValue("stock"));		// STOCK_OKでない
		debug("stock reset");
		assertEquals(Gm.ITEM[3].FIRST_STOCK, Gm.ITEM[3].getValue("stock"));
	}

	@Test
	public void partyCommandsChangeMembers() throws Exception{
		party("Alice", "Bob");
		town("training,2,0,0");
		key(KeyEvent.VK_ENTER);		// 並びをBob, Aliceに：メンバー番号とPC枠番号を違える
		town("training,1,0,0");
		key(KeyEvent.VK_ENTER);
		// Read after the reorder, so a and b are members 0 and 1 and not the first-created
		// characters.
		PlayerCharacter a = Gm.PC[Gm.PARTY[0].getMember(0)], b = Gm.PC[Gm.PARTY[0].getMember(1)];
		debug("view");
		assertTrue(Gm.FRAME.DebugView);
		// hp -5 0 hits member 0 only: 8 - 5 = 3. hp 3 with no index hits both, giving 6 for a; b
		// stays at 8, already its maximum.
		debug("hp -5 0");
		assertEquals(3, a.getValue("hp"));
		debug("hp 3");
		assertEquals(6, a.getValue("hp"));
		assertEquals(8, b.getValue("hp"));
		// lv is relative: lv 2 takes both from 1 to 3, then lv -1 0 drops a to 2, and a's hpMax
		// must come out below b's.
		debug("lv 2");
		debug("lv -1 0");
		assertEquals(2, a.getValue("level"));
		assertEquals(3, b.getValue("level"));
		assertTrue(a.getValue("hpMax") < b.getValue("hpMax"));
		debug("gold 100 1");
		debug("exp 500");
		// age 1 adds to the starting 18, giving 19.
		debug("age 1");
		debug("rip 1");
		debug("marks 2");
		assertEquals(100, b.getValueLong("gold"));
		assertEquals(0, a.getValueLong("gold"));
		assertEquals(500, a.getValueLong("exp"));
		assertEquals(19, b.getValue("age"));
		assertEquals(1, a.getValue("rip"));
		assertEquals(2, b.getValueLong("marks"));
		debug("title 'No1' 0");
		assertEquals("No1", a.getValueStr("title"));
		assertEquals("", b.getValueStr("title"));
		// abi max 0 sets a's first ability to its upper bound, then abi -3 lowers everyone by 3; b
		// is already at the race-plus-sex minimum and stays there.
		debug("abi max 0");
		debug("abi -3");
		assertEquals(Gm.RACE_ABI[0][0] + Gm.ABILITY_SEX[0][0] + Gm.ABILITY_MAX - 3, a.getValue("ability", 0));
		assertEquals(Gm.RACE_ABI[0][0] + Gm.ABILITY_SEX[0][0], b.getValue("ability", 0));
		// sex f makes a female (1); ali e 1 makes b evil (2) while a stays good (0).
		debug("sex f");
		debug("ali e 1");
		assertEquals(1, a.getValue("sex"));
		assertEquals(2, b.getValue("alignment"));
		assertEquals(0, a.getValue("alignment"));
		// State 4 is dead, so hp drops to 0 and DEAD shows in the status; heal 0 later revives a
		// with full hp but leaves b's poison until the index-free heal.
		debug("state 4 0");
		assertEquals(0, a.getValue("hp"));
		assertTrue(MP.getValueStr("partyStatus").contains("DEAD"));
		debug("poison 3");
		debug("heal 0");
		assertEquals(0, a.getValue("state"));
		assertEquals(a.getValue("hpMax"), a.getValue("hp"));
		assertEquals(3, b.getValue("poison"));
		debug("heal");
		assertEquals(0, b.getValue("poison"));
		for(PlayerCharacter pc : new PlayerCharacter[]{a, b}){
			// Item 4 sits in slot 0 with equip 2 (cursed) on both; dispell 0 unequips only a's.
			pc.setValue("item", 0, 4);
			pc.setValue("equip", 0, 2);
		}
		debug("dispell 0");
		assertEquals(0, a.getValue("equip", 0));
		assertEquals(2, b.getValue("equip", 0));
		// a's slot 0 is occupied, so the new item lands in slot 1.
		debug("item 1");
		assertEquals(1, a.getValue("item", 1));
	}

	@Test
	public void checkPutsValuesBackInRange() throws Exception{
		// Built directly, outside any party. check must pull each value back: level 0 to 1, hp 20
		// to hpMax 8, gold -5 to 0, ability 0 down to base + ABILITY_MAX, ability 1 up to base,
		// and mp 3 down to its mpMax of 0.
		PlayerCharacter pc = new PlayerCharacter(Gm, "Test");
		pc.setValue("level", 0);
		pc.setValue("hp", 20);
		pc.setValueLong("gold", -5);
		pc.setValue("ability", 0, 99);
		pc.setValue("ability", 1, 0);
		pc.setValue("mp", 0, 0, 3);
		pc.check();
		assertEquals(1, pc.getValue("level"));
		assertEquals(8, pc.getValue("hp"));
		assertEquals(0, pc.getValueLong("gold"));
		assertEquals(Gm.RACE_ABI[0][0] + Gm.ABILITY_SEX[0][0] + Gm.ABILITY_MAX, pc.getValue("ability", 0));
		assertEquals(Gm.RACE_ABI[0][1] + Gm.ABILITY_SEX[0][1], pc.getValue("ability", 1));
		assertEquals(0, pc.getValue("mp", 0, 0));
		// hp 0 on a living character makes check set state 4; after that, hp is forced back to 0
		// for the dead.
		pc.hpPlus(-100);
		pc.check();
		assertEquals(4, pc.getValue("state"));
		pc.setValue("hp", 5);
		pc.check();
		assertEquals(0, pc.getValue("hp"));
	}

	@Test
	public void levelUpAndDrain() throws Exception{
		PlayerCharacter pc = new PlayerCharacter(Gm, "Test");
		// Two level-ups each add 4 + ability[3]/4; draining from level 3 to 1 then leaves hpMax/3
		// by integer division.
		pc.levelUp(3);
		assertEquals(3, pc.getValue("level"));
		assertEquals(8 + 2 * (4 + pc.getValue("ability", 3) / 4), pc.getValue("hpMax"));
		int hpMax = pc.getValue("hpMax");
		pc.setValue("level", 1);
		pc.drainCheck(3);
		assertEquals(hpMax / 3, pc.getValue("hpMax"));
	}

	@Test
	public void putItemWithNoFreeSlot() throws Exception{
		party("Alice");
		PlayerCharacter pc = Gm.PC[Gm.PARTY[0].getMember(0)];
		// Every slot holds item 0, so putItem finds no -1 slot and nothing may change.
		for(int i = 0; i < Gm.CLASS_ITEM[0]; i++)	pc.setValue("item", i, 0);
		Gm.PARTY[0].putItem(2, 1);
		for(int i = 0; i < Gm.CLASS_ITEM[0]; i++)	assertEquals(0, pc.getValue("item", i));
	}
}
