package brameza.core.engine;

import java.util.List;
import brameza.common.net.HttpRequestResult;
import brameza.core.domain.newtrunk.SignTypeSub;

/**
 * 消息异步接口
 */
public interface IMyNewsService {

    void cancelRequest();

    void getCopyrightContact(HttpRequestResult<List<SignTypeSub>> result);

}
