/*
 * Declares the publish screen's MVP contract: the view receives either the new record's id or the
 * display info, the presenter takes the publish and fetch requests, and the model returns each as
 * an Observable of a BaseEntity wrapping a PublishEntity.
 */
package com.app.synjones.mvp.shoppingHeart.publish;

import com.app.module_base.base.BaseView;
import com.app.module_base.entity.BaseEntity;
import com.app.synjones.entity.PublishEntity;

import io.reactivex.Observable;

public interface PublishShoppingHeartContract {
    interface IView extends BaseView {
        void publishSuccess(String shoppingHeartId);

        void fetchPublishDisplayInfoSuccess(PublishEntity publishEntity);
    }

    interface IPresenter {
        void publishShoppingHeart(int shopId, String desc, String photos, String video);

        void getPublishDisplayInfo(String userId, String template);
    }

    interface IModel {
        /**
         * Both model calls yield the same PublishEntity wrapper, and the presenter reads a
         * different part of it for each.
         */
        Observable<BaseEntity<PublishEntity>> publishShoppingHeart(int shopId, String desc, String photos, String video);

        Observable<BaseEntity<PublishEntity>> fetchPublishDisplayInfo(String userId, String template);
    }
}
