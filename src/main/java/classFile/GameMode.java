/*
 * Holds state shared by every part of the game: settings from data/config.ini, the message table,
 * fixed rule tables, the PC and party slots, item and monster data, and the Sound, Town, Dungeon
 * and Battle instances. The constructor fixes the order. The config is read first, then messages
 * and data files, then the slot objects, then the game parts that receive this object. FRAME is
 * not set here; Main assigns it afterward, so constructors running inside this one cannot use it.
 * Most accessors pick a field by a name string and return 0, "" or false for names they don't
 * know.
 */
package classFile;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * ゲームシステム共有変数保管場所
 * 設定(data/config.ini)、データ表、各パートのインスタンスを保持する
 */
public class GameMode{
	// 設定：GameFrame.configSavedが書き出す
	public int		Size		= 600;
	public boolean	Bgm			= true;
	public boolean	Se			= true;
	public boolean	Alias		= false;
	public boolean	TextAlias	= false;
	public boolean	Render		= false;	// true:quality false:speed
	/**
	 * MainPanel.cgRead uses this as the folder under graphic/; "" turns CG images off.
	 */
	public String	Cg			= "normal";	// normal|highReso|""(none)
	/**
	 * This selects the folder in MainPanel.setDungeonImage; 0 makes dungeonDraw use the wireframe
	 * view.
	 */
	private int		DungeonImg	= 1;		// 0:wireFrame 1:graphic 2:graphicHighReso

	private boolean		DebugCommand = false;			// debugコマンド入力中
	/**
	 * Dungeon T events index this by their flag number, so flag numbers must be 0..255.
	 */
	private boolean[]	GameFlag = new boolean[256];	// ゲームフラグ
	private String		Mode = "town";					// town|dungeon

	public final String FONT_NAME	= "Monospaced";
	public final String BR			= "\n";
	/**
	 * Filled in the constructor; getting a key that is not there returns null.
	 */
	public final HashMap<String, String> DEFAULT_MESAGE = new HashMap<String, String>();

	// 能力値表：種族は1つ、職業も1つ
	public final String[]	ABILITY		= {"STR", "INT", "PIE", "VIT", "AGI", "LUK"};
	/**
	 * Added on top of the race and sex values, as the nearby comment states.
	 */
	public final int		ABILITY_MAX	= 10;		// 種族+性別補正からの上げ幅
	public final boolean	ABILITY_FIX	= false;
	public final int[][]	RACE_ABI	= {{8, 8, 8, 8, 8, 8}};
	/**
	 * Row 0 is male and row 1 is female; each column matches ABILITY by index.
	 */
	public final int[][]	ABILITY_SEX	= {{1, 0, 0, 1, 0, 0}, {0, 1, 1, 0, 0, 0}};	// 男,女
	/**
	 * This is indexed by pcClass, and only class 0 is defined, with 8 item slots.
	 */
	public final int[]		CLASS_ITEM	= {8};		// 職業別持ち物上限
	public final int		SPELL_KIND	= 2;
	public final int		SPELL_LVMAX	= 7;
	/**
	 * The index is a PC's state value; 4 and above (DEAD, ASHES, LOST) count as not alive in
	 * Party.isAlive and in Battle.
	 */
	public final String[]	STATE		= {"OK", "SICK", "PARALY", "STONE", "DEAD", "ASHES", "LOST"};

	/**
	 * A slot whose name is "" counts as unused in getPcMax and getPcNum.
	 */
	public final PlayerCharacter[]	PC		= new PlayerCharacter[10];	// 登録キャラクター枠
	public final Party[]			PARTY	= new Party[10];
	public final Item[]				ITEM;
	public final MonsterData[]		MONSTER_DATA;

	public final Sound		SOUND;
	public final Town		TOWN;
	public final Dungeon	DUNGEON;
	public final Battle		BATTLE;
	/**
	 * This stays null until Main.start assigns it after the constructor returns.
	 */
	public GameFrame		FRAME;		// Mainが設定

