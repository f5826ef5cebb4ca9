/*
 * Defines the roles for a followed-channel list screen with likes. IModel supplies a paged list
 * and an Observable from requestTvLastNumb. IPresenter loads pages and likes a video. IView
 * receives the list, a failure signal, or the liked item's position.
 */
package com.app.synjones.mvp.channel.focus;

import com.app.module_base.base.BaseView;
import com.app.module_base.entity.BaseEntity;
import com.example.lib_tencentvideo.commom.ui.entity.FocusChannelEntity;

import io.reactivex.Observable;

import java.util.List;

public interface FocusChannelContract {

    interface IView extends BaseView {
        void fetchFocusChannelListSuccess(List<FocusChannelEntity> entities);

        void fetchFocusChannelListFailure();

        void performVideoLikeSuccess(int position);
    }

    interface IPresenter {
        void fetchFocusChannelList(int page, int size);

        void performVideoLike(String liveId, int position);
    }

    interface IModel {
        Observable<BaseEntity<List<FocusChannelEntity>>> fetchFocusChannelList(int page, int size);

        Observable<BaseEntity> requestTvLastNumb();
    }
}
