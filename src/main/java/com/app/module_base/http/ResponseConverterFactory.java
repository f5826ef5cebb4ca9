package com.app.module_base.http;

import com.app.module_base.utils.GsonUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 解析接口返回的json：请求参数均为表单，只处理响应体。
 * 返回码不为成功时，values 往往与声明的类型不一致(如空字符串)，此时忽略 values，
 * 只保留 responsecode/responsemsg/errormsg，交给 RxObserverFilter 提示错误。
 */
public class ResponseConverterFactory extends Converter.Factory {

    private final Gson gson;

    private ResponseConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static ResponseConverterFactory create() {
        return new ResponseConverterFactory(GsonUtil.getInstance());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    String body = value.string();
                    JsonElement json = new JsonParser().parse(body);
                    if (json.isJsonObject()) {
                        JsonObject object = json.getAsJsonObject();
                        if (object.has("responsecode") && !object.get("responsecode").isJsonNull()
                                && !Api.REQUEST_CODE_SUCCESS.equals(object.get("responsecode").getAsString())) {
                            object.remove("values");
                        }
                    }
                    if (type == String.class) {
                        return body;
                    }
                    return gson.fromJson(json, type);
                } finally {
                    value.close();
                }
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) {
                return RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), gson.toJson(value));
            }
        };
    }
}
