/*
 * Declares the roles for a paged list of group bookings. The presenter requests one page by number
 * and size, and the view receives either the list or a failure signal.
 */
package com.app.synjones.mvp.groupBooking.nearby;

import com.app.module_base.base.BaseView;
import com.app.module_base.entity.BaseEntity;
import com.app.synjones.entity.GroupBookingEntity;

import io.reactivex.Observable;

import java.util.List;

/**
 * 拼团模块合约类
 */
public interface GroupBookingContract {

  interface IView extends BaseView {
    void fetchGroupBookingListSuccess(List<GroupBookingEntity> groupBookingEntityList);

    void fetchGroupBookingListFailure();
  }

  interface IModel {
    Observable<BaseEntity<List<GroupBookingEntity>>> fetchGroupBookingList(int page, int pageSize);
  }

  interface IPresenter {
    void fetchGroupBookingList(int page, int pageSize);
  }
}
