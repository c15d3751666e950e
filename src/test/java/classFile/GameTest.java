/*
 * Base class for the GUI tests. Each test gets a freshly started game through Main.start on the
 * Swing event thread, and the frame is disposed afterwards. Helpers drive the game as a player
 * would: typing into the text field, sending key presses to the panel, clicking Option menu items
 * by label and running town actions. Each goes through invokeAndWait, so state is settled before
 * the next assert. debug temporarily redirects System.out to capture what a command prints.
 */
package classFile;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;

/*
 * テスト共通：Mainと同じ起動、TXT入力、キー、メニュー操作
 */
public abstract class GameTest{
	protected GameMode	Gm;
	protected MainPanel	MP;

	@Before
	public void start() throws Exception{
		// Deleted before each test so startup uses defaults; restart keeps whatever a test has
		// written.
		new File("data/config.ini").delete();
		restart();
	}

	@After
	public void close() throws Exception{
		SwingUtilities.invokeAndWait(() -> Gm.FRAME.dispose());
	}

	// 起動し直す：config.iniはそのまま
	protected void restart() throws Exception{
		// Disposes the old frame first so two game windows never exist at once.
		if(Gm != null)	close();
		SwingUtilities.invokeAndWait(() -> Gm = Main.start());
		MP = Gm.FRAME.MP;
	}

	// TXTに入力してEnter
	protected void type(String text) throws Exception{
		SwingUtilities.invokeAndWait(() -> {
			Gm.FRAME.TXT.setText(text);
			Gm.FRAME.TXT.postActionEvent();
		});
	}

	// debugコマンドの出力
	protected String debug(String command) throws Exception{
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Restored in finally, so a failing command cannot leave output captured for later tests.
		// The debugCommand flag is forced on so the command runs without opening it with F12.
		System.setOut(new PrintStream(buffer, true));
		try{
			Gm.setValueBoolean("debugCommand", true);
			type(command);
		}
		finally{
			System.setOut(out);
		}
		return buffer.toString().trim();
	}

	protected void key(int... codes) throws Exception{
		for(int code : codes){
			// Calls keyPressed directly with no modifiers and CHAR_UNDEFINED, bypassing focus.
			SwingUtilities.invokeAndWait(() -> MP.keyPressed(new KeyEvent(MP, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED)));
		}
	}

	// Option以下の項目：ラベルで探す
	protected AbstractButton item(String label){
		return find(Gm.FRAME.getJMenuBar().getMenu(0), label);
	}
	private AbstractButton find(JMenu menu, String label){
		for(Component c : menu.getMenuComponents()){
			// Searches submenus depth-first and returns the first button whose text matches
			// exactly; with no match it returns null, and click then throws NullPointerException.
			if(c instanceof JMenu && find((JMenu)c, label) != null)	return find((JMenu)c, label);
			if(c instanceof AbstractButton && ((AbstractButton)c).getText().equals(label))	return (AbstractButton)c;
		}
		return null;
	}
	protected void click(String label) throws Exception{
		SwingUtilities.invokeAndWait(() -> item(label).doClick());
	}

	// フレームの大きさ：X側のリサイズを待つ
	protected Dimension contentSize(int size) throws Exception{
		// Polls up to 50 times at 100 ms, about 5 seconds, revalidating each time. It returns the
		// size even if the target was never reached, so the caller's assert reports the mismatch.
		for(int i = 0; i < 50 && Gm.FRAME.getContentPane().getWidth() != size; i++){
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> Gm.FRAME.validate());
		}
		return Gm.FRAME.getContentPane().getSize();
	}

	protected String config() throws Exception{
		return new String(Files.readAllBytes(new File("data/config.ini").toPath()), "UTF-8");
	}

	// 名前を登録して全員をパーティへ
	protected void party(String... names) throws Exception{
		for(String name : names){
			town("training,0,0,0");
			type(name);
			key(KeyEvent.VK_ENTER);		// Yes
		}
		town("training,1,0,0");
		// One Enter per name: each join redraws the add list with the next outsider at the top.
		for(int i = 0; i < names.length; i++)	key(KeyEvent.VK_ENTER);
	}

	protected void town(String action) throws Exception{
		SwingUtilities.invokeAndWait(() -> Gm.TOWN.selectAction(action));
	}
}
