package brameza.commerce.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * 按名称查找资源 id（Resources.getIdentifier）。带学校代码或前缀的名称找不到时，退回通用名称；
 * 都找不到时返回 0。
 */
public class GetResId {

	private final Context context;

	public GetResId(Context context) {
		this.context = context;
	}

	private int getId(String name, String type) {
		if (context == null || TextUtils.isEmpty(name))
			return 0;
		return context.getResources().getIdentifier(name.trim(), type,
				context.getPackageName());
	}

	/**
	 * 依次查找 name_code、code_name、name（均为小写），返回第一个存在的资源。
	 */
	private int getIdFromStr(String code, String name, String type) {
		if (TextUtils.isEmpty(name))
			return 0;
		String n = name.trim().toLowerCase();
		if (!TextUtils.isEmpty(code)) {
			String c = code.trim().toLowerCase();
			int id = getId(n + "_" + c, type);
			if (id == 0)
				id = getId(c + "_" + n, type);
			if (id != 0)
				return id;
		}
		return getId(n, type);
	}

	public int getDrawableID(String name) {
		return getId(name == null ? null : name.toLowerCase(), "drawable");
	}

	/** 控件 id（R.id.name） */
	public int getWidgetID(String name) {
		return getId(name, "id");
	}

	public int getResDrawableIdFromStr(String code, String name) {
		return getIdFromStr(code, name, "drawable");
	}

	public int getResStringIdFromStr(String code, String name) {
		return getIdFromStr(code, name, "string");
	}

	public int getResColorIdFromStr(String code, String name) {
		return getIdFromStr(code, name, "color");
	}

	/**
	 * 学校专用图片：type 1 标题图（title），2 登录页图标（login_logo），其他为学校图标（logo）。
	 * 只找带学校代码的资源，没有时返回 0。
	 */
	public int getResIdFromStr(String schoolCode, int type) {
		if (TextUtils.isEmpty(schoolCode))
			return 0;
		String name = type == 1 ? "title" : type == 2 ? "login_logo" : "logo";
		String c = schoolCode.trim().toLowerCase();
		int id = getId(name + "_" + c, "drawable");
		if (id == 0)
			id = getId(c + "_" + name, "drawable");
		return id;
	}

	public int getResLayoutIdFromStr(String code, String name) {
		return getIdFromStr(code, name, "layout");
	}
}
