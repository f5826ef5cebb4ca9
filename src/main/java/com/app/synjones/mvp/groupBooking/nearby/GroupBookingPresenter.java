/*
 * Requests a page of group bookings through GroupBookingModel and composes it with
 * RxUtils.applySchedulers bound to the view. It then reports the unwrapped list, or a failure, to
 * the view.
 */
package com.app.synjones.mvp.groupBooking.nearby;

import com.app.module_base.base.BasePresenter;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.RxObserverFilter;
import com.app.module_base.utils.RxUtils;
import com.app.synjones.entity.GroupBookingEntity;

import java.util.List;

public class GroupBookingPresenter extends BasePresenter<GroupBookingContract.IView, GroupBookingModel>
        implements GroupBookingContract.IPresenter {
  public GroupBookingPresenter(GroupBookingContract.IView view) {
    super(view);
    mModel = new GroupBookingModel();
  }

  @Override
  public void fetchGroupBookingList(int page, int pageSize) {
    mModel.fetchGroupBookingList(page, pageSize)
            .compose(RxUtils.applySchedulers(mView))
            .subscribe(new RxObserverFilter<BaseEntity<List<GroupBookingEntity>>>() {
              @Override
              protected void onSuccees(BaseEntity<List<GroupBookingEntity>> entity) throws Exception {
                // The data is delivered before showContentView is called. This is the reverse of
                // the detail and merchant presenters, so the view receives its list before
                // switching to content.
                mView.fetchGroupBookingListSuccess(entity.values);
                mView.showContentView();
              }

              @Override
              protected void onFailure(Throwable e) throws Exception {
                // Failure is reported only through this view callback. Unlike the other
                // presenters, this one does not call showErrorView.
                mView.fetchGroupBookingListFailure();
              }
            });
  }
}
