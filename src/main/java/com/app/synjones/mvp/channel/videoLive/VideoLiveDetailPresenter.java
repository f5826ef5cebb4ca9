/*
 * Serves the live video detail screen by borrowing two models: the channel detail model for the
 * paged video list and the video-live model for likes and play counts. Each action subscribes with
 * the shared scheduler transform and forwards either the values field or a bare signal to the
 * view. onDestroy releases both models, so every action must be called before it.
 */
package com.app.synjones.mvp.channel.videoLive;

import com.app.module_base.base.BasePresenter;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.RxObserverFilter;
import com.app.module_base.utils.RxUtils;
import com.app.synjones.mvp.channel.detail.ChannelDetailModel;
import com.example.lib_tencentvideo.entity.ChannelDetailEntity;
import com.example.lib_tencentvideo.videoLive.mvp.VideoLiveModel;

public class VideoLiveDetailPresenter extends BasePresenter<VideoLiveDetailContract.IView, VideoLiveDetailModel> implements VideoLiveDetailContract.IPresenter {
    /**
     * Created along with the presenter and used in place of mModel, which this class never
     * assigns.
     */
    private ChannelDetailModel channelDetailModel = new ChannelDetailModel();
    private VideoLiveModel videoLiveModel = new VideoLiveModel();

    public VideoLiveDetailPresenter(VideoLiveDetailContract.IView view) {
        super(view);
    }


    /**
     * The channel id and paging values go straight to the channel detail model, and the result or
     * a bare failure signal goes to the view.
     */
    @Override
    public void fetchVideolListByChannel(String channelId, int page, int size) {
        channelDetailModel.fetchChannelDetailList(channelId, page, size)
                .compose(RxUtils.applySchedulers(mView))
                .subscribe(new RxObserverFilter<BaseEntity<ChannelDetailEntity>>() {
                    @Override
                    protected void onSuccees(BaseEntity<ChannelDetailEntity> entity) throws Exception {
                        mView.fetchVideolListByChannelSuccess(entity.values);
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {
                        mView.fetchVideolListByChannelFailure();
                    }
                });
    }

    /**
     * The view only learns that the like succeeded, since the response body is ignored and a
     * failure sends nothing.
     */
    @Override
    public void performVideoLike(String visionCode) {
        videoLiveModel.performVideoLike(visionCode)
                .compose(RxUtils.applySchedulers(mView))
                .subscribe(new RxObserverFilter<BaseEntity>() {
                    @Override
                    protected void onSuccees(BaseEntity entity) throws Exception {
                        mView.performVideoLikeSuccess();
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {

                    }
                });
    }

    /**
     * Both callbacks are empty, so the play count report is fire-and-forget and its result never
     * reaches the view.
     */
    @Override
    public void videoPlayPvStatistics(String visionCode) {
       videoLiveModel.videoPlayPvStatistics(visionCode)
               .compose(RxUtils.applySchedulers(mView))
               .subscribe(new RxObserverFilter<BaseEntity>() {
                   @Override
                   protected void onFailure(Throwable e) throws Exception {

                   }

                   @Override
                   protected void onSuccees(BaseEntity entity) throws Exception {

                   }
               });

    }

    /**
     * Calls super first and then drops both models, so any fetch after this hits a null field and
     * throws NullPointerException.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        channelDetailModel = null;
        videoLiveModel = null;
    }
}
