/*
 * Presenter for the publish screen: it creates its own PublishVideoModel, runs the signature
 * request through the loading schedulers tied to the view, and hands the result back to the view
 * as a string.
 */
package com.example.lib_tencentvideo.videopublish;

import com.app.module_base.base.BasePresenter;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.RxObserverFilter;
import com.app.module_base.utils.RxUtils;

public class PublishVideoPresenter extends BasePresenter<PublishVideoContract.IView, PublishVideoModel> implements PublishVideoContract.IPresenter {


    public PublishVideoPresenter(PublishVideoContract.IView view) {
        super(view);
        mModel = new PublishVideoModel();
    }

    @Override
    public void fetchPublishVideoSign(String channelId) {
        mModel.fetchPublishVideoSign(channelId)
                .compose(RxUtils.<BaseEntity>applySchedulersWithLoading(mView))
                .subscribe(new RxObserverFilter<BaseEntity>() {
                    @Override
                    protected void onSuccees(BaseEntity bean) throws Exception {
                        // Casts the entity's values to String; that string is the signature the
                        // activity uses for the upload.
                        mView.fetchPublishVideoSignSuccess((String) bean.values);

                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {

                    }
                });
    }
}
