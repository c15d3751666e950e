/*
 * Hosts the game's main panel and a hidden text field, and builds an Option menu whose check items
 * change window size, graphics, dungeon drawing, anti-aliasing, render quality and sound. Menu
 * changes arrive in itemStateChanged, which updates the shared GameMode and the panel and then
 * rewrites the config file through configSaved. Text typed into the field arrives in
 * actionPerformed, which chooses one handler from shared game state: dungeon event input, new
 * character naming, renaming (which uses the index stored beforehand through setTargetNum), or
 * debug commands that edit flags, stock and party members. The constructor sets OptionFlag only at
 * its end, so the selections it makes while building the menus are not treated as user choices.
 * Resize events keep the content area square at SizeNow, and closing the window deletes a
 * temporary save file and ends the process.
 */
package classFile;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.regex.Pattern;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/*
 * シアターウィンドウフレーム
 * このフレームが呼ばれている間、このプログラムが起動している
 * TXTは通常非表示の入力欄、名前入力やdebugコマンドで使用される
 */
public class GameFrame extends JFrame implements WindowListener, ComponentListener, ItemListener, ActionListener{
	/**
	 * The panel gets a SpringLayout in the constructor so that the text field can be positioned
	 * against its west and north edges.
	 */
	public final MainPanel	MP;	// メインとなるJPanelのインスタンス
	/**
	 * Starts disabled and hidden. The dungeon and naming handlers disable and hide it again before
	 * reading its text. The debug handler does this only when the command is empty.
	 */
	public final JTextField TXT;	// キーボード入力欄のインスタンス（通常不可視）
	/**
	 * Flipped by the "view" debug command, which then repaints the panel.
	 */
	public boolean	DebugView = false;	// debugコマンド実行用

	/**
	 * MarginX is the left plus right insets. MarginY is the top plus bottom insets plus the menu
	 * bar height. Both are measured once, after the frame is first shown, and every setSize adds
	 * them to the square content size.
	 */
	public int		MarginX, MarginY;	// メニューバー高考慮

	/**
	 * Shared game state. Menu handlers write settings into it, and configSaved reads them back
	 * from it.
	 */
	private GameMode Gm;			// ゲームシステム共有変数保管場所

	/**
	 * Side length of the square content area in pixels, used as both width and height. It is set
	 * by the constructor, by the size menu and by setValue("sizeNow"), and componentResized
	 * enforces it.
	 */
	private int				SizeNow;	// 現在サイズ
	private int[]			FontSize;	// テキスト描画サイズあれこれ
	/**
	 * Item listeners are attached before the constructor calls setSelected, so those calls fire
	 * ItemEvents. Keeping this false until construction ends makes itemStateChanged ignore them.
	 */
	private boolean OptionFlag = false;	// 初期化判定フラグ

	/**
	 * Holds the text field's offset from the panel's west and north edges. The size menu
	 * overwrites these constraints when the window size changes.
	 */
	private SpringLayout Layout = new SpringLayout();	// レイアウトマネージャーインスタンス
	/**
	 * Index passed to Gm.getPcNum when the rename input finishes. It must be set through
	 * setTargetNum before the field is shown for renaming.
	 */
	private int		TargetNum;		// この数字は使いまわし専用変数
	/**
	 * Kept as a field because the Graphic handler unchecks the other item by hand. The two items
	 * are not in a ButtonGroup, so both can be off, which means no CG.
	 */
	private JCheckBoxMenuItem	G_Normal;		// 標準画質メニューインスタンス
	private JCheckBoxMenuItem	G_HighReso;		// 高解像度画質メニューインスタンス

