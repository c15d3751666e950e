/*
 * Loads every maze floor from data/dungeon.dat and moves the active party through it. Each floor
 * block is an image name line, 20 grid lines, then any T or B event lines; textFileRead drops
 * blank lines before this count is made. MainPanel sends arrow keys to walk, which turns the party
 * or steps it forward, marks each square stepped on, and acts on U, B and T squares. A T question
 * opens TXT and sets EventFlag; inputText takes the answer and ends the event with a key wait
 * routed back to selectAction.
 */
package classFile;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

/*
 * 迷宮：data/dungeon.dat
 * 1フロア：画像名、20*20のマス(# 壁 . 床 U 町への階段 T 文字イベント B 戦闘イベント)、
 * イベント行(T,フラグ,答え,問い / B,モンスター番号)
 */
public class Dungeon{
	/**
	 * DX and DY are indexed by direction; for example, direction 1 (east) moves x by +1 and y by
	 * 0.
	 */
	public static final int[] DX = {0, 1, 0, -1};		// 向き：0北 1東 2南 3西
	public static final int[] DY = {-1, 0, 1, 0};

	private GameMode				Gm;
	private ArrayList<String>		Image		= new ArrayList<String>();		// フロア画像名
	private ArrayList<String[]>		Space		= new ArrayList<String[]>();	// フロアのマス
	private ArrayList<String[]>		TextEvent	= new ArrayList<String[]>();	// T,フラグ,答え,問い
	private ArrayList<Integer>		BattleEvent	= new ArrayList<Integer>();		// モンスター番号
	/**
	 * Index ranges are parties 0..9, floors 0..15, and x and y 0..19.
	 */
	private boolean[][][][]	CheckedSpace = new boolean[10][16][20][20];		// [パーティ][フロア][x][y]
	private boolean			EventFlag = false;		// 文字イベント入力中

	// コンストラクタ：迷宮データ読み込み
	Dungeon(GameMode arg){
		Gm = arg;
		List<String> lines = Gm.textFileRead("data/dungeon.dat");
		// i is only advanced inside the block, by 21 and then by one per event line; each image
		// line must be followed by 20 grid lines, or subList throws.
		for(int i = 0; i < lines.size(); ){
			Image.add(lines.get(i));
			Space.add(lines.subList(i + 1, i + 21).toArray(new String[20]));
			String[] text = null;
			int monster = 0;
			// Event lines are read until a line that does not start with "T," or "B,". A later T
			// line replaces an earlier one, and the last B line wins. A floor with no T line keeps
			// null, and a floor with no B line keeps monster 0.
			for(i += 21; i < lines.size() && lines.get(i).matches("[TB],.*"); i++){
				// The limit of 4 keeps any commas in the question text inside event[3].
				String[] event = lines.get(i).split(",", 4);
				if(event[0].equals("T"))	text = event;
				else						monster = Integer.parseInt(event[1]);
			}
			TextEvent.add(text);
			BattleEvent.add(monster);
		}
	}

	// 迷宮に入る：フロア0の階段から
	public void enter(int p){
		Party party = Gm.PARTY[p];
		String[] space = Space.get(0);
		// Every row is scanned, so if several rows hold a U, the lowest one wins. If there is no
		// U, x and y keep their previous values.
		for(int y = 0; y < 20; y++){
			if(space[y].indexOf('U') > -1){
				party.setValue("x", space[y].indexOf('U'));
				party.setValue("y", y);
			}
		}
		party.setValue("floor", 0);
		party.setValue("direction", 0);
		setCheckedSpace(p, 0, party.getValue("x"), party.getValue("y"), true);

		Gm.modeSet("dungeon");
		MainPanel MP = Gm.FRAME.MP;
		MP.clear("textAll");
		MP.bgCgSet("");
		MP.setDungeonImage(getValueStr("dungeonImage", 0));
		Gm.SOUND.bgmPlay("dungeon");
		party.statusSet();
	}

	// 町外れへ戻る
	public void leave(){
		Gm.modeSet("town");
		Gm.FRAME.MP.setDungeonImage("");
		Gm.TOWN.selectAction("training,4,0,0");
	}

