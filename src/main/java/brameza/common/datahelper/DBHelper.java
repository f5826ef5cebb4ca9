/*
 * Wraps one SQLite database file for the app's data classes: a caller builds an instance, calls
 * open() to get a writable connection, runs inserts, updates, deletes, queries or raw SQL, then
 * calls closeclose(). The helper and connection are static fields, so every instance uses
 * whichever connection was opened last. No tables are defined here; callers create them with
 * execSQL, and isTableExist and isColumnExist let them check the schema first. The nested
 * SQLiteOpenHelper creates the file but adds no schema.
 */
package brameza.common.datahelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import brameza.common.utils.LogUtil;

/**
 * 数据操作类
 */
public class DBHelper {

    private static final String DATABASE_NAME = "brameza_schoolcard.db";
    private static final int DATABASE_VERSION = 1;
    private final Context mCtx;
    /**
     * Static, so each open() call replaces the helper that all DBHelper instances share.
     */
    private static DatabaseHelper mDbHelper;
    private static SQLiteDatabase mDb;
    private static final String TAG = "DBHelper";

    /**
     * 初始化
     */
    public DBHelper(Context ctx) {
        this.mCtx = ctx;
    }

    /**
     * Must run before any other method, since all of them read mDb. The first call creates the
     * database file, and getWritableDatabase runs onCreate.
     */
    public DBHelper open() throws SQLException {
        mDbHelper = new DatabaseHelper(mCtx);
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    /**
     * Closes the database and then its helper. Only valid after open().
     */
    public void closeclose() {
        mDb.close();
        mDbHelper.close();
    }

    public long insert(String tablename, ContentValues initialValues) {
        // Returns the new row id, or -1 when SQLite rejects the row, for example on a primary key
        // clash.
        return mDb.insert(tablename, null, initialValues);

    }

    public boolean delete(String tablename, String wherestr, String[] wherearg) {

        // True only when at least one row was removed. A null wherestr removes every row.
        return mDb.delete(tablename, wherestr, wherearg) > 0;

    }

    public boolean update(String tablename, ContentValues initialValues,
                          String wherestr, String[] wherearg) {
        // True only when at least one row changed, so a missing target row gives false.
        return mDb.update(tablename, initialValues, wherestr, wherearg) > 0;
    }

    public Cursor findList(String tablename,String[] column,String wherestr,String[] wherearg,String groupby,String having,String orderby) {

        // The cursor starts before the first row, and the caller must close it.
        return mDb.query(tablename, column, wherestr, wherearg, groupby, having, orderby);
    }

    public Cursor findInfo(String tablename,String[] column,String wherestr,String[] wherearg,String groupby,String having,String orderby,String limit,boolean distinct)throws SQLException {
       

         // Unlike findList, this adds DISTINCT and LIMIT and moves to the first row, so the caller
         // can read it at once.
         Cursor temp=  mDb.query(distinct, tablename, column, wherestr, wherearg,
                    groupby, having, orderby, limit);
            if (temp != null)
                temp.moveToFirst();
            return temp;

    }

    public void execSQL(String sql) {
        mDb.execSQL(sql);
    }

    /**
     * 判断某张表是否存在
     *
     * @param tableName 表名
     * @return 存在返回true
     */
    public boolean isTableExist(String tableName) {

        boolean result = false;

        // A null name is reported as absent instead of running the query.
        if (tableName == null) {

            return false;

        }

        Cursor cursor = null;

        try {

            // count(1) always yields exactly one row; the name is trimmed and bound as a
            // parameter.
            String sql = "select count(1) as c from sqlite_master where type ='table' and name = ?";

            cursor = mDb.rawQuery(sql, new String[]{tableName.trim()});

            if (cursor.moveToNext()) {

                // Holds 1 when the table exists and 0 when it does not, so the result is true only
                // for 1.
                int count = cursor.getInt(0);

                if (count > 0) {

                    result = true;

                }

            }

            cursor.close();

        } catch (Exception e) {

        }

        return result;

    }

    /**
     * 判断某张表中是否存在某字段
     *
     * @param tableName   表名
     * @param columnName  列名
     * @return 存在返回true
     */
    public boolean isColumnExist(String tableName, String columnName) {

        boolean result = false;

        if (tableName == null) {

            return false;

        }

        Cursor cursor = null;

        try {

            // Reads the table's column names and matches the column name exactly (ignoring case);
            // a missing table throws and yields false.
            String sql = "select * from \"" + tableName.trim().replace("\"", "\"\"") + "\" limit 0";

            cursor = mDb.rawQuery(sql, null);

            // getColumnIndex returns -1 for an unknown column. A null columnName throws inside the
            // try, so the method returns false.
            if (cursor.getColumnIndex(columnName.trim()) >= 0) {

                result = true;

            }

            cursor.close();

        } catch (Exception e) {


        }

        return result;

    }


    /**
     * Version 1 with an empty onUpgrade, so raising DATABASE_VERSION changes nothing in the
     * schema.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            LogUtil.i(TAG, "DataOpenHelper-->onCreate");

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

}
