/*
 * Drives the moment detail screen by subscribing to the model's requests and passing results to
 * the view held by BasePresenter. The constructor creates the model, so any request method can be
 * called right after construction. Loading the detail switches the view between its content and
 * error states. Closing and approving call the view only on success; their onFailure bodies are
 * empty.
 */
package com.app.synjones.mvp.moments.itemDetail;

import com.app.module_base.base.BasePresenter;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.RxObserverFilter;
import com.app.module_base.utils.RxUtils;
import com.app.synjones.entity.MomentsListEntity;

import java.util.concurrent.TimeUnit;

public class MomentsListItemDetailPresenter extends BasePresenter<MomentsListItemDetailContract.IView, MomentsListItemDetailModel> implements MomentsListItemDetailContract.IPresenter {

    public MomentsListItemDetailPresenter(MomentsListItemDetailContract.IView iView) {
        super(iView);
        mModel = new MomentsListItemDetailModel();
    }


    @Override
    public void fetchItemDetailData(int momentsId) {
        // Uses applySchedulers rather than the loading variant, so the view's content and error
        // states show the outcome; showContentView runs before the data is handed over.
        mModel.fetchItemDetailData(momentsId)
                .compose(RxUtils.applySchedulers(mView))
                .subscribe(new RxObserverFilter<BaseEntity<MomentsListEntity.ResultBean>>() {
                    @Override
                    protected void onSuccees(BaseEntity<MomentsListEntity.ResultBean> entity) throws Exception {
                        mView.showContentView();
                        mView.fetchItemDetailDataSuccess(entity.values);
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {
                        mView.showErrorView();
                    }
                });
    }

    @Override
    public void closedTrade(int momentId) {
        // Uses applySchedulersWithLoading, the same transformer the publish request uses, and
        // calls closedTradeSuccess only on success.
        mModel.closedTrade(momentId)
                .compose(RxUtils.applySchedulersWithLoading(mView))
                .subscribe(new RxObserverFilter<BaseEntity>() {
                    @Override
                    protected void onSuccees(BaseEntity entity) throws Exception {
                        mView.closedTradeSuccess();
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {

                    }
                });
    }

    @Override
    public void perfromApprove(int momentsId, int status) {
        // The status is forwarded without being checked here, and debounce is applied to the
        // request's own emissions before the schedulers are composed.
        mModel.perfromApprove(momentsId,status)
                .debounce(500, TimeUnit.MICROSECONDS)
                .compose(RxUtils.applySchedulers(mView))
                .subscribe(new RxObserverFilter<BaseEntity>() {
                    @Override
                    protected void onSuccees(BaseEntity entity) throws Exception {
                        mView.perfromApproveSuccess();
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {

                    }
                });
    }
}
