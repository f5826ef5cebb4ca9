/*
 * Loads channel info through the shared video-live model and passes the response's values field to
 * the view. The two overloads make the same request but differ in the scheduler transform they
 * apply and in the flag they hand back.
 */
package com.app.synjones.mvp.channel.tv;

import com.app.module_base.base.BasePresenter;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.RxObserverFilter;
import com.app.module_base.utils.RxUtils;
import com.example.lib_tencentvideo.entity.ChannelEntity;
import com.example.lib_tencentvideo.videoLive.mvp.VideoLiveModel;

public class NavTvPresenter extends BasePresenter<NavTvContract.IView, VideoLiveModel> implements NavTvContract.IPresenter {

    public NavTvPresenter(NavTvContract.IView view) {
        super(view);
        mModel = new VideoLiveModel();
    }


    /**
     * Uses the loading variant of the scheduler transform and echoes isRefresh unchanged, so the
     * view sees the same flag the caller passed in.
     */
    @Override
    public void fetchChannelInfo(boolean isRefresh) {
        mModel.fetchChannelInfo()
                .compose(RxUtils.applySchedulersWithLoading(mView))
                .subscribe(new RxObserverFilter<BaseEntity<ChannelEntity>>() {
                    @Override
                    protected void onSuccees(BaseEntity<ChannelEntity> entity) throws Exception {
                        mView.fetchChannelInfoSuccess(entity.values,isRefresh);
                    }

                    // Errors in either overload produce no view callback.
                    @Override
                    protected void onFailure(Throwable e) throws Exception {
                    }
                });
    }

    /**
     * Uses the plain scheduler transform and always reports false, so a result from this overload
     * looks the same to the view as a non-refresh call of the other one.
     */
    @Override
    public void fetchChannelInfo() {
        mModel.fetchChannelInfo()
                .compose(RxUtils.applySchedulers(mView))
                .subscribe(new RxObserverFilter<BaseEntity<ChannelEntity>>() {
                    @Override
                    protected void onSuccees(BaseEntity<ChannelEntity> entity) throws Exception {
                        mView.fetchChannelInfoSuccess(entity.values,false);
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {
                    }
                });
    }


}
