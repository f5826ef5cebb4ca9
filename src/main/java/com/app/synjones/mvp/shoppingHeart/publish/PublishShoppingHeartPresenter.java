/*
 * Drives the publish screen: each request goes through the model, gets RxUtils schedulers applied
 * with mView passed in, and reports back to the view through RxObserverFilter callbacks.
 * Publishing uses the applySchedulersWithLoading transform, while fetching display info uses plain
 * applySchedulers.
 */
package com.app.synjones.mvp.shoppingHeart.publish;

import com.app.module_base.base.BasePresenter;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.RxObserverFilter;
import com.app.module_base.utils.RxUtils;
import com.app.synjones.entity.PublishEntity;

public class PublishShoppingHeartPresenter extends BasePresenter<PublishShoppingHeartContract.IView, PublishShoppingHeartModel> implements PublishShoppingHeartContract.IPresenter {

    /**
     * The model is created here rather than injected, so mModel is ready as soon as the
     * constructor returns and either request can be made right away.
     */
    public PublishShoppingHeartPresenter(PublishShoppingHeartContract.IView view) {
        super(view);
        mModel = new PublishShoppingHeartModel();
    }

    @Override
    public void publishShoppingHeart(int shopId, String desc, String photos, String video) {
        mModel.publishShoppingHeart(shopId, desc, photos,video).compose(RxUtils.applySchedulersWithLoading(mView))
                .subscribe(new RxObserverFilter<BaseEntity<PublishEntity>>() {
                    @Override
                    protected void onSuccees(BaseEntity<PublishEntity> response) throws Exception {
                        // Only the new record's id is passed on, taken from the response values;
                        // this presenter gives the view no callback when the request fails.
                        mView.publishSuccess(response.values.getShoppingHeartId());
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {

                    }
                });
    }

    @Override
    public void getPublishDisplayInfo(String userId, String template) {
        mModel.fetchPublishDisplayInfo(userId,template).compose(RxUtils.applySchedulers(mView)).subscribe(new RxObserverFilter<BaseEntity<PublishEntity>>(){

            @Override
            protected void onSuccees(BaseEntity<PublishEntity> response) throws Exception {
                // Hands the whole PublishEntity to the view, whereas publishing extracts only the
                // id.
                mView.fetchPublishDisplayInfoSuccess(response.values);
            }

            @Override
            protected void onFailure(Throwable e) throws Exception {

            }
        });
    }
}
