/*
 * Declares the MVP contract for the nearby-channel screen. The presenter takes paging or
 * map-bounds arguments, the model turns them into server requests returned as observables, and the
 * view receives the unwrapped results. Only the channel list has a failure callback, while marker
 * results have a success callback alone.
 */
package com.app.synjones.mvp.channel.nearby;

import com.app.module_base.base.BaseView;
import com.app.module_base.entity.BaseEntity;
import com.app.synjones.entity.ChannelMarkerEntity;
import com.example.lib_tencentvideo.entity.ChannelListEntity;

import io.reactivex.Observable;

public interface ChannelContract {
    interface IView extends BaseView {
        void fetchChannelListSuccess(ChannelListEntity list);

        void fetchChannelListFaliure();

        void fetchMarketPointListSuccess(ChannelMarkerEntity list);
    }

    interface IModel {

        /**
         * Returns the request unsubscribed, so nothing goes out until the presenter subscribes.
         */
        Observable<BaseEntity<ChannelListEntity>> fetchChannelList(int page, int size, double lat, double lng);

        Observable<BaseEntity<ChannelMarkerEntity>> fetchMarketPointList(double lat, double lng, double zoom, double maxLat, double maxLng, double limit);
    }

    interface IPresenter {
        void fetchChannelList(int page, int size, double lat, double lng);

        void fetchMarketPointList(double lat, double lng, double zoom, double maxLat, double maxLng, double limit);
    }

}
