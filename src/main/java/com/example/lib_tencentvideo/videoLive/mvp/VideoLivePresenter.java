package com.example.lib_tencentvideo.videoLive.mvp;

import com.app.module_base.base.BasePresenter;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.RxObserverFilter;
import com.app.module_base.utils.RxUtils;
import com.example.lib_tencentvideo.entity.ChannelEntity;
import com.example.lib_tencentvideo.videoLive.entity.VideoLive;

/**
 * Feeds the recommended video pager. Only the list reports failures; a failed like, channel fetch
 * or play count leaves the screen as it is.
 */
public class VideoLivePresenter extends BasePresenter<VideoLiveContract.IView, VideoLiveModel> implements VideoLiveContract.IPresenter {

    public VideoLivePresenter(VideoLiveContract.IView view) {
        super(view);
        mModel = new VideoLiveModel();
    }

    @Override
    public void fetchVideoList(int page, int size, String fileId) {
        mModel.fetchVideoList(page, size, fileId)
                .compose(RxUtils.applySchedulers(mView))
                .subscribe(new RxObserverFilter<BaseEntity<VideoLive>>() {
                    @Override
                    protected void onSuccees(BaseEntity<VideoLive> entity) throws Exception {
                        mView.fetchVideoListSuccess(entity.values);
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {
                        mView.fetchVideoListFailure();
                    }
                });
    }

    /**
     * Quiet refresh of the user's channel, without a loading dialog.
     */
    @Override
    public void fetchChannelInfo() {
        mModel.fetchChannelInfo()
                .compose(RxUtils.applySchedulers(mView))
                .subscribe(new RxObserverFilter<BaseEntity<ChannelEntity>>() {
                    @Override
                    protected void onSuccees(BaseEntity<ChannelEntity> entity) throws Exception {
                        mView.fetchChannelInfoSuccess(entity.values, false);
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {
                    }
                });
    }

    /**
     * The user tapped to add a video: shows the loading dialog and passes the flag back.
     */
    @Override
    public void fetchChannelInfo(boolean isCreateVideo) {
        mModel.fetchChannelInfo()
                .compose(RxUtils.applySchedulersWithLoading(mView))
                .subscribe(new RxObserverFilter<BaseEntity<ChannelEntity>>() {
                    @Override
                    protected void onSuccees(BaseEntity<ChannelEntity> entity) throws Exception {
                        mView.fetchChannelInfoSuccess(entity.values, isCreateVideo);
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {
                    }
                });
    }

    @Override
    public void performVideoLike(String videoId) {
        mModel.performVideoLike(videoId)
                .compose(RxUtils.applySchedulers(mView))
                .subscribe(new RxObserverFilter<BaseEntity>() {
                    @Override
                    protected void onSuccees(BaseEntity entity) throws Exception {
                        mView.performVideoLikeSuccess(entity);
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {
                    }
                });
    }

    @Override
    public void videoPlayPvStatistics(String fileId) {
        mModel.videoPlayPvStatistics(fileId)
                .compose(RxUtils.applySchedulers(mView))
                .subscribe(new RxObserverFilter<BaseEntity>() {
                    @Override
                    protected void onSuccees(BaseEntity entity) throws Exception {
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {
                    }
                });
    }
}
