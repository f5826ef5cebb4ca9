/*
 * Declares the share screen's MVP contract: loading share detail to fill the UI, sending a dianZan
 * state, and adding to a publish's PvNumb count. IModel declares no dianZan request, so
 * PublishSharePresenter gets that request from ShareDisplayDetailModel.
 */
package com.app.synjones.mvp.shoppingHeart.share;

import com.app.module_base.base.BaseView;
import com.app.module_base.entity.BaseEntity;
import com.app.synjones.entity.PublishShareDetailEntity;

import io.reactivex.Observable;

public interface PublishShareContract {
    interface IView extends BaseView {
        void fullUI(PublishShareDetailEntity values);

        void dianZanSuccess(int dianZanStatus);
    }

    interface IPresenter {
        void getPublishShareDetailInfo(String itemId, String template, String userId);

        void shareDianZan(String priNumb, int dianZanStatus);

        void addUpPublishPvNumb(String publishId);
    }

    interface IModel {
        /**
         * The middle parameter is named sb here, and the presenter passes its template argument
         * into it.
         */
        Observable<BaseEntity<PublishShareDetailEntity>> fetchPublishShareDetailInfo(String itemId, String sb, String userId);

        Observable<BaseEntity> addUpPublishPvNumb(String publishId);
    }
}
