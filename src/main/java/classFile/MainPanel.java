/*
 * Draws the whole screen on a 300 by 300 logical canvas scaled to the panel, and turns key presses
 * into actions. Other classes push state in: text lines, one menu with its owner, a one-shot key
 * wait, the party status string, and images. keyPressed tries these in order: an open TXT field
 * blocks everything, then F12, then a pending key wait, then the menu cursor, and finally dungeon
 * walking. A chosen item or a key wait is sent back to Town, Dungeon or Battle through
 * ownerAction. paintComponent draws back to front: background, maze view and map, CG slots, event
 * CG, face, text, menu, party status, and the debug overlay.
 */
package classFile;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

/*
 * メインパネル：画面描画とキー入力
 * 描画は300*300の論理座標で行い、パネルの大きさに合わせて拡大する
 * テキストは1行15の行単位で置く
 */
public class MainPanel extends JPanel{
	/**
	 * Row r is filled from y = r * 15 + 3, with its baseline at (r + 1) * 15, so 20 rows fit the
	 * 300-unit height.
	 */
	private static final int ROW = 15;		// 1行の高さ

	private GameMode	Gm;
	private boolean		Alias, TextAlias, Render;	// 描画ヒント

	// 画像：名前は画像を消しても残す(GameFrameの再読み込み用)
	private String			ReadImageName = "", ReadEventImageName = "", ReadFaceImageName = "";
	private BufferedImage	BgImage, EventImage, FaceImage, DungeonImage;
	private int				EventCgW, FacePos;
	private boolean			ViewCg = false;
	/**
	 * There are six CG slots; name, position, transparency and image are kept in parallel arrays
	 * indexed 0..5.
	 */
	private String[]		CgName = {"", "", "", "", "", ""};
	private int[][]			CgPos = new int[6][4];			// x, y, xT(幅), yT(高さ)
	private boolean[]		CgTransparent = new boolean[6];
	private BufferedImage[]	CgImage = new BufferedImage[6];

	// テキスト・選択肢・キー待ち・ステータス
	private ArrayList<String[]>	Text = new ArrayList<String[]>();	// 文字列, 揃え, 行
	/**
	 * SelectName starts the returned action string, and SelectOwner picks which class receives it.
	 */
	private String		SelectOwner = "", SelectName = "", SelectAlign = "";
	private String[]	SelectItem = null;
	private int			Cursor, SelectX, SelectRow, SelectExtra;
	private String		KeyInputWait = "";		// owner<>action
	private String		PartyStatus = "";		// <br>区切り

	// コンストラクタ
	MainPanel(GameMode gameMode, boolean alias, boolean textAlias, boolean quality){
		Gm			= gameMode;
		Alias		= alias;
		TextAlias	= textAlias;
		Render		= quality;
	}

	public void aliasSet(boolean arg){
		Alias = arg;
	}
	public void textAliasSet(boolean arg){
		TextAlias = arg;
	}
	public void renderSet(boolean arg){
		Render = arg;
	}

	/* ===================================== 画像 */
	// graphic/<Cg>/<name>の読み込み：Cg無しならnull
	private BufferedImage cgRead(String name){
		// This returns null when CG is turned off or the name is empty.
		if(Gm.Cg.equals("") || name.equals(""))	return null;
		return imageRead("graphic/" + Gm.Cg + "/" + name);
	}

	private BufferedImage imageRead(String path){
		try{
			return ImageIO.read(new File(path));
		}
		catch(IOException e){
			// A read error gives null, so the image is simply not drawn.
			return null;	// 無い画像は描かない
		}
	}

	// 背景CG
	public void bgCgSet(String name){
		ReadImageName	= name;
		BgImage			= cgRead(name);
	}

	// イベントCG：幅w
	public void eventCgSet(String name, int w){
		ReadEventImageName	= name;
		EventCgW			= w;
		EventImage			= cgRead(name);
	}

	// フェイスCG：pos 0左 1右、-1は現在位置
	public void faceCgSet(int pos, String name){
		// pos -1 keeps the face on the side set earlier.
		if(pos > -1)	FacePos = pos;
		ReadFaceImageName	= name;
		FaceImage			= cgRead(name);
	}

