/*
 * Builds GameMode and its GameFrame on the Swing event thread, routes key presses to MainPanel,
 * and opens the first town menu.
 */
package classFile;

import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

/*
 * 起動：設定とデータを読み、フレームを開いて訓練場を表示する
 * 作業フォルダはリポジトリの最上位(data/, graphic/, sound/)
 */
public class Main{
	public static void main(String[] args) throws Exception{
		SwingUtilities.invokeAndWait(() -> start());
	}

	// ゲーム開始：イベントスレッドで呼ぶ
	static GameMode start(){
		GameMode Gm = new GameMode();
		Gm.FRAME = new GameFrame(Gm, "Dungeon", Gm.Size, Gm.Size, Gm.Alias, Gm.TextAlias, Gm.Render);
		// キー入力はTXT以外ならMainPanelへ
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(e -> {
			// Returning false lets every event continue through normal dispatch, so TXT still
			// receives its own typing.
			if(e.getID() == KeyEvent.KEY_PRESSED && e.getComponent() != Gm.FRAME.TXT)	Gm.FRAME.MP.keyPressed(e);
			return false;
		});
		// The action has the same name, cursor, 0, 0 shape that MainPanel builds when Enter is
		// pressed.
		Gm.TOWN.selectAction("edgeOfTown,2,0,0");
		return Gm;
	}
}
