/*
 * Stores menu functions in the "Function" table. ParentID is kept wrapped in pipes, such as "|3|",
 * so that queries of the form like '%|id|%' match whole ids; children of the card-management
 * function also carry the auto-pay function's id. Flags such as IsEnable, IsDisplay,
 * IsNeedPermission and isstyle are stored as the text 'true' or 'false'. Permission filtering
 * takes a comma-separated auth string of codes, and results are ordered by the integer Orders
 * column. A refresh deletes all rows and reinserts them through insertbylist, which does the pipe
 * wrapping.
 */
package brameza.commerce.busiservice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import brameza.commerce.data.SchCardDbHelper;
import brameza.commerce.utils.AllApp;
import brameza.common.extension.StringUtil;
import brameza.core.domain.Function;

public class FunctionService extends AbstractBusiService<Function> {

    private final String tablename = "Function";
    private final Context context;
    public FunctionService(Context context) {
        super("Function", context);

        this.context=context;
        CreateTableIfNotExist();
    }


    public void CreateTableIfNotExist() {

        // Orders is the only int column, so "orders asc" sorts numerically; every flag is text and
        // is compared with 'true' or 'false' in the queries below.
        String sql = "CREATE TABLE " + tablename + " (ID integer primary key AUTOINCREMENT " +
                ",FuncID text" +
                ", Code text" +
                ",Name text" +
                ",IconName text" +
                ", IsDisplay text" +
                ",IsEnable text" +
                ",IsNeedLogin text" +
                ",ParentID text" +
                ",Orders int" +
                ",Paras text" +
                ",IsNeedPermission text"
                + ", packgestring text"
                + ",isoutpck text"
                + ",isstyle text"
                +",SubTitle text"
                +",CreateTime text" + ")";
        CreateTableIfNotExist(sql);

    }

    /**
     * Both ids are set by insertbylist's first pass. If a later list lacks the matching code, the
     * value from an earlier call, or the initial 0, is kept.
     */
    private int autopayid;
    private int cardmaid;
    public void insertbylist(List<Function> list)throws Exception{
        // Codes are matched without regard to case to find the two parent function ids before any
        // row is wrapped.
        for (Function f:list) {
            if(f.getCode().equalsIgnoreCase(AllApp.AutoPay.GetCode())){
                autopayid = f.getFuncID();
            }
            else if(f.getCode().equalsIgnoreCase(AllApp.CardManage.GetCode())){
                cardmaid = f.getFuncID();
            }
        }
        // A ParentID that already starts with "|" is left as it is, so rows read back from the
        // table, as in update_without_delete, are not wrapped a second time.
        for (int i = 0;i<list.size();i++){
            // 卡片管理的子功能同时挂到自动充值下
            if(!list.get(i).getParentID().startsWith("|")) {
                // With cardmaid 12 and autopayid 30, parent "12" becomes "|12||30|", which matches
                // both like '%|12|%' and like '%|30|%'; parent "5" becomes "|5|".
                if (list.get(i).getParentID().equalsIgnoreCase("" + cardmaid))
                    list.get(i).setParentID("|" + list.get(i).getParentID() + "||" + autopayid + "|");
                else
                    list.get(i).setParentID("|" + list.get(i).getParentID() + "|");
            }
            Insert(list.get(i));
        }
    }
    public void updateList(List<Function> list)throws Exception{
        // A null or empty list leaves the existing rows untouched instead of wiping the table.
        if(list==null||list.size()<=0)
            return;
        DeleteAll();
        insertbylist(list);
    }