	// CG枠i：(x,y)から幅xT高さyT
	public void cgSet(int i, String name, int x, int y, int xT, int yT, boolean transparent){
		CgName[i]			= name;
		CgPos[i]			= new int[]{x, y, xT, yT};
		CgTransparent[i]	= transparent;
		CgImage[i]			= cgRead(name);
		// Only this line changes ViewCg, so once it is on, clearing slots with "" leaves it on.
		if(name.equals("") == false)	ViewCg = true;
	}

	public void clearReadBgImage(){
		BgImage = null;
	}
	public void clearReadEventImage(){
		EventImage = null;
	}
	public void clearReadFaceImage(){
		FaceImage = null;
	}
	public void cgImageClear(){
		// Only the images are dropped; names, positions and transparency flags stay as they were.
		CgImage = new BufferedImage[6];
	}

	// ダンジョン画像：dungeonImg 1 graphic/dungeon 2 graphic/dungeonHighReso、""で消去
	public void setDungeonImage(String name){
		String[] folder = {"", "graphic/dungeon/", "graphic/dungeonHighReso/"};
		int mode = Gm.getValue("dungeonImg");
		// With mode 0, the image is left null, so dungeonDraw falls back to the wireframe.
		if(name.equals("") || mode == 0)	DungeonImage = null;
		else								DungeonImage = imageRead(folder[mode] + name);
	}

	/* ===================================== テキスト・選択肢 */
	// 値セット：text(文字列<>揃え<>行<>-1を追加), select, keyInputWait, partyStatus
	public void set(String fieldName, String arg){
		// For example, "Hello<>center<>1<>-1" becomes {"Hello", "center", "1", "-1"}; rowDraw uses
		// the first three parts.
		if(fieldName.equals("text"))				Text.add(arg.split("<>"));
		else if(fieldName.equals("select"))			SelectName = arg;
		else if(fieldName.equals("keyInputWait"))	KeyInputWait = arg;
		else if(fieldName.equals("partyStatus"))	PartyStatus = arg;
	}

	// 消去：text 文字列のみ、textAll 選択肢とキー待ちも
	public void clear(String fieldName){
		// Both modes empty the text; "textAll" also closes the menu and drops any key wait. Party
		// status and images stay.
		Text.clear();
		if(fieldName.equals("textAll")){
			SelectItem		= null;
			KeyInputWait	= "";
		}
	}

	// 選択肢：owner(town|dungeon|battle)のselectActionへ返す、extraは項目間の空き行
	public void selectSet(String owner, String[] item, int cursor, int x, int row, int extra, String align){
		// The menu name is set separately with set("select", ...), so callers make both calls, as
		// Battle.menu does.
		SelectOwner	= owner;
		SelectItem	= item;
		Cursor		= cursor;
		SelectX		= x;
		SelectRow	= row;
		SelectExtra	= extra;
		SelectAlign	= align;
	}

	// 文字幅：全角2、半角1
	public int strCount(String str){
		int count = 0;
		for(char c : str.toCharArray()){
			// Characters below 0x100 and half-width katakana count as 1, and all others count as
			// 2; "AあB" counts 4.
			if(c < 0x100 || (c >= 0xFF61 && c <= 0xFF9F))	count += 1;
			else											count += 2;
		}
		return count;
	}

	// 文字幅widthでカット
	public String strCut(String str, int width){
		for(int i = 1; i <= str.length(); i++){
			// The prefix grows one character at a time until it is too wide; strCut("abあ", 3)
			// returns "ab", because "abあ" counts 4.
			if(strCount(str.substring(0, i)) > width)	return str.substring(0, i - 1);
		}
		return str;
	}

	// 入力欄(TXT)を開く
	public void inputOpen(){
		Gm.FRAME.TXT.setEnabled(true);
		Gm.FRAME.TXT.setVisible(true);
		revalidate();
		Gm.FRAME.TXT.requestFocusInWindow();
	}

