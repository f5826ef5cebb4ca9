/*
 * Implements the scratch-card model by forwarding each request, with its arguments unchanged, to
 * the matching ApiService method. Every method builds a fresh ApiService proxy through Retrofit's
 * create on the client ApiClient returns and keeps no state of its own, so the methods can be
 * called in any order.
 */
package com.app.synjones.mvp.scratch;

import com.app.module_base.base.BaseModel;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.ApiClient;
import com.app.synjones.api.ApiService;
import com.app.synjones.entity.ScratchEntity;
import com.app.synjones.entity.ScratchInvalidEntity;
import com.app.synjones.entity.ScratchStatusEntity;

import io.reactivex.Observable;

public class ScratchModel extends BaseModel implements ScratchContract.IModel {

    @Override
    public Observable<BaseEntity<ScratchEntity>> getScratchData(int type, int page, int pageCount) {
        return ApiClient.getRetrofit().create(ApiService.class).getScratchData(type, page, pageCount);
    }

    /**
     * Forwarding is positional: the presenter's roomId and orderType arrive here as the second and
     * fourth arguments and go to ApiService in the same slots.
     */
    @Override
    public Observable<BaseEntity<ScratchStatusEntity>> queryScratchOrderNumber(String order,String roomId,String token,int orderType) {
        return ApiClient.getRetrofit().create(ApiService.class).queryScratchOrderNumber(order, roomId, token, orderType);
    }

    @Override
    public Observable<BaseEntity> recallScratchOrderNumb(String order) {
        return ApiClient.getRetrofit().create(ApiService.class).recallScratchOrderNumb( order);
    }

    @Override
    public Observable<BaseEntity> goDrawScratch(String order, String roomId, String token) {
        return ApiClient.getRetrofit().create(ApiService.class).goDrawScratch( order,roomId, token);
    }

    @Override
    public Observable<BaseEntity<ScratchInvalidEntity>> fetchScratchInvalidData(int type, int page, int pageCount) {
        return ApiClient.getRetrofit().create(ApiService.class).fetchScratchInvalidData(type, page, pageCount);
    }
}
