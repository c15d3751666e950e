/*
 * Runs a fight against one monster, started from a battle square in the maze. start loads the
 * monster's HP, shows its unidentified name, and opens the Fight/Run menu with owner "battle", so
 * MainPanel sends the chosen item back to selectAction. In each Fight round, every living member
 * either loses one turn of sleep or deals damage. Then the party either wins, or the monster
 * strikes back once. BattleMode is true from start until end runs or the party is wiped out.
 */
package classFile;

/*
 * 戦闘：迷宮の戦闘イベントから
 * Fightで1ラウンド：眠っていない生存者が攻撃、眠っている者は睡眠が1減る、続いてモンスターが先頭の生存者を攻撃
 */
public class Battle{
	private GameMode	Gm;
	private boolean		BattleMode = false;		// 戦闘中
	private MonsterData	Monster;
	private int			MonsterHp;

	// コンストラクタ
	Battle(GameMode arg){
		Gm = arg;
	}

	// 戦闘開始：未確認名で登場
	public void start(int monster){
		BattleMode	= true;
		// The index comes from the B event line of the current floor, so it must be below the
		// number of lines in monster.dat.
		Monster		= Gm.MONSTER_DATA[monster];
		MonsterHp	= Monster.HP;
		Gm.FRAME.MP.clear("textAll");
		Gm.FRAME.MP.set("text", Monster.NAME[0] + Gm.DEFAULT_MESAGE.get("APPEAR") + "<>center<>1<>-1");
		menu();
	}

	// Fight,Run選択
	private void menu(){
		// Menu items come from "Fight,Run", placed from row 10 with the cursor on item 0 and no
		// blank rows between items.
		Gm.FRAME.MP.selectSet("battle", Gm.DEFAULT_MESAGE.get("BATTLE_MENU").split(","), 0, 0, 10, 0, "center");
		Gm.FRAME.MP.set("select", "battle");
	}

	// 選択実行：battle,0 Fight  battle,1 Run
	public void selectAction(String action){
		MainPanel	MP		= Gm.FRAME.MP;
		Party		party	= Gm.PARTY[Gm.getActiveParty()];
		// Each message takes the next row, so the round's lines stack downward from row 1.
		int			row		= 1;

		MP.clear("textAll");
		// MainPanel builds the action as name, cursor, 0, 0, so "battle,1,..." means the cursor
		// was on Run; every other choice is handled as Fight.
		if(action.startsWith("battle,1")){
			end(Gm.DEFAULT_MESAGE.get("RUN"));
			return;
		}
		for(int i = 0; i < party.getMemberNum(); i++){
			PlayerCharacter pc = Gm.PC[party.getMember(i)];
			// In Gm.STATE, values above 3 are DEAD, ASHES and LOST, so those members neither act
			// nor sleep.
			if(pc.getValue("state") > 3)	continue;
			if(pc.getValue("asleep") > 0){
				pc.setValue("asleep", pc.getValue("asleep") - 1);
				MP.set("text", pc.getName() + " is asleep.<>center<>" + row++ + "<>-1");
			}
			else{
				// For example, a level 3 member deals 2 + 3 = 5 damage.
				int damage = 2 + pc.getValue("level");
				MonsterHp -= damage;
				MP.set("text", pc.getName() + " hits for " + damage + ".<>center<>" + row++ + "<>-1");
			}
		}
		// This is checked only after every member has acted, so a killed monster gets no
		// counter-attack.
		if(MonsterHp <= 0){
			for(int i = 0; i < party.getMemberNum(); i++){
				PlayerCharacter pc = Gm.PC[party.getMember(i)];
				// Only members whose state is below 4 (not DEAD, ASHES or LOST) gain the full EXP;
				// it is not split.
				if(pc.getValue("state") < 4)	pc.setValueLong("exp", pc.getValueLong("exp") + Monster.EXP);
			}
			end(Gm.DEFAULT_MESAGE.get("VICTORY") + Monster.EXP);
			return;
		}
		// Only the first living member in party order is hit, because the loop breaks after one
		// attack.
		for(int i = 0; i < party.getMemberNum(); i++){
			PlayerCharacter pc = Gm.PC[party.getMember(i)];
			if(pc.getValue("state") > 3)	continue;
			pc.hpPlus(-Monster.ATTACK);
			pc.check();
			MP.set("text", Monster.NAME[0] + " hits " + pc.getName() + " for " + Monster.ATTACK + ".<>center<>" + row + "<>-1");
			break;
		}
		party.statusSet();
		// isAlive is true while any member's state is below 4, and then the menu opens for the
		// next round.
		if(party.isAlive())	menu();
		else{
			// 全滅：町外れへ
			BattleMode = false;
			Gm.DUNGEON.leave();
			MP.set("text", Gm.DEFAULT_MESAGE.get("WIPED") + "<>center<>10<>-1");
		}
	}

	// 戦闘終了：キー入力で視界へ
	private void end(String message){
		BattleMode = false;
		Gm.FRAME.MP.set("text", message + "<>center<>2<>-1");
		// The next key press goes to Dungeon.selectAction, which clears the text and returns to
		// the maze view.
		Gm.FRAME.MP.set("keyInputWait", "dungeon<>view,0,0,0");
		Gm.PARTY[Gm.getActiveParty()].statusSet();
	}

	// 値ゲット：battleMode
	public boolean getValueBoolean(String fieldName){
		if(fieldName.equals("battleMode"))	return BattleMode;
		return false;
	}
}
