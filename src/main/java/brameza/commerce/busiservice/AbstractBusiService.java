/*
 * Generic base for table services: the constructor builds an AbstractSchCardDataService for one
 * table name and context, and each CRUD, count, query and table-creation method passes straight
 * through to it. Subclasses pass their table name to the constructor and build domain queries on
 * top of GetByCondition and Update. Save returns 0 without calling the data service.
 */
package brameza.commerce.busiservice;

import android.content.ContentValues;
import android.content.Context;

import java.util.List;

import brameza.commerce.data.AbstractSchCardDataService;
import brameza.core.database.IDataBaseOperate;
import brameza.core.domain.BaseModel;

 public class AbstractBusiService<T extends BaseModel> implements IDataBaseOperate<T>
{
    public  AbstractBusiService(String tablename,Context context)
    {
        // Created in the base constructor, before any subclass constructor body runs, so
        // subclasses can create their tables right away.
        dataService = new AbstractSchCardDataService<>(tablename,context);
    }

     /**
      * Same delegation as Delete(int).
      */
     public boolean DeleteByID(int id)
    {
        return dataService.Delete(id);
    }

    /**
     * Package-private, so services in this package can reach the data service directly.
     */
    AbstractSchCardDataService<T> dataService;
    public long Save(T item)
    {
        return 0;
    }

    public long Insert(T item)
    {

            return dataService.Insert(item);

    }

    public long InsertContainsID(T item)
    {
        // Calls the data service's InsertContainsID instead of its Insert.
        return dataService.InsertContainsID(item);
    }
    public boolean Update(T item)
    {
            return dataService.Update(item);
    }

    @Override
    public boolean Delete(T item) {
        return dataService.Delete(item);
    }

    @Override
    public boolean Delete(String id) {
        return dataService.Delete(id);
    }

    @Override
    public boolean Delete(int id) {
        return dataService.Delete(id);
    }

    @Override
    public boolean Exists(int id) {
        return dataService.Exists(id);
    }



    public boolean Exists(String id)
    {
        return dataService.Exists(id);
    }

    @Override
    public int Count(String condition) {
        return dataService.Count(condition);
    }


    public List<T> GetAll() {
        return  dataService.GetAll();
    }

    public T GetByID(int id) {
         return dataService.GetByID(id);
    }

    /**
     * The selection string is passed through as raw SQL; only '?' placeholders in it are bound
     * from selectionArgs. The orderBy text is also passed through, which lets subclasses append
     * LIMIT and OFFSET to it.
     */
    public List<T> GetByCondition(String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        return dataService.GetByCondition(selection, selectionArgs, groupBy, having, orderBy);
    }

    public boolean CreateTableAlaways(String sql) {
        // Calls CreateTableAlaways, whereas CreateTableIfNotExist below calls the data service's
        // if-not-exists variant.
        return dataService.CreateTableAlaways(sql);
    }

    public boolean CreateTableIfNotExist(String sql) {
        return dataService.CreateTableIfNotExist(sql);

    }

    public boolean IsExistTable() {
        return dataService.IsExistTable();
    }

    @Override
    public boolean Update(ContentValues values, String whereClause, String[] whereArgs) {
        return  dataService.Update( values, whereClause, whereArgs);
    }

    @Override
    public boolean DeleteAll() {
        return dataService.DeleteAll();
    }


}
