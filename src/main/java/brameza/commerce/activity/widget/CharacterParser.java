package brameza.commerce.activity.widget;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音（小写、无声调、不分隔），用于按首字母排序和按拼音搜索。
 */
public class CharacterParser {

	private static CharacterParser instance;
	private Transliterator transliterator;

	public static synchronized CharacterParser getInstance() {
		if (instance == null)
			instance = new CharacterParser();
		return instance;
	}

	private CharacterParser() {
		try {
			transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
		} catch (Throwable e) {
			transliterator = null;
		}
	}

	/**
	 * 整句转拼音，非汉字原样保留，例如 "校园卡" 得到 "xiaoyuanka"。
	 */
	public String getSelling(String chs) {
		if (chs == null)
			return "";
		String s = transliterator == null ? chs : transliterator.transliterate(chs);
		return s.replace(" ", "").toLowerCase();
	}
}
