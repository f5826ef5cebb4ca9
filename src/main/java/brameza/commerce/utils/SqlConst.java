/*
 * Holds SQLite schema text: one reusable column fragment and CREATE TABLE statements for users,
 * app packages, function entries, lookups, card messages and a version number. Apart from the
 * integer ID keys and the int columns Orders and FunVesion, every column is text, so numbers and
 * flags are stored as strings.
 */
package brameza.commerce.utils;

public class SqlConst {

    /**
     * Only a column list with no CREATE TABLE wrapper, so it must be placed inside one to be used.
     */
    public static final String commonSqlStr = "ID integer primary key AUTOINCREMENT," +//0
            "Name text," +
            "CreateTime text";

    public static final String create_UserSql = "CREATE TABLE User (" +
            "ID integer primary key AUTOINCREMENT," + //0
            "Name text," +
            "Age text," +
            "CreateTime text)";

    public static final String create_MyUser_Sql = "CREATE TABLE MyUser ("
            + "ID integer primary key AUTOINCREMENT," + //0
            "Name text,"
            + "Pwd text,"
            + "Account text,"
            + "Type text,"
            + "IsChecked text,"
            + "CreateTime text)";

    /**
     * The trailing numbers give each column's zero-based position in declaration order, starting
     * with ID at 0.
     */
    public static final String Create_AppsInfo_Sql = "CREATE TABLE ApkInfo ("
            + "ID integer primary key AUTOINCREMENT ,"//0
            + "AppID text,"//1
            + "VerID text,"//2
            + "Name text,"//3
            + "AppUrl text,"//4
            + "IcoUrl text,"//5
            + "AppName text,"//6
            + "AppVer text,"//7
            + "DownTime text,"//8
            + "Size text,"//9         
            + "Memo text,"//10
            + "UpMemo text,"//11
            + "StaClass text,"//12
            + "SchoolCode text,"//13
            + "state text,"//14
            + "upsdate text,"//15
            + "unOrInstall text,"//16
            + "CreTime text," //17
            + "CreateTime text)";//18


    /**
     * SQLite ignores leading spaces in names such as Code, so the columns are named without them.
     */
    public static final String Create_Function_Sql = "CREATE TABLE Function ("
            + "ID integer primary key AUTOINCREMENT ,"//0 
            + "FuncID text,"//1
            + " Code text,"//2
            + "Name text,"//3
            + "IconName text,"//4
            + " IsDisplay text,"//5
            + "IsEnable text,"//6
            + "IsNeedLogin text,"//7
            + "ParentID text,"//8
            + "Orders int,"//9         
            + "Paras text,"//10
            + "IsNeedPermission text,"//11
            + " packgestring text,"//12
            + "isoutpck text,"//13
            + "isstyle text,"//14
            + "SubTitle text," //15
            + "CreateTime text)";//16


    /**
     * value is the only NOT NULL column in the schema, so inserts into Lookup without a value
     * fail.
     */
    public static final String Create_Lookup_Sql = "CREATE TABLE Lookup (" +
            "ID integer primary key AUTOINCREMENT," +
            "code text ," +//1
            "value text not null," +
            "Name text," +//3
            "CreateTime text)";

    public static final String create_MyCardMessage_Sql = "CREATE TABLE MyCardMessageInfo (" +
            "ID integer primary key AUTOINCREMENT," +
            "Name text,"
            + "Flag text,"
            + "Title text,"
            + "Context text,"
            + "Type text,"
            + "CreateTime text,"
            + "isRead text,"
            + "isDelete text,"
            + "UserID text,"
            + "MessageID text)";


    /**
     * ID is an INTEGER PRIMARY KEY without AUTOINCREMENT, so it aliases the rowid and SQLite may
     * reuse a deleted row's number.
     */
    public static final String CREATE_Vesion_Sql = "CREATE TABLE NewVesion ("
            + "ID integer primary key , "
            + "FunVesion int)";

}
