/*
 * Generic table access for BaseModel subclasses. Rows are written by calling each model's getters
 * through reflection into ContentValues, and read back by creating the model class that
 * TableFactory registers for the table and calling its setters. Every database call goes through
 * the AbstractDbHelper given to InitDbHelper. The constructor leaves that helper null, so
 * InitDbHelper must run first. Insert, Update(T) and the delete methods catch and log exceptions
 * and return -1 or false, while the ContentValues Update and the queries let helper failures reach
 * the caller.
 */
package brameza.core.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import brameza.common.extension.StringUtil;
import brameza.common.utils.LogUtil;
import brameza.core.domain.BaseModel;

public class AbstractDataService<T extends BaseModel> implements
        IDataBaseOperate<T> {
    private final Context context;
    /**
     * Set to the table name, so each log line shows which table failed.
     */
    private final String tag;
    private final String tableName;

    /**
     * Must be called before any other method, since every operation dereferences dbHelper.
     */
    public void InitDbHelper(AbstractDbHelper db) {
        this.dbHelper = db;
    }

    private AbstractDbHelper dbHelper;

    public AbstractDataService(String tableName, Context contxt) {
        this.tableName = tableName;
        this.tag = this.tableName;
        this.context = contxt;
    }

    /**
     * Any existing table of this name is dropped first and its rows are lost. If the drop works
     * but strSql fails, the method returns false with the table already gone.
     */
    public boolean CreateTableAlaways(String strSql) {
        try {
            String dropSql = "drop table if exists " + this.tableName;
            dbHelper.execSQL(dropSql);
            dbHelper.execSQL(strSql);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(tag, ex.getMessage());
        }
        return false;
    }

    @Override
    public boolean IsExistTable() {
        return dbHelper.isTableExist(this.tableName);
    }

    /**
     * Returns true only when the table was missing and the create succeeded. An existing table
     * gives false, the same as a failed create.
     */
    public boolean CreateTableIfNotExist(String strSql) {
        boolean isCreated = false;
        if (!IsExistTable()) {
            isCreated = CreateTableAlaways(strSql);
        }
        return isCreated;
    }

    @Override
    public long Insert(T t) {
        // Stays -1 when building the values or the helper throws. Otherwise it is whatever
        // SQLiteDatabase.insert returns: the new row id, or -1 on its own errors.
        long isInsert = -1;
        try {
            // false leaves the ID column out, so the database assigns it.
            isInsert = dbHelper.insert(this.tableName, getContentValues(t,
                    false));
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(tag, ex.getMessage());
        }
        return isInsert;
    }

    @Override
    public long InsertContainsID(T t) {
        long isInsert = -1;
        try {
            isInsert = dbHelper.insert(this.tableName, getContentValues(t,
                    true));
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(tag, ex.getMessage());
        }
        return isInsert;
    }

    @Override
    public boolean Update(T t) {
        boolean isUpdate = false;
        try {
            // Matches on the model's ID. The values also carry ID, so the row keeps its key. The
            // result is true only if at least one row changed.
            String whereClause = " ID ='" + t.getID() + "'";
            isUpdate = dbHelper.update(this.tableName, getContentValues(t,
                    true), whereClause, null);
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(tag, ex.getMessage());
        }
        return isUpdate;
    }

    @Override
    public boolean Update(ContentValues values, String whereClause,
                          String[] whereArgs) {
        boolean isUpdate = false;
        // No try here, so helper exceptions reach the caller.
        isUpdate = dbHelper.update(this.tableName, values, whereClause,
                whereArgs);
        return isUpdate;
    }

    @Override
    public boolean Delete(T t) {
        boolean isDelete = false;
        isDelete = Delete(t.getID());
        return isDelete;
    }

    @Override
    public boolean Delete(String whereClause) {
        boolean isDelete = false;
        try {
            isDelete = dbHelper.delete(this.tableName, whereClause, null);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(tag, e.getMessage());
        }
        return isDelete;
    }

    @Override
    public boolean DeleteAll() {
        boolean isDelete = false;
        // The cast picks the String overload, and a null where clause deletes every row. On an
        // already empty table the result is false, because the helper reports true only for a
        // positive count.
        isDelete = Delete((String) null);
        return isDelete;
    }

    @Override
    public boolean Delete(int id) {
        boolean isDelete = false;
        // Gives false when no row has this ID, as well as on error.
        String whereClause = " ID ='" + id + "'";
        try {
            isDelete = dbHelper.delete(this.tableName, whereClause, null);

        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(tag, ex.getMessage());
        }
        return isDelete;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public List<T> GetByCondition(String condition, String[] arg,
                                  String groupBy, String having, String orderBy) {
        T t;
        List<T> _list = new ArrayList<T>();

        // findList is outside the try, so a query error propagates. The cursor is closed after the
        // loop.
        Cursor c = dbHelper.findList(this.tableName, null, condition, arg,
                groupBy, having, orderBy);
        while (c.moveToNext()) {
            try {

                // Creates the class registered for this table in TableFactory. If no class is
                // registered, Class.forName receives null and throws. That is caught once per row,
                // so every row is skipped and an empty list is returned.
                t = (T) Class.forName(TableFactory.GetTableModel(this.tableName)).newInstance();
                // Fill each declared field through its setter from the column of the same name
                for (Field field : t.getClass().getDeclaredFields()) {
                    try {
                        String dbName = field.getName();
                        String name = dbName.substring(0, 1).toUpperCase()
                                + dbName.substring(1);
                        // The setter is looked up by the field's own type but always invoked with
                        // the column's String, so only String fields can be filled. For any
                        // failure (other types, no declared setter, no column) the error is logged
                        // and only that field stays unset.
                        Method m = t.getClass().getDeclaredMethod("set" + name,
                                field.getType());
                        m.setAccessible(true);
                        m.invoke(t, c.getString(c.getColumnIndex(dbName)));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(tag, e.getMessage());
                    }

                }
                // getDeclaredFields sees only fields declared by the concrete class, so ID, Name
                // and CreateTime are read here by column name. A failure at this point drops the
                // whole row.
                t.setID(c.getInt(c.getColumnIndex("ID")));
                t.setName(c.getString(c.getColumnIndex("Name")));
                t.setCreateTime(c.getString(c
                        .getColumnIndex("CreateTime")));
                _list.add(t);
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e(tag, ex.getMessage());
            }
        }
        c.close();
        return _list;
    }

    @Override
    public List<T> GetAll() {
        // Sorted by CreateTime, descending.
        return GetByCondition(null, null, null, null, "CreateTime desc");
    }

    @Override
    public T GetByID(int id) {
        T _t;
        // If several rows match, the first one is returned. If none match, the result is null.
        List<T> list = GetByCondition("id=?", new String[]{"" + id}, null, null,
                null);
        if (list == null || list.size() < 1) {
            _t = null;
        } else {
            _t = list.get(0);
        }
        return _t;
    }

    /**
     * Each declared field "cardNo" is read through a public getter getCardNo and stored as its
     * toString text under the field name. Values that StringUtil.isNullOrEmpty flags are left out,
     * so those columns get their defaults on insert and stay unchanged on update.
     */
    private ContentValues getContentValues(T t, boolean isContainsID) {
        ContentValues initialValues = new ContentValues();
        for (Field field : t.getClass().getDeclaredFields()) {
            try {
                String dbName = field.getName();
                String strValue = "";
                try {
                    String name = dbName.substring(0, 1).toUpperCase()
                            + dbName.substring(1);
                    // getMethod, unlike the setter lookup in GetByCondition, also finds inherited
                    // public getters.
                    Method m = t.getClass().getMethod("get" + name);
                    Object obj = m.invoke(t);
                    if (obj != null) {
                        strValue = obj.toString();
                    }
                    LogUtil.i("AbstractDataBaseService2", dbName + "   "
                            + strValue);
                    boolean b = StringUtil.isNullOrEmpty(strValue);
                    if (!b) {
                        initialValues.put(dbName, strValue);
                    }
                } catch (SecurityException e) {
                    Log.e(tag, e.getMessage());
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    Log.e(tag, e.getMessage());
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
                Log.e(tag, e.getMessage());
            }
        }
        // ID is added only when asked for. Name and CreateTime are always added. A null CreateTime
        // throws a NullPointerException here, outside the try, which Insert and Update(T) catch
        // and turn into -1 or false.
        if (isContainsID) {
            initialValues.put("ID", t.getID());
        }
        initialValues.put("Name", t.getName());
        initialValues.put("CreateTime", t.getCreateTime()
                .toString());
        return initialValues;
    }

    @Override
    public long Save(T t) {
        // Always inserts and never updates an existing row.
        return this.Insert(t);
    }

    @Override
    public boolean Exists(int id) {
        // Loads every matching row just to test whether there is at least one.
        List<T> temp = this.GetByCondition("id=?",
                new String[]{"" + id}, null, null, null);
        return temp.size() > 0 ? true : false;
    }

    @Override
    public boolean Exists(String condition) {
        // condition must be "column=value" pairs joined by commas, as splitbycondition expects.
        Map<String, Object> map = splitbycondition(condition);
        List<T> temp = this.GetByCondition((String) map.get("con"),
                (String[]) map.get("arg"), null, null, null);
        return temp.size() > 0 ? true : false;
    }

    @Override
    public int Count(String condition) {
        Map<String, Object> map = splitbycondition(condition);
        List<T> temp = this.GetByCondition((String) map.get("con"),
                (String[]) map.get("arg"), null, null, null);
        // Counts by loading all matching models, so rows that fail to map are not counted.
        return temp.size();
    }

    // Turns "a=1,b=2" into the selection "a=?and b=?" and the arguments {"1", "2"}
    public Map<String, Object> splitbycondition(String condition) {
        // A null condition throws NullPointerException. A part without "=" makes temp[1] throw
        // ArrayIndexOutOfBoundsException. A value containing "=" is cut at it, and a comma always
        // starts a new pair. Spaces are kept, so "a = 1" binds " 1".
        String[] con = condition.split(",");
        Map<String, Object> map = new HashMap<String, Object>();
        String[] arg = new String[con.length];
        String s = "";
        for (int i = 0; i < con.length; i++) {
            String[] temp = con[i].split("=");
            s += temp[0] + "=?and ";
            arg[i] = temp[1];
        }
        // Removes the trailing "and " (four characters). For two pairs the string "a=?and b=?and "
        // becomes "a=?and b=?".
        s = s.substring(0, s.length() - 4);
        map.put("con", s);
        map.put("arg", arg);
        return map;
    }
}
