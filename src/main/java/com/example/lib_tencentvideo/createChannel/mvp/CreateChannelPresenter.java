/*
 * Connects the create-channel view to its model. The constructor hands the view to the base
 * presenter and creates the model. createChannel applies the shared scheduler and loading
 * transformer, built with the view, to the model's request and then subscribes. A successful
 * response triggers the view's createChannelSuccess callback.
 */
package com.example.lib_tencentvideo.createChannel.mvp;

import com.app.module_base.base.BasePresenter;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.RxObserverFilter;
import com.app.module_base.utils.RxUtils;

public class CreateChannelPresenter extends BasePresenter<CreateChannelContract.IView, CreateChannelModel>
        implements CreateChannelContract.IPresenter {

    public CreateChannelPresenter(CreateChannelContract.IView iView) {
        super(iView);
        // mModel is set here, so createChannel can be called as soon as the presenter exists.
        this.mModel = new CreateChannelModel();
    }

    @Override
    public void createChannel(String title, String intro, String coverUrl, String category,
                              String tags, String extra, double latitude, double longitude,
                              String address, int visibility, String remark, int level) {
        mModel.createChannel(title, intro, coverUrl, category, tags, extra, latitude,
                longitude, address, visibility, remark, level)
                .compose(RxUtils.applySchedulersWithLoading(mView, "加载中..."))
                .subscribe(new RxObserverFilter<BaseEntity>() {
                    @Override
                    protected void onSuccees(BaseEntity baseEntity) throws Exception {
                        mView.createChannelSuccess();
                    }

                    @Override
                    protected void onFailure(Throwable t) throws Exception {
                    }
                });
    }
}
