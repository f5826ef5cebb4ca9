/*
 * Builds the wallet notice request for one page through the shared Retrofit client.
 */
package com.app.synjones.mvp.notice.wallet;

import com.app.module_base.base.BaseModel;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.ApiClient;
import com.app.synjones.api.ApiService;
import com.app.synjones.entity.WalletNoticeEntity;

import io.reactivex.Observable;

import java.util.List;

public class WalletNoticeModel extends BaseModel implements WalletNoticeContract.IModel {
    @Override
    public Observable<BaseEntity<List<WalletNoticeEntity>>> fetchWalletNotcieList(int page) {
        // Creates the ApiService proxy on each call and passes a fixed 10 as the second argument
        // beside the page.
        return ApiClient.getRetrofit().create(ApiService.class).fetchWalletNotcieList(page,10);
    }
}
