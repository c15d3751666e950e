/*
 * Holds one registered character's stats in two string-keyed maps: scalar values widened to long,
 * and fixed-size int arrays. Callers read and write every stat by field name through the
 * overloaded setValue/getValue family. The constructor seeds each key the getters expect; a getter
 * on a key never put makes get return null, and unboxing or indexing it throws
 * NullPointerException. hpPlus, levelUp and drainCheck move HP with level. check clamps everything
 * back into range, taking ability bounds from the race and sex tables of the GameMode passed in.
 */
package classFile;

import java.util.HashMap;

/*
 * 登録キャラクター：Gm.PC[n]
 * 名前が空の枠は未使用
 */
public class PlayerCharacter{
	private GameMode	Gm;
	private String		Name;
	private String		Title = "";
	// level, exp, gold, marks, hp, hpMax, state(0-3生存 4-6死亡), poison, asleep, silence, noBreath,
	// sealSpell, sealSpellInt, notSpellCancel, age, rip, sex(0男 1女), alignment(0善 1中立 2悪), race, pcClass
	private HashMap<String, Long>	Value = new HashMap<String, Long>();
	// ability[i], item[i](-1空き), equip[i](0外 1装備 2呪い), mp[k][l], mpMax[k][l]
	private HashMap<String, int[]>	Array = new HashMap<String, int[]>();

	// コンストラクタ：初期値
	PlayerCharacter(GameMode gameMode, String name){
		Gm		= gameMode;
		Name	= name;
		// Zero defaults give state 0 (alive) and race, sex and class index 0, which the ability
		// seeding below also assumes by reading row 0 of both tables.
		String[] zero = {"exp", "gold", "marks", "state", "poison", "asleep", "silence", "noBreath",
						"sealSpell", "sealSpellInt", "notSpellCancel", "rip", "sex", "alignment", "race", "pcClass"};
		for(String field : zero)	Value.put(field, 0L);
		// Starts at level 1 with 8 of 8 HP; check keeps level at 1 or more.
		Value.put("level", 1L);
		Value.put("hp", 8L);
		Value.put("hpMax", 8L);
		Value.put("age", 18L);

		int[] ability = new int[Gm.ABILITY.length];
		// Each ability starts at its race 0 plus sex 0 base, which is exactly the lower bound
		// check enforces.
		for(int i = 0; i < ability.length; i++)	ability[i] = Gm.RACE_ABI[0][i] + Gm.ABILITY_SEX[0][i];
		Array.put("ability", ability);
		// Slot count comes from CLASS_ITEM[0] and -1 marks an empty slot; equip has the same
		// length, so index i of both arrays describes the same slot.
		int[] item = new int[Gm.CLASS_ITEM[0]];
		for(int i = 0; i < item.length; i++)	item[i] = -1;
		Array.put("item", item);
		Array.put("equip", new int[item.length]);
		// Spell points are stored flat and kind-major: kind k, level l sits at k * SPELL_LVMAX +
		// l, so kind 1, level 2 with a SPELL_LVMAX of 7 is index 9.
		Array.put("mp", new int[Gm.SPELL_KIND * Gm.SPELL_LVMAX]);
		Array.put("mpMax", new int[Gm.SPELL_KIND * Gm.SPELL_LVMAX]);
	}

	public String getName(){
		return Name;
	}
	public void setName(String arg){
		Name = arg;
	}

	// 値セット・ゲット：文字列(title)
	public void setValueStr(String fieldName, String arg){
		// Only "title" is a string field; any other name is ignored here and reads back as ""
		// below.
		if(fieldName.equals("title"))	Title = arg;
	}
	public String getValueStr(String fieldName){
		if(fieldName.equals("title"))	return Title;
		return "";
	}

	// 値セット・ゲット：数値
	public void setValue(String fieldName, int arg){
		// Ints are widened to long so both accessor pairs share one map; getValue narrows with
		// intValue, keeping only the low 32 bits of a larger long.
		Value.put(fieldName, (long)arg);
	}
	public int getValue(String fieldName){
		return Value.get(fieldName).intValue();
	}
	public void setValueLong(String fieldName, long arg){
		Value.put(fieldName, arg);
	}
	public long getValueLong(String fieldName){
		return Value.get(fieldName);
	}
	public void setValueBoolean(String fieldName, boolean arg){
		// Stored as 1 or 0, and the getter treats any nonzero value as true, so a counter such as
		// poison 3 also reads true.
		Value.put(fieldName, arg ? 1L : 0L);
	}
	public boolean getValueBoolean(String fieldName){
		return Value.get(fieldName) != 0;
	}

