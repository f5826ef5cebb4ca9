/*
 * Issues the paged list request through an ApiService proxy from ApiClient's Retrofit instance,
 * passing pageNo and pageSize unchanged; whether pages start at 0 or 1 is left to caller and
 * server.
 */
package com.app.synjones.mvp.groupBooking.user;

import com.app.module_base.base.BaseModel;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.ApiClient;
import com.app.synjones.api.ApiService;
import com.app.synjones.entity.UserGroupBookingEntity;

import io.reactivex.Observable;

import java.util.List;

/**
 * 用户拼团活动列表  Model
 */

public class UserGroupBookingModel extends BaseModel implements UserGroupBookingContract.IModel {

    /**
     * 查询用户拼团活动列表（栏目）
     */
    @Override
    public Observable<BaseEntity<List<UserGroupBookingEntity>>> fetchUserGroupBookingList(int pageNo,int pageSize) {
        return ApiClient.getRetrofit().create(ApiService.class).fetchUserGroupBookingList(pageNo,pageSize);
    }
}
