/*
 * Contract for the wallet screen. The presenter exposes one load call, the model offers a wallet
 * detail request and a wallet sum request, and the view receives the unwrapped WalletEntity.
 */
package com.app.synjones.mvp.wallet;

import com.app.module_base.base.BaseView;
import com.app.module_base.entity.BaseEntity;
import com.app.synjones.entity.WalletEntity;
import com.app.synjones.entity.WalletSumEntity;

import io.reactivex.Observable;

public interface WalletContract {

    interface IView extends BaseView {

        void fetchDataSuccess(WalletEntity walletEntity);
    }

    interface IPresenter {

        void getWalletInfo();
    }

    interface IModel {

        Observable<BaseEntity<WalletEntity>> getWalletInfo();

        Observable<BaseEntity<WalletSumEntity>> getWalletInfoSum();
    }
}
