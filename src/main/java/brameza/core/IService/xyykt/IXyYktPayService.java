package brameza.core.IService.xyykt;

import brameza.core.domain.ComResult;

/**
 * 校园一卡通（xyykt）支付及圈存服务
 */
public interface IXyYktPayService {

    ComResult GetMyOrderLists(String startDate, String endDate, int pageIndex, int pageSize,String iPlanetDirectoryPro);

    String GetMyOrderDetail(String Jnl, String iPlanetDirectoryPro);

    ComResult air_apply(String iPlanetDirectoryPro, String PHONE, String CARDID, String TRANAMT, String FILE07, String FILE1101, String FILE1102, String RAND, String payType, String pwd, String ats, String payWay);

    ComResult air_confirmation(String iPlanetDirectoryPro, String PHONE, String CARDID, String RESULT, String FILE07, String FILE1101, String FILE1102, String SN, String ATS, String TRANAMT, String PREFILE1101, String PREFILE1102);

    ComResult air_correction(String iPlanetDirectoryPro, String PHONE, String CARDID, String TRANAMT, String FILE07, String FILE1101, String FILE1102, String RAND, String ATS);

    ComResult air_consume(String PHONE, String CARDID, String ATS, String MERCACC, String PWD, String TRANAMT, String FILE07, String FILE1101, String FILE1102, String RAND);

    ComResult air_consume_net(String PHONE, String CARDID, String ATS, String TRANAMT, String PWD, String FILE07, String FILE1101, String FILE1102, String RAND, String account, String paytype, String xiaoqu, String xiaoquName,String iPlanetDirectoryPro);

    ComResult DoMercPay(String iPlanetDirectoryPro, String phone, String cardId, String ats, String tranamt, String pwd, String file07, String file1101, String file1102, String rand, String merID, String payAcc, String mercacc);

    ComResult air_cardpaycard(String iPlanetDirectoryPro, String PHONE, String CARDID, String ATS, String PWD, String TRANAMT, String FILE07, String FILE1101, String FILE1102, String RAND, String INCARDID, String INFILE07, String INFILE1101, String INFILE1102, String INRAND);

    ComResult DoUnicornPay(String iPlanetDirectoryPro, String PHONE, String CARDID, String ats, String TRANAMT, String PWD, String FILE07, String FILE1101, String FILE1102, String RAND, String itemID, String tradeWay, String payType);

    ComResult air_apply_yzf(String iPlanetDirectoryPro, String PHONE, String CARDID, String TRANAMT, String FILE07, String FILE1101, String FILE1102, String RAND, String payType, String pwd, String ats, String payWay);
}
