/*
 * Declares the roles for feedback notices: the presenter loads either a page of feedback items or
 * one item's details and passes each result to the matching view callback.
 */
package com.app.synjones.mvp.notice.feedback;

import com.app.module_base.base.BaseView;
import com.app.module_base.entity.BaseEntity;
import com.app.synjones.entity.FeedbackNoticeEntity;

import io.reactivex.Observable;

public interface FeedbackNoticeContract {
    interface IView extends BaseView {
        void fetchFeedbackNoticeListSuccess(FeedbackNoticeEntity entity);
        void fetchFeedbackDetailInfoSuccess(FeedbackNoticeEntity.ResultBean entity);
    }

    interface IModel {
        Observable<BaseEntity<FeedbackNoticeEntity>> fetchFeedbackNoticeList(int page);
        /**
         * The detail call returns a single ResultBean, the same type as the items in the list.
         */
        Observable<BaseEntity<FeedbackNoticeEntity.ResultBean>> fetchFeedbackDetailInfo(int feedbackId);
    }

    interface IPresenter {
        void fetchFeedbackList(int page);
        void fetchFeedbackDetailInfo(int feedbackId);
    }
}
