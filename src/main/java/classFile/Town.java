/*
 * Drives the town screens. selectAction parses a "screen,choice,..." string, clears the panel
 * text, then shows the next menu, opens name input, edits party 0 or enters the dungeon. Each menu
 * records its screen name under "select", and several branches call selectAction again to redraw a
 * menu after acting. Mode stays "town" except while name input is open, so modeGet tells creation
 * apart from renaming. The last option of every roster list is Leave, whose index equals the list
 * length.
 */
package classFile;

import java.awt.event.WindowEvent;
import java.util.ArrayList;

/*
 * 町：町外れと訓練場
 * selectAction("画面,選択番号,0,0")で選択を実行する
 * 画面：edgeOfTown, training, trainingAdd, trainingRemove, createName, trainingChangeName
 */
public class Town{
	private GameMode	Gm;
	private String		Mode = "town";		// town|createName|trainingChangeName
	private String		Name = "";			// 登録する名前

	// コンストラクタ
	Town(GameMode arg){
		Gm = arg;
	}

	public String modeGet(){
		return Mode;
	}

	// 登録する名前：GameFrameが設定(paddedは22桁に詰めた表示用)
	public void nameSet(String name, String padded){
		Name = name;
	}

	// 選択実行
	public void selectAction(String action){
		// Only the first two fields are read: a missing second field throws
		// ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException.
		String[]	arg		= action.split(",");
		String		screen	= arg[0];
		int			choice	= Integer.parseInt(arg[1]);
		MainPanel	MP		= Gm.FRAME.MP;
		Party		party	= Gm.PARTY[0];

		// Reset on every action, so name-input mode ends with any choice; the branches that open
		// input set it again.
		Mode = "town";
		MP.clear("textAll");
		if(screen.equals("edgeOfTown")){
			if(choice == 0){			// 迷宮：生存者のいるパーティのみ
				// getActiveParty gives -1 when there is no party. Otherwise the dungeon opens only
				// if that party is alive. If not, a key press replays training choice 4, which
				// falls to the else branch and shows the edge-of-town menu.
				int p = Gm.getActiveParty();
				if(p > -1 && Gm.PARTY[p].isAlive()){
					Gm.DUNGEON.enter(p);
					return;
				}
				MP.set("text", Gm.DEFAULT_MESAGE.get("NO_PARTY") + "<>center<>5<>-1");
				MP.set("keyInputWait", "town<>training,4,0,0");
			}
			else if(choice == 1){		// ゲーム終了：フレームの閉じ処理へ
				Gm.FRAME.dispatchEvent(new WindowEvent(Gm.FRAME, WindowEvent.WINDOW_CLOSING));
			}
			else	menu("TRAINING", Gm.DEFAULT_MESAGE.get("TRAINING_MENU").split(","), "training");
		}
		else if(screen.equals("training")){
			if(choice == 0){			// 作成：名前入力
				Mode = "createName";
				MP.set("text", Gm.DEFAULT_MESAGE.get("NAME_PROMPT") + "<>center<>3<>-1");
				MP.inputOpen();
			}
			else if(choice == 1){		// 加入
				// When the party is at MEMBER_MAX, a key press replays edgeOfTown choice 2, which
				// reopens the training menu.
				if(party.getMemberNum() < Party.MEMBER_MAX)	menu("ADD", names(addList()), "trainingAdd");
				else{
					MP.set("text", Gm.DEFAULT_MESAGE.get("PARTY_FULL") + "<>center<>5<>-1");
					MP.set("keyInputWait", "town<>edgeOfTown,2,0,0");
				}
			}
			else if(choice == 2){		// 脱退
				int[] member = new int[party.getMemberNum()];
				for(int i = 0; i < member.length; i++)	member[i] = party.getMember(i);
				menu("REMOVE", names(member), "trainingRemove");
			}
			else if(choice == 3){		// 名前変更
				// Lists every registered character by slot number through getPcNum, so list index
				// i maps back to a slot.
				int[] pc = new int[Gm.getPcMax()];
				for(int i = 0; i < pc.length; i++)	pc[i] = Gm.getPcNum(i);
				menu("CHANGE_NAME", names(pc), "trainingChangeName");
			}
			else	menu("EDGE_OF_TOWN", Gm.DEFAULT_MESAGE.get("EDGE_OF_TOWN_MENU").split(","), "edgeOfTown");
		}
		else if(screen.equals("createName")){
			// Registers only while fewer characters exist than PC has slots. The scan takes the
			// first slot with an empty name. Any other choice simply returns to the training menu.
			if(choice == 0 && Gm.getPcMax() < Gm.PC.length){	// 登録：先頭の空き枠
				int slot = 0;
				while(Gm.PC[slot].getName().equals("") == false)	slot++;
				Gm.PC[slot] = new PlayerCharacter(Gm, Name);
			}
			selectAction("edgeOfTown,2,0,0");
		}
		else if(screen.equals("trainingAdd")){
			int[] list = addList();
			// A choice equal to the list length is the trailing Leave item. After a join, training
			// choice 1 rebuilds the add list, or shows the full message.
			if(choice < list.length){
				party.join(list[choice]);
				party.statusSet();
				selectAction("training,1,0,0");
			}
			else	selectAction("edgeOfTown,2,0,0");
		}
		else if(screen.equals("trainingRemove")){
			if(choice < party.getMemberNum()){
				party.leave(choice);
				party.statusSet();
				selectAction("training,2,0,0");
			}
			else	selectAction("edgeOfTown,2,0,0");
		}
		else if(screen.equals("trainingChangeName")){
			// The chosen list index is stored on the frame as the rename target, and the current
			// name is shown above the prompt.
			if(choice < Gm.getPcMax()){	// 名前入力：対象を記録
				Gm.FRAME.setTargetNum(choice);
				Mode = "trainingChangeName";
				MP.set("text", Gm.PC[Gm.getPcNum(choice)].getName() + "<>center<>2<>-1");
				MP.set("text", Gm.DEFAULT_MESAGE.get("NAME_PROMPT") + "<>center<>3<>-1");
				MP.inputOpen();
			}
			else	selectAction("edgeOfTown,2,0,0");
		}
		// The dungeon branch returns early and skips this repaint.
		MP.repaint();
	}

	// メニュー表示：見出し、選択肢、町の背景とBGM
	private void menu(String title, String[] item, String select){
		MainPanel MP = Gm.FRAME.MP;
		MP.set("text", Gm.DEFAULT_MESAGE.get(title) + "<>center<>1<>-1");
		MP.selectSet("town", item, 0, 0, 3, 0, "center");
		MP.set("select", select);
		MP.bgCgSet("town.png");
		Gm.SOUND.bgmPlay("town");
	}

	// パーティ外の登録PC
	private int[] addList(){
		ArrayList<Integer> list = new ArrayList<Integer>();
		for(int i = 0; i < Gm.getPcMax(); i++){
			// Only party 0 is consulted; characters already in it are left out, and slot order is
			// kept.
			if(Gm.PARTY[0].isMember(Gm.getPcNum(i)) == false)	list.add(Gm.getPcNum(i));
		}
		return list.stream().mapToInt(Integer::intValue).toArray();
	}

	// PC枠番号の一覧から名前の選択肢(最後にLeave)
	private String[] names(int[] pc){
		// One extra element holds the Leave label, so choice == pc.length means leave.
		String[] item = new String[pc.length + 1];
		for(int i = 0; i < pc.length; i++)	item[i] = Gm.PC[pc[i]].getName();
		item[pc.length] = Gm.DEFAULT_MESAGE.get("LEAVE");
		return item;
	}
}
