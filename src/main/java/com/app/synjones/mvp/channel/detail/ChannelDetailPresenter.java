/*
 * Runs the channel detail screen's four requests through ChannelDetailModel. Each method takes the
 * model's Observable, composes it with RxUtils.applySchedulers bound to the view, and subscribes
 * an RxObserverFilter. In onSuccees the view gets either the response's values field (channel info
 * or a video list) or a bare follow or unfollow notice. The methods share no state beyond mModel
 * and mView, so they can be called in any order.
 */
package com.app.synjones.mvp.channel.detail;

import com.app.module_base.base.BasePresenter;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.RxObserverFilter;
import com.app.module_base.utils.RxUtils;
import com.example.lib_tencentvideo.entity.ChannelDetailEntity;
import com.example.lib_tencentvideo.entity.ChannelEntity;

public class ChannelDetailPresenter extends BasePresenter<ChannelDetailContract.IView, ChannelDetailModel> implements ChannelDetailContract.IPresenter {

    public ChannelDetailPresenter(ChannelDetailContract.IView mView) {
        super(mView);
        // mModel, the base presenter's field, is set here so it exists before any request method
        // runs.
        this.mModel = new ChannelDetailModel();
    }

    @Override
    public void fetchChannelDetailInfo(String channelId) {
        mModel.fetchChannelDetailInfo(channelId)
                .compose(RxUtils.applySchedulers(mView))
                .subscribe(new RxObserverFilter<BaseEntity<ChannelEntity.ChannelBean>>() {
                    @Override
                    protected void onSuccees(BaseEntity<ChannelEntity.ChannelBean> channelDetailEntityBaseEntity) throws Exception {
                        // Only the ChannelBean inside values reaches the view; the wrapper is
                        // discarded.
                        mView.fetchChannelDetailInfoSuccess(channelDetailEntityBaseEntity.values);
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {

                    }
                });
    }

    /**
     * Each call delivers one page on its own as a ChannelDetailEntity. Merging pages is left to
     * the view, which receives it through fetchVideoListByChannelSuccess.
     */
    @Override
    public void fetchChannelDetailList(String channelId, int page, int size) {
        mModel.fetchChannelDetailList(channelId, page, size)
                .compose(RxUtils.applySchedulers(mView))
                .subscribe(new RxObserverFilter<BaseEntity<ChannelDetailEntity>>() {
                    @Override
                    protected void onSuccees(BaseEntity<ChannelDetailEntity> videoListByChannelEntityBaseEntity) throws Exception {
                        mView.fetchVideoListByChannelSuccess(videoListByChannelEntityBaseEntity.values);
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {

                    }
                });
    }

    /**
     * Only the channel id is sent. The view is told of success with no payload, so any change to
     * the shown follow state is left to it.
     */
    @Override
    public void requestFollowChannel(String channelId) {
        mModel.requestFollowChannel(channelId)
                .compose(RxUtils.applySchedulers(mView))
                .subscribe(new RxObserverFilter<BaseEntity>() {
                    @Override
                    protected void onSuccees(BaseEntity baseEntity) throws Exception {
                        // The response body is ignored; only its arrival through onSuccees
                        // matters.
                        mView.requestFollowChannelSuccess();
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {

                    }
                });
    }

    @Override
    public void requestUnFollowChannel(String channelId) {
        mModel.requestUnFollowChannel(channelId)
                .compose(RxUtils.applySchedulers(mView))
                .subscribe(new RxObserverFilter<BaseEntity>() {
                    @Override
                    protected void onSuccees(BaseEntity baseEntity) throws Exception {
                        mView.requestUnFollowChannelSuccess();
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {

                    }
                });
    }
}
