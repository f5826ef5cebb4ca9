/*
 * Loads one page of the user's group-booking list: the model's Observable gets the view's
 * scheduler transformer and an RxObserverFilter, whose success branch hands over the list and
 * shows content while its failure branch only notifies the view.
 */
package com.app.synjones.mvp.groupBooking.user;

import com.app.module_base.base.BasePresenter;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.RxObserverFilter;
import com.app.module_base.utils.RxUtils;
import com.app.synjones.entity.UserGroupBookingEntity;

import java.util.List;

public class UserGroupBookingPresenter extends BasePresenter<UserGroupBookingContract.IView, UserGroupBookingModel>
        implements UserGroupBookingContract.IPresenter {

    public UserGroupBookingPresenter(UserGroupBookingContract.IView view) {
        super(view);
        // The model is fixed at construction and reused for every page request.
        mModel = new UserGroupBookingModel();
    }

    /**
     * 查询用户拼团活动列表（栏目）
     * @param pageNo
     * @param pageSize
     */
    @Override
    public void fetchUserGroupBookingList(int pageNo,int pageSize) {
        mModel.fetchUserGroupBookingList(pageNo,pageSize).compose(RxUtils.applySchedulers(mView))
                .subscribe(new RxObserverFilter<BaseEntity<List<UserGroupBookingEntity>>>() {
                    @Override
                    protected void onSuccees(BaseEntity<List<UserGroupBookingEntity>> entity) throws Exception {
                        // The list is passed without a null or empty check, and the content view
                        // is shown even for an empty page.
                        mView.fetchUserGroupBookingListSuccess(entity.values);
                        mView.showContentView();
                    }
                    @Override
                    protected void onFailure(Throwable e) throws Exception {
                        // Unlike the progress presenter's info query, no showErrorView is called;
                        // the view decides how to present the failure.
                        mView.fetchUserGroupBookingListFailure();
                    }
                });
    }
}
