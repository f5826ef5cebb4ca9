package brameza.commerce.busiservice;

import android.content.ContentValues;
import android.content.Context;

import java.util.List;

import brameza.commerce.utils.SqlConst;
import brameza.core.domain.MyCardMessageInfo;

/**
 * 本地卡消息（MyService 轮询取得的卡消息、拾卡、超额提醒），表 MyCardMessageInfo。
 * isRead、isDelete 以文本 "true"/"false" 保存。
 */
public class MyCardMessageService extends AbstractBusiService<MyCardMessageInfo> {

	private static final String ORDER = "ID desc";

	public MyCardMessageService(Context context) {
		super("MyCardMessageInfo", context);
		CreateTableIfNotExist(SqlConst.create_MyCardMessage_Sql);
	}

	private static String orEmpty(String v) {
		return v == null ? "" : v;
	}

	/** 某用户已读或未读的消息 */
	public List<MyCardMessageInfo> getOrIsReadList(boolean isRead, String userId) {
		return GetByCondition("isRead = ? and UserID = ?",
				new String[]{String.valueOf(isRead), orEmpty(userId)}, null, null, ORDER);
	}

	/** 某用户某类（Paras：CardInfo、FixCard、Trjn）已删除或未删除的消息 */
	public List<MyCardMessageInfo> getOrVisiableList(boolean isDelete, String userId, String type) {
		return GetByCondition("isDelete = ? and UserID = ? and Type = ?",
				new String[]{String.valueOf(isDelete), orEmpty(userId), orEmpty(type)}, null, null, ORDER);
	}

	/** 隐藏（删除）一条消息，同时记为已读 */
	public boolean setUnVisiableItem(String userId, String messageId) {
		ContentValues values = new ContentValues();
		values.put("isDelete", "true");
		values.put("isRead", "true");
		return Update(values, "UserID = ? and MessageID = ?", new String[]{orEmpty(userId), orEmpty(messageId)});
	}

	/** 隐藏某用户某类的全部消息 */
	public boolean setAllUnVisiableList(String userId, String type) {
		ContentValues values = new ContentValues();
		values.put("isDelete", "true");
		values.put("isRead", "true");
		return Update(values, "UserID = ? and Type = ?", new String[]{orEmpty(userId), orEmpty(type)});
	}

	/** 某类消息最新的标识，没有时返回 "" */
	public String getFlagByType(String type, String userId) {
		List<MyCardMessageInfo> list = GetByCondition("Type = ? and (UserID = ? or ? = '')",
				new String[]{orEmpty(type), orEmpty(userId), orEmpty(userId)}, null, null, ORDER);
		if (list == null || list.isEmpty())
			return "";
		String flag = list.get(0).getFlag();
		return flag == null ? "" : flag;
	}
}
