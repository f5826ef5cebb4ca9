/*
 * Presenter that connects the withdrawal record view to its model. Each getWDRecordInfo call
 * subscribes to the model's request through RxUtils.applySchedulers. A success shows the content
 * view and hands the data over; a failure switches the view to its error state.
 */
package com.app.synjones.mvp.wDepositRecord;

import com.app.module_base.base.BasePresenter;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.RxObserverFilter;
import com.app.module_base.utils.RxUtils;
import com.app.synjones.entity.WithdrawDepositRecordEntity;

public class WithdrawDepositRecordPresenter extends BasePresenter<WithdrawDepositRecordContract.IView, WithdrawDepositRecordModel> implements WithdrawDepositRecordContract.IPresenter {

    public WithdrawDepositRecordPresenter(WithdrawDepositRecordContract.IView view) {
        super(view);
        // The model is created in the constructor after super(view), so each presenter has its own
        // WithdrawDepositRecordModel.
        mModel = new WithdrawDepositRecordModel();
    }
    @Override
    public void getWDRecordInfo(int pageSize, int id) {
        mModel.getWDRecordInfo(pageSize, id)
                .compose(RxUtils.applySchedulers(mView))
                .subscribe(new RxObserverFilter<BaseEntity<WithdrawDepositRecordEntity>>() {
                    @Override
                    protected void onSuccees(BaseEntity<WithdrawDepositRecordEntity> baseEntity) throws Exception {
                        // The content view is shown before the data is delivered. Only the values
                        // field of the BaseEntity envelope reaches the view.
                        mView.showContentView();
                        mView.fetchMultipleItemDataSuccess(baseEntity.values);
                    }

                    @Override
                    protected void onFailure(Throwable throwable) throws Exception {
                        // A failure only switches to the error view; no data callback is made.
                        mView.showErrorView();
                    }
                });
    }
}
