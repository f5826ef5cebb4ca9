/*
 * Declares the view, presenter and model for loading one page of the user's group-booking entries:
 * the presenter passes pageNo and pageSize to the model, and the view receives the list or a bare
 * failure signal.
 */
package com.app.synjones.mvp.groupBooking.user;

import com.app.module_base.base.BaseView;
import com.app.module_base.entity.BaseEntity;
import com.app.synjones.entity.UserGroupBookingEntity;

import io.reactivex.Observable;

import java.util.List;

/**
 * 用户拼团活动列表
 */

public interface UserGroupBookingContract {

    interface IView extends BaseView {


        //查询用户拼团活动列表（栏目）
        void fetchUserGroupBookingListSuccess(List<UserGroupBookingEntity> values);

        void fetchUserGroupBookingListFailure();
    }

    interface IPresenter {

        void fetchUserGroupBookingList(int pageNo,int pageSize);
    }

    interface IModel {

        Observable<BaseEntity<List<UserGroupBookingEntity>>> fetchUserGroupBookingList(int pageNo, int pageSize);
    }
}
