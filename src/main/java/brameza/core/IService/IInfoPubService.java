package brameza.core.IService;

import brameza.core.domain.ComResult;

/**
 * 信息发布服务
 */
public interface IInfoPubService {

    ComResult GetInfoType();

    ComResult create(String sessionid, String title, String content, String infoType, String phone, String price, String images);
}
