/*
 * Keeps one cached function version number in a single-row table, Vesion, under ID 1. createTable
 * drops and rebuilds the table, and insertFunVesion then seeds row 1 with 0; after that,
 * selectfunvesion reads the number and update overwrites it. Each method opens its own DBHelper
 * connection and closes it before returning, so calls can come in any order once the table and row
 * exist.
 */
package brameza.common.datahelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 *  版本更新
 */
public class UpdateVesionDAO {
    private Context context = null;
    private String tablename = "Vesion";

    public UpdateVesionDAO(Context context) {
        this.context = context;
    }

    public void createTable() throws Exception {
        DBHelper dbHelper = new DBHelper(context);
        dbHelper.open();
        // Dropping first means createTable resets any stored version.
        String dropsql = "drop table if exists " + tablename;
        dbHelper.execSQL(dropsql);
        String sql = "CREATE TABLE Vesion (ID integer primary key, FunVesion int)";
        dbHelper.execSQL(sql);
        dbHelper.closeclose();

    }

    //查询 目前的功能缓存版本号
    public int selectfunvesion() {
        DBHelper dbHelper = new DBHelper(context);
        dbHelper.open();
        Cursor cursor = dbHelper.findList("Vesion", new String[]{"FunVesion"}, "ID = '1'", null, null, null, null);

        int result = 0;
        // An empty table, or one with no row 1, gives 0, the same value the seed row holds.
        if (cursor.moveToFirst()) {
            result = cursor.getInt(cursor.getColumnIndexOrThrow("FunVesion"));
        }
        cursor.close();
        dbHelper.closeclose();
        return result;
    }

    public void insertFunVesion() throws Exception {
        DBHelper dbHelper = new DBHelper(context);
        dbHelper.open();
        ContentValues initialValues = new ContentValues();
        initialValues.put("ID", 1);
        initialValues.put("FunVesion", 0);
        // A second call hits the primary key on ID, so insert returns -1 and the row is not
        // changed.
        dbHelper.insert(tablename, initialValues);
        dbHelper.closeclose();
    }

    public void update(int funvesion) throws Exception {
        DBHelper dbHelper = new DBHelper(context);
        dbHelper.open();
        ContentValues values = new ContentValues();
        values.put("FunVesion", funvesion);
        // If row 1 was never inserted, nothing is updated and no error is raised.
        dbHelper.update("Vesion", values, "ID = '1'", null);
        dbHelper.closeclose();
    }


}
