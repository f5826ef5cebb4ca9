/*
 * Issues the feedback notice requests through the Retrofit ApiService. One request gets a page of
 * the list and the other gets a single item's details. Each is returned as an Observable for the
 * presenter to schedule and subscribe.
 */
package com.app.synjones.mvp.notice.feedback;

import com.app.module_base.base.BaseModel;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.ApiClient;
import com.app.synjones.api.ApiService;
import com.app.synjones.entity.FeedbackNoticeEntity;

import io.reactivex.Observable;

public class FeedbackNoticeModel extends BaseModel implements FeedbackNoticeContract.IModel {

    @Override
    public Observable<BaseEntity<FeedbackNoticeEntity>> fetchFeedbackNoticeList(int page) {
        // The page size is fixed at 10 here; the caller supplies only the page number.
        return ApiClient.getRetrofit().create(ApiService.class)
                .fetchFeedbackNoticeList(page, 10);
    }

    @Override
    public Observable<BaseEntity<FeedbackNoticeEntity.ResultBean>> fetchFeedbackDetailInfo(int feedbackId) {
        return ApiClient.getRetrofit().create(ApiService.class)
                .fetchFeedbackDetailInfo(feedbackId);
    }
}
