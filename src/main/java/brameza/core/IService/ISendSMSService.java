package brameza.core.IService;

import brameza.core.domain.ComResult;

/**
 * 短信验证码服务
 */
public interface ISendSMSService {

    ComResult Send_SMSs(String schtpno, String JSessionID);
}
