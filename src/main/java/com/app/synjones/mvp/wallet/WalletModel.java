/*
 * Model for the wallet screen. Each of its two methods builds ApiService from ApiClient's Retrofit
 * and returns the request as an Observable for the presenter to subscribe to.
 */
package com.app.synjones.mvp.wallet;

import com.app.module_base.base.BaseModel;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.ApiClient;
import com.app.synjones.api.ApiService;
import com.app.synjones.entity.WalletEntity;
import com.app.synjones.entity.WalletSumEntity;

import io.reactivex.Observable;

public class WalletModel extends BaseModel implements WalletContract.IModel {
    @Override
    public Observable<BaseEntity<WalletEntity>> getWalletInfo() {
        // Both wallet requests pass null as their single argument.
        return ApiClient.getRetrofit().create(ApiService.class).getWalletInfo(null);
    }

    @Override
    public Observable<BaseEntity<WalletSumEntity>> getWalletInfoSum() {
        return ApiClient.getRetrofit().create(ApiService.class).getWalletSumInfo(null);
    }

}
