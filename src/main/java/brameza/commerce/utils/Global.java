package brameza.commerce.utils;

import android.content.Context;

import brameza.commerce.application.MyApplication;
import brameza.common.datahelper.UpdateVesionDAO;
import brameza.commerce.data.SchCardDbHelper;
import brameza.core.database.TableFactory;

/**
 * App 启动初始化：本地表与实体类的对应关系、本地数据库的基础表。
 * context 由 WelcomeActivity 设置，未设置时使用 MyApplication。
 */
public class Global {

	public static Context context;

	/**
	 * 初始化APP：登记表模型并建好基础表（Function、Lookup、MyCardMessageInfo、NewVesion、MyUser、ApkInfo）。
	 */
	public static void App_Start() {
		if (context == null)
			context = MyApplication.getInstance();
		InitTable();
		if (context != null) {
			SchCardDbHelper helper = new SchCardDbHelper(context);
			helper.createBaseTables();
			// 功能缓存版本号表（WelcomeActivity 读取）不存在时建表并写入初始行
			UpdateVesionDAO vesion = new UpdateVesionDAO(context);
			try {
				vesion.selectfunvesion();
			} catch (Exception noTable) {
				try {
					vesion.createTable();
					vesion.insertFunVesion();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 初始化基础表：表名 -> 实体类名
	 */
	public static void InitTable() {
		TableFactory.put("Function", "brameza.core.domain.Function");
		TableFactory.put("NewVesion", "brameza.core.domain.UpdateVesionInfo");
		TableFactory.put("Lookup", "brameza.core.domain.LookUp");
		TableFactory.put("MyCardMessageInfo", "brameza.core.domain.MyCardMessageInfo");
		TableFactory.put("MyUser", "brameza.core.domain.MyUser");
		TableFactory.put("ApkInfo", "brameza.core.domain.ApkInfo");
	}
}
