/*
 * ARouter serialization service that passes every conversion to the shared GsonUtil instance, so
 * ARouter can turn objects into JSON and back.
 */
package com.app.module_base.entity;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.app.module_base.utils.GsonUtil;

import java.lang.reflect.Type;

@Route(path = "/service/json")
public class JsonServiceImpl implements SerializationService {

    @Override
    public void init(Context context) {

    }

    @Override
    public <T> T json2Object(String text, Class<T> clazz) {
        return GsonUtil.getInstance().fromJson(text, clazz);
    }

    @Override
    public String object2Json(Object instance) {
        return GsonUtil.getInstance().toJson(instance);
    }

    @Override
    public <T> T parseObject(String input, Type clazz) {
        return GsonUtil.getInstance().fromJson(input, clazz);
    }
}
