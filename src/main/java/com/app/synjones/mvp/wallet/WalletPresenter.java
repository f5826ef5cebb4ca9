/*
 * Presenter for the wallet screen. getWalletInfo subscribes to the model's wallet detail request
 * through RxUtils.applySchedulers and passes the values of a successful response to the view's
 * fetchDataSuccess.
 */
package com.app.synjones.mvp.wallet;

import com.app.module_base.base.BasePresenter;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.RxObserverFilter;
import com.app.module_base.utils.RxUtils;
import com.app.synjones.entity.WalletEntity;

public class WalletPresenter  extends BasePresenter<WalletContract.IView, WalletModel> implements WalletContract.IPresenter {

    public WalletPresenter(WalletContract.IView view) {
        super(view);
        // Each presenter creates its own WalletModel here, after super(view).
        mModel = new WalletModel();
    }

    @Override
    public void getWalletInfo() {

        mModel.getWalletInfo().compose(RxUtils.applySchedulers(mView))
                .subscribe(new RxObserverFilter<BaseEntity<WalletEntity>>() {
                    @Override
                    protected void onSuccees(BaseEntity<WalletEntity> walletEntityBaseEntity) throws Exception {
                        // Only the values field reaches the view. Unlike the withdrawal record
                        // presenter, this one makes no content or error view switch.
                        mView.fetchDataSuccess(walletEntityBaseEntity.values);
                    }

                    @Override
                    protected void onFailure(Throwable throwable) throws Exception {

                    }
                });
    }
}