	// コンストラクタ
	GameMode(){
		// This must run before SOUND is built, so that the loaded Bgm and Se values reach the
		// Sound constructor.
		configLoad();

		String[] mesage = {
			"YES", "Yes", "NO", "No",
			"NAME_ENTER", "Register this name?",
			"SAME_NAME", "That name is already taken.",
			"NAME_PROMPT", "Enter a name.",
			"EDGE_OF_TOWN", "Edge of Town",
			"EDGE_OF_TOWN_MENU", "Maze,Leave Game,Training Grounds",
			"TRAINING", "Training Grounds",
			"TRAINING_MENU", "Create,Add to Party,Remove from Party,Change Name,Leave",
			"LEAVE", "Leave",
			"ADD", "Who joins the party?",
			"REMOVE", "Who leaves the party?",
			"CHANGE_NAME", "Whose name changes?",
			"PARTY_FULL", "The party is full.",
			"NO_PARTY", "No one in the party can enter the maze.",
			"RIGHT_ANSWER", "The answer is right.",
			"NOTHING", "Nothing happens.",
			"BATTLE_MENU", "Fight,Run",
			"APPEAR", " appears!",
			"VICTORY", "The monster falls. Exp: ",
			"RUN", "The party runs away.",
			"WIPED", "The party is wiped out."
		};
		// The array alternates keys and values, so each even index is a key and the next index is
		// its text.
		for(int i = 0; i < mesage.length; i += 2)	DEFAULT_MESAGE.put(mesage[i], mesage[i+1]);

		List<String> lines = textFileRead("data/item.dat");
		ITEM = new Item[lines.size()];
		// Each non-empty line of item.dat becomes one Item, in file order, and that order is its
		// item number.
		for(int i = 0; i < ITEM.length; i++)	ITEM[i] = new Item(lines.get(i));
		lines = textFileRead("data/monster.dat");
		MONSTER_DATA = new MonsterData[lines.size()];
		for(int i = 0; i < MONSTER_DATA.length; i++)	MONSTER_DATA[i] = new MonsterData(lines.get(i));

		// Every slot is filled with an unnamed PC, so PC[i] is never null and empty slots are told
		// apart by their name alone.
		for(int i = 0; i < PC.length; i++)		PC[i] = new PlayerCharacter(this, "");
		for(int i = 0; i < PARTY.length; i++)	PARTY[i] = new Party(this);

		SOUND	= new Sound(Bgm, Se);
		TOWN	= new Town(this);
		DUNGEON	= new Dungeon(this);
		BATTLE	= new Battle(this);
	}

	// config.ini読み込み：無ければデフォルト
	private void configLoad(){
		for(String line : textFileRead("data/config.ini")){
			// For example, "Size = 800" splits into "Size" and "800"; a line without " = " is
			// skipped, and a bad number throws NumberFormatException.
			String[] item = line.split(" = ", 2);
			if(item.length < 2)	continue;
			if(item[0].equals("Size"))				Size = Integer.parseInt(item[1]);
			else if(item[0].equals("Bgm"))			Bgm = Boolean.parseBoolean(item[1]);
			else if(item[0].equals("Se"))			Se = Boolean.parseBoolean(item[1]);
			else if(item[0].equals("Alias"))		Alias = Boolean.parseBoolean(item[1]);
			else if(item[0].equals("TextAlias"))	TextAlias = Boolean.parseBoolean(item[1]);
			else if(item[0].equals("Render"))		Render = item[1].equals("quality");
			else if(item[0].equals("Cg"))			Cg = item[1].equals("none") ? "" : item[1];
			else if(item[0].equals("Dungeon")){
				if(item[1].equals("wireFrame"))				DungeonImg = 0;
				else if(item[1].equals("graphicHighReso"))	DungeonImg = 2;
				else										DungeonImg = 1;
			}
		}
	}

	// テキストファイル読み込み：空行は除く、無ければ空
	public List<String> textFileRead(String path){
		List<String> lines = new ArrayList<String>();
		try{
			// Blank lines are dropped, so callers see only non-empty lines and count them that
			// way.
			for(String line : Files.readAllLines(new File(path).toPath(), StandardCharsets.UTF_8)){
				if(line.equals("") == false)	lines.add(line);
			}
		}
		catch(IOException e){
			// 無いファイルは空扱い
		}
		return lines;
	}