    public void update_without_delete(List<Function> list)throws Exception{
        if(list!=null&&list.size()>0)
        {

            // Loads the stored rows flagged isstyle 'true', so their layout can be carried over
            // into the incoming list.
            List<Function> templist = GetByCondition("  isstyle='true' ",null,null,null,"  orders asc ");
            if (templist.size() != 0){
                for (int i = 0;i<templist.size();i++) {
                    int j ;
                    for (j = 0; j < list.size(); j++) {
                        // This check fires at j = 0, so each stored isoutpck row is appended once
                        // to the new list as stored, and its pipe-wrapped ParentID is kept.
                        if (templist.get(i).getIsoutpck()){
                            list.add(templist.get(i));
                            break;
                        }
                        // Codes are compared case-sensitively here, unlike insertbylist; only the
                        // first matching entry receives the stored values.
                        if (templist.get(i).getCode().equals(list.get(j).getCode())){
                            Function temp = templist.get(i);
                            // The stored ParentID is already pipe-wrapped, so insertbylist keeps
                            // it as is, and the entry stays under its stored parent.
                            list.get(j).setParentID(temp.getParentID()+"");
                            list.get(j).setOrders(temp.getOrders()+"");
                            list.get(j).setIsstyle(temp.getIsstyle()+"");
                            list.get(j).setIsDisplay(temp.getIsDisplay()+"");
                            break;
                        }
                    }

                }
            }
            // Replaces the whole table only after the merge; a null or empty list skips both
            // steps.
            DeleteAll();
            insertbylist(list);


        }
    }
    public void update()throws Exception{
        // Works on a "user" table, not this service's table, through a helper it opens and closes
        // itself.
        SchCardDbHelper schCardDbHelper = new SchCardDbHelper(context);
        schCardDbHelper.GetReadDb();
        ContentValues values = new ContentValues();
        values.put("username","changename");
        schCardDbHelper.update("user",values,"id = '1'",null);
        schCardDbHelper.Close();
    }
    public void delete()throws Exception{
        SchCardDbHelper schCardDbHelper = new SchCardDbHelper(context);
        schCardDbHelper.GetWriteDb();
        schCardDbHelper.delete("user","id = '"+"1"+"'",null);
        schCardDbHelper.Close();
    }

    public void addColumn()throws Exception{
        SchCardDbHelper schCardDbHelper = new SchCardDbHelper(context);
        schCardDbHelper.GetWriteDb();
        schCardDbHelper.execSQL("alter table user add company text");
        schCardDbHelper.Close();
    }

    /**
     *查询我有权限的功能
     */
    public List<Function> GetMyFunction(String auth) {
        String whereClause = null;
        if (!StringUtil.isNullOrEmpty(auth)) {
            // When auth is given, functions that need permission are included only if their code
            // appears in auth; GetMyFunc turns auth into quoted literals.
            whereClause = " IsEnable='true' and IsDisplay='true' and (IsNeedPermission='false' or code in (" + GetMyFunc(auth) + ") )";
        } else {
            // Without auth, only enabled, displayed functions that need no permission are
            // returned.
            whereClause = " IsEnable='true' and IsNeedPermission='false' and IsDisplay='true' ";
        }
        return GetByCondition(whereClause, null, null, null, "  orders asc ");
    }

        /**
     *更新功能的启用状态
     */
    public boolean UpdateEnable(String auth) {

            ContentValues  values=new ContentValues();
            values.put("IsEnable","true");
          // Each code from auth is bound as its own value.
          String[] codes = auth.split(",");
          // For auth "A,B" this gives "?,?" with the arguments {"A","B"}. Codes are not trimmed,
          // so "A, B" binds " B".
          String marks = TextUtils.join(",", Collections.nCopies(codes.length, "?"));
          boolean issuess=     Update( values, " code in (" + marks + ")",codes);
        ContentValues  valuesfalse=new ContentValues();
        valuesfalse.put("IsEnable","false");



         // Every row whose code is not listed is disabled. The result is true only when both
         // updates report success.
         boolean isfalssesuccess=  Update( valuesfalse, " code not in (" + marks + ")",codes);

            return issuess&&isfalssesuccess;
    }

    public boolean SetEnable(String code,String isenable){
        ContentValues  values=new ContentValues();
        values.put("IsEnable",isenable);
        // isenable is stored exactly as given, so only 'true' or 'false' will match the flag
        // checks used by the queries here.
        return Update( values, " Code =?",new String[]{code});

    }


    public void selectInfo() throws Exception{
        SchCardDbHelper schCardDbHelper = new SchCardDbHelper(context);
        schCardDbHelper.GetReadDb();
        Cursor cursor = schCardDbHelper.findList("user",new String[]{"id","username","password"},"id = '1'",null,null,null,"id desc");
        if (cursor.getCount() > 0){
            cursor.moveToFirst();
            String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
            String userName = cursor.getString(cursor.getColumnIndexOrThrow("username"));
            String password = cursor.getString(cursor.getColumnIndexOrThrow("password"));
        }
    }


     public void InsertDefaultFunction(String code) throws Exception
    {
        // Goes through insertbylist, so the default list gets the same parent wrapping and
        // auto-pay linking.
        insertbylist(ActivityList.GetAllFuncList(code));
    }


    /**
     * 根据schCode查询我拥有权限的结果集
     */
    public List<Function> GetRootFunc(String auth)
    {
        // Root functions are those whose ParentID contains "|0|".
        String whereClause=null;
        String  orderBy="  orders asc ";
        if(!StringUtil.isNullOrEmpty(auth))
            whereClause=" ParentID like '%|0|%' and IsEnable='true' and IsDisplay='true' and (IsNeedPermission='false' or code in (" + GetMyFunc(auth) + ") )";
        else
            whereClause=" ParentID like '%|0|%' and IsEnable='true' and IsNeedPermission='false' and IsDisplay='true'";

        return GetByCondition(whereClause,null,null,null,orderBy);

    }

