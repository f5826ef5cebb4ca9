/*
 * Forwards the shared-order list request with type, page and pageCount unchanged to ApiService,
 * built through Retrofit's create on ApiClient's client on every call; it keeps no state.
 */
package com.app.synjones.mvp.shoppingHeart.navShareDisplay;

import com.app.module_base.base.BaseModel;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.ApiClient;
import com.app.synjones.api.ApiService;
import com.app.synjones.entity.NavShareEntity;

import io.reactivex.Observable;

public class ShareDisplayModel extends BaseModel implements ShareDisplayContract.IModel {


    @Override
    public Observable<BaseEntity<NavShareEntity>> fetchShareDisplayList(int type, int page, int pageCount) {

        return ApiClient.getRetrofit().create(ApiService.class).fetchShareDisplayList(type,page,pageCount);
    }
}
