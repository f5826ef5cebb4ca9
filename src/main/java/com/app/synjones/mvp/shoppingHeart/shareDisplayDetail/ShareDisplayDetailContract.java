/*
 * Declares the share display detail contract: fetching an item's detail by an int userId and sb,
 * sending a dianZan state for a resumeId, and adding to a publish's count by an int id. The model
 * interface is named IModle and declares no count request.
 */
package com.app.synjones.mvp.shoppingHeart.shareDisplayDetail;

import com.app.module_base.base.BaseView;
import com.app.module_base.entity.BaseEntity;
import com.app.synjones.entity.PublishShareItemDetailEntity;

import io.reactivex.Observable;

public interface ShareDisplayDetailContract {
    interface IView extends BaseView {
        void fullUI(PublishShareItemDetailEntity values);
        void shareDianZanSuccess(Object values);
    }

    interface IModle {
        Observable<BaseEntity<PublishShareItemDetailEntity>> fetchPublishDisplayDetailInfo(int userId, String sb);
        Observable<BaseEntity> shareDianZan(String resumeId, int dianZanStatus);
    }

    interface IPresenter {
        void getPublishDisplayDetail(int userId, String sb);
        void shareDianZan(String resumeId, int dianZanStatus);
        void addUpPublishPvNumb(int publishId);
    }
}