	/* ===================================== キー入力 */
	// Mainのキーディスパッチャーから：入力欄使用中は無視
	public void keyPressed(KeyEvent e){
		int key = e.getKeyCode();

		// While TXT is showing, every key is left to the field, including F12 and any key wait.
		if(Gm.FRAME.TXT.isVisible())	return;
		if(key == KeyEvent.VK_F12){
			// debugコマンド入力開始：名前入力中は不可
			if(Gm.TOWN.modeGet().equals("town")){
				Gm.setValueBoolean("debugCommand", true);
				inputOpen();
			}
			return;
		}
		if(KeyInputWait.equals("") == false){
			String[] wait = KeyInputWait.split("<>");
			// The wait is cleared before the owner runs, so the owner can set a new wait that
			// survives this key press.
			KeyInputWait = "";
			ownerAction(wait[0], wait[1]);
		}
		else if(SelectItem != null){
			// Up wraps around; with 2 items, cursor 0 moves to (0 + 2 - 1) % 2 = 1.
			if(key == KeyEvent.VK_UP)			Cursor = (Cursor + SelectItem.length - 1) % SelectItem.length;
			else if(key == KeyEvent.VK_DOWN)	Cursor = (Cursor + 1) % SelectItem.length;
			else if(key == KeyEvent.VK_ENTER){
				Gm.SOUND.sePlay("enter");
				// For example, cursor 1 on menu "battle" sends "battle,1,0,0".
				ownerAction(SelectOwner, SelectName + "," + Cursor + ",0,0");
			}
		}
		else if(Gm.modeGet().equals("dungeon")){
			Gm.DUNGEON.walk(key);
		}
		repaint();
	}

	// 選択結果の通知先
	private void ownerAction(String owner, String action){
		if(owner.equals("town"))			Gm.TOWN.selectAction(action);
		else if(owner.equals("dungeon"))	Gm.DUNGEON.selectAction(action);
		else								Gm.BATTLE.selectAction(action);
	}

	/* ===================================== 描画 */
	public void paintComponent(Graphics g){
		super.paintComponent(g);
		// A copy is used so that the scale, hints and font set below don't leak into other
		// painting; it is disposed at the end.
		Graphics2D g2 = (Graphics2D)g.create();	// 拡大は子(TXT)に残さない

		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, Alias ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, TextAlias ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		g2.setRenderingHint(RenderingHints.KEY_RENDERING, Render ? RenderingHints.VALUE_RENDER_QUALITY : RenderingHints.VALUE_RENDER_SPEED);
		// For example, a 600 by 600 panel gives a scale of 2.0 on both axes.
		g2.scale(getWidth() / 300.0, getHeight() / 300.0);
		g2.setFont(new Font(Gm.FONT_NAME, Font.PLAIN, 12));

		g2.drawImage(BgImage, 0, 0, 300, 300, null);
		if(Gm.modeGet().equals("dungeon") && Gm.getActiveParty() > -1)	dungeonDraw(g2, Gm.getActiveParty());
		if(ViewCg){
			Composite normal = g2.getComposite();
			for(int i = 0; i < 6; i++){
				// The half-alpha composite is set for each transparent slot and reset after each
				// drawImage, so it never carries over to the next slot.
				if(CgTransparent[i])	g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
				g2.drawImage(CgImage[i], CgPos[i][0], CgPos[i][1], CgPos[i][2], CgPos[i][3], null);
				g2.setComposite(normal);
			}
		}
		if(EventImage != null){
			// The image is centered on x = 150 with its aspect ratio kept; a 200 by 100 image at
			// width 100 is drawn 50 high.
			g2.drawImage(EventImage, 150 - EventCgW / 2, 20, EventCgW, EventCgW * EventImage.getHeight() / EventImage.getWidth(), null);
		}
		g2.drawImage(FaceImage, (FacePos == 0) ? 10 : 230, 140, 60, 60, null);

		for(String[] text : Text)	rowDraw(g2, text[0], text[1], Integer.parseInt(text[2]), 0);
		if(SelectItem != null){
			for(int i = 0; i < SelectItem.length; i++){
				String mark = (i == Cursor) ? "> " : "  ";
				// Item i goes on row SelectRow + i * (1 + SelectExtra); row 10 with extra 0 puts
				// items on rows 10 and 11.
				rowDraw(g2, mark + SelectItem[i] + "  ", SelectAlign, SelectRow + i * (1 + SelectExtra), SelectX);
			}
		}
		if(PartyStatus.equals("") == false){
			String[] status = PartyStatus.split("<br>");
			// The lines are bottom-aligned to end on row 18; 3 lines go on rows 16, 17 and 18.
			for(int i = 0; i < status.length; i++)	rowDraw(g2, status[i], "left", 19 - status.length + i, 0);
		}
		if(Gm.FRAME.DebugView && Gm.getActiveParty() > -1)	debugDraw(g2, Gm.getActiveParty());
		g2.dispose();
	}

