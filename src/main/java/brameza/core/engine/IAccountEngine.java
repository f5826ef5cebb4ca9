package brameza.core.engine;

import java.util.List;
import brameza.common.net.HttpRequestParams;
import brameza.common.net.HttpRequestResult;
import brameza.core.domain.newtrunk.SignTypeSub;

/**
 * 账户异步接口
 */
public interface IAccountEngine {

    void cancelRequest();

    void getSignType(HttpRequestParams params,HttpRequestResult<List<SignTypeSub>> result);

    void signIn(HttpRequestParams params,HttpRequestResult<String> result);

}
