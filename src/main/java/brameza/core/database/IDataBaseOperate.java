package brameza.core.database;

import android.content.ContentValues;
import java.util.List;

/**
 * 数据库表的通用操作
 */
public interface IDataBaseOperate<T> {

    boolean IsExistTable();

    long Insert(T t);

    long InsertContainsID(T t);

    boolean Update(T t);

    boolean Update(ContentValues values, String whereClause, String[] whereArgs);

    boolean Delete(T t);

    boolean Delete(String whereClause);

    boolean DeleteAll();

    boolean Delete(int id);

    List<T> GetByCondition(String condition, String[] arg, String groupBy, String having, String orderBy);

    List<T> GetAll();

    T GetByID(int id);

    long Save(T t);

    boolean Exists(int id);

    boolean Exists(String condition);

    int Count(String condition);
}