	// 1行描画：黒地に白字
	private void rowDraw(Graphics2D g2, String str, String align, int row, int x){
		int w = g2.getFontMetrics().stringWidth(str);
		// x is an offset added to the aligned position, so a menu's SelectX shifts it sideways;
		// left-aligned text starts 10 units in.
		if(align.equals("center"))		x += 150 - w / 2;
		else if(align.equals("right"))	x += 290 - w;
		else							x += 10;
		g2.setColor(Color.black);
		g2.fillRect(x - 2, row * ROW + 3, w + 4, ROW);
		g2.setColor(Color.white);
		g2.drawString(str, x, (row + 1) * ROW);
	}

	// ダンジョン描画：視界(10,10)-(190,190)、地図(200,10)から1マス4
	private void dungeonDraw(Graphics2D g2, int p){
		Party party = Gm.PARTY[p];
		int floor	= party.getValue("floor");
		int px		= party.getValue("x");
		int py		= party.getValue("y");
		int dir		= party.getValue("direction");
		int left	= (dir + 3) % 4;
		int right	= (dir + 1) % 4;

		g2.setColor(Color.white);
		g2.drawRect(10, 10, 180, 180);
		if(Gm.getValue("dungeonImg") > 0 && DungeonImage != null){
			g2.drawImage(DungeonImage, 10, 10, 180, 180, null);
		}
		else{
			// ワイヤーフレーム：手前から奥へ、正面が壁ならそこまで
			int[] edge = {10, 35, 60, 78, 90};
			for(int d = 0; d < 4; d++){
				// Depth d is the square d steps ahead of the party, starting with its own square.
				int x = px + Dungeon.DX[dir] * d;
				int y = py + Dungeon.DY[dir] * d;
				int o = edge[d], i = edge[d + 1], O = 200 - o, I = 200 - i;
				// A wall at the side is drawn as diagonals toward the vanishing point; an opening
				// is drawn as two horizontal edges of the side passage.
				if(Gm.DUNGEON.isWall(floor, x + Dungeon.DX[left], y + Dungeon.DY[left])){
					g2.drawLine(o, o, i, i);
					g2.drawLine(o, O, i, I);
				}
				else{
					g2.drawLine(o, i, i, i);
					g2.drawLine(o, I, i, I);
				}
				if(Gm.DUNGEON.isWall(floor, x + Dungeon.DX[right], y + Dungeon.DY[right])){
					g2.drawLine(O, o, I, i);
					g2.drawLine(O, O, I, I);
				}
				else{
					g2.drawLine(O, i, I, i);
					g2.drawLine(O, I, I, I);
				}
				g2.drawLine(i, i, i, I);
				g2.drawLine(I, i, I, I);
				// A wall in front closes the view with a rectangle and stops; otherwise the view
				// goes on to depth 3.
				if(Gm.DUNGEON.isWall(floor, x + Dungeon.DX[dir], y + Dungeon.DY[dir])){
					g2.drawRect(i, i, I - i, I - i);
					break;
				}
			}
		}

		// 地図：踏破済みのマスと現在地
		for(int x = 0; x < 20; x++){
			for(int y = 0; y < 20; y++){
				// Only squares marked as visited are drawn; each square is 4 units, so the 20 by
				// 20 map spans x 200..280.
				if(Gm.DUNGEON.getCheckedSpace(p, floor, x, y) == false)	continue;
				g2.setColor(Gm.DUNGEON.isWall(floor, x, y) ? Color.gray : Color.darkGray);
				g2.fillRect(200 + x * 4, 10 + y * 4, 4, 4);
			}
		}
		g2.setColor(Color.red);
		// The party's square is drawn last, so red sits on top of its visited color.
		g2.fillRect(200 + px * 4, 10 + py * 4, 4, 4);
	}

