/*
 * Keeps ApkInfo rows in the "ApkInfo" table, working against Global.context. Construction makes
 * sure the table exists. Rows are then added in bulk, removed by AppID, read a page at a time, or
 * looked up by AppName. Some methods go through the inherited data service; delete and GetAppUrl
 * open their own SchCardDbHelper and query it directly.
 */
package brameza.commerce.busiservice;

import android.content.Context;
import android.database.Cursor;

import java.util.List;

import brameza.commerce.data.SchCardDbHelper;
import brameza.commerce.utils.Global;
import brameza.common.extension.StringUtil;
import brameza.common.utils.LogUtil;
import brameza.core.domain.ApkInfo;

public class AppPlantFormService extends AbstractBusiService<ApkInfo>
{

    /**
     * Must match the table name passed to super, because both the inherited data service and the
     * direct SchCardDbHelper calls use it.
     */
    private final String tablename = "ApkInfo";
    private final Context context;
    private String TAG = "AppPlantFormService";
     public AppPlantFormService(Context context) {
        super("ApkInfo", Global.context);
         this.context=Global.context;
        // Runs on every construction and depends on the data service's if-not-exists handling to
        // leave an existing table alone.
        CreateTableIfNotExist();
    }


    public void CreateTableIfNotExist() {
        // ID is the only integer column and autoincrements; every other field, including times and
        // sizes, is stored as text.
        String sql = "CREATE TABLE " + tablename + " (ID integer primary key AUTOINCREMENT " +
                ",AppID text" +
                ",VerID text" +
                ",Name text" +
                ",AppUrl text" +
                ",IcoUrl text" +
                ",AppName text" +
                ",AppVer text" +
                ",DownTime text" +
                ",Size text" +
                ",Memo text" +
                ",UpMemo text" +
                ",StaClass text" +
                ",SchoolCode text" +
                ",state text" +
                ",upsdate text" +
                ",unOrInstall text" +
                ",CreTime text" +
                ",CreateTime text" + ")";

        CreateTableIfNotExist(sql);
    }

    public void insertbylist(List<ApkInfo> list)throws Exception{
        // Each item is inserted and logged in list order with its own Insert call; an empty list
        // does nothing.
        for (int i = 0;i<list.size();i++){
            Insert(list.get(i));
            LogUtil.i("AppsInfoService",list.get(i).toString());
        }
    }

    public void delete(String id)throws Exception{
        SchCardDbHelper schCardDbHelper = new SchCardDbHelper(context);
        schCardDbHelper.GetWriteDb();
        // Removes every row with the matching AppID, not by the ID primary key, and closes the
        // helper afterward.
        schCardDbHelper.delete(tablename,"AppID = ?",new String[]{String.valueOf(id)});
        schCardDbHelper.Close();
    }

    /**
     * 返回分页数据
     * @param curPage 当前页
     * @param pageNum 每页数目
     */
    public List<ApkInfo> GetDateByPage(int curPage, int pageNum) {
        LogUtil.i(TAG, "ID limit " + (curPage - 1) * pageNum + "offset" + pageNum);
        // curPage is 1-based and the paging is carried inside the orderBy text; for example,
        // curPage 3 with pageNum 10 gives "ID limit 10 offset 20", which is rows 21 to 30.
        return  GetByCondition(null, null, null, null, "ID limit " + pageNum + " offset " +(curPage - 1) * pageNum);
    }

    public String GetAppUrl(String appname) throws Exception
    {

        SchCardDbHelper schCardDbHelper = new SchCardDbHelper(context);
        schCardDbHelper.GetReadDb();
        // Orders by id descending, so when several rows share an AppName the newest one's AppUrl
        // is read; with no match, null is returned.
        Cursor cursor = schCardDbHelper.findList(tablename,new String[]{"AppUrl"},"AppName = ?",new String[]{String.valueOf(appname)},null,null,"id desc");
        String AppUrl = null;
        if (cursor.getCount() > 0 )
        {
            cursor.moveToFirst();
            AppUrl = cursor.getString(cursor.getColumnIndexOrThrow("AppUrl"));
        }
        return  AppUrl;

    }

    public ApkInfo  GetAppInfoByAppName(String appName)
    {
        String condition = null;
        String[] conditionArgs = null;
        // An empty or null name applies no filter, so the first row of the whole table is
        // returned.
        if(!StringUtil.isNullOrEmpty(appName))
        {
            condition = "AppName=?";
            conditionArgs = new String[]{appName};
        }

        List<ApkInfo> list =   GetByCondition(condition, conditionArgs, null, null, null);
        try{
            // An empty result makes get(0) throw, and the catch turns that into null.
            return list.get(0);
        }catch (Exception ex)
        {
            return null;
        }
    }


}
