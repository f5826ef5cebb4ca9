/*
 * Fetches one page of red packet records through the shared Retrofit client.
 */
package com.app.synjones.mvp.redPacketRecord;

import com.app.module_base.base.BaseModel;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.ApiClient;
import com.app.synjones.api.ApiService;
import com.app.synjones.entity.RedPacketRecordEntity;

import io.reactivex.Observable;

import java.util.List;

public class RedPacketRecordModel extends BaseModel implements RedPacketRecordContract.IModel {
    @Override
    public Observable<BaseEntity<List<RedPacketRecordEntity>>> fetchRedPacketRecordList(int page) {
        // A new ApiService proxy is created on each call, and 10 is passed as the second argument
        // next to the page.
        return ApiClient.getRetrofit().create(ApiService.class).fetchRedPacketRecordList(page, 10);
    }
}
