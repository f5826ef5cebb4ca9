package brameza.core.engine;

import java.util.List;
import brameza.common.net.HttpRequestResult;
import brameza.core.domain.newtrunk.BasicInfoMsg;
import brameza.core.domain.newtrunk.NfxiCardSub;
import brameza.core.domain.newtrunk.SidyTrjnSub;

/**
 * 卡务异步接口
 */
public interface ICardEngine {

    void cancelRequest();

    void getCardInfo(String cookie,HttpRequestResult<BasicInfoMsg> result);

    void getMyPhoto(String cookie,String sno, HttpRequestResult<byte[]> result);

    void getSidyTrjn(String cookie ,int pageIndex,int pageSize,HttpRequestResult<List<SidyTrjnSub>> result);

    void setCardLost(String cookie, String password, HttpRequestResult<String> result);

    void setCardUnLost(String cookie, String account, String password, HttpRequestResult<String> result);

    void getNfixCardList(int pageIndex,int pageSize,HttpRequestResult<List<NfxiCardSub>> result);

}
