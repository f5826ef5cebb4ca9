package brameza.core.IService;

import brameza.core.domain.ComResult;

/**
 * 成绩查询服务
 */
public interface IGradeService {

    ComResult Query(String xn, int pageIndex,String token);
}
