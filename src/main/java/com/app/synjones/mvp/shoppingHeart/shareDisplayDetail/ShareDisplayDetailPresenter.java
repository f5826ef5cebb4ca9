/*
 * Drives the share display detail screen: detail and dianZan requests go through
 * ShareDisplayDetailModel, while the count increment reuses PublishShareModel, whose request takes
 * a string id. Each call applies RxUtils schedulers with mView and handles the result in
 * RxObserverFilter callbacks. Detail loading toggles between the content and error states, and
 * dianZan forwards the response's raw values instead of the requested status.
 */
package com.app.synjones.mvp.shoppingHeart.shareDisplayDetail;

import com.app.module_base.base.BasePresenter;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.RxObserverFilter;
import com.app.module_base.utils.RxUtils;
import com.app.synjones.entity.PublishShareItemDetailEntity;
import com.app.synjones.mvp.shoppingHeart.share.PublishShareModel;

public class ShareDisplayDetailPresenter extends BasePresenter<ShareDisplayDetailContract.IView, ShareDisplayDetailModel> implements ShareDisplayDetailContract.IPresenter {



    /**
     * Used only by addUpPublishPvNumb, because ShareDisplayDetailContract.IModle declares no count
     * request.
     */
    private PublishShareModel mPublishShareModel;



    public ShareDisplayDetailPresenter(ShareDisplayDetailContract.IView view) {
        super(view);
        mModel = new ShareDisplayDetailModel();
        mPublishShareModel = new PublishShareModel();
    }

    @Override
    public void getPublishDisplayDetail(int userId, String sb) {
        mModel.fetchPublishDisplayDetailInfo(userId, sb)
                .compose(RxUtils.<BaseEntity<PublishShareItemDetailEntity>>applySchedulers(mView))
                .subscribe(new RxObserverFilter<BaseEntity<PublishShareItemDetailEntity>>() {

                    @Override
                    protected void onSuccees(BaseEntity<PublishShareItemDetailEntity> response) throws Exception {
                        // Shows the content state, then fills it; on failure the error view is
                        // shown instead.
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
    public void shareDianZan(String resumeId, int dianZanStatus) {
        mModel.shareDianZan(resumeId, dianZanStatus)
                .compose(RxUtils.<BaseEntity>applySchedulers(mView))
                .subscribe(new RxObserverFilter<BaseEntity>() {
                    @Override
                    protected void onSuccees(BaseEntity response) throws Exception {
                        // Passes the response's untyped values to the view, which must interpret
                        // them itself; PublishSharePresenter instead echoes the requested status.
                        mView.shareDianZanSuccess(response.values);
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {

                    }
                });

    }

    @Override
    public void addUpPublishPvNumb(int publishId) {
        // Concatenation turns the int id into its decimal string, so 42 becomes "42" to fit
        // PublishShareModel's String parameter. Both callbacks ignore the outcome.
        mPublishShareModel.addUpPublishPvNumb(publishId+"").compose(RxUtils.<BaseEntity>applySchedulers(mView))
                .subscribe(new RxObserverFilter<BaseEntity>() {
            @Override
            protected void onSuccees(BaseEntity response) throws Exception {

            }

            @Override
            protected void onFailure(Throwable e) throws Exception {

            }
        });
    }
}
