/*
 * Parses one line of monster.dat into a monster's two names, HP, attack and experience, all fixed
 * after construction.
 */
package classFile;

/*
 * モンスターデータ：data/monster.dat の1行
 * 書式：未確認名,正体名,HP,攻撃力,経験値
 */
public class MonsterData{
	public final String[]	NAME;		// 0:未確認名 1:正体名
	public final int		HP;
	public final int		ATTACK;
	public final long		EXP;

	// コンストラクタ
	MonsterData(String line){
		String[] data = line.split(",");
		NAME	= new String[]{data[0], data[1]};
		HP		= Integer.parseInt(data[2]);
		ATTACK	= Integer.parseInt(data[3]);
		EXP		= Long.parseLong(data[4]);
	}
}