	// 移動：上 前進、左右 回転、下 反転
	public void walk(int key){
		int p = Gm.getActiveParty();
		Party party = Gm.PARTY[p];
		int dir = party.getValue("direction");

		// For example, turning left from north (0) gives (0 + 3) % 4 = 3, west. Turns never change
		// the square, so no event fires.
		if(key == KeyEvent.VK_LEFT)			party.setValue("direction", (dir + 3) % 4);
		else if(key == KeyEvent.VK_RIGHT)	party.setValue("direction", (dir + 1) % 4);
		else if(key == KeyEvent.VK_DOWN)	party.setValue("direction", (dir + 2) % 4);
		else if(key == KeyEvent.VK_UP){
			int floor	= party.getValue("floor");
			int x		= party.getValue("x") + DX[dir];
			int y		= party.getValue("y") + DY[dir];
			// isWall also treats out-of-grid squares as walls, so x and y stay within 0..19.
			if(isWall(floor, x, y))	return;		// 壁で止まる
			party.setValue("x", x);
			party.setValue("y", y);
			setCheckedSpace(p, floor, x, y, true);

			char space = Space.get(floor)[y].charAt(x);
			String[] text = TextEvent.get(floor);
			// A T square only asks its question while its game flag is unset, so it stays silent
			// after a right answer.
			if(space == 'U')	leave();
			else if(space == 'B')	Gm.BATTLE.start(BattleEvent.get(floor));
			else if(space == 'T' && Gm.getValueBoolean("gameFlag", Integer.parseInt(text[1])) == false){
				// 問い：TXTで答えを受ける
				EventFlag = true;
				Gm.FRAME.MP.set("text", text[3] + "<>center<>2<>-1");
				Gm.FRAME.MP.inputOpen();
			}
		}
	}

	// 文字イベントへの答え：GameFrameから
	public void inputText(String answer){
		// The question is looked up by the party's current floor, which has not changed since walk
		// asked it.
		String[] text = TextEvent.get(Gm.PARTY[Gm.getActiveParty()].getValue("floor"));
		MainPanel MP = Gm.FRAME.MP;

		EventFlag = false;
		MP.clear("textAll");
		// The case of the answer is ignored; a right answer sets the flag named in the T line.
		if(answer.equalsIgnoreCase(text[2])){
			Gm.setValueBoolean("gameFlag", Integer.parseInt(text[1]), true);
			MP.set("text", Gm.DEFAULT_MESAGE.get("RIGHT_ANSWER") + "<>center<>2<>-1");
		}
		else	MP.set("text", Gm.DEFAULT_MESAGE.get("NOTHING") + "<>center<>2<>-1");
		// Either result waits for one key, which routes to selectAction below.
		MP.set("keyInputWait", "dungeon<>view,0,0,0");
		MP.repaint();
	}

	// キー待ち後：視界に戻る
	public void selectAction(String action){
		Gm.FRAME.MP.clear("textAll");
		Gm.FRAME.MP.repaint();
	}

	// 壁判定：範囲外も壁
	public boolean isWall(int floor, int x, int y){
		// The grid is 20 by 20, so 19 is the last column and the last row.
		if(x < 0 || y < 0 || x > 19 || y > 19)	return true;
		return Space.get(floor)[y].charAt(x) == '#';
	}

	public void setCheckedSpace(int p, int floor, int x, int y, boolean arg){
		CheckedSpace[p][floor][x][y] = arg;
	}
	public boolean getCheckedSpace(int p, int floor, int x, int y){
		return CheckedSpace[p][floor][x][y];
	}

	// 値ゲット：dungeonImage(フロア)
	public String getValueStr(String fieldName, int floor){
		if(fieldName.equals("dungeonImage"))	return Image.get(floor);
		return "";
	}

	// 値ゲット：eventFlag
	public boolean getValueBoolean(String fieldName){
		if(fieldName.equals("eventFlag"))	return EventFlag;
		return false;
	}
}
