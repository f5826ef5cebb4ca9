package brameza.commerce.busiservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import brameza.commerce.utils.AllApp;
import brameza.commerce.utils.Global;
import brameza.core.domain.Function;

/**
 * 功能代码 -> 界面类的对照表，由枚举 AllApp 建立。代码先按原样查找（UrlJump 与 URLJump 是两个功能），
 * 找不到再不区分大小写查找。
 */
public class ActivityList {

	private static final Map<String, AllApp> funcs = new HashMap<String, AllApp>();
	private static final Map<String, AllApp> funcsIgnoreCase = new HashMap<String, AllApp>();

	/**
	 * 所有功能列表对象初始化
	 */
	public static void InitFunc() {
		synchronized (funcs) {
			funcs.clear();
			funcsIgnoreCase.clear();
			for (AllApp app : AllApp.values()) {
				String code = app.GetCode();
				if (code == null)
					continue;
				// 同一代码只登记第一项
				if (!funcs.containsKey(code))
					funcs.put(code, app);
				if (!funcsIgnoreCase.containsKey(code.toLowerCase()))
					funcsIgnoreCase.put(code.toLowerCase(), app);
			}
		}
	}

	private static AllApp get(String code) {
		if (code == null)
			return null;
		if (funcs.isEmpty())
			InitFunc();
		AllApp app = funcs.get(code);
		return app != null ? app : funcsIgnoreCase.get(code.toLowerCase());
	}

	/**
	 * 本地功能表中的全部功能（由服务器功能列表写入）。
	 */
	public static List<Function> GetAllFuncList(String schoolCode) {
		try {
			return new FunctionService(Global.context).GetAll();
		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList<Function>();
		}
	}

	/** 完整类名；未登记或只作标签页的代码返回 null */
	public static String getClassName(String code) {
		AllApp app = get(code);
		return app == null ? null : app.GetPackage();
	}

	public static boolean getIsOutpackge(String code) {
		AllApp app = get(code);
		return app != null && app.GetIsOutpackage();
	}

	/** 外部应用的包名，内部功能返回 "" */
	public static String getpackageName(String code) {
		AllApp app = get(code);
		return app == null || !app.GetIsOutpackage() ? "" : app.GetPackageName();
	}

	public static String getFuncName(String code) {
		AllApp app = get(code);
		return app == null ? "" : app.GetName();
	}

	public static String getIconName(String code) {
		AllApp app = get(code);
		return app == null ? "" : app.GetIconName();
	}
}
