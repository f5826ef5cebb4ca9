package brameza.commerce.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import brameza.commerce.application.MyApplication;
import brameza.commerce.utils.SqlConst;
import brameza.common.utils.LogUtil;
import brameza.core.database.AbstractDbHelper;

/**
 * 校园卡本地数据库（功能列表 Function、卡消息、Lookup、应用信息等）。
 * 版本 3：MyCardMessageInfo 增加了 UserID、MessageID 两列（升级见 AbstractDbHelper.onUpgrade）。
 */
public class SchCardDbHelper extends AbstractDbHelper {

	private static final String TAG = "SchCardDbHelper";
	public static final String DATABASE_NAME = "brameza_schcard.db";
	public static final int DATABASE_VERSION = 3;

	private static final String[] TABLES = {"Function", "Lookup", "MyCardMessageInfo",
			"NewVesion", "MyUser", "ApkInfo"};
	private static final String[] CREATE_SQLS = {SqlConst.Create_Function_Sql,
			SqlConst.Create_Lookup_Sql, SqlConst.create_MyCardMessage_Sql,
			SqlConst.CREATE_Vesion_Sql, SqlConst.create_MyUser_Sql,
			SqlConst.Create_AppsInfo_Sql};

	public SchCardDbHelper(Context context) {
		super(orApp(context), DATABASE_NAME, DATABASE_VERSION);
	}

	/** Global.context 尚未设置时使用 Application */
	private static Context orApp(Context context) {
		return context != null ? context : MyApplication.getInstance();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		super.onCreate(db);
		for (String sql : CREATE_SQLS) {
			try {
				db.execSQL(sql);
			} catch (Exception e) {
				LogUtil.i(TAG, "create table failed: " + e.getMessage());
			}
		}
	}

	/**
	 * 建立缺少的基础表，已存在的表保持不变。
	 */
	public void createBaseTables() {
		for (int i = 0; i < TABLES.length; i++) {
			try {
				if (!isTableExist(TABLES[i]))
					execSQL(CREATE_SQLS[i]);
			} catch (Exception e) {
				LogUtil.i(TAG, "create table " + TABLES[i] + " failed: " + e.getMessage());
			}
		}
	}
}
