package brameza.commerce.data;

import android.content.Context;

import brameza.commerce.utils.Global;
import brameza.core.database.AbstractDataService;
import brameza.core.database.TableFactory;
import brameza.core.domain.BaseModel;

/**
 * 校园卡本地库上的单表数据服务：AbstractDataService 绑定 SchCardDbHelper。
 */
public class AbstractSchCardDataService<T extends BaseModel> extends AbstractDataService<T> {

	public AbstractSchCardDataService(String tableName, Context context) {
		super(tableName, context);
		// 读出的行按 TableFactory 登记的实体类构造，未登记时先登记
		if (TableFactory.GetTableModel(tableName) == null)
			Global.InitTable();
		InitDbHelper(new SchCardDbHelper(context));
	}
}