    /**
     *  查询功能子类
     */
    public List<Function> GetChildFunc(String code,int FunctionID)
    {
        String whereClause=null;
        String  orderBy="  orders asc ";
        // For FunctionID 3 this matches "|3|" and "|12||3|" but not "|13|", because the pipes
        // bound the id.
        String defaultCond="  IsEnable='true' and IsNeedPermission='false' and IsDisplay='true' and ParentID like '%|"+FunctionID+"|%'";
        if(!StringUtil.isNullOrEmpty(code))
            whereClause=" IsEnable='true' and IsDisplay='true' and (IsNeedPermission='false' or Code in (" + GetMyFunc(code) + ") ) and ParentID like '%|"+FunctionID+"|%'" ;
        else
            whereClause=defaultCond;

        return GetByCondition(whereClause,null,null,null,orderBy);

    }

    /**
     * Turns "A,B'C" into "'A','B''C'" for use in an SQL in-list. Callers pass it only non-empty
     * strings.
     */
    private String GetMyFunc(String schCode)
    {
        String[] strarray=schCode.split(",");
        StringBuilder sb=new StringBuilder();
        for(int i=0;i<strarray.length;i++)
        {
            sb.append(quote(strarray[i])).append(",");
        }

        return sb.substring(0,sb.length()-1);
    }

    private static String quote(String value)
    {
        // Doubling each single quote keeps the value inside one SQL string literal.
        return "'" + value.replace("'", "''") + "'";
    }


    public int GetFuncID(String code)
    {
        // Returns 1 when no row matches, and also when the list lookup throws. An empty code
        // applies no filter and returns the id of the first function by Orders.
        int funcid=1;
        String whereClause=null;
        String[] whereArgs=null;
        String  orderBy="  orders asc ";
        if(!StringUtil.isNullOrEmpty(code)) {
            whereClause="Code=?";
            whereArgs=new String[]{code};
        }


        List<Function> functions = GetByCondition(whereClause,whereArgs,null,null,orderBy);
        try{
            funcid=functions.get(0).getFuncID();
            return funcid;
        }catch (Exception ex){
            return 1;
        }

    }
    public boolean GetFuncIsOutpck(String code)
    {
        // Returns false when no row matches. An empty code reads the first function by Orders.
        boolean isoutpck=false;
        String whereClause=null;
        String[] whereArgs=null;
        String  orderBy="  orders asc ";
        if(!StringUtil.isNullOrEmpty(code)) {
            whereClause="Code=?";
            whereArgs=new String[]{code};
        }


        List<Function> functions = GetByCondition(whereClause,whereArgs,null,null,orderBy);
        try{
            isoutpck=functions.get(0).getIsoutpck();
            return isoutpck;
        }catch (Exception ex){
            return false;
        }

    }
    /**
     * 根据Code获取Function
     */
    public Function GetFuncByCode(String code){
        String whereClause=null;
        String[] whereArgs=null;
        String  orderBy="  orders asc ";
        if(!StringUtil.isNullOrEmpty(code)) {
            whereClause="Code=?";
            whereArgs=new String[]{code};
        }


        List<Function> functions = GetByCondition(whereClause,whereArgs,null,null,orderBy);
        try{
            // Returns null when nothing matches; an empty code returns the first function by
            // Orders.
            return functions.get(0);
        }catch (Exception ex){
            return null;
        }

    }

    /**
     * 根据名称查Function
     */
    public Function GetFuncByName(String name){
        String whereClause=null;
        String[] whereArgs=null;
        String  orderBy="  orders asc ";
        if(!StringUtil.isNullOrEmpty(name)) {
            whereClause="name=?";
            whereArgs=new String[]{name};
        }


        List<Function> functions = GetByCondition(whereClause,whereArgs,null,null,orderBy);
        try{
            // Matches the name exactly; returns null when nothing matches.
            return functions.get(0);
        }catch (Exception ex){
            return null;
        }

    }

