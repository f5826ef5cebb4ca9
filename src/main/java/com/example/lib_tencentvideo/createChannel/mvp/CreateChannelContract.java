/*
 * Defines the three roles for creating a channel. The view starts a request through the presenter,
 * and the presenter asks the model for an Observable of the server response. On success, the
 * presenter calls createChannelSuccess on the view. The presenter and the model take the same
 * twelve parameters in the same order.
 */
package com.example.lib_tencentvideo.createChannel.mvp;

import com.app.module_base.base.BaseView;
import com.app.module_base.entity.BaseEntity;

import io.reactivex.Observable;

public interface CreateChannelContract {

    interface IPresenter {
        void createChannel(String title, String intro, String coverUrl, String category,
                           String tags, String extra, double latitude, double longitude,
                           String address, int visibility, String remark, int level);
    }

    interface IView extends BaseView {
        void createChannelSuccess();
    }

    interface IModel {
        Observable<BaseEntity> createChannel(String title, String intro, String coverUrl, String category,
                                             String tags, String extra, double latitude, double longitude,
                                             String address, int visibility, String remark, int level);
    }
}
