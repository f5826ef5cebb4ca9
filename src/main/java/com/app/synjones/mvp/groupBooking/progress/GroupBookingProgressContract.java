/*
 * Declares the three roles of the group-booking payment flow: a view that receives results, a
 * presenter that takes user actions, and a model that returns RxJava Observables of server
 * responses. The presenter calls a model method, subscribes to it, and reports the unwrapped
 * payload or a failure back through the matching view callback.
 */
package com.app.synjones.mvp.groupBooking.progress;

import com.app.module_base.base.BaseView;
import com.app.module_base.entity.BaseEntity;
import com.app.synjones.entity.GroupBookingProgressEntity;
import com.app.synjones.entity.UserGroupBookingEntity;
import com.app.synjones.entity.VerifyWeChatPayEntity;

import io.reactivex.Observable;

/**
 * 拼团业务流程 Contract
 */

public interface GroupBookingProgressContract {

    /**
     * Callbacks the presenter invokes once a request settles; the toast, content-view and
     * error-view helpers the presenter also calls on the view are inherited from BaseView, not
     * declared here.
     */
    interface IView extends BaseView {

        //创建拼团成功  执行真实支付的操作
        void execRealCreateGroupAndPaySuccess(GroupBookingProgressEntity entity);

        //参加拼团成功  执行真实支付的操作
        void execRealJoinGroupAndPaySuccess(GroupBookingProgressEntity entity);

        /**
         * Takes no payload, because the presenter discards the response body of the join request.
         */
        void joiningGroupBookingSuccess();

        //查询微信支付状态的  真实支付的操作
        void verifyWechatPaySuccess();

        //查询用户拼团进度列表
        void fetchUserGroupBookingInfoSuccess(UserGroupBookingEntity groupBooking);

        /**
         * Carries no error detail; the presenter switches the view to its error state right after
         * calling this.
         */
        void fetchUserGroupBookingInfoFailure();
    }

    interface IPresenter {

        /**
         * The result arrives through execRealCreateGroupAndPaySuccess, unchecked.
         */
        void execRealCreateGroupAndPay(int payType,String description);

        /**
         * The presenter passes the first argument to the model as a group id and the two strings
         * on unchanged.
         */
        void execRealJoinGroupAndPay(int payType, String nickName, String portraitUrl);

        //拼团流程的第二步
        void joiningGroupBooking(int groupId,String balanceCipher,String remark);

        //查询微信支付状态的
        void verifyWechatPay(String orderId);

        //查询用户拼团进度列表
        void fetchUserGroupBookingInfo(String openId);
    }

    /**
     * Each method builds a request and returns its Observable without subscribing; threading and
     * result handling belong to the presenter.
     */
    interface IModel {

        /**
         * Returns a BaseEntity with no typed payload, unlike the execReal methods below.
         */
        Observable<BaseEntity> createGroupBooking(int payType,String description);

        Observable<BaseEntity> joiningGroupBooking(int groupId,String balanceCipher,String remark);

        //查询微信支付状态的
        Observable<BaseEntity<VerifyWeChatPayEntity>> verifyWechatPay(String orderId);

        //查询用户拼团进度列表
        Observable<BaseEntity<UserGroupBookingEntity>> fetchUserGroupBookingInfo(String openId);

        //创建拼团成功  执行真实支付的操作
        Observable<BaseEntity<GroupBookingProgressEntity>> execRealCreateGroupAndPaySuccess(int payType, String description);

        //参加拼团  执行真实支付的操作
        Observable<BaseEntity<GroupBookingProgressEntity>> execRealJoinGroupAndPay(int groupId, String nickName, String portraitUrl);
    }
}
