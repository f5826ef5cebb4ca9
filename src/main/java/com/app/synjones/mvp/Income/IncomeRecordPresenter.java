/*
 * Connects the income record view to its model. A page request is fetched and moved onto
 * schedulers tied to the view, and the result decides whether the view shows its content layout or
 * its error layout.
 */
package com.app.synjones.mvp.Income;

import com.app.module_base.base.BasePresenter;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.RxObserverFilter;
import com.app.module_base.utils.RxUtils;
import com.app.synjones.entity.IncomeRecordEntity;

public class IncomeRecordPresenter extends BasePresenter<IncomeRecordContract.IView, IncomeRecordModel> implements IncomeRecordContract.IPresenter{
    public IncomeRecordPresenter(IncomeRecordContract.IView iView) {
        super(iView);
        // The model is built here rather than passed in, so each presenter owns its own model
        // instance.
        mModel = new IncomeRecordModel();
    }

    @Override
    public void getIncomeRecordData(int pageIndex, int pageSize) {
        mModel.fetchIncomeRecordData(pageIndex,pageSize).compose(RxUtils.applySchedulers(mView)).subscribe(new RxObserverFilter<BaseEntity<IncomeRecordEntity>>() {
            @Override
            protected void onSuccees(BaseEntity<IncomeRecordEntity> incomeRecordEntityBaseEntity) throws Exception {
                //加载成功后的Layout展示
                mView.fetchIncomeRecordDataSuccess(incomeRecordEntityBaseEntity.values);
                // Called after the data is delivered, so the content layout appears with the page
                // already set.
                mView.showContentView();
            }

            @Override
            protected void onFailure(Throwable e) throws Exception {
                //加载失败后的Layout展示
                mView.showErrorView();
            }
        });
    }
}
