package brameza.commerce.utils;

import android.content.Context;

import brameza.commerce.data.SchCardDbHelper;

/**
 * 应用平台用的本地库访问（校园卡本地数据库）。
 */
public class MySQLiteDAO {

	private final SchCardDbHelper dbHelper;

	public MySQLiteDAO(Context context) {
		dbHelper = new SchCardDbHelper(context);
	}

	public SchCardDbHelper getDbHelper() {
		return dbHelper;
	}
}
