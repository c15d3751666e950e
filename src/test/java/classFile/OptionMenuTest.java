/*
 * Checks the startup defaults and each Option menu item by clicking it by label, then reading both
 * the live game state and the rewritten data/config.ini. Config holds "Key = value" lines, and the
 * asserts rely on their order: Size first, Bgm then Se, Alias then TextAlias then Render, and
 * Dungeon last. Size changes are read through contentSize, which waits for the window to settle.
 */
package classFile;

import static org.junit.Assert.*;

import java.awt.Dimension;
import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.Test;

/*
 * 起動とOptionメニュー
 */
public class OptionMenuTest extends GameTest{
	@Test
	public void startShowsTrainingMenuWithDefaults() throws Exception{
		assertEquals("Dungeon", Gm.FRAME.getTitle());
		// The default content area is 600x600, with the training menu over the town image.
		assertEquals(new Dimension(600, 600), contentSize(600));
		assertEquals("training", MP.getValueStr("select"));
		assertEquals("town.png", MP.getValueStr("readImageName"));
		assertTrue(item("600*600").isSelected());
		assertTrue(item("Graphic: Normal").isSelected());
		assertTrue(item("Render: Speed").isSelected());
	}

	@Test
	public void startReadsConfigBack() throws Exception{
		// Writes a full config, then restarts without deleting it, so startup must read every key
		// back; Cg none leaves both graphic items unselected.
		Gm.textFileWrite("data/config.ini", "Size = 400\nBgm = false\nSe = true\nAlias = true\nTextAlias = false\nRender = quality\nCg = none\nDungeon = wireFrame");
		restart();
		assertEquals(new Dimension(400, 400), contentSize(400));
		assertTrue(item("400*400").isSelected());
		assertFalse(item("Bgm").isSelected());
		assertTrue(item("AntiAlias").isSelected());
		assertTrue(item("Render: Quality").isSelected());
		assertFalse(item("Graphic: Normal").isSelected() || item("Graphic: High-Reso").isSelected());
		assertTrue(item("Dungeon: Wire Frame").isSelected());
	}

	@Test
	public void sizeMenuResizesAndSaves() throws Exception{
		click("300*300");
		assertEquals(new Dimension(300, 300), contentSize(300));
		// The text field font follows the new size through getFontSize(0).
		assertEquals(Gm.getFontSize(0), Gm.FRAME.TXT.getFont().getSize());
		assertTrue(config().startsWith("Size = 300"));
	}

	@Test
	public void windowKeepsItsSize() throws Exception{
		contentSize(600);
		// Enlarging the frame from outside must not change the content area, which returns to
		// 600x600.
		SwingUtilities.invokeAndWait(() -> Gm.FRAME.setSize(1000, 900));
		assertEquals(new Dimension(600, 600), contentSize(600));
	}

	@Test
	public void graphicMenuSwitchesAndClears() throws Exception{
		click("Graphic: High-Reso");
		assertFalse(item("Graphic: Normal").isSelected());
		assertTrue(config().contains("Cg = highReso"));
		assertEquals("highReso", Gm.Cg);
		// Clicking the selected graphic item again turns graphics off, saving Cg none and keeping
		// the town background name.
		click("Graphic: High-Reso");
		assertTrue(config().contains("Cg = none"));
		assertEquals("", Gm.getValueStr("cg"));
		assertEquals("town.png", MP.getValueStr("readImageName"));
	}

	@Test
	public void dungeonMenuSaves() throws Exception{
		click("Dungeon: Wire Frame");
		assertTrue(config().endsWith("Dungeon = wireFrame"));
		click("Dungeon: Graphic High-Reso");
		assertTrue(config().endsWith("Dungeon = graphicHighReso"));
		// Graphic High-Reso is dungeonImg 2.
		assertEquals(2, Gm.getValue("dungeonImg"));
	}

	@Test
	public void renderMenusSave() throws Exception{
		click("AntiAlias");
		click("TextAntiAlias");
		click("Render: Quality");
		assertTrue(config().contains("Alias = true\nTextAlias = true\nRender = quality"));
	}

	@Test
	public void soundMenuSwitches() throws Exception{
		click("Bgm");
		click("Se");
		assertFalse(Gm.SOUND.soundCheck("bgm") || Gm.SOUND.soundCheck("se"));
		assertTrue(config().contains("Bgm = false\nSe = false"));
	}

	@Test
	public void versionItemSubmitsNothing() throws Exception{
		Gm.setValueBoolean("debugCommand", true);
		Gm.FRAME.TXT.setText("flag 5 1");
		// Clicking this label item must neither submit the pending text as a command, which would
		// set flag 5, nor create data/tmp.dat.
		click(" v0.247");
		assertFalse(Gm.getValueBoolean("gameFlag", 5));
		assertFalse(new File("data/tmp.dat").exists());
	}
}
