/*
 * Drives the nearby-channel screen by subscribing to the model's observables with the shared
 * scheduler transform bound to the view. It forwards each response's values field to the matching
 * view callback. The model is created in the constructor, and both fetches depend on that
 * assignment.
 */
package com.app.synjones.mvp.channel.nearby;

import com.app.module_base.base.BasePresenter;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.RxObserverFilter;
import com.app.module_base.utils.RxUtils;
import com.app.synjones.entity.ChannelMarkerEntity;
import com.example.lib_tencentvideo.entity.ChannelListEntity;

public class ChannelPresenter extends BasePresenter<ChannelContract.IView, ChannelModel> implements ChannelContract.IPresenter {

    public ChannelPresenter(ChannelContract.IView view) {
        super(view);
        mModel = new ChannelModel();
    }


    /**
     * Each call starts its own subscription, so two quick calls for different pages can complete
     * in either order and the view must not assume results arrive in request order.
     */
    @Override
    public void fetchChannelList(int page, int size, double lat, double lng) {
        mModel.fetchChannelList(page, size, lat, lng)
                .compose(RxUtils.applySchedulers(mView))
                .subscribe(new RxObserverFilter<BaseEntity<ChannelListEntity>>() {
                    @Override
                    protected void onSuccees(BaseEntity<ChannelListEntity> entity) throws Exception {
                        mView.fetchChannelListSuccess(entity.values);
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {
                        // The view gets only the signal, not the throwable or its message.
                        mView.fetchChannelListFaliure();
                    }
                });
    }


    /**
     * The onFailure body is empty, so a failed marker request gives the view no callback at all
     * and it must not wait for one.
     */
    @Override
    public void fetchMarketPointList(double lat, double lng, double zoom, double maxLat, double maxLng, double limit) {
        mModel.fetchMarketPointList(lat, lng, zoom, maxLat, maxLng, limit)
                .compose(RxUtils.applySchedulers(mView))
                .subscribe(new RxObserverFilter<BaseEntity<ChannelMarkerEntity>>() {
                    @Override
                    protected void onSuccees(BaseEntity<ChannelMarkerEntity> entity) throws Exception {
                        mView.fetchMarketPointListSuccess(entity.values);
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {

                    }
                });
    }


}
