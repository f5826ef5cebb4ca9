/*
 * Fetches a group-booking detail by group id by building the Retrofit ApiService proxy from
 * ApiClient and returning its Observable as is. No request runs here; it starts only when the
 * presenter subscribes.
 */
package com.app.synjones.mvp.groupBooking.detail;

import com.app.module_base.base.BaseModel;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.ApiClient;
import com.app.synjones.api.ApiService;
import com.app.synjones.entity.GroupBookingEntity;

import io.reactivex.Observable;

public class GroupBookingDetailModel extends BaseModel implements GroupBookingDetailContract.IModel {
  @Override
  public Observable<BaseEntity<GroupBookingEntity>> fetchGroupBookingDetailList(String groupId) {
    return ApiClient.getRetrofit().create(ApiService.class).fetchGroupBookingDetailList(groupId);
  }
}
