/*
 * Wraps SQLiteOpenHelper so each call opens the database, runs one operation and closes it again.
 * The write helpers (insert, delete, update, execSQL) fetch the writable database into the shared
 * mDb, run one statement and close it. findList and findInfo open the readable database and return
 * a cursor that the caller must read and close. onCreate builds no tables, and onUpgrade adds
 * columns to MyCardMessageInfo one version step at a time. isTableExist and isColumnExist read the
 * schema through the same open-and-close pattern.
 */
package brameza.core.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import brameza.common.utils.LogUtil;

public class AbstractDbHelper extends SQLiteOpenHelper {
    private static final String TAG = "AbstractDbHelper";
    /**
     * Last handle opened by GetReadDb or GetWriteDb. Close acts on whichever was set last.
     */
    private SQLiteDatabase mDb;

    public AbstractDbHelper(Context context, String name, int version) {
        // null selects the default cursor factory.
        super(context, name, null, version);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No tables are created here; the data services create their own with CreateTable* calls.
        LogUtil.i(TAG, "DataOpenHelper-->onCreate");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.i("oldVersion", oldVersion + "");
        LogUtil.i("newVersion", newVersion + "");

        if (oldVersion <= newVersion) {
            // Each step moves the schema one version further
            int currentversion = oldVersion;
            if (currentversion == 1) {
                currentversion++;
            }
            if (currentversion == 2) {
                try {
                    db.execSQL("ALTER table MyCardMessageInfo ADD COLUMN  UserID text");
                    currentversion++;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (currentversion == 3) {
                try {
                    db.execSQL("ALTER table MyCardMessageInfo ADD COLUMN  MessageID text");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public void GetReadDb() {
        this.mDb = this.getReadableDatabase();
    }

    public void GetWriteDb() {
        this.mDb = this.getWritableDatabase();
    }

    /**
     * Does nothing when no handle was opened or it is already closed.
     */
    public void Close() {
        if (null != this.mDb && this.mDb.isOpen())
            this.mDb.close();
    }

    public long insert(String table, ContentValues initialValues) {
        GetWriteDb();
        long i = mDb.insert(table, null, initialValues);
        Close();
        return i;
    }

    public boolean delete(String table, String whereClause, String[] whereArgs) {
        GetWriteDb();
        // True only when at least one row was deleted.
        boolean isDel = mDb.delete(table, whereClause, whereArgs) > 0;
        Close();
        return isDel;
    }

    public boolean update(String table, ContentValues initialValues,
                          String whereClause, String[] whereArgs) {
        GetWriteDb();
        boolean isUpt = mDb.update(table, initialValues, whereClause, whereArgs) > 0;
        Close();
        return isUpt;
    }

    public Cursor findList(String table, String[] columns, String selection,
                           String[] selectionArgs, String groupBy, String having,
                           String orderBy) {
        // The database is left open so the returned cursor can still be read.
        GetReadDb();
        return mDb.query(table, columns, selection, selectionArgs, groupBy,
                having, orderBy);
    }

    public Cursor findInfo(String table, String[] columns, String selection,
                           String[] selectionArgs, String groupBy, String having,
                           String orderBy, String limit, boolean check) throws SQLException {
        GetReadDb();
        // check is passed as the distinct flag. moveToFirst then places the cursor on the first
        // row, so callers read it without stepping.
        Cursor mCursor = mDb.query(check, table, columns, selection,
                selectionArgs, groupBy, having, orderBy, limit);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public void execSQL(String sql) {
        GetWriteDb();
        mDb.execSQL(sql);
        Close();
    }

    public boolean isTableExist(String TableName) {
        boolean isTable = false;
        if (TableName == null) {
            return isTable;
        }
        try {
            GetReadDb();
            // The trimmed name is bound as an argument, and a count above zero means the table
            // exists.
            String count = "select count(1) as c from sqlite_master where type ='table' and name = ? ";
            Cursor cursor = mDb.rawQuery(count, new String[]{TableName.trim()});
            if (cursor.moveToNext()) {
                int exist = cursor.getInt(0);
                isTable = exist > 0 ? true : false;
            }
            cursor.close();
            Close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTable;
    }

    /**
     * Reads the table's column names and matches the column name exactly (ignoring case). A missing
     * table or a null column name throws inside the try, is caught, and gives false.
     */
    public boolean isColumnExist(String TableName, String ColumnsName) {
        boolean isTable = false;
        if (TableName == null) {
            return isTable;
        }
        try {
            GetReadDb();
            // limit 0 returns no rows, but the cursor still carries the column names. Embedded
            // double quotes are doubled, so the name stays one quoted identifier.
            String count = "select * from \"" + TableName.trim().replace("\"", "\"\"") + "\" limit 0";
            Cursor cursor = mDb.rawQuery(count, null);
            // getColumnIndex returns -1 for an absent column.
            isTable = cursor.getColumnIndex(ColumnsName.trim()) >= 0;
            cursor.close();
            Close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTable;
    }

}
