package brameza.core.IService.zqykt;

import brameza.core.domain.ComResult;

/**
 * 一卡通（zqykt）支付及圈存服务
 */
public interface IZqYktPayService {

    ComResult GetMyOrderLists(String beginDate, String endDate, int index, int pagecount, String SECRET);

    String GetMyOrderDetail(String SnjSerial_no, String SECRET);

    ComResult air_apply(String secret, String phone, String orderno, String amt, String visaInfo, String visaInfo2, String cardFile05, String cardFile0502, String orderNo, String payType, String payPwd);

    ComResult air_confirmation(String secret, String phone, String orderno, String result, String cardFile05, String cardFile0502, String cardSn);

    ComResult air_correction(String secret, String phone, String orderno, String amt, String visaInfo, String visaInfo2, String cardFile05, String cardFile0502, String cardSn, String ordermId);
}
