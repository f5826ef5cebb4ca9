/*
 * Turns Alipay requests into ApiService calls: binding passes its three arguments directly, while
 * withdrawal first wraps the amount in a JSON object.
 */
package com.app.synjones.mvp.alipay;

import com.app.module_base.base.BaseModel;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.ApiClient;
import com.app.module_base.utils.JsonUtils;
import com.app.synjones.api.ApiService;
import com.app.synjones.entity.AlipayEntity;

import io.reactivex.Observable;

import java.util.HashMap;

/**
 * 绑定/解绑/获取支付宝相关
 */
public class AlipayModel extends BaseModel implements AlipayContract.IModel {

    @Override
    public Observable<BaseEntity<AlipayEntity>> bindAlipay(String aliAccount, String aliName, int bindType) {
        return ApiClient.getRetrofit().create(ApiService.class).bindAlipay(aliAccount, aliName, bindType);
    }

    @Override
    public Observable<BaseEntity<AlipayEntity>> performWithdrawDeposit(String amount) {
        // The amount stays a String and is sent under the key "amount" in the JSON body that
        // JsonUtils.mapToJson builds.
        HashMap<String, String> map = new HashMap<>();
        map.put("amount", amount);  // 用户的金额
        return ApiClient.getRetrofit().create(ApiService.class).performWithdrawDeposit(JsonUtils.mapToJson(map));
    }

}
