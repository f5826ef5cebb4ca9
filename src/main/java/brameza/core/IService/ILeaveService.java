package brameza.core.IService;

import brameza.core.domain.ComResult;

/**
 * 离校服务
 */
public interface ILeaveService {

    ComResult AppLeave(String passwd, String userToken);
}
