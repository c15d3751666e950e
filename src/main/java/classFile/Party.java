/*
 * Keeps an ordered list of up to six PC slot numbers and a position map (floor, x, y, direction)
 * that Dungeon updates and MainPanel reads. isAlive, putItem and statusSet reach member data
 * through Gm.PC, and statusSet pushes the summary to MainPanel.
 */
package classFile;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * パーティ：Gm.PARTY[p]
 * メンバーはPC枠番号、最大6人
 */
public class Party{
	public static final int MEMBER_MAX = 6;

	private GameMode				Gm;
	private ArrayList<Integer>		Member	= new ArrayList<Integer>();
	private HashMap<String, Integer>	Value	= new HashMap<String, Integer>();	// floor, x, y, direction(0北 1東 2南 3西)

	// コンストラクタ
	Party(GameMode arg){
		Gm = arg;
		Value.put("floor", 0);
		Value.put("x", 0);
		Value.put("y", 0);
		Value.put("direction", 0);
	}

	public int getMemberNum(){
		return Member.size();
	}

	// arg番目のメンバーのPC枠番号
	public int getMember(int arg){
		// arg is a position in the party, not a PC slot number.
		return Member.get(arg);
	}

	public boolean isMember(int pcNum){
		return Member.contains(pcNum);
	}

	// 加入：満員ならfalse
	public boolean join(int pcNum){
		// Duplicate slot numbers are not checked here.
		if(Member.size() >= MEMBER_MAX)	return false;
		Member.add(pcNum);
		return true;
	}

	// 脱退：arg番目のメンバー
	public void leave(int arg){
		// With an int argument, remove takes out the member at that position, not the member whose
		// slot number equals arg.
		Member.remove(arg);
	}

	// 生存者がいるか
	public boolean isAlive(){
		for(int pcNum : Member){
			if(Gm.PC[pcNum].getValue("state") < 4)	return true;
		}
		return false;
	}

	public void setValue(String fieldName, int arg){
		Value.put(fieldName, arg);
	}
	public int getValue(String fieldName){
		// Only the four keys set in the constructor exist until setValue adds others; any other
		// key unboxes null and throws NullPointerException.
		return Value.get(fieldName);
	}

	// 品物取得：空きのある先頭のメンバーへ、誰も持てなければ無し
	public void putItem(int item, int count){
		for(; count > 0; count--){
			// Each unit goes into the first free slot (-1) of the first member who has one; the
			// labeled break then moves on to the next unit. A unit nobody can carry is dropped.
			found:
			for(int pcNum : Member){
				PlayerCharacter pc = Gm.PC[pcNum];
				for(int i = 0; i < Gm.CLASS_ITEM[pc.getValue("pcClass")]; i++){
					if(pc.getValue("item", i) < 0){
						pc.setValue("item", i, item);
						break found;
					}
				}
			}
		}
	}

	// パーティステータス表示
	public void statusSet(){
		StringBuffer status = new StringBuffer();
		for(int pcNum : Member){
			PlayerCharacter pc = Gm.PC[pcNum];
			if(status.length() > 0)	status.append("<br>");
			// The name is padded and then cut to width 12, which keeps the columns lined up; "Ann"
			// becomes "Ann" followed by 9 spaces.
			status.append(Gm.FRAME.MP.strCut(pc.getName() + "            ", 12));
			status.append(" L" + pc.getValue("level"));
			status.append(" " + pc.getValue("hp") + "/" + pc.getValue("hpMax"));
			status.append(" " + Gm.STATE[pc.getValue("state")]);
			if(pc.getValue("poison") > 0)	status.append(" POISON");
			if(pc.getValue("asleep") > 0)	status.append(" SLEEP");
		}
		Gm.FRAME.MP.set("partyStatus", status.toString());
		Gm.FRAME.MP.repaint();
	}
}
