package brameza.core.IService;

import brameza.core.domain.ComResult;

/**
 * 统计分析服务
 */
public interface IStatisticalService {

    ComResult GetHisTotal();

    ComResult GetClickApp();
}
