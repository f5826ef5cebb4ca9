/*
 * Drives the group-booking detail screen. Each public method subscribes to a model Observable,
 * composes it with an RxUtils transformer bound to the view, and forwards the unwrapped values
 * field of the response to a view callback. Detail fetches go through GroupBookingDetailModel in
 * mModel, while creating a booking borrows GroupBookingProgressModel from the progress package.
 * The two fetch methods make the same request and differ only in the transformer and the callback
 * they reach.
 */
package com.app.synjones.mvp.groupBooking.detail;

import com.app.module_base.base.BasePresenter;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.RxObserverFilter;
import com.app.module_base.utils.RxUtils;
import com.app.synjones.entity.GroupBookingEntity;
import com.app.synjones.mvp.groupBooking.progress.GroupBookingProgressModel;

public class GroupBookingDetailPresenter extends BasePresenter<GroupBookingDetailContract.IView, GroupBookingDetailModel>
        implements GroupBookingDetailContract.IPresenter {
  /**
   * Built once in the constructor and used only by createGroupBooking, because the detail model's
   * contract offers no create request.
   */
  private final GroupBookingProgressModel groupBookingProgressModel;

  public GroupBookingDetailPresenter(GroupBookingDetailContract.IView view) {
    super(view);
    // mModel must be assigned here before any fetch method runs, since both fetch methods
    // dereference it.
    mModel = new GroupBookingDetailModel();
    groupBookingProgressModel = new GroupBookingProgressModel();
  }

  @Override
  public void fetchGroupDetailList(String groupId) {
    mModel.fetchGroupBookingDetailList(groupId).compose(RxUtils.applySchedulers(mView))
            .subscribe(new RxObserverFilter<BaseEntity<GroupBookingEntity>>() {
              @Override
              protected void onSuccees(BaseEntity<GroupBookingEntity> entity) throws Exception {
                // The content view is shown before the data is delivered. The loading variant
                // below calls neither showContentView nor showErrorView.
                mView.showContentView();
                mView.fetchGroupDetailListSuccess(entity.values);
              }

              @Override
              protected void onFailure(Throwable e) throws Exception {
                mView.showErrorView();
              }
            });
  }

  @Override
  public void createGroupBooking(int tag, String groupCode) {
    // tag and groupCode go to the progress model unchanged. On success the view gets only a
    // signal; the response body is not read.
    groupBookingProgressModel.createGroupBooking(tag, groupCode)
            .compose(RxUtils.applySchedulersWithLoading(mView))
            .subscribe(new RxObserverFilter<BaseEntity>() {
              @Override
              protected void onSuccees(BaseEntity entity) throws Exception {
                mView.createGroupBookingSuccess();
              }

              @Override
              protected void onFailure(Throwable e) throws Exception {

              }
            });
  }

  @Override
  public void fetchGroupDetailListWithLoading(String groupId) {
    // Same request as fetchGroupDetailList, but composed with applySchedulersWithLoading and a
    // text argument. Success reaches a separate view callback.
    mModel.fetchGroupBookingDetailList(groupId).compose(RxUtils.applySchedulersWithLoading(mView, "加载中.."))
            .subscribe(new RxObserverFilter<BaseEntity<GroupBookingEntity>>() {
              @Override
              protected void onSuccees(BaseEntity<GroupBookingEntity> entity) throws Exception {
                mView.fetchGroupDetailListWithLoadingSuccess(entity.values);
              }

              @Override
              protected void onFailure(Throwable e) throws Exception {

              }
            });
  }

}