	// コンストラクタ
	GameFrame(GameMode gameMode, String title, int width, int height, boolean alias, boolean textAlias, boolean quality){
		// Sets up in this order: look and feel, menus, panel, text field and font, then layout.
		// The frame is shown and only then resized, because the insets and menu height exist only
		// once it is visible. The height parameter is used only for the first setSize. SizeNow and
		// the font size follow width.
		int		fontSize;	// フォントサイズ用

		Gm		= gameMode;	// ゲームモードインスタンス取得
		// Later resizes always use SizeNow for both sides. A height that differs from width
		// therefore lasts only until the first resize event.
		SizeNow = width;	// 現在サイズ記録（幅＝高さ）

		this.setBackground(Color.black);		// 背景色：黒
		this.setTitle(title);					// タイトルバーにタイトルを表示
		this.setIconImage(Toolkit.getDefaultToolkit().createImage("graphic/icon.gif"));	// アイコン読み込み

		// The frame listens to itself. componentResized holds the window at its fixed size, and
		// windowClosing ends the program.
		this.addComponentListener(this);		// コンポーネントアダプタでのイベント私設
		this.addWindowListener(this);			// 同上

		// The look and feel is set before any menu is created, so the menus are built with it.
		// updateComponentTreeUI refreshes only the frame, which already exists. If setting it
		// fails, the default look and feel stays.
		try{
			// システムのルック＆フィールを使用
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			SwingUtilities.updateComponentTreeUI(this);
		}
		catch(Exception e){
			// ここでの例外は処理しない
		}

		// メニューバーの準備
		JMenuBar jmb = new JMenuBar();	// メニューバー作成->フレームに張り付け
		JMenu jm;
		JCheckBoxMenuItem j;

		jm = new JMenu("Option");
		jm.setMnemonic('O');
		//
		JMenu SizeMenu = new JMenu("Size");
		SizeMenu.setMnemonic('S');
			// itemStateChanged dispatches on the visible label, not on the action command. A size
			// label must stay a single digit followed by "00*", then the same digits, or the size
			// handler will not match it.
			JCheckBoxMenuItem sizes1 = new JCheckBoxMenuItem("300*300");
			sizes1.setMnemonic('3');
			sizes1.addItemListener(this);
			sizes1.setActionCommand("300*300");
			JCheckBoxMenuItem sizes2 = new JCheckBoxMenuItem("400*400");
			sizes2.setMnemonic('4');
			sizes2.addItemListener(this);
			sizes2.setActionCommand("400*400");
			JCheckBoxMenuItem sizes3 = new JCheckBoxMenuItem("500*500");
			sizes3.setMnemonic('5');
			sizes3.addItemListener(this);
			sizes3.setActionCommand("500*500");
			JCheckBoxMenuItem sizes4 = new JCheckBoxMenuItem("600*600");
			sizes4.setMnemonic('6');
			sizes4.addItemListener(this);
			sizes4.setActionCommand("600*600");
			JCheckBoxMenuItem sizes5 = new JCheckBoxMenuItem("700*700");
			sizes5.setMnemonic('7');
			sizes5.addItemListener(this);
			sizes5.setActionCommand("700*700");
			JCheckBoxMenuItem sizes6 = new JCheckBoxMenuItem("800*800");
			sizes6.setMnemonic('8');
			sizes6.addItemListener(this);
			sizes6.setActionCommand("800*800");
		// A width outside 300 to 800 in steps of 100, for example 450, leaves every size item
		// unchecked.
		if(width==300)	sizes1.setSelected(true);
		else if(width==400)	sizes2.setSelected(true);
		else if(width==500)	sizes3.setSelected(true);
		else if(width==600)	sizes4.setSelected(true);
		else if(width==700)	sizes5.setSelected(true);
		else if(width==800)	sizes6.setSelected(true);
		SizeMenu.add(sizes1);
		SizeMenu.add(sizes2);
		SizeMenu.add(sizes3);
		SizeMenu.add(sizes4);
		SizeMenu.add(sizes5);
		SizeMenu.add(sizes6);
		// The ButtonGroup keeps exactly one size checked once the user picks one. Its own
		// selection changes also reach itemStateChanged.
		ButtonGroup sizes = new ButtonGroup();
		sizes.add(sizes1);
		sizes.add(sizes2);
		sizes.add(sizes3);
		sizes.add(sizes4);
		sizes.add(sizes5);
		sizes.add(sizes6);
		//
		JMenu RenderMenu = new JMenu("Render");
		RenderMenu.setMnemonic('R');
			// Each assignment to j is followed by that item's setup. The same local is reused for
			// every item that has no separate setup code.
			G_Normal = j = new JCheckBoxMenuItem("Graphic: Normal");
			j.setMnemonic('N');
			j.addItemListener(this);
			G_HighReso = j = new JCheckBoxMenuItem("Graphic: High-Reso");
			j.setMnemonic('H');
			j.addItemListener(this);

			JCheckBoxMenuItem Dungeon_W = j = new JCheckBoxMenuItem("Dungeon: Wire Frame");
			j.setMnemonic('W');
			j.addItemListener(this);
			JCheckBoxMenuItem Dungeon_G = j = new JCheckBoxMenuItem("Dungeon: Graphic");
			j.setMnemonic('G');
			j.addItemListener(this);
			JCheckBoxMenuItem Dungeon_HR = j = new JCheckBoxMenuItem("Dungeon: Graphic High-Reso");
			j.setMnemonic('I');
			j.addItemListener(this);
			JCheckBoxMenuItem AliasJ		= new JCheckBoxMenuItem("AntiAlias");
			AliasJ.setMnemonic('A');
			AliasJ.addItemListener(this);
			JCheckBoxMenuItem TextAliasJ	= new JCheckBoxMenuItem("TextAntiAlias");
			TextAliasJ.setMnemonic('T');
			TextAliasJ.addItemListener(this);

			// Any cg value other than "normal" or "highReso", such as an empty string, leaves both
			// graphic items unchecked.
			String Cg = Gm.getValueStr("cg");
			G_Normal.setSelected(false);
			G_HighReso.setSelected(false);
			if(Cg.equals("normal")){
				G_Normal.setSelected(true);
			}
			else if(Cg.equals("highReso")){
				G_HighReso.setSelected(true);
			}

			// dungeonImg 0 selects wire frame and 2 selects high-resolution images. Any other
			// value, including 1, falls through to the plain graphic item.
			if(Gm.getValue("dungeonImg") == 0)	Dungeon_W.setSelected(true);		// ワイヤーモデル
			else if(Gm.getValue("dungeonImg") == 2)	Dungeon_HR.setSelected(true);	// 高解像度画像モード
			else								Dungeon_G.setSelected(true);		// デフォルト：画像モード
			if(alias)	AliasJ.setSelected(true);		// アンチエイリアシング
			else		AliasJ.setSelected(false);
			if(textAlias)	TextAliasJ.setSelected(true);	// フォントアンチエイリアシング
			else		TextAliasJ.setSelected(false);

			// Quality and speed form an exclusive pair, and the quality argument checks one of
			// them.
			JCheckBoxMenuItem	RenderQuality = j = new JCheckBoxMenuItem("Render: Quality");
			j.setMnemonic('Q');
			j.addItemListener(this);
			JCheckBoxMenuItem	RenderSpeed = j = new JCheckBoxMenuItem("Render: Speed");
			j.setMnemonic('S');
			j.addItemListener(this);
			if(quality)	RenderQuality.setSelected(true);	// 品質優先
			else		RenderSpeed.setSelected(true);		// デフォ

			RenderMenu.add(G_Normal);
			RenderMenu.add(G_HighReso);
			RenderMenu.addSeparator();
			RenderMenu.add(Dungeon_W);
			RenderMenu.add(Dungeon_G);
			RenderMenu.add(Dungeon_HR);
			RenderMenu.addSeparator();
			RenderMenu.add(AliasJ);
			RenderMenu.addSeparator();
			RenderMenu.add(TextAliasJ);
			RenderMenu.addSeparator();
			RenderMenu.add(RenderQuality);
			RenderMenu.add(RenderSpeed);

			// These ButtonGroups are filled only after the initial setSelected calls, which is
			// safe because those calls set at most one item per group.
			ButtonGroup dungeon = new ButtonGroup();
			dungeon.add(Dungeon_W);
			dungeon.add(Dungeon_G);
			dungeon.add(Dungeon_HR);
			ButtonGroup render = new ButtonGroup();
			render.add(RenderQuality);
			render.add(RenderSpeed);
		//
		JMenu SoundMenu = new JMenu("Sound");
		SoundMenu.setMnemonic('S');
			JCheckBoxMenuItem BgmJ = j = new JCheckBoxMenuItem("Bgm");
			j.setMnemonic('B');
			j.addItemListener(this);
			JCheckBoxMenuItem SeJ = j = new JCheckBoxMenuItem("Se");
			j.setMnemonic('S');
			j.addItemListener(this);
			// The Bgm and Se items start from the sound system's current state, not from the
			// constructor arguments.
			if(Gm.SOUND.soundCheck("bgm")==true)	BgmJ.setSelected(true);	// Bgm
			else									BgmJ.setSelected(false);
			if(Gm.SOUND.soundCheck("se")==true)		SeJ.setSelected(true);	// Se
			else									SeJ.setSelected(false);
			SoundMenu.add(BgmJ);	// Bgm
			SoundMenu.addSeparator();
			SoundMenu.add(SeJ);	// Se
		//
		JMenuItem version = new JMenuItem(" v0.247");
		version.setActionCommand("Version");
		version.addActionListener(this);

		jm.add(SizeMenu);
			jm.add(RenderMenu);
			jm.add(SoundMenu);
			jm.add(version);
		jmb.add(jm);

		this.setJMenuBar(jmb);
		//

		Container contentPane = this.getContentPane();
		contentPane.setBackground(Color.black);			// Container:黒
		contentPane.setLayout(new BorderLayout());

		// The panel gets the same anti-alias, text anti-alias and quality flags as the menu items.
		// The menu handlers later update both the panel and GameMode.
		MP = new MainPanel(Gm, alias, textAlias, quality);		// MainPanel準備
		MP.setBackground(Color.black);					// MainPanel:黒

		// キーボード入力欄準備：不可視でOK
		TXT = new JTextField(40);	// 横方向のみ指定、縦は指定不能

		// Chooses the GameMode font size index from the window width. For example, 600 gives index
		// 3. Any width not listed, including 300, gives index 0.
		if(width == 400)	fontSize = Gm.getFontSize(1);
		else if(width == 500)fontSize = Gm.getFontSize(2);
		else if(width == 600)fontSize = Gm.getFontSize(3);
		else if(width == 700)fontSize = Gm.getFontSize(4);
		else if(width == 800)fontSize = Gm.getFontSize(5);
		else				fontSize = Gm.getFontSize(0);

		Font font;
		// A font name containing ".ttf" is loaded from the font directory. If loading fails, the
		// file name is used as a font family name, which AWT replaces with a default font when no
		// such family is installed.
		if(Gm.FONT_NAME.indexOf(".ttf") > -1){
			// 外部ttfフォントから読み込み
			try{
				font = Font.createFont(Font.TRUETYPE_FONT, new File("font/" + Gm.FONT_NAME)).deriveFont(Font.PLAIN, fontSize);
			}
			catch(Exception e){
				// 例外発生時OSデフォルトフォントを使用する
				font = new Font(Gm.FONT_NAME, Font.PLAIN, fontSize);
			}
		}
		else{
			font = new Font(Gm.FONT_NAME, Font.PLAIN, fontSize);
		}
		TXT.setFont(font);

		TXT.setForeground(Color.black);				// 黒字
		TXT.setBackground(Color.white);				// 白地
		// The field stays disabled and hidden until other code enables it for input.
		TXT.setEnabled(false);
		TXT.setVisible(false);
		// Pressing Enter fires actionPerformed. A JTextField's action command is its text by
		// default, so typing exactly "Version" is ignored like the menu item.
		TXT.addActionListener(this);
		// Centres the field horizontally and places it 80/300 of the way down. For example, with
		// width 600 and a preferred field width of 400, x is 300 − 200 = 100 and y is 80·600/300 =
		// 160.
		Layout.putConstraint(SpringLayout.WEST, TXT, width / 2 - TXT.getPreferredSize().width / 2, "West", MP);
		Layout.putConstraint(SpringLayout.NORTH, TXT, (80 * width) / 300, "North", MP);

		MP.setLayout(Layout);
		MP.add(TXT);

		contentPane.add(MP, BorderLayout.CENTER);		// Container直下Panel

		this.setLocationByPlatform(true);				// フレームをOSデフォルト箇所に表示

		this.setVisible(true);							// フレーム表示：getInsets取得のために必須
		Insets ins = this.getInsets();					// InstanceからMenuBar情報を設定
		MarginX = ins.left + ins.right;
		// The menu bar height is counted in the vertical margin because the requested size covers
		// the whole frame, not only the content pane.
		MarginY = ins.top + ins.bottom + this.getJMenuBar().getHeight();
		// The frame is sized so the content area is width by height. For example, a 600 content size
		// with 8+8 side insets, 31+8 top and bottom insets and a 23 pixel menu bar gives a 616 by
		// 662 frame.
		this.setSize(width + MarginX, height + MarginY);	// フレームリサイズ:フルスクリーン回避

		// From here on, menu selections update settings and rewrite the config file.
		OptionFlag = true;
	}

	// コンポネントリサイズ
	public void componentResized(ComponentEvent e){
		// コンポネントリサイズ：フルスクリーン回避
		if(getExtendedState() == Frame.MAXIMIZED_BOTH){	// フルスクリーン判定：フルスクリーンは強制解除
			// The frame is returned to its normal state before setSize, because a size set on a
			// maximized frame would not apply.
			setExtendedState(Frame.NORMAL);		   	// スクリーン状態を通常状態に戻す
		}
		// Every resize event snaps the frame back to SizeNow plus the margins, and SizeNow is used
		// for both width and height. Dragging the border, maximizing, or a height different from
		// the width therefore never sticks.
		this.setSize(SizeNow + MarginX, SizeNow + MarginY);	// フレーム縦サイズを強制再設定・問答無用
	}

	// コンポネント移動
	public void componentMoved(ComponentEvent e){
	}

	// 以下動作しないメソッド：未実装
	public void componentShown(ComponentEvent e){
	}
	public void componentHidden(ComponentEvent e){
	}

	// 以下動作しないメソッド：未実装
	public void windowOpened(WindowEvent e){}
	public void windowClosed(WindowEvent e){}
	public void windowIconified(WindowEvent e){}	// 最小化
	public void windowDeiconified(WindowEvent e){}	// 最小化から復帰

	// ウインドウ閉じ処理
	public void windowClosing(WindowEvent e){
		// tmpセーブデータを消去
		File file = new File("data/tmp.dat");
		// The path is relative to the working directory. The result of delete is not checked, so a
		// file that cannot be removed stays without notice.
		if(file.exists())	file.delete();

		// Ends the JVM at once, so no dispose or later window events run.
		System.exit(0);	// 強制終了
	}

	// ウインドウアクティベイト
	public void windowActivated(WindowEvent e){
		// コンポネントリペイント
		repaint();
	}

	public void windowDeactivated(WindowEvent e){
	}