	// debug表示：パーティの値
	private void debugDraw(Graphics2D g2, int p){
		Party party = Gm.PARTY[p];
		ArrayList<String> line = new ArrayList<String>();
		line.add("Party" + p + " floor:" + party.getValue("floor") + " x:" + party.getValue("x") + " y:" + party.getValue("y") + " dir:" + party.getValue("direction"));
		for(int i = 0; i < party.getMemberNum(); i++){
			PlayerCharacter pc = Gm.PC[party.getMember(i)];
			line.add(i + ":" + pc.getName() + " Lv:" + pc.getValue("level") + " Exp:" + pc.getValueLong("exp") + " Gold:" + pc.getValueLong("gold")
					+ " Age:" + pc.getValue("age") + " Rip:" + pc.getValue("rip") + " Marks:" + pc.getValueLong("marks")
					+ " Title:'" + pc.getValueStr("title") + "' Sex:" + pc.getValue("sex") + " Ali:" + pc.getValue("alignment"));
			StringBuffer str = new StringBuffer("  Abi:");
			for(int j = 0; j < Gm.ABILITY.length; j++)	str.append(pc.getValue("ability", j) + " ");
			str.append("HP:" + pc.getValue("hp") + "/" + pc.getValue("hpMax") + " State:" + pc.getValue("state")
					+ " Poison:" + pc.getValue("poison") + " Asleep:" + pc.getValue("asleep") + " Item:");
			// Listing stops at the first empty slot (-1) or at the class item limit, whichever
			// comes first.
			for(int j = 0; j < Gm.CLASS_ITEM[pc.getValue("pcClass")] && pc.getValue("item", j) > -1; j++){
				str.append(Gm.ITEM[pc.getValue("item", j)].NAME + ",");
			}
			line.add(str.toString());
		}
		g2.setFont(new Font(Gm.FONT_NAME, Font.PLAIN, 6));
		g2.setColor(new Color(0, 0, 64, 220));
		// The backdrop is 7 units high for each line, plus 4.
		g2.fillRect(0, 0, 300, line.size() * 7 + 4);
		g2.setColor(Color.yellow);
		for(int i = 0; i < line.size(); i++)	g2.drawString(line.get(i), 2, (i + 1) * 7);
	}

	/* ===================================== 値ゲット */
	public String getValueStr(String fieldName){
		if(fieldName.equals("readImageName"))				return ReadImageName;
		else if(fieldName.equals("readEventImageName"))	return ReadEventImageName;
		else if(fieldName.equals("readFaceImageName"))	return ReadFaceImageName;
		else if(fieldName.equals("partyStatus"))		return PartyStatus;
		else if(fieldName.equals("select"))				return (SelectItem == null) ? "" : SelectName;
		else if(fieldName.equals("text")){
			StringBuffer text = new StringBuffer();
			for(String[] line : Text)	text.append(line[0] + Gm.BR);
			return text.toString();
		}
		return "";
	}

	public String getValueStr(String fieldName, int i){
		if(fieldName.equals("readImageName"))	return CgName[i];
		return "";
	}

	public int getValue(String fieldName){
		if(fieldName.equals("eventCgW"))	return EventCgW;
		return 0;
	}

	// cgX, cgY, cgXT, cgYT
	public int getValue(String fieldName, int i){
		if(fieldName.equals("cgX"))			return CgPos[i][0];
		else if(fieldName.equals("cgY"))	return CgPos[i][1];
		else if(fieldName.equals("cgXT"))	return CgPos[i][2];
		else if(fieldName.equals("cgYT"))	return CgPos[i][3];
		return 0;
	}

	public boolean getValueBoolean(String fieldName){
		if(fieldName.equals("viewCg"))	return ViewCg;
		return false;
	}

	public boolean getValueBoolean(String fieldName, int i){
		if(fieldName.equals("cgTransparent"))	return CgTransparent[i];
		return false;
	}
}