	// テキストファイル書き込み
	public void textFileWrite(String path, String text){
		try{
			Files.write(new File(path).toPath(), text.getBytes(StandardCharsets.UTF_8));
		}
		catch(IOException e){
			// A failed write is only reported on stderr; the caller is not told.
			System.err.println(path + ": " + e.getMessage());
		}
	}

	// モード：town|dungeon
	public String modeGet(){
		return Mode;
	}
	public void modeSet(String arg){
		Mode = arg;
	}

	// アクティブパーティ：訓練場で組むパーティ0、メンバーがいなければ-1
	public int getActiveParty(){
		// Only party 0 is ever active; callers that index PARTY with this value need the party to
		// have at least one member.
		return (PARTY[0].getMemberNum() > 0) ? 0 : -1;
	}

	// 登録済みPC数
	public int getPcMax(){
		int count = 0;
		for(int i = 0; i < PC.length; i++){
			if(PC[i].getName().equals("") == false)	count++;
		}
		return count;
	}

	// arg番目の登録済みPCの枠番号：無ければ-1
	public int getPcNum(int arg){
		// For example, if slots 0, 2 and 5 are named, getPcNum(1) skips slot 0 and returns 2.
		for(int i = 0; i < PC.length; i++){
			if(PC[i].getName().equals("") == false){
				if(arg == 0)	return i;
				arg--;
			}
		}
		return -1;
	}

	// フォントサイズ：300から800まで(0..5)
	public int getFontSize(int arg){
		// For example, 0 gives 12 and 5 gives 32.
		return 12 + arg * 4;
	}

	// 値セット：dungeonImg
	public void setValue(String fieldName, int arg){
		if(fieldName.equals("dungeonImg"))	DungeonImg = arg;
	}
	public int getValue(String fieldName){
		if(fieldName.equals("dungeonImg"))	return DungeonImg;
		return 0;
	}

	// 値セット：cg (フィールドCgと共通)
	public void setValueStr(String fieldName, String arg){
		if(fieldName.equals("cg"))	Cg = arg;
	}
	public String getValueStr(String fieldName){
		if(fieldName.equals("cg"))	return Cg;
		return "";
	}

	// 値セット：debugCommand
	public void setValueBoolean(String fieldName, boolean arg){
		if(fieldName.equals("debugCommand"))	DebugCommand = arg;
	}
	public boolean getValueBoolean(String fieldName){
		if(fieldName.equals("debugCommand"))	return DebugCommand;
		return false;
	}

	// 値セット：gameFlag 0..255
	public void setValueBoolean(String fieldName, int index, boolean arg){
		// An index outside 0..255 throws ArrayIndexOutOfBoundsException.
		if(fieldName.equals("gameFlag"))	GameFlag[index] = arg;
	}
	public boolean getValueBoolean(String fieldName, int index){
		if(fieldName.equals("gameFlag"))	return GameFlag[index];
		return false;
	}

	// 正規表現置換
	public String replaceStr(String str, String regex, String replacement){
		return str.replaceAll(regex, replacement);
	}

	// ゼロ詰め：digitMatchZero(5, 3) -> 005
	public String digitMatchZero(int number, int digits){
		// The digits count is built into the format: digits 3 gives "%03d".
		return String.format("%0" + digits + "d", number);
	}

	// 半角カナ->全角カナ：濁点・半濁点は結合、他の文字はそのまま
	public String h_kanaToZ_kana(String str){
		// The range U+FF61..U+FF9F covers half-width katakana and its marks. NFKC turns each run
		// into full-width kana and joins a voiced mark onto the kana before it.
		Matcher m = Pattern.compile("[\uFF61-\uFF9F]+").matcher(str);
		StringBuffer result = new StringBuffer();
		while(m.find()){
			// quoteReplacement keeps any $ or \ in the converted text from being read as group
			// references.
			m.appendReplacement(result, Matcher.quoteReplacement(Normalizer.normalize(m.group(), Normalizer.Form.NFKC)));
		}
		m.appendTail(result);
		return result.toString();
	}
}