	// 値セット・ゲット：配列 ability, item, equip
	public void setValue(String fieldName, int index, int arg){
		// No bounds check here: an index past the array length throws
		// ArrayIndexOutOfBoundsException.
		Array.get(fieldName)[index] = arg;
	}
	public int getValue(String fieldName, int index){
		return Array.get(fieldName)[index];
	}

	// 値セット・ゲット：mp[k][l], mpMax[k][l]
	public void setValue(String fieldName, int kind, int level, int arg){
		Array.get(fieldName)[kind * Gm.SPELL_LVMAX + level] = arg;
	}
	public int getValue(String fieldName, int kind, int level){
		return Array.get(fieldName)[kind * Gm.SPELL_LVMAX + level];
	}

	// HP増減：0からhpMaxまで
	public void hpPlus(int arg){
		// Adds in long and clamps to [0, hpMax]: with hp 3 and hpMax 8, +10 gives 8 and -5 gives
		// 0; passing 0 only re-clamps, which check relies on.
		long hp = getValueLong("hp") + arg;
		Value.put("hp", Math.max(0, Math.min(hp, getValueLong("hpMax"))));
	}

	// レベルアップ：1レベル毎にHP上昇
	public void levelUp(int arg){
		// Raises one level per pass until level reaches arg, doing nothing if arg is not above it.
		// Each pass adds 4 + ability[3]/4 to both hpMax and hp, so ability[3] of 10 gives +6 per
		// level.
		while(getValue("level") < arg){
			setValue("level", getValue("level") + 1);
			int plus = 4 + getValue("ability", 3) / 4;	// VIT補正
			setValue("hpMax", getValue("hpMax") + plus);
			setValue("hp", getValue("hp") + plus);
		}
	}

	// レベルドレイン後のhpMax修正：旧レベルとの比率
	public void drainCheck(int arg){
		// arg is the level before the drain; if the current level is not lower, hpMax is left
		// alone.
		if(arg <= getValue("level"))	return;
		// Scales hpMax by the ratio of new to old level with integer division, floored at 1: hpMax
		// 20 drained from level 3 to 1 becomes 20 * 1 / 3 = 6. hp is not lowered here; a later
		// check clamps it.
		setValueLong("hpMax", Math.max(1, getValueLong("hpMax") * getValue("level") / arg));
	}

	// 値の範囲修正
	public void check(){
		// These counters are only floored at 0; none has an upper bound.
		String[] counter = {"exp", "gold", "marks", "poison", "asleep", "silence", "noBreath", "sealSpellInt", "age", "rip", "hpMax"};
		for(String field : counter){
			if(getValueLong(field) < 0)	setValueLong(field, 0);
		}
		if(getValue("level") < 1)	setValue("level", 1);
		// Order matters: hp is clamped first so a negative hp reaches 0 and triggers death, and
		// only after that are dead characters forced to hp 0.
		hpPlus(0);											// hp:0からhpMax
		if(getValue("state") < 4 && getValue("hp") == 0)	setValue("state", 4);	// 生存者HP0で死亡
		if(getValue("state") > 3)	setValue("hp", 0);		// 死者HP0

		int[] ability = Array.get("ability");
		for(int i = 0; i < ability.length; i++){
			// The minimum is the race-plus-sex base. With ABILITY_FIX the maximum is ABILITY_MAX
			// itself, otherwise base plus ABILITY_MAX, so base 8 and ABILITY_MAX 10 give [8, 18].
			int min = Gm.RACE_ABI[getValue("race")][i] + Gm.ABILITY_SEX[getValue("sex")][i];
			int max = Gm.ABILITY_FIX ? Gm.ABILITY_MAX : min + Gm.ABILITY_MAX;
			ability[i] = Math.max(min, Math.min(ability[i], max));
		}
		int[] mp = Array.get("mp");
		int[] mpMax = Array.get("mpMax");
		// Current spell points are clamped into [0, mpMax] slot by slot.
		for(int i = 0; i < mp.length; i++)	mp[i] = Math.max(0, Math.min(mp[i], mpMax[i]));
	}
}
