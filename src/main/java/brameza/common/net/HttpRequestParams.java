package brameza.common.net;

import java.util.HashMap;

/**
 * 异步请求的参数
 */
public class HttpRequestParams {

    private HashMap<String, String> paramData;

    public HttpRequestParams() {
        paramData = new HashMap<String, String>();
    }

    public HashMap<String, String> getParamData() {
        return paramData;
    }

    public void setParamData(HashMap<String, String> paramData) {
        this.paramData = paramData;
    }

    public void put(String key, String value) {
        if (paramData == null) {
            paramData = new HashMap<String, String>();
        }
        paramData.put(key, value);
    }
}
