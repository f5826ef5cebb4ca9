package brameza.core.IService;

import brameza.core.domain.ComResult;

/**
 * 应用大厅服务
 */
public interface IDaTingService {

    ComResult GetAppList(String pageIndex,String pagesize);

    ComResult DownLoad(int id);
}
