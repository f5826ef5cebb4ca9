/*
 * Loads the followed-channel list through FocusChannelModel and sends likes through a second
 * model, VideoLiveModel, created beside it in the constructor. Both paths compose the model's
 * Observable with RxUtils.applySchedulers bound to the view. Each then subscribes an
 * RxObserverFilter whose onSuccees calls one view method.
 */
package com.app.synjones.mvp.channel.focus;

import com.app.module_base.base.BasePresenter;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.RxObserverFilter;
import com.app.module_base.utils.RxUtils;
import com.example.lib_tencentvideo.commom.ui.entity.FocusChannelEntity;
import com.example.lib_tencentvideo.videoLive.mvp.VideoLiveModel;

import java.util.List;

public class FocusChannelPresenter extends BasePresenter<FocusChannelContract.IView, FocusChannelModel> implements FocusChannelContract.IPresenter {
    /**
     * Only performVideoLike uses this model; it lives as long as the presenter.
     */
    private VideoLiveModel videoLiveModel;
    public FocusChannelPresenter(FocusChannelContract.IView mView) {
        super(mView);
        this.mModel = new FocusChannelModel();
        videoLiveModel = new VideoLiveModel();
    }

    @Override
    public void fetchFocusChannelList(int page, int size) {
        mModel.fetchFocusChannelList(page, size)
                .compose(RxUtils.applySchedulers(mView))
                .subscribe(new RxObserverFilter<BaseEntity<List<FocusChannelEntity>>>() {
                    @Override
                    protected void onSuccees(BaseEntity<List<FocusChannelEntity>> listBaseEntity) throws Exception {
                        // The list inside values goes to the view as is, one page per call.
                        mView.fetchFocusChannelListSuccess(listBaseEntity.values);
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {
                        // The failure callback carries no error detail to the view.
                        mView.fetchFocusChannelListFailure();
                    }
                });
    }

    @Override
    public void performVideoLike(String liveId, int position) {
        // Only liveId is sent. The position never leaves the presenter and is handed back on
        // success, so the view can update the matching item.
        videoLiveModel.performVideoLike(liveId).compose(RxUtils.applySchedulers(mView))
                .subscribe(new RxObserverFilter<BaseEntity>() {
                    @Override
                    protected void onSuccees(BaseEntity baseEntity) throws Exception {
                        mView.performVideoLikeSuccess(position);
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {

                    }
                });
    }
}
