/*
 * Declares the signature flow's three roles: the view receives the signature string, the presenter
 * requests it by channel id, and the model returns it as an Observable of BaseEntity.
 */
package com.example.lib_tencentvideo.videopublish;

import com.app.module_base.base.BaseView;
import com.app.module_base.entity.BaseEntity;

import io.reactivex.Observable;

public interface PublishVideoContract {
    interface IPresenter {
        void fetchPublishVideoSign(String channelId);
    }

    interface IView extends BaseView {
        void fetchPublishVideoSignSuccess(String signature);
    }

    interface IModel {
        Observable<BaseEntity> fetchPublishVideoSign(String channelId);
    }

}
