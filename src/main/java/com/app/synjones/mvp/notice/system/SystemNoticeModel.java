/*
 * Issues the system notice requests through the Retrofit ApiService. One gets a page of notices
 * with a fixed page size of 10; the other sends a page-view statistic for one notice id. Each is
 * returned as an Observable for the presenter to subscribe.
 */
package com.app.synjones.mvp.notice.system;

import com.app.module_base.base.BaseModel;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.ApiClient;
import com.app.synjones.api.ApiService;
import com.app.synjones.entity.SystemNoticeEntity;

import io.reactivex.Observable;

public class SystemNoticeModel extends BaseModel implements SystemNoticeContract.IModel {
    @Override
    public Observable<BaseEntity<SystemNoticeEntity>> fetchSystemNoticeList(int page) {
        return ApiClient.getRetrofit().create(ApiService.class)
                .fetchSystemNoticeList(page, 10);
    }

    @Override
    public Observable<BaseEntity> statisticSystemNoticePV(int noticeId) {
        return ApiClient.getRetrofit().create(ApiService.class)
                .statisticSystemNoticePV(noticeId);
    }
}
