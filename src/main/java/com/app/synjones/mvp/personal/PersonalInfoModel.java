/*
 * Turns a portrait URL or nickname into a one-key map, serialises it with JsonUtils and sends it
 * through the shared Retrofit client.
 */
package com.app.synjones.mvp.personal;

import com.app.module_base.base.BaseModel;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.ApiClient;
import com.app.module_base.utils.JsonUtils;
import com.app.synjones.api.ApiService;

import io.reactivex.Observable;

import java.util.HashMap;

public class PersonalInfoModel extends BaseModel implements PersonalInfoContract.IModel {
    @Override
    public Observable<BaseEntity> uploadPortrait(String portraitUrl) {
        // Only the picUrl key is sent; JsonUtils.mapToJson turns the map into the string the
        // upload call takes.
        HashMap<String,String> map=new HashMap<>(1);
        map.put("picUrl",portraitUrl);
        return ApiClient.getRetrofit().create(ApiService.class).uploadPortrait(JsonUtils.mapToJson(map));
    }

    @Override
    public Observable<BaseEntity> uploadNickName(String nickName) {
        HashMap<String,String> map=new HashMap<>(1);
        // Same pattern as the portrait upload, with nickName as the only key.
        map.put("nickName",nickName);
        return ApiClient.getRetrofit().create(ApiService.class).uploadNickName(JsonUtils.mapToJson(map));
    }
}
