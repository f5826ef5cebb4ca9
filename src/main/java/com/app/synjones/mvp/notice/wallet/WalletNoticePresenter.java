/*
 * Requests one page of wallet notices through its own model and reports the outcome to the view,
 * showing the content view after a list arrives or the error view on failure.
 */
package com.app.synjones.mvp.notice.wallet;

import com.app.module_base.base.BasePresenter;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.RxObserverFilter;
import com.app.module_base.utils.RxUtils;
import com.app.synjones.entity.WalletNoticeEntity;

import java.util.List;

public class WalletNoticePresenter extends BasePresenter<WalletNoticeContract.IView, WalletNoticeModel> implements WalletNoticeContract.IPresenter {

    public WalletNoticePresenter(WalletNoticeContract.IView view) {
        super(view);
        // mModel is set right after the base constructor, so fetch calls always have a model to
        // use.
        mModel = new WalletNoticeModel();
    }

    @Override
    public void fetchWalletNotcieList(int page) {
        mModel.fetchWalletNotcieList(page).compose(RxUtils.applySchedulers(mView))
                .subscribe(new RxObserverFilter<BaseEntity<List<WalletNoticeEntity>>>() {

                    @Override
                    protected void onSuccees(BaseEntity<List<WalletNoticeEntity>> entity)
                            throws Exception {
                        // The list is handed over before showContentView; an empty page still
                        // counts as success and shows the content view.
                        mView.fetchWalletNotcieListSuccess(entity.values);
                        mView.showContentView();
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {
                        mView.showErrorView();
                    }
                });
    }

}
