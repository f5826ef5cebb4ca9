/*
 * Declares the model, view and presenter roles for a group-booking detail screen, where a group's
 * data is looked up by group id.
 */
package com.app.synjones.mvp.groupBooking.detail;

import com.app.module_base.base.BaseView;
import com.app.module_base.entity.BaseEntity;
import com.app.synjones.entity.GroupBookingEntity;

import io.reactivex.Observable;

public interface GroupBookingDetailContract {
  interface IModel{
    Observable<BaseEntity<GroupBookingEntity>> fetchGroupBookingDetailList(String groupId);
  }


  interface IView extends BaseView{
    void fetchGroupDetailListSuccess(GroupBookingEntity groupBookingEntity);

    void createGroupBookingSuccess();

    /**
     * Callback for the fetch variant that the presenter runs with a loading transformer; it
     * receives the same entity type as fetchGroupDetailListSuccess.
     */
    void fetchGroupDetailListWithLoadingSuccess(GroupBookingEntity groupBookingEntity);
  }

  interface IPresenter {
    void fetchGroupDetailList(String groupId);

    void createGroupBooking(int tag,String groupCode);

    void fetchGroupDetailListWithLoading(String groupId);
  }
}