	// メニュー項目の選択状態変更
	public void itemStateChanged(ItemEvent e){
		// Drops the events fired by the constructor's own setSelected calls.
		if(OptionFlag == false)	return;		// 初期化未完了

		// Every item that registers this listener is a JCheckBoxMenuItem, so the cast holds for
		// every event that can reach here.
		JCheckBoxMenuItem	j = (JCheckBoxMenuItem)e.getItemSelectable();
		// Dispatch works on label text, so the branches below depend on the exact labels built in
		// the constructor.
		String				MenuText = j.getText();
		int					sizeUpDown, fontSize;
		Font				font;

		// スクリーンサイズ変更
		if(Pattern.matches("\\d00\\*\\d00", MenuText)){
			// Reads the hundreds digit of the label. For example, "700*700" gives 7 × 100 = 700.
			sizeUpDown = Integer.parseInt(String.valueOf(MenuText.charAt(0))) * 100;

			// 現在サイズ記録を切り替え
			SizeNow = sizeUpDown;
			// Gm.Size is updated before configSaved because configSaved writes Gm.Size. SizeNow is
			// updated before setSize because the resize listener snaps the frame back to SizeNow.
			Gm.Size = sizeUpDown;
			// config.iniを更新
			configSaved();

			// JFrameとJPanelのサイズを変更：同時変更でレイアウト乱れの事
			this.setVisible(false);
			// The frame is hidden before it is resized, and shown again only after the font and
			// field constraints match the new size.
			this.setSize(sizeUpDown + MarginX, sizeUpDown + MarginY);

			// フォントサイズを変更
			if(SizeNow==400)		fontSize = Gm.getFontSize(1);
			else if(SizeNow==500)	fontSize = Gm.getFontSize(2);
			else if(SizeNow==600)	fontSize = Gm.getFontSize(3);
			else if(SizeNow==700)	fontSize = Gm.getFontSize(4);
			else if(SizeNow==800)	fontSize = Gm.getFontSize(5);
			else					fontSize = Gm.getFontSize(0);

			if(Gm.FONT_NAME.indexOf(".ttf") > -1){
				// 外部ttfフォントから読み込み
				try{
					font = Font.createFont(Font.TRUETYPE_FONT, new File("font/" + Gm.FONT_NAME)).deriveFont(Font.PLAIN, fontSize);
				}
				catch(Exception ex){
					// 例外発生時OSデフォルトフォントを使用する
					font = new Font(Gm.FONT_NAME, Font.PLAIN, fontSize);
				}
			}
			else{
				font = new Font(Gm.FONT_NAME, Font.PLAIN, fontSize);
			}
			TXT.setFont(font);

			// Recomputes the field position for the new size. For example, 400 gives a north
			// offset of 80·400/300 = 106 after integer division.
			Layout.putConstraint(SpringLayout.WEST, TXT, sizeUpDown / 2 - TXT.getPreferredSize().width / 2, "West", MP);
			Layout.putConstraint(SpringLayout.NORTH, TXT, (80 * sizeUpDown) / 300, "North", MP);

			// Showing the frame again lays out the panel with the updated constraints.
			this.setVisible(true);
		}
		// Bgm切り替え
		else if(MenuText.equals("Bgm")){
			// Both the sound system and Gm.Bgm are set, because configSaved writes the flag from
			// Gm and not from the sound system.
			if(j.isSelected()){
				Gm.SOUND.offOnSet("bgm", true);
				Gm.Bgm = true;
			}
			else{
				Gm.SOUND.offOnSet("bgm", false);
				Gm.Bgm = false;
			}
			// config.iniを更新
			configSaved();
		}
		// Se切り替え
		else if(MenuText.equals("Se")){
			if(j.isSelected()){
				Gm.SOUND.offOnSet("se", true);
				Gm.Se = true;
			}
			else{
				Gm.SOUND.offOnSet("se", false);
				Gm.Se = false;
			}
			// config.iniを更新
			configSaved();
		}
		// ダンジョン画像切り替え
		else if(Pattern.matches("Dungeon.+", MenuText)){
			// Wire frame stores 0 and clears the panel's dungeon image. The other two items store
			// 2 for "High-Reso" and 1 otherwise.
			if(MenuText.indexOf("Wire") > -1){
				Gm.setValue("dungeonImg", 0);
				MP.setDungeonImage("");
			}
			else{
				if(MenuText.indexOf("High-Reso") > -1){
					Gm.setValue("dungeonImg", 2);
				}
				else{
					Gm.setValue("dungeonImg", 1);
				}
				// ダンジョン画像の再設定処理
				if(Gm.modeGet().equals("dungeon")){
					int activeParty = Gm.getActiveParty();
					if(activeParty > -1){
						MP.setDungeonImage( Gm.DUNGEON.getValueStr("dungeonImage", Gm.PARTY[activeParty].getValue("floor")) );
					}
				}
			}
			// config.iniを更新
			configSaved();
			// 描画更新
			MP.repaint();
		}
		// Graphic画像切り替え
		else if(Pattern.matches("Graphic.+", MenuText)){
			// Checking one graphic item unchecks the other by hand. The deselection event this
			// fires falls through both branches, because the item just checked keeps the else-if
			// condition false.
			if(j.isSelected() == true){
				// アイテムのチェック時表示
				if(MenuText.substring(9).equals("Normal")){
					Gm.setValueStr("cg", "normal");
					Gm.Cg = "normal";
					G_HighReso.setSelected(false);
				}
				else{
					Gm.setValueStr("cg", "highReso");
					Gm.Cg = "highReso";
					G_Normal.setSelected(false);
				}

				// config.iniを更新
				configSaved();
				// 背景CG
				String str = MP.getValueStr("readImageName");
				if(str.equals("") == false){
					MP.bgCgSet(str);
				}
				// イベントCG
				str = MP.getValueStr("readEventImageName");
				if(str.equals("") == false){
					MP.eventCgSet(str, MP.getValue("eventCgW"));
				}
				// フェイスCG
				str = MP.getValueStr("readFaceImageName");
				if(str.equals("") == false){
					MP.faceCgSet(-1, str);
				}
				// CG
				if(MP.getValueBoolean("viewCg") == true){
					// Reloads all six CG slots with their stored position, target position and
					// transparency values.
					for(int i = 0; i < 6; i++){
						MP.cgSet(i,
								MP.getValueStr("readImageName", i),
								MP.getValue("cgX", i), MP.getValue("cgY", i),
								MP.getValue("cgXT", i), MP.getValue("cgYT", i),
								MP.getValueBoolean("cgTransparent", i)
							);
					}
				}
			}
			else if(G_Normal.isSelected() == false && G_HighReso.isSelected() == false){	// 項目未選択時-> 画像設定解除
				// Reached only when the user unchecks the single checked item, leaving no graphic
				// mode. All loaded images are cleared.
				Gm.setValueStr("cg", "");
				// config.iniを更新
				configSaved();

				if(MP.getValueStr("readImageName").equals("") == false)			MP.clearReadBgImage();
				if(MP.getValueStr("readEventImageName").equals("") == false)	MP.clearReadEventImage();
				if(MP.getValueStr("readFaceImageName").equals("") == false)		MP.clearReadFaceImage();
				if(MP.getValueBoolean("viewCg") == true)						MP.cgImageClear();
			}
			// 描画更新
			MP.repaint();
		}
		// AntiAlias選択
		else if(MenuText.equals("AntiAlias")){
			if(j.isSelected()){
				MP.aliasSet(true);
				Gm.Alias = true;
			}
			else{
				MP.aliasSet(false);
				Gm.Alias = false;
			}
			// config.iniを更新
			configSaved();
			// 描画更新
			MP.repaint();
		}
		// TextAntiAlias選択
		else if(MenuText.equals("TextAntiAlias")){
			if(j.isSelected()){
				MP.textAliasSet(true);
				Gm.TextAlias = true;
			}
			else{
				MP.textAliasSet(false);
				Gm.TextAlias = false;
			}
			// config.iniを更新
			configSaved();
			// 描画更新
			MP.repaint();
		}
		// Render品質切り替え
		else if(Pattern.matches("Render.+", MenuText)){
			// substring(8) removes the 8-character "Render: " prefix, so only "Quality" selects
			// quality mode and anything else selects speed.
			if(MenuText.substring(8).equals("Quality")){
				MP.renderSet(true);
				Gm.Render = true;
			}
			else{
				MP.renderSet(false);
				Gm.Render = false;
			}
			// config.iniを更新
			configSaved();
			// 描画更新
			MP.repaint();
		}
	}

	/* ============================= configフォーマットセーブ
	フォーマット内容サンプル:
	Size = 600
	Bgm = true
	Se = true
	Alias = false
	TextAlias = false
	Render = quality
	Cg = highReso
	Dungeon = wireFrame
	============================= configフォーマットセーブ */
	public void configSaved(){
		// Rewrites the whole file from the current GameMode values each time it is called. There
		// are eight "key = value" lines separated by Gm.BR, with no separator after the last. An
		// empty Cg is written as "none". Render true and false become "quality" and "speed". A
		// dungeonImg other than 0 or 1 becomes "graphicHighReso".
		StringBuffer configSave = new StringBuffer();

		configSave.append("Size = ");
		configSave.append(String.valueOf(Gm.Size));
		configSave.append(Gm.BR);

		configSave.append("Bgm = ");
		configSave.append(String.valueOf(Gm.Bgm));
		configSave.append(Gm.BR);

		configSave.append("Se = ");
		configSave.append(String.valueOf(Gm.Se));
		configSave.append(Gm.BR);

		configSave.append("Alias = ");
		configSave.append(String.valueOf(Gm.Alias));
		configSave.append(Gm.BR);

		configSave.append("TextAlias = ");
		configSave.append(String.valueOf(Gm.TextAlias));
		configSave.append(Gm.BR);

		configSave.append("Render = ");
		if(Gm.Render == true)	configSave.append("quality");
		else					configSave.append("speed");
		configSave.append(Gm.BR);

		configSave.append("Cg = ");
		if(Gm.Cg.equals("") == true)	configSave.append("none");
		else							configSave.append(Gm.Cg);
		configSave.append(Gm.BR);

		configSave.append("Dungeon = ");
		if(Gm.getValue("dungeonImg") == 0)		configSave.append("wireFrame");			// ワイヤーフレーム
		else if(Gm.getValue("dungeonImg") == 1)	configSave.append("graphic");				// 画像モード
		else									configSave.append("graphicHighReso");	// 高画質モード

		Gm.textFileWrite("data/config.ini", configSave.toString());
	}

