/*
 * Returns the ApiService Observable for one page of group bookings. It builds the Retrofit proxy
 * on each call and passes page and pageSize through unchanged; subscribing is left to the
 * presenter.
 */
package com.app.synjones.mvp.groupBooking.nearby;

import com.app.module_base.base.BaseModel;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.ApiClient;
import com.app.synjones.api.ApiService;
import com.app.synjones.entity.GroupBookingEntity;

import io.reactivex.Observable;

import java.util.List;

public class GroupBookingModel extends BaseModel implements GroupBookingContract.IModel {
  @Override
  public Observable<BaseEntity<List<GroupBookingEntity>>> fetchGroupBookingList(int page, int pageSize) {
    return ApiClient.getRetrofit().create(ApiService.class).fetchGroupBookingList(page, pageSize);
  }
}
