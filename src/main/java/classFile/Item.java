/*
 * Parses one line of item.dat into fixed name and stock settings, with a current Stock that starts
 * at FIRST_STOCK and changes only through setValue("stock").
 */
package classFile;

/*
 * 品物データ：data/item.dat の1行
 * 書式：名前,未鑑定名,在庫管理(true|false),初期在庫
 */
public class Item{
	public final String		NAME;				// 鑑定名
	public final String		NAME_UNDECIDED;		// 未鑑定名
	public final boolean	STOCK_OK;			// 在庫管理対象
	public final byte		FIRST_STOCK;		// 初期在庫

	private byte	Stock;		// 現在在庫

	// コンストラクタ
	Item(String line){
		String[] data = line.split(",");
		NAME			= data[0];
		NAME_UNDECIDED	= data[1];
		STOCK_OK		= Boolean.parseBoolean(data[2]);
		// Byte.parseByte takes only -128..127 and throws NumberFormatException for anything else.
		FIRST_STOCK		= Byte.parseByte(data[3]);
		Stock			= FIRST_STOCK;
	}

	// 値セット：stock
	public void setValue(String fieldName, byte arg){
		if(fieldName.equals("stock"))	Stock = arg;
	}

	// 値ゲット：stock
	public byte getValue(String fieldName){
		if(fieldName.equals("stock"))	return Stock;
		return 0;
	}
}