    /**
     * 根据功能id获取parent
     */
    public int GetParentIdById(String funcId) {
        // Returns 1 when nothing matches or when the parent cannot be parsed as an integer.
        String whereClause = null;
        String[] whereArgs = null;
        String orderBy = "  orders asc ";
        if (!StringUtil.isNullOrEmpty(funcId)) {
            whereClause = "FuncID=?";
            whereArgs = new String[]{funcId};
        }
        List<Function> functions = GetByCondition (whereClause, whereArgs, null, null, orderBy);
        try {
            // Stored parent ids are pipe-wrapped; the first id between the pipes is parsed.
            int parentID = Integer.parseInt(functions.get(0).getParentID().replaceAll("^\\|+|\\|.*$", ""));
            return parentID;
        } catch (Exception ex) {
            return 1;
        }
    }

    /**
     * 根据获取到的一级功能codes查找二级功能
     */
    public List<Function> GetAllFunc(String code,String exceptID) {

        // Second-level functions are the children of the currently visible roots. The root whose
        // FuncID equals exceptID is left out, and an empty exceptID excludes none.
        List<Function> root = this.GetRootFunc(code);
        StringBuffer sb = new StringBuffer();
        List<String> rootArgs = new ArrayList<String>();
        for (int i=0;i<root.size();i++)
        {
            // With roots 3 and 6 the clause becomes "ParentID like ? or ParentID like ?" with the
            // arguments "%|3|%" and "%|6|%", once the leading " or " has been cut off.
            if(TextUtils.isEmpty(exceptID) || (root.get(i).getFuncID()!=(Integer.parseInt(exceptID))) ) {
                sb.append(" or ParentID like ?");
                rootArgs.add("%|" + root.get(i).getFuncID() + "|%");
            }
        }
        //将root的id拼成字符串
        String rootIds = sb.length() > 0 ? sb.substring(4) : "1=0";

        //返回的结果集
        List<Function> function;

        // Each root id is matched inside the pipe-delimited ParentID, as in the like queries elsewhere.
        String where = "  IsEnable='true' and IsNeedPermission='false' and IsDisplay='true' and (isstyle is null or isstyle='false') and (" +rootIds+ ")";
        // Rows marked isstyle 'true' are excluded in both branches; the root clause is bound
        // through rootArgs.
        if(!StringUtil.isNullOrEmpty(code)) {
            where = " IsEnable='true' and IsDisplay='true' and (isstyle is null or isstyle='false') and (IsNeedPermission='false' or code in (" + GetMyFunc(code) + ") ) and (" +rootIds+ ")" ;
        }

        //按升序排列
        String orderBy = "  orders asc ";
        // When no root qualifies, the "1=0" clause makes the query return nothing instead of
        // failing on empty parentheses.
        function = GetByCondition(where,rootArgs.toArray(new String[0]),null,null,orderBy);

        return function;
    }

    /**
     * 查询应用程序第三层
     * @param code 权限code
     * @param ids 第一层id：["3","19","13","6","0","9"]
     */
    public List<Function> GetAllFunc(String code,String[] ids) {
        List<Function> function = null;
        try {
            //将第一层功能的id进行拼接
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < ids.length; i++) {
                // Each id is written in its stored wrapped form, so "3" becomes "'|3|'". This
                // matches only a ParentID that is exactly "|3|", not a combined one such as
                // "|12||3|".
                sb.append(quote("|" + ids[i] + "|")).append(",");
            }
            // An empty ids array makes deleteCharAt throw; the catch then returns null instead of
            // a list.
            String rootIds = sb.deleteCharAt(sb.length() - 1).toString();

            //配置参数
            String where = "  IsEnable='true' and IsNeedPermission='false' and IsDisplay='true' and ParentID not in(" + rootIds + ")";
            if (!StringUtil.isNullOrEmpty(code)) {
                where = " IsEnable='true' and IsDisplay='true' and (IsNeedPermission='false' or code in (" + GetMyFunc(code) + ") ) and ParentID in(" +rootIds+ ")";
            }

            //按升序排列
            String orderBy = "  orders asc ";
             function = GetByCondition(where,null,null,null,orderBy);
        } catch (Exception e) {
        }
        return function;
    }

    /**
     * 查询首页是否显示的功能
     */
    public List<Function> GetDisplayFunc(String code)
    {

        // Selects enabled functions whose IsDisplay is 'false', with the same permission rule as
        // the other queries.
        String where;
        if (!StringUtil.isNullOrEmpty(code)) {
            where = " IsEnable='true'   and IsDisplay='false' and (IsNeedPermission='false' or Code in (" + GetMyFunc(code) + ") ) ";
        } else {
            where = "  IsEnable='true' and IsNeedPermission='false'  and IsDisplay='false' ";
        }
        String orderBy = "  orders asc ";
        List<Function> functions = GetByCondition(where,null,null,null,orderBy);

        return functions;
    }

}