	/* ================ コマンドi/oアクション：引数と戻り値無し
	アクションコマンド：
		Version			何もしない
		その他			キーボード入力欄(TXT)からの入力を処理
	*/
	public void actionPerformed(ActionEvent e){
		// For the text field this is the typed text. For the version item it is "Version".
		String actionName = e.getActionCommand();
		String townMode	= Gm.TOWN.modeGet();	// actionのタウンモードが何かに応じて振り分け
		String text	= "";
		int		width;
		// The input goes to one handler in this order of priority: a pending dungeon event, town
		// name creation, town renaming, then debug commands. With none of these active, the input
		// is ignored.
		boolean eventFlag	= Gm.DUNGEON.getValueBoolean("eventFlag");

		if(actionName.equals("Version") == false){
			if(eventFlag == true){
				// ============ ダンジョンへの応答部
				TXT.setEnabled(false);
				TXT.setVisible(false);
				this.requestFocusInWindow();

				// The text is read after the field is hidden and then cleared, so the next time
				// the field opens it starts empty.
				String input = TXT.getText();	// キーボード入力を取得
				TXT.setText("");				// 次回入力に備えて空にする

				// 文字列分類
				text = Gm.h_kanaToZ_kana(input);
				// Removes every "<br>" so typed text cannot carry that tag into the panel strings
				// built from it.
				text = Gm.replaceStr(text, "<br>", "");

				// Empty input plays the cancel sound but is still passed to the dungeon, which
				// decides what an empty answer means.
				if(text.equals("") == true)	Gm.SOUND.sePlay("cancel");	// キャンセルSE
				else							Gm.SOUND.sePlay("enter");	// 入力許可SE

				// ダンジョンへの入力処理
				Gm.DUNGEON.inputText(text);
			}
			else if(townMode.equals("createName") == true){
				// =========== タウンモードからの応答部
				MP.clear("text");				// メインパネルのtextをクリア

				TXT.setEnabled(false);
				TXT.setVisible(false);
				this.requestFocusInWindow();

				String input = TXT.getText();	// キーボード入力を取得
				TXT.setText("");				// 次回入力に備えて空にする

				// 文字列分類
				text = Gm.h_kanaToZ_kana(input);
				text = Gm.replaceStr(text, "<br>", "");

				if(text.equals("") == true){	// 中止に処理を変更
					// An empty name backs out through the town action "edgeOfTown,2,0,0" instead
					// of creating a character.
					Gm.TOWN.selectAction("edgeOfTown,2,0,0");
					Gm.SOUND.sePlay("cancel");	// キャンセルSE
				}
				else{
					StringBuffer name = new StringBuffer(text);
					// Drops one trailing character at a time until MP.strCount reports at most 20.
					// For example, a count of 23 removes characters until the count is 20 or less.
					while(MP.strCount(name.toString()) > 20){
						int len = name.length();
						name.delete(len-1,len);
					}
					// 20文字->22文字
					String nameStr = name.toString();

					// Pads with spaces until the count reaches 22. For example, a count of 18
					// appends 4 spaces. nameSet receives both the trimmed name and the padded one.
					for(width = MP.strCount(nameStr); width < 22; width++){
						name.append(" ");
					}

					// タウンアクション共有変数に情報を書き込み
					Gm.TOWN.nameSet(nameStr, name.toString());

					MP.clear("textAll");	// テキスト全体クリア
					// The padded name, a fixed suffix and the "<>center<>1<>-1" fields make up one
					// panel text entry.
					name.append("???????? ??-?-???<>center<>1<>-1");
					MP.set("text", name.toString());

					boolean flag  = true;
					int pcMax = Gm.getPcMax();	// 登録済みPC数を確認
					// Compares the name exactly with every registered character's name, so letter
					// case and spacing count.
					for(int i = 0; i < pcMax; i++){	// 同一名号があるか確認
						if(nameStr.equals(Gm.PC[Gm.getPcNum(i)].getName())){
							flag = false;
							break;
						}
					}
					if(flag){
						// With a unique name, the panel shows a Yes/No choice whose result goes to
						// the "createName" selection. With a duplicate, the panel waits for a key
						// and then returns to training.
						MP.set("text", Gm.DEFAULT_MESAGE.get("NAME_ENTER") + "<>center<>5<>-1");

						String[] selection = {Gm.DEFAULT_MESAGE.get("YES"),	Gm.DEFAULT_MESAGE.get("NO")};	// Yes,No
						MP.selectSet("town", selection, 0, 0, 8, 0, "center");
						MP.set("select", "createName");
					}
					else{
						MP.set("text", Gm.DEFAULT_MESAGE.get("SAME_NAME") + "<>center<>5<>-1");
						MP.set("keyInputWait", "town<>training,0,0,0");
					}
					MP.repaint();

					Gm.SOUND.sePlay("enter");		// 入力許可SE
					// Returns so the shared code after the handlers does not run for a successful
					// name entry.
					return;
				}
			}
			else if(townMode.equals("trainingChangeName") == true){
				MP.clear("text");				// メインパネルのtextをクリア

				TXT.setEnabled(false);
				TXT.setVisible(false);
				this.requestFocusInWindow();

				String input = TXT.getText();	// キーボード入力を取得
				TXT.setText("");				// 次回入力に備えて空にする

				// 文字列分類
				text = Gm.h_kanaToZ_kana(input);
				text = Gm.replaceStr(text, "<br>", "");

				if(text.equals("") == true){	// 中止に処理を変更
					// An empty name cancels the rename and returns to the training menu without
					// changing anything.
					Gm.TOWN.selectAction("training,3,0,0");	// アクション共有変数に情報を書き込み
					Gm.SOUND.sePlay("cancel");	// キャンセルSE
				}
				else{
					StringBuffer name = new StringBuffer(text);
					while(MP.strCount(name.toString()) > 20){
						int len = name.length();
						name.delete(len-1,len);
					}
					String nameStr = name.toString();

					boolean flag = true;
					int pcMax = Gm.getPcMax();	// 登録済みPC数を確認
					for(int i = 0; i < pcMax; i++){	// 同一名号があるか確認
						if(nameStr.equals(Gm.PC[Gm.getPcNum(i)].getName())){
							flag = false;
							break;
						}
					}
					// The character being renamed is also among the registered characters, so
					// entering its own current name counts as a duplicate.
					if(flag){
						Gm.PC[Gm.getPcNum(TargetNum)].setName(nameStr);	// >名前変更

						Gm.TOWN.selectAction("training,3,0,0");	// アクション共有変数に情報を書き込み
					}
					else{
						MP.set("text", Gm.DEFAULT_MESAGE.get("SAME_NAME") + "<>center<>5<>-1");
						// On a duplicate, the key wait carries TargetNum so the rename prompt
						// opens again for the same character.
						MP.set("keyInputWait", "town<>trainingChangeName," + TargetNum + ",0,0");
						MP.repaint();
					}

					Gm.SOUND.sePlay("enter");		// 入力許可SE
					return;
				}
			}
			else if(Gm.getValueBoolean("debugCommand") == true){
				// ============ debugコマンド入力に対する応答

				int activeParty = Gm.getActiveParty();	// アクティブパーティ読み込み
				// An active party with no members counts as no party, so every command that needs
				// party members is skipped below.
				if((activeParty > -1)){
					if(Gm.PARTY[activeParty].getMemberNum() == 0)	activeParty = -1;
				}

				String input = TXT.getText();	// キーボード入力を取得
				TXT.setText("");				// 次回入力に備えて空にする

				// 文字列分類
				text = Gm.h_kanaToZ_kana(input);
				text = Gm.replaceStr(text, "<br>", "");

				// =============== 'で囲まれた範囲の特定
				String quoted = "";	// 'で囲まれた部分
				// Debug input may hold one quoted part. For "title 'A B' 2", quoted becomes "'A
				// B'", the text before the quote becomes "title", and input keeps the digits, "2".
				if(text.matches("^[^']*'.*'[^']*$")){
					// The digits following the quoted part are kept as input and become the third
					// command word later, so a quoted argument can still be followed by a member
					// index.
					quoted = Gm.replaceStr(text, "^[^']*('.*')[^']*$", "$1");

					input = Gm.replaceStr(text, "^[^']*'.*'([^']*)$", "$1");

					input = Gm.replaceStr(input, " ", "");
					input = Gm.replaceStr(input, "[^0-9]", "");	// 数字のみ抽出

					// 'で囲まれた部分以降を除去
					text = Gm.replaceStr(text, "'[^']+$", "'");
					text = Gm.replaceStr(text, "^([^']*)'.*'[^']*$", "$1");
				}
				else{
					// Without a quoted part there are no trailing digits to carry over, so input
					// is cleared.
					input = "";
				}

				// ===============

				// 連続スペースの廃止
				text = Gm.replaceStr(text, " +", " ");

				// 先頭スペースの廃止
				text = Gm.replaceStr(text, "^ ", "");

				// 末端スペースの廃止
				text = Gm.replaceStr(text, " $", "");

				// 文字列コマンド文字列解析
				if(quoted.equals("") == false)	text += " " + quoted;
				// Splitting on spaces breaks a quoted part into pieces. The loop puts the whole
				// quoted part back at the first piece containing a quote.
				String[] words = text.split(" ");

				// Always three words. Missing words are set to "", so the equals and matches calls
				// below never get null. For example, "title 'A B' 2" splits into title, 'A, B'.
				// The second word holds a quote, so it becomes "'A B'", the third becomes "2", and
				// the loop stops.
				String[] cmd = new String[3];

				for(int i = 0; i < cmd.length; i++){
					if(i >= words.length)	cmd[i] = "";
					else				cmd[i] = words[i];
					if(cmd[i].indexOf("'") > -1){
						cmd[i] = quoted;
						if(i == 1){
							cmd[2] = input;
							break;
						}
					}
				}

				// =============== 基本動作：コマンドが空の場合コマンド入力を解除
				if(text.equals("") == true){
					TXT.setEnabled(false);
					TXT.setVisible(false);
					this.requestFocusInWindow();

					// debugコマンドフラグを解消
					Gm.setValueBoolean("debugCommand", false);

					// パーティステータス欄からの呼出の場合狙い打ちで表示を更新
					if(MP.getValueStr("partyStatus").equals("") == false){
						if(activeParty > -1) Gm.PARTY[activeParty].statusSet();
					}
					MP.repaint();	// 画面更新
					return;	// 戻り無し共用
				}
				// =============== 基本条項解析ここまで

				// サウンド再生:sound,1
				if(cmd[0].equals("sound") == true){
					// The second word is passed to sePlay as the sound name.
					Gm.SOUND.sePlay(cmd[1]);
					return;	// 戻り無し共用
				}

				// マップステータス強制読み込み:map,on
				else if(cmd[0].equals("map") == true){
					int i, j, k, l;
					if(cmd[1].equals("on") == true){
						// Sets all 10 × 16 × 20 × 20 = 64,000 cells of the checked-space table.
						// Any second word other than "on" or "off" does nothing.
						for(i = 0; i < 10; i++){
							for(j = 0; j < 16; j++){
								for(k = 0; k < 20; k++){
									for(l = 0; l < 20; l++){
										Gm.DUNGEON.setCheckedSpace(i, j, k, l, true);
									}
								}
							}
						}
						return;	// 戻り無し共用
					}
					else if(cmd[1].equals("off") == true){
						for(i = 0; i < 10; i++){
							for(j = 0; j < 16; j++){
								for(k = 0; k < 20; k++){
									for(l = 0; l < 20; l++){
										Gm.DUNGEON.setCheckedSpace(i, j, k, l, false);
									}
								}
							}
						}
						return;	// 戻り無し共用
					}
					return;	// 戻り無し共用
				}

				// gameFlag 1 ON, 1 OFF, Search-all by none
				else if(cmd[0].equals("flag") == true){
					// "flag 5 1" sets game flag 5 and "flag 5 0" clears it. A number outside 0 to
					// 255 passes the pattern but changes nothing. Any other form prints the set
					// flags to standard output, such as "Flag:3,17", or "Flag:none" when no flag
					// is set.
					if((cmd[1].matches("[0-9]+") == true) && (cmd[2].matches("[01]") == true)){
						int     field	= Integer.parseInt(cmd[1]);
						boolean flag	= false;

						if((field > -1) && (field < 256)){
							if(Integer.parseInt(cmd[2])==0)	flag = false;
							else							flag = true;

							Gm.setValueBoolean("gameFlag", field, flag);	// フラグ設定
						}
					}
					else{
						StringBuffer rcv = new StringBuffer("Flag:");
						int			 fCount = 0;
						for(int i = 0; i < 256; i++){
							if(Gm.getValueBoolean("gameFlag", i) == true){
								if(fCount > 0) rcv.append(",");
								rcv.append(String.valueOf(i));
								fCount++;
							}
						}
						if(fCount == 0) rcv.append("none");
						System.out.println(rcv.toString());
					}
					return;	// 戻り無し共用
				}

				// Debug View ステータス表示
				else if(cmd[0].equals("view") == true){
					// Toggles the debug view and repaints so the change shows at once.
					if(DebugView == true) DebugView = false;
					else				  DebugView = true;
					MP.repaint();	// 画面更新
					return;	// 戻り無し共用
				}

				// 品物スキャン
				else if(cmd[0].equals("itemList") == true){
					StringBuffer rcv;
					int			 first, end, itemKind;

					itemKind = Gm.ITEM.length;

					// The range forms are "a-b", "a-", "-b" and "n". Bounds are clamped to the
					// item count, and the end becomes exclusive. For example, with 50 items
					// "10-99" gives first 10 and end 49 + 1 = 50. Any other argument lists every
					// item, and a reversed range such as "30-10" lists none.
					if(cmd[1].matches("[0-9]+-[0-9]+")){
						first  = Integer.parseInt(Gm.replaceStr(cmd[1], "([0-9]+)-[0-9]+", "$1"));	// first value.
						if(first < 0)			first = 0;
						else if(first >= itemKind)	first = itemKind - 1;

						end = Integer.parseInt(Gm.replaceStr(cmd[1], "[0-9]+-([0-9]+)", "$1"));
						if(end < 0)				end = 0;
						else if(end >= itemKind)	end = itemKind - 1;
						end++;
					}
					else if(cmd[1].matches("[0-9]+-")){
						first  = Integer.parseInt(Gm.replaceStr(cmd[1], "([0-9]+)-", "$1"));	// first value.
						if(first < 0)			first = 0;
						else if(first >= itemKind)	first = itemKind - 1;
						end = itemKind;
					}
					else if(cmd[1].matches("-[0-9]+")){
						first  = 0;
						end = Integer.parseInt(Gm.replaceStr(cmd[1], "-([0-9]+)", "$1"));
						if(end < 0)				end = 0;
						else if(end >= itemKind)	end = itemKind - 1;
						end++;
					}
					else if(cmd[1].matches("[0-9]+")){
						first  = Integer.parseInt(cmd[1]);
						if(first < 0)			first = 0;
						else if(first >= itemKind)	first = itemKind - 1;
						end = first + 1;
					}
					else{	// any or format failure.
						first  = 0;
						end = itemKind;
					}

					rcv = new StringBuffer("[Item List]");
					for(int i = first; i < end; i++){
						// Each line shows the index formatted by digitMatchZero, then the item
						// name and, in brackets, its unidentified name.
						rcv.append("\n" + Gm.digitMatchZero(i, 3) + ": ");
						rcv.append(Gm.ITEM[i].NAME + " (");
						rcv.append(Gm.ITEM[i].NAME_UNDECIDED + ")");	// ☆未鑑定名も表示
					}
					System.out.println(rcv.toString());
					return;	// 戻り無し共用
				}

				// monster chara scan command.
				else if(cmd[0].equals("monsterList") == true){
					StringBuffer rcv;
					int			 first, end, monsterKind;

					monsterKind = Gm.MONSTER_DATA.length;

					// Parses ranges the same way as the item list, clamped to the number of
					// monster entries. Each line shows NAME[1] and then NAME[0] in brackets.
					if(cmd[1].matches("[0-9]+-[0-9]+")){
						first  = Integer.parseInt(Gm.replaceStr(cmd[1], "([0-9]+)-[0-9]+", "$1"));	// first value.
						if(first < 0)			first = 0;
						else if(first >= monsterKind)	first = monsterKind - 1;

						end = Integer.parseInt(Gm.replaceStr(cmd[1], "[0-9]+-([0-9]+)", "$1"));
						if(end < 0)				end = 0;
						else if(end >= monsterKind)	end = monsterKind - 1;
						end++;
					}
					else if(cmd[1].matches("[0-9]+-")){
						first  = Integer.parseInt(Gm.replaceStr(cmd[1], "([0-9]+)-", "$1"));	// first value.
						if(first < 0)			first = 0;
						else if(first >= monsterKind)	first = monsterKind - 1;
						end = monsterKind;
					}
					else if(cmd[1].matches("-[0-9]+")){
						first  = 0;
						end = Integer.parseInt(Gm.replaceStr(cmd[1], "-([0-9]+)", "$1"));
						if(end < 0)				end = 0;
						else if(end >= monsterKind)	end = monsterKind - 1;
						end++;
					}
					else if(cmd[1].matches("[0-9]+")){
						first  = Integer.parseInt(cmd[1]);
						if(first < 0)			first = 0;
						else if(first >= monsterKind)	first = monsterKind - 1;
						end = first + 1;
					}
					else{	// any or format failure.
						first  = 0;
						end = monsterKind;
					}

					rcv = new StringBuffer("[Monster List]");
					for(int i = first; i < end; i++){
						rcv.append("\n" + Gm.digitMatchZero(i, 3) + ": ");
						rcv.append(Gm.MONSTER_DATA[i].NAME[1] + " (");
						rcv.append(Gm.MONSTER_DATA[i].NAME[0] + ")");	// ☆未鑑定名も表示
					}
					System.out.println(rcv.toString());
					return;	// 戻り無し共用
				}


				// 品物ストック設定：stock initialize|reset|full|zero
				else if(cmd[0].equals("stock") == true){
					int i;
					int itemKind = Gm.ITEM.length;

					// Applies only to items whose STOCK_OK is true. "initialize" or "reset"
					// restores FIRST_STOCK, "full" sets 120, and "zero" sets 0. Any other word
					// changes nothing.
					if(cmd[1].matches("initialize|reset") == true){
						for(i = 0; i < itemKind; i++){
							if(Gm.ITEM[i].STOCK_OK){
								Gm.ITEM[i].setValue("stock", Gm.ITEM[i].FIRST_STOCK);
							}
						}
						return;	// 戻り無し共用
					}
					else if(cmd[1].equals("full") == true){
						for(i = 0; i < itemKind; i++){
							if(Gm.ITEM[i].STOCK_OK){
								Gm.ITEM[i].setValue("stock", (byte)120);
							}
						}
						return;	// 戻り無し共用
					}
					else if(cmd[1].equals("zero") == true){
						for(i = 0; i < itemKind; i++){
							if(Gm.ITEM[i].STOCK_OK){
								Gm.ITEM[i].setValue("stock", (byte)0);
							}
						}
						return;	// 戻り無し共用
					}
					return;	// 未定義共用
				}

				// The commands below change party members, so they run only with a non-empty
				// active party. The status refresh and repaint at the end run after any of them.
				if(activeParty > -1){	// アクティブパーティがある時のみ

					int memberNum = Gm.PARTY[activeParty].getMemberNum();	// パーティ人数
					int pcNum, p, f;
					long l;

					// item ID 個数
					if(cmd[0].equals("item") == true){
						if(cmd[1].matches("[0-9]+") == true){
							p = Integer.parseInt(cmd[1]);
							if(p < Gm.ITEM.length){
								if(cmd[2].matches("[0-9]"))	f = Integer.parseInt(cmd[2]);
								else						f = 1;
								if(f > 0)					f = 1;
								Gm.PARTY[activeParty].putItem(p, f);
							}
						}
					}

					// 以下救助コマンド系列：heal/Lv/gold/exp/age/rip/title/absribute index/alignment/sex/status
					else if(cmd[0].matches("(heal|hp|lv|abi|age|gold|exp|rip|marks|title|sex|ali|state|poison|dispell|sleep)") == true){

						// When cmd[2] is a single member index from 0 to 5, or cmd[1] is one for
						// heal and dispell, the single-member forms run. Otherwise the party-wide
						// forms in the else branch apply to every member.
						if(((cmd[0].matches("(heal|dispell)") == true) && (cmd[1].matches("[0-5]") == true)) ||
						   ((cmd[0].equals("(heal|dispell)") == false) && (cmd[2].matches("[0-5]") == true))){

							// "heal 2" fully heals member 2. "heal hp 2" takes the member from the
							// third word and the mode from the second: hp is 2, mp is 1, state is
							// 0, and anything else is −1, which means everything.
							if(cmd[0].equals("heal") == true){	// 引数の順番が勝手に変わる：heal/1番号 OR heal,hp,1
								if(cmd[1].matches("[0-5]") == true)	f = Integer.parseInt(cmd[1]);
								else								f = Integer.parseInt(cmd[2]);
								pcNum = Gm.PARTY[activeParty].getMember(f);
								// 1引数か2引数か
								if((cmd[1].equals("hp") == true))				f = 2;	// 引数が2つの場合、回復処理はhp優先
								else if((cmd[1].equals("mp") == true))			f = 1;
								else if((cmd[1].equals("state") == true))		f = 0;
								else											f = -1;	// 状態回復含めた全て回復
								// With mode −1 the state cure runs first and raises a dead
								// character to 1 HP with state 0. The MP step's alive check then
								// passes, and HP is filled last.
								if((f == 0) || (f < 0)){
									// 症状回復処理
									if(Gm.PC[pcNum].getValue("state") > 3)	Gm.PC[pcNum].setValue("hp", 1);	// 死者復活
									Gm.PC[pcNum].setValue("state", 0);
									Gm.PC[pcNum].setValue("poison", 0);
									Gm.PC[pcNum].setValueBoolean("sealSpell", false);
									Gm.PC[pcNum].setValue("sealSpellInt", 0);
									Gm.PC[pcNum].setValue("asleep", 0);
									Gm.PC[pcNum].setValue("silence", 0); 	// 沈黙
									Gm.PC[pcNum].setValue("noBreath", 0);	// 息止め
									Gm.PC[pcNum].setValueBoolean("notSpellCancel", false);
								}
								// MP is restored only for a living character. State values above 3
								// mean dead in this code.
								if(((f == 1) || (f < 0)) && (Gm.PC[pcNum].getValue("state") < 4)){
									// MP回復処理
									for(int i = 0; i < Gm.SPELL_KIND; i++){
										for(int j = 0; j < Gm.SPELL_LVMAX; j++){
											Gm.PC[pcNum].setValue("mp", i, j, Gm.PC[pcNum].getValue("mpMax", i, j));
										}
									}
								}
								if((f == 2) || (f < 0)){
									// HP回復処理
									Gm.PC[pcNum].hpPlus(99999);
								}
								Gm.PC[pcNum].check();
							}
							else if(cmd[0].equals("sleep") == true){
								// 睡眠補助：引数sleep <int> <number>
								// 戦闘中その回のみの有効コマンド
								if(Gm.BATTLE.getValueBoolean("battleMode") == false)	return;
								if(cmd[1].matches("-?[0-9]+") == true){
									// Adds the given amount to the sleep counter, so a negative
									// number shortens sleep.
									p = Integer.parseInt(cmd[1]);	// sleep
									f = Integer.parseInt(cmd[2]);	// number of character
									pcNum = Gm.PARTY[activeParty].getMember(f);
									f = Gm.PC[pcNum].getValue("asleep") + p;	// sleep
									Gm.PC[pcNum].setValue("asleep", f);
									Gm.PC[pcNum].check();
								}
							}
							else if(cmd[0].equals("hp") == true){
								// HP補助：hp <int> <number>
								if(cmd[1].matches("-?[0-9]+") == true){
									p = Integer.parseInt(cmd[1]);	// hp
									f = Integer.parseInt(cmd[2]);	// number of character
									pcNum = Gm.PARTY[activeParty].getMember(f);
									Gm.PC[pcNum].hpPlus(p);
									Gm.PC[pcNum].check();
								}
							}
							else if(cmd[0].equals("lv") == true){
								// Lv補助：Lv <int> <number>
								if(cmd[1].matches("-?[0-9]+") == true){
									p = Integer.parseInt(cmd[1]);	// level
									f = Integer.parseInt(cmd[2]);	// number of character
									pcNum = Gm.PARTY[activeParty].getMember(f);
									// Raising calls levelUp with the target level. For example,
									// level 5 with "lv 3 0" calls levelUp(8). Lowering stops at 1
									// and then calls drainCheck with the old level. For example,
									// level 3 with −5 gives level 1 and drainCheck(3).
									if(p > 0){
										// パラメータアップ処理引数:レベル数
										f = Gm.PC[pcNum].getValue("level");
										Gm.PC[pcNum].levelUp(f+p);
									}
									else if(p < 0){
										// パラメータダウン処理引数:レベル数
										f = Gm.PC[pcNum].getValue("level");
										// 最低補正
										if(f+p < 1){
											Gm.PC[pcNum].setValue("level", 1);
										}else{
											// レベルマイナス
											Gm.PC[pcNum].setValue("level", (f+p));
										}
										Gm.PC[pcNum].drainCheck(f);
									}
									// 死亡時はHP0
									if(Gm.PC[pcNum].getValue("state") > 3)	Gm.PC[pcNum].setValue("hp", 0);
									Gm.PC[pcNum].check();
								}
							}
							else if(cmd[0].equals("gold") == true){
								// gold補助：gold <int> <number>
								if(cmd[1].matches("-?[0-9]+") == true){
									// Gold is parsed as a long and added, so a negative number
									// takes gold away.
									l = Long.parseLong(cmd[1]);	// gold
									f = Integer.parseInt(cmd[2]);	// number of character
									pcNum = Gm.PARTY[activeParty].getMember(f);
									l = Gm.PC[pcNum].getValueLong("gold") + l;
									Gm.PC[pcNum].setValueLong("gold", l);
									Gm.PC[pcNum].check();
								}
							}
							else if(cmd[0].equals("exp") == true){
								// exp補助：exp <int> <number>
								if(cmd[1].matches("[0-9]+") == true){
									l = Long.parseLong(cmd[1]);	// exp
									f = Integer.parseInt(cmd[2]);	// number of character
									pcNum = Gm.PARTY[activeParty].getMember(f);
									l = Gm.PC[pcNum].getValueLong("exp") + l;
									Gm.PC[pcNum].setValueLong("exp", l);
									Gm.PC[pcNum].check();
								}
							}
							else if(cmd[0].equals("age") == true){
								// age補助：age <int> <number>
								if(cmd[1].matches("-?[0-9]+") == true){
									p = Integer.parseInt(cmd[1]);	// age
									f = Integer.parseInt(cmd[2]);	// number of character
									pcNum = Gm.PARTY[activeParty].getMember(f);
									f = Gm.PC[pcNum].getValue("age");
									Gm.PC[pcNum].setValue("age", (f+p));
									Gm.PC[pcNum].check();
								}
							}
							else if(cmd[0].equals("rip") == true){
								// rip補助：rip <int> <number>
								if(cmd[1].matches("-?[0-9]+") == true){
									p = Integer.parseInt(cmd[1]);	// rip
									f = Integer.parseInt(cmd[2]);	// number of character
									pcNum = Gm.PARTY[activeParty].getMember(f);
									f = Gm.PC[pcNum].getValue("rip");
									Gm.PC[pcNum].setValue("rip", (f+p));
									Gm.PC[pcNum].check();
								}
							}
							else if(cmd[0].equals("marks") == true){
								// marks補助：marks <int> <number>
								if(cmd[1].matches("-?[0-9]+") == true){
									f = Integer.parseInt(cmd[2]);	// number of character
									pcNum = Gm.PARTY[activeParty].getMember(f);
									// The amount is parsed as an int and added to the long marks
									// value.
									l = Integer.parseInt(cmd[1]) + Gm.PC[pcNum].getValueLong("marks");
									Gm.PC[pcNum].setValueLong("marks", l);
									Gm.PC[pcNum].check();
								}
							}
							else if(cmd[0].equals("title") == true){
								// title補助：title '<str>' <number>
								if(cmd[1].matches("'.*'") == true){
									// 単一キャラクター設定を前提とする
									quoted = Gm.replaceStr(cmd[1], "^'(.*)'$", "$1");
									quoted = Gm.replaceStr(quoted, "(,|<>)", "");
									quoted = MP.strCut(quoted, 6);				// 6文字でカット
									quoted = Gm.replaceStr(quoted, "^ +$", "");	// スペースのみなら空にする
									f = Integer.parseInt(cmd[2]);	// number of character
									pcNum = Gm.PARTY[activeParty].getMember(f);
									Gm.PC[pcNum].setValueStr("title", quoted);
								}
							}
							else if(cmd[0].equals("abi") == true){
								// abi補助：ability <int> <number>
								if(cmd[1].matches("-?[0-9]+") == true){
									f = Integer.parseInt(cmd[2]);	// number of character
									pcNum = Gm.PARTY[activeParty].getMember(f);
									p = Gm.ABILITY.length;
									for(int i = 0; i < p; i++){
										// Adds the same amount to every ability index of the
										// character.
										f = Gm.PC[pcNum].getValue("ability", i) + Integer.parseInt(cmd[1]);
										Gm.PC[pcNum].setValue("ability", i, f);
									}
									Gm.PC[pcNum].check();
								}
								else if((cmd[1].equals("max") == true) || (cmd[1].equals("min") == true)){
									f = Integer.parseInt(cmd[2]);	// number of character
									pcNum = Gm.PARTY[activeParty].getMember(f);
									p = Gm.ABILITY.length;
									for(int i = 0; i < p; i++){
										if(cmd[1].equals("max") == true){
											if(Gm.ABILITY_FIX == true)	f = Gm.ABILITY_MAX;	// ABILITY_MAXで固定
											else						f = Gm.RACE_ABI[Gm.PC[pcNum].getValue("race")][i] + Gm.ABILITY_SEX[Gm.PC[pcNum].getValue("sex")][i] + Gm.ABILITY_MAX;
										}
										else{	// min
											f = Gm.RACE_ABI[Gm.PC[pcNum].getValue("race")][i] + Gm.ABILITY_SEX[Gm.PC[pcNum].getValue("sex")][i];
										}
										Gm.PC[pcNum].setValue("ability", i, f);
									}
									Gm.PC[pcNum].check();
								}
							}
							else if(cmd[0].equals("sex") == true){
								// sex補助：sex <m|f> <number>
								f = Integer.parseInt(cmd[2]);
								pcNum = Gm.PARTY[activeParty].getMember(f);
								// The letter is lower-cased first, so "M" and "m" both give 0 and
								// "F" and "f" give 1. Any other letter changes nothing.
								cmd[1] = cmd[1].toLowerCase();	 // 変換
								if(cmd[1].equals("m") == true)			Gm.PC[pcNum].setValue("sex", 0);
								else if(cmd[1].equals("f") == true)		Gm.PC[pcNum].setValue("sex", 1);
							}
							else if(cmd[0].equals("ali") == true){
								// ali補助:ali <g|n|e> <number>
								f = Integer.parseInt(cmd[2]);
								pcNum = Gm.PARTY[activeParty].getMember(f);
								cmd[1] = cmd[1].toLowerCase();	 // 変換
								// g, n and e map to alignment 0, 1 and 2. Any other letter changes
								// nothing.
								if(cmd[1].equals("g") == true)			Gm.PC[pcNum].setValue("alignment", 0);
								else if(cmd[1].equals("n") == true)		Gm.PC[pcNum].setValue("alignment", 1);
								else if(cmd[1].equals("e") == true)		Gm.PC[pcNum].setValue("alignment", 2);
							}
							else if(cmd[0].equals("state") == true){
								// state補助:state <0-6> <number>
								if(cmd[1].matches("[0-6]") == true){
									f = Integer.parseInt(cmd[2]);
									pcNum = Gm.PARTY[activeParty].getMember(f);

									p = Integer.parseInt(cmd[1]);
									Gm.PC[pcNum].setValue("state", p);	// 即時状態修正
									if(p>3){	// 4から先は死亡
										Gm.PC[pcNum].setValue("hp", 0);	// 無条件に立たせない
										Gm.PC[pcNum].setValue("poison", 0);
									}
									if(Gm.PC[pcNum].getValue("state") < 4){	// 生存時問題修正
										if(Gm.PC[pcNum].getValue("hpMax")<1)	Gm.PC[pcNum].setValue("hpMax", 1);	// hpMax 1未満
										if(Gm.PC[pcNum].getValue("hp")<1)		Gm.PC[pcNum].setValue("hp", 1);		 // hp 1未満
									}
									Gm.PC[pcNum].check();
								}
							}
							else if(cmd[0].equals("poison") == true){
								// poison補助:poison <int> <number>
								if(cmd[1].matches("-?[0-9]+") == true){
									f = Integer.parseInt(cmd[2]);
									pcNum = Gm.PARTY[activeParty].getMember(f);

									p = Integer.parseInt(cmd[1]);
									// Poison is added only to a living character. Dead characters
									// are not changed at all, not even by check().
									if(Gm.PC[pcNum].getValue("state") < 4){	// 生存時のみ有効
										p += Gm.PC[pcNum].getValue("poison");
										Gm.PC[pcNum].setValue("poison", p);	// 即時状態修正
										Gm.PC[pcNum].check();
									}
								}
							}
							else if(cmd[0].equals("dispell") == true){	// 装着アイテム解除
								f = Integer.parseInt(cmd[1]);	// number of character
								pcNum = Gm.PARTY[activeParty].getMember(f);
								// Scans item slots up to the limit for the character's class and
								// stops at the first negative item value. Each equip value of 2
								// becomes 0.
								int count = Gm.CLASS_ITEM[Gm.PC[pcNum].getValue("pcClass")];	// 持ち物上限
								for(int i = 0; (i < count) && (Gm.PC[pcNum].getValue("item", i) >= 0); i++){
									// 装着状態チェック -> 呪い封印のみ
									if(Gm.PC[pcNum].getValue("equip", i) == 2){
										Gm.PC[pcNum].setValue("equip", i, 0);
									}
								}
								Gm.PC[pcNum].check();
							}
						}
						else{
							if(cmd[0].equals("heal") == true){	// 引数の順番が勝手に変わる：heal/1番号 OR heal,hp,1
								for(f = 0; f < memberNum; f++){
									pcNum = Gm.PARTY[activeParty].getMember(f);
									// 1引数か2引数か
									if((cmd[1].equals("hp") == true))				p = 2;	// 引数が2つの場合、回復処理はhp優先
									else if((cmd[1].equals("mp") == true))			p = 1;
									else if((cmd[1].equals("state") == true))		p = 0;
									else											p = -1;	// 状態回復含めた全て回復
									// The party-wide state cure clears only state, poison and the
									// spell seal. Sleep, silence, noBreath and notSpellCancel stay
									// as they are, unlike in the single-member form.
									if((p == 0) || (p<0)){
										// 症状回復処理
										if(Gm.PC[pcNum].getValue("state") > 3)	Gm.PC[pcNum].setValue("hp", 1);	// 死者復活
										Gm.PC[pcNum].setValue("state", 0);
										Gm.PC[pcNum].setValue("poison", 0);
										Gm.PC[pcNum].setValueBoolean("sealSpell", false);
										Gm.PC[pcNum].setValue("sealSpellInt", 0);
									}
									if(((p == 1) || (p<0)) && (Gm.PC[pcNum].getValue("state") < 4)){
										// MP回復処理
										for(int i = 0; i<Gm.SPELL_KIND; i++){
											for(int j = 0; j<Gm.SPELL_LVMAX; j++){
												Gm.PC[pcNum].setValue("mp", i, j, Gm.PC[pcNum].getValue("mpMax", i, j));
											}
										}
									}
									if((p == 2) || (p<0)){
										// HP回復処理
										Gm.PC[pcNum].hpPlus(99999);	// 満タン処理
									}
									Gm.PC[pcNum].check();
								}
							}
							else if(cmd[0].equals("sleep") == true){
								// 睡眠補助：引数sleep <int>
								// 戦闘中その回のみの有効コマンド
								if(Gm.BATTLE.getValueBoolean("battleMode") == false)	return;
								// Outside battle it returns before the status refresh. Otherwise
								// the same amount is added to every member's sleep counter.
								if(cmd[1].matches("-?[0-9]+") == true){
									p = Integer.parseInt(cmd[1]);	// sleep
									for(f = 0; f < memberNum; f++){
										pcNum = Gm.PARTY[activeParty].getMember(f);
										int asleep = Gm.PC[pcNum].getValue("asleep") + p;	// sleep
										Gm.PC[pcNum].setValue("asleep", asleep);
										Gm.PC[pcNum].check();
									}
								}
							}
							else if(cmd[0].equals("hp") == true){
								// HP補助：hp <int>
								if(cmd[1].matches("-?[0-9]+") == true){
									p = Integer.parseInt(cmd[1]);	// hp
									for(f = 0; f < memberNum; f++){
										pcNum = Gm.PARTY[activeParty].getMember(f);
										Gm.PC[pcNum].hpPlus(p);
										Gm.PC[pcNum].check();
									}
								}
							}
							else if(cmd[0].equals("lv") == true){
								// Lv補助：Lv <int>
								if(cmd[1].matches("-?[0-9]+") == true){
									// Same rules as the single-member level change, applied to
									// each member from that member's own current level.
									p = Integer.parseInt(cmd[1]);	// level
									for(f = 0; f < memberNum; f++){
										pcNum = Gm.PARTY[activeParty].getMember(f);
										if(p > 0){
											// パラメータアップ処理引数:レベル数
											int level = Gm.PC[pcNum].getValue("level");
											Gm.PC[pcNum].levelUp(level+p);
										}
										else if(p < 0){
											// パラメータダウン処理引数:レベル数
											int level = Gm.PC[pcNum].getValue("level");
											// 最低補正
											if(level+p < 1){
												Gm.PC[pcNum].setValue("level", 1);
											}else{
												Gm.PC[pcNum].setValue("level", (level+p));
											}
											Gm.PC[pcNum].drainCheck(level);
										}
										// 死亡時はHP0
										if(Gm.PC[pcNum].getValue("state") > 3)	Gm.PC[pcNum].setValue("hp", 0);
										Gm.PC[pcNum].check();
									}
								}
							}
							else if(cmd[0].equals("gold") == true){
								// gold補助：gold <int>
								if(cmd[1].matches("-?[0-9]+") == true){
									// The same gold amount is added to every member's own total.
									l = Long.parseLong(cmd[1]);	// gold
									for(f = 0; f < memberNum; f++){
										pcNum = Gm.PARTY[activeParty].getMember(f);
										long gold = Gm.PC[pcNum].getValueLong("gold") + l;
										Gm.PC[pcNum].setValueLong("gold", gold);
										Gm.PC[pcNum].check();
									}
								}
							}
							else if(cmd[0].equals("exp") == true){
								// exp補助：exp <int>
								if(cmd[1].matches("[0-9]+") == true){
									l = Long.parseLong(cmd[1]);	// exp
									for(f = 0; f < memberNum; f++){
										pcNum = Gm.PARTY[activeParty].getMember(f);
										long exp = Gm.PC[pcNum].getValueLong("exp") + l;
										Gm.PC[pcNum].setValueLong("exp", exp);
										Gm.PC[pcNum].check();
									}
								}
							}
							else if(cmd[0].equals("age") == true){
								// age補助：age <int>
								if(cmd[1].matches("-?[0-9]+") == true){
									p = Integer.parseInt(cmd[1]);	// age
									for(f = 0; f < memberNum; f++){
										pcNum = Gm.PARTY[activeParty].getMember(f);
										int age = Gm.PC[pcNum].getValue("age");
										Gm.PC[pcNum].setValue("age", (age+p));
										Gm.PC[pcNum].check();
									}
								}
							}
							else if(cmd[0].equals("rip") == true){
								// rip補助：rip <int>
								if(cmd[1].matches("-?[0-9]+") == true){
									p = Integer.parseInt(cmd[1]);	// rip
									for(f = 0; f < memberNum; f++){
										pcNum = Gm.PARTY[activeParty].getMember(f);
										int rip = Gm.PC[pcNum].getValue("rip");
										Gm.PC[pcNum].setValue("rip", (rip+p));
										Gm.PC[pcNum].check();
									}
								}
							}
							else if(cmd[0].equals("marks") == true){
								// marks補助：marks <int>
								if(cmd[1].matches("-?[0-9]+") == true){
									for(f = 0; f < memberNum; f++){
										pcNum = Gm.PARTY[activeParty].getMember(f);
										l = Integer.parseInt(cmd[1]) + Gm.PC[pcNum].getValueLong("marks");
										Gm.PC[pcNum].setValueLong("marks", l);
										Gm.PC[pcNum].check();
									}
								}
							}
							else if(cmd[0].equals("title") == true){
								// title補助：title '<str>'
								if(cmd[1].matches("'.*'") == true){
									// マルチキャラクター設定を前提とする
									text = Gm.replaceStr(cmd[1], "^'(.*)'$", "$1");
									text = Gm.replaceStr(text, "(,|<>)", "");
									text = MP.strCut(text, 6);				// 6文字でカット
									text = Gm.replaceStr(text, "^ +$", "");	// スペースのみなら空にする
									for(f = 0; f < memberNum; f++){
										pcNum = Gm.PARTY[activeParty].getMember(f);
										Gm.PC[pcNum].setValueStr("title", text);
									}
								}
							}
							else if(cmd[0].equals("abi") == true){
								// abi補助：ability <int>
								if(cmd[1].matches("-?[0-9]+") == true){
									p = Integer.parseInt(cmd[1]);	// ability
									for(f = 0; f < memberNum; f++){
										pcNum = Gm.PARTY[activeParty].getMember(f);
										int abilityKind = Gm.ABILITY.length;
										for(int i = 0; i < abilityKind; i++){
											int ability = Gm.PC[pcNum].getValue("ability", i) + p;
											Gm.PC[pcNum].setValue("ability", i, ability);
										}
										Gm.PC[pcNum].check();
									}
								}
								else if((cmd[1].equals("max") == true) || (cmd[1].equals("min") == true)){
									for(f = 0; f < memberNum; f++){
										pcNum = Gm.PARTY[activeParty].getMember(f);
										p = Gm.ABILITY.length;
										for(int i = 0; i < p; i++){
											if(cmd[1].equals("max") == true){
												// Computed in the long variable and cast back to int
												// when stored. Otherwise the values match the
												// single-member max and min.
												if(Gm.ABILITY_FIX == true)	l = Gm.ABILITY_MAX;	// ABILITY_MAXで固定
												else						l = Gm.RACE_ABI[Gm.PC[pcNum].getValue("race")][i] + Gm.ABILITY_SEX[Gm.PC[pcNum].getValue("sex")][i] + Gm.ABILITY_MAX;
											}
											else{	// min
												l = Gm.RACE_ABI[Gm.PC[pcNum].getValue("race")][i] + Gm.ABILITY_SEX[Gm.PC[pcNum].getValue("sex")][i];
											}
											Gm.PC[pcNum].setValue("ability", i, (int)l);
										}
										Gm.PC[pcNum].check();
									}
								}
							}
							else if(cmd[0].equals("sex") == true){
								// sex補助：sex <m|f>
								if(cmd[1].matches("[MFmf]") == true){
									cmd[1] = cmd[1].toLowerCase();	// 変換
									for(f = 0; f < memberNum; f++){
										pcNum = Gm.PARTY[activeParty].getMember(f);
										if(cmd[1].equals("m") == true)			Gm.PC[pcNum].setValue("sex", 0);
										else if(cmd[1].equals("f") == true)		Gm.PC[pcNum].setValue("sex", 1);
									}
								}
							}
							else if(cmd[0].equals("ali") == true){
								// ali補助:ali <g|n|e>
								if(cmd[1].matches("[GNEgne]") == true){
									cmd[1] = cmd[1].toLowerCase();	// 変換
									for(f = 0; f < memberNum; f++){
										pcNum = Gm.PARTY[activeParty].getMember(f);
										if(cmd[1].equals("g") == true)			Gm.PC[pcNum].setValue("alignment", 0);
										else if(cmd[1].equals("n") == true)		Gm.PC[pcNum].setValue("alignment", 1);
										else if(cmd[1].equals("e") == true)		Gm.PC[pcNum].setValue("alignment", 2);
									}
								}
							}
							else if(cmd[0].equals("state") == true){
								// state補助:state <0-6>
								if(cmd[1].matches("[0-6]") == true){
									// Each member gets the same state, with the same dead and
									// alive corrections as the single-member form.
									for(f = 0; f < memberNum; f++){
										pcNum = Gm.PARTY[activeParty].getMember(f);
										p = Integer.parseInt(cmd[1]);
										Gm.PC[pcNum].setValue("state", p);	// 即時状態修正
										if(p>3){	// 4から先は死亡
											Gm.PC[pcNum].setValue("hp", 0);	// 無条件に立たせない
											Gm.PC[pcNum].setValue("poison", 0);
										}
										if(Gm.PC[pcNum].getValue("state") < 4){	// 生存時問題修正
											if(Gm.PC[pcNum].getValue("hpMax")<1)	Gm.PC[pcNum].setValue("hpMax", 1);	// hpMax 1未満
											if(Gm.PC[pcNum].getValue("hp")<1)		Gm.PC[pcNum].setValue("hp", 1);		 // hp 1未満
										}
										Gm.PC[pcNum].check();
									}
								}
							}
							else if(cmd[0].equals("poison") == true){
								// poison補助:poison <int>
								if(cmd[1].matches("-?[0-9]+") == true){
									for(f = 0; f < memberNum; f++){
										pcNum = Gm.PARTY[activeParty].getMember(f);
										if(Gm.PC[pcNum].getValue("state") < 4){	// 生存時のみ有効
											p = Integer.parseInt(cmd[1]) + Gm.PC[pcNum].getValue("poison");
											Gm.PC[pcNum].setValue("poison", p);	// 即時状態修正
											Gm.PC[pcNum].check();
										}
									}
								}
							}
							else if(cmd[0].equals("dispell") == true){	// 装着アイテム解除
								// Every member's equip values of 2 become 0, scanning each
								// member's item slots up to the limit for that member's class.
								for(f = 0; f < memberNum; f++){
									pcNum = Gm.PARTY[activeParty].getMember(f);
									p = Gm.CLASS_ITEM[Gm.PC[pcNum].getValue("pcClass")];	// 持ち物上限
									for(int i = 0; (i < p) && (Gm.PC[pcNum].getValue("item", i) >= 0); i++){
										// 装着状態チェック -> 呪い封印のみ
										if(Gm.PC[pcNum].getValue("equip", i)==2){
											Gm.PC[pcNum].setValue("equip", i, 0);
										}
									}
									Gm.PC[pcNum].check();
								}
							}
						}
					}

					// status command check
					if(MP.getValueStr("partyStatus").equals("") == false){
						Gm.PARTY[activeParty].statusSet();
					}
					MP.repaint();	// 画面更新
				}
			}
		}
	}

	/* ===================================== */
	// 選択ターゲット設定
	public void setTargetNum(int arg){
		// Store the index before showing the field for a rename, because the rename handler reads
		// it when input finishes.
		TargetNum = arg;
	}

	// 選択ターゲット取得
	public int getTargetNum(){
		return TargetNum;
	}

	// 値セット：sizeNow
	public void setValue(String fieldName, int arg){
		// Changes only the stored size, not the frame. The next resize event snaps the window to
		// it. Any other field name is ignored.
		if(fieldName.equals("sizeNow")){
			SizeNow = arg;
		}
	}

	// 値ゲット：sizeNow
	public int getValue(String fieldName){
		if(fieldName.equals("sizeNow")){
			return SizeNow;
		}
		// Any field name other than "sizeNow" returns 0.
		return 0;
	}

}
