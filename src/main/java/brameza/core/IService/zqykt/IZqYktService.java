package brameza.core.IService.zqykt;

import brameza.core.domain.ComResult;

/**
 * 一卡通（zqykt）登录与配置服务
 */
public interface IZqYktService {

    ComResult SignInAndGetUser(String account, String password, String signtype, String cardimsi, String phone, String simCode, String clientMark);

    ComResult GetAppInfo(String clientType);
}
