/*
 * Drives the share screen by combining two models: PublishShareModel supplies the detail info and
 * the count increment, and ShareDisplayDetailModel supplies the dianZan request. Every request
 * applies RxUtils schedulers with mView and reports through RxObserverFilter callbacks. Detail
 * loading switches the view between content and error states, dianZan echoes back the status that
 * was requested, and the count increment reports nothing to the view.
 */
package com.app.synjones.mvp.shoppingHeart.share;

import com.app.module_base.base.BasePresenter;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.RxObserverFilter;
import com.app.module_base.utils.RxUtils;
import com.app.synjones.entity.PublishShareDetailEntity;
import com.app.synjones.mvp.shoppingHeart.shareDisplayDetail.ShareDisplayDetailModel;

public class PublishSharePresenter extends BasePresenter<PublishShareContract.IView,PublishShareModel>implements PublishShareContract.IPresenter {

    /**
     * Needed because PublishShareContract.IModel declares no dianZan request; it is used only by
     * shareDianZan.
     */
    private ShareDisplayDetailModel shareDisplayDetailModel;

    public PublishSharePresenter(PublishShareContract.IView view){
        super(view);
        mModel = new PublishShareModel();
        shareDisplayDetailModel = new ShareDisplayDetailModel();
    }

    @Override
    public void getPublishShareDetailInfo(String itemId, String template, String userId) {
        mModel.fetchPublishShareDetailInfo(itemId,template,userId)
                .compose(RxUtils.<BaseEntity<PublishShareDetailEntity>>applySchedulers(mView))
                .subscribe(new RxObserverFilter<BaseEntity<PublishShareDetailEntity>>(){

                    @Override
                    protected void onSuccees(BaseEntity<PublishShareDetailEntity> response) throws Exception {
                        // Switches the view to its content state first, then fills it with the
                        // response values; a failed request shows the error view instead.
                        mView.showContentView();
                        mView.fullUI(response.values);
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {
                        mView.showErrorView();
                    }
                });
    }

    @Override
    public void shareDianZan(String priNumb, final int dianZanStatus) {
        shareDisplayDetailModel.shareDianZan(priNumb,dianZanStatus)
                .compose(RxUtils.<BaseEntity>applySchedulers(mView))
                .subscribe(new RxObserverFilter<BaseEntity>(){
                    @Override
                    protected void onSuccees(BaseEntity response) throws Exception {
                        // Success reports the status that was requested rather than a value from
                        // the response, so sending 1 yields dianZanSuccess(1).
                        mView.dianZanSuccess(dianZanStatus);
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {

                    }
                });
    }

    @Override
    public void addUpPublishPvNumb(String publishId) {
        // Neither callback touches the view, but mView is still passed to applySchedulers.
        mModel.addUpPublishPvNumb(publishId).compose(RxUtils.<BaseEntity>applySchedulers(mView))
                .subscribe(new RxObserverFilter<BaseEntity>(){
                    @Override
                    protected void onSuccees(BaseEntity response) throws Exception {

                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {

                    }
                });
    }
}
