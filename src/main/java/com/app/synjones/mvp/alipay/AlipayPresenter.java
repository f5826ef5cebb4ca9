/*
 * Drives the Alipay screen. Binding, unbinding and info lookup share one request and are told
 * apart by bindType. Withdrawal checks a code inside the response before it reports success. The
 * withdrawable wallet amount comes from a separate WalletModel. All three requests go through
 * applySchedulersWithLoading, and the presenter holds both models until onDestroy.
 */
package com.app.synjones.mvp.alipay;

import com.app.module_base.base.BasePresenter;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.RxObserverFilter;
import com.app.module_base.utils.RxUtils;
import com.app.synjones.entity.AlipayEntity;
import com.app.synjones.entity.WalletSumEntity;
import com.app.synjones.mvp.wallet.WalletModel;

public class AlipayPresenter extends BasePresenter<AlipayContract.IView, AlipayModel> implements AlipayContract.IPresenter {

    /**
     * A second model, used only by getWalletInfo, because the Alipay contract model has no wallet
     * method.
     */
    private WalletModel walletModel;

    public AlipayPresenter(AlipayContract.IView iView) {
        super(iView);
        mModel = new AlipayModel();
        walletModel = new WalletModel();
    }

    @Override
    public void bindAlipay(String aliAccount, String aliName, int bindType) {
        mModel.bindAlipay(aliAccount, aliName, bindType)
                .compose(RxUtils.applySchedulersWithLoading(mView))
                .subscribe(new RxObserverFilter<BaseEntity<AlipayEntity>>() {
                    @Override
                    protected void onSuccees(BaseEntity<AlipayEntity> entity) throws Exception {
                        // bindType is captured from the enclosing call, so the callback knows
                        // which of the three actions it answers; any value other than 0, 1 or 2
                        // leaves the view uncalled.
                        switch (bindType) {
                            case 0:
                                mView.bindAlipaySuccess(entity.values);
                                break;
                            case 1:
                                mView.unbindAlipaySuccess();
                                break;
                            case 2:
                                mView.fetchAlipayInfoSuccess(entity.values);
                                break;
                        }

                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {
                    }
                });
    }

    @Override
    public void performWithdrawDeposit(String amount) {
        mModel.performWithdrawDeposit(amount)
                .compose(RxUtils.applySchedulersWithLoading(mView))
                .subscribe(new RxObserverFilter<BaseEntity<AlipayEntity>>() {

                    @Override
                    protected void onSuccees(BaseEntity<AlipayEntity> entity) throws Exception {
                        // Reaching onSuccees is not enough here, because the response body carries
                        // its own code. Only 1 counts as a completed withdrawal, and any other
                        // code shows the server message as a centred toast.
                        if (1 == entity.values.getCode()) {
                            mView.performWithdrawDepositSuccess();
                        } else {
                            mView.showToastCenter(entity.values.getMsg());
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {
                    }
                });
    }



    @Override
    public void getWalletInfo() {
        walletModel.getWalletInfoSum()
                .compose(RxUtils.applySchedulersWithLoading(mView))
                .subscribe(new RxObserverFilter<BaseEntity<WalletSumEntity>>() {

                    @Override
                    protected void onSuccees(BaseEntity<WalletSumEntity> entity) throws Exception {
                        // Only the withdrawal amount from the wallet sum is passed on, as a
                        // double.
                        mView.fetchWalletSuccess(entity.values.getWithdrawalAmount());
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released after the base cleanup, so getWalletInfo must not be called once the presenter
        // is destroyed.
        walletModel = null;
    }
}
