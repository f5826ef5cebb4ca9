/*
 * Drives the group-booking progress view from user actions. Most actions take the model's
 * Observable, apply an RxUtils scheduler transformer, and subscribe with an RxObserverFilter that
 * splits results into onSuccees and onFailure, unwrapping BaseEntity.values for the view. The
 * payment-status query instead sets io and main-thread schedulers itself, subscribes with plain
 * consumers and registers the subscription through addDisposable. mView and mModel come from
 * BasePresenter and are set once in the constructor.
 */
package com.app.synjones.mvp.groupBooking.progress;

import com.app.module_base.base.BasePresenter;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.RxObserverFilter;
import com.app.module_base.utils.RxUtils;
import com.app.synjones.entity.GroupBookingProgressEntity;
import com.app.synjones.entity.UserGroupBookingEntity;
import com.app.synjones.entity.VerifyWeChatPayEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class GroupBookingProgressPresenter extends BasePresenter<GroupBookingProgressContract.IView, GroupBookingProgressModel>
        implements GroupBookingProgressContract.IPresenter {

    /**
     * Binds the view through BasePresenter and fixes the model to a new GroupBookingProgressModel,
     * which every action reads through mModel.
     */
    public GroupBookingProgressPresenter(GroupBookingProgressContract.IView view) {
        super(view);
        mModel = new GroupBookingProgressModel();
    }


    /**
     * 创建拼团成功后  作真实支付的操作
     * @param payType
     * @param description
     */
    @Override
    public void execRealCreateGroupAndPay(int payType, String description) {
            // Uses the loading variant of the transformer, given the view and a message string,
            // unlike the join and info calls that use applySchedulers.
            mModel.execRealCreateGroupAndPaySuccess(payType,description)
                    .compose(RxUtils.applySchedulersWithLoading(mView, "\u5fae\u4fe1\u652f\u4ed8"))
                    .subscribe(new RxObserverFilter<BaseEntity<GroupBookingProgressEntity>>() {
                        @Override
                        protected void onSuccees(BaseEntity<GroupBookingProgressEntity> entity) throws Exception {
                            // Forwards values without checking its code, unlike the join path
                            // below.
                            mView.execRealCreateGroupAndPaySuccess(entity.values);
                        }
                        @Override
                        protected void onFailure(Throwable e) throws Exception {

                        }
                    });
    }


    /**
     * 参加拼团真实的支付操作
     * @param groupId
     * @param contact
     * @param remark
     */
    @Override
    public void execRealJoinGroupAndPay(int groupId, String contact, String remark) {
        // contact and remark reach the model in its nickName and portraitUrl slots, placed after
        // the stored profile pair.
        mModel.execRealJoinGroupAndPay(groupId,contact,remark)
                .compose(RxUtils.applySchedulersWithLoading(mView, "\u5fae\u4fe1\u652f\u4ed8"))
                .subscribe(new RxObserverFilter<BaseEntity<GroupBookingProgressEntity>>() {
                    @Override
                    protected void onSuccees(BaseEntity<GroupBookingProgressEntity> entity) throws Exception {
                        // Code 0 counts as success; any other code shows the payload's message as
                        // a centered toast and skips the success callback. Reading getCode assumes
                        // values is not null.
                        if (entity.values.getCode() == 0) {
                            mView.execRealJoinGroupAndPaySuccess(entity.values);
                        }else{
                            mView.showToastCenter(entity.values.getMsg());
                        }
                    }
                    @Override
                    protected void onFailure(Throwable e) throws Exception {

                    }
                });
    }

    /**
     * 2.joining a group booking
     *
     * @param groupId
     * @param contact
     * @param remark
     */
    @Override
    public void joiningGroupBooking(int groupId, String contact, String remark) {
        // The response body is discarded; the view only learns that the call succeeded.
        mModel.joiningGroupBooking(groupId,contact,remark).compose(RxUtils.applySchedulers(mView))
                .subscribe(new RxObserverFilter<BaseEntity>() {
                    @Override
                    protected void onSuccees(BaseEntity entity) throws Exception {
                        mView.joiningGroupBookingSuccess();
                    }
                    @Override
                    protected void onFailure(Throwable e) throws Exception {

                    }
                });
    }

    /**
     * 微信支付状态查询
     * @param body
     */
    @Override
    public void verifyWechatPay(String body) {
        // Threading is set directly: the request runs on the io scheduler, results arrive on the
        // Android main thread, and the Disposable goes to addDisposable.
        addDisposable(mModel.verifyWechatPay(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseEntity<VerifyWeChatPayEntity>>() {
                    @Override
                    public void accept(BaseEntity<VerifyWeChatPayEntity> entity)
                            throws Exception {
                        // Putting the constant first keeps a null trade state from throwing; any
                        // state other than SUCCESS produces no view call, so a later success is
                        // seen only if the query is made again.
                        if ("SUCCESS".equals(entity.values.getTrade_state())) {
                            mView.verifyWechatPaySuccess();
                            // The server's state description is toasted after the success callback
                            // has run.
                            mView.showToastCenter(entity.values.getTrade_state_desc());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable)
                            throws Exception {
                    }
                }));
    }

    @Override
    public void fetchUserGroupBookingInfo(String openId) {
        // Each outcome pairs a data callback with a view-state switch: content after success,
        // error after failure.
        mModel.fetchUserGroupBookingInfo(openId)
                .compose(RxUtils.applySchedulers(mView))
                .subscribe(new RxObserverFilter<BaseEntity<UserGroupBookingEntity>>() {
                    @Override
                    protected void onSuccees(BaseEntity<UserGroupBookingEntity> entity) throws Exception {
                        mView.fetchUserGroupBookingInfoSuccess(entity.values);
                        mView.showContentView();
                    }
                    @Override
                    protected void onFailure(Throwable e) throws Exception {
                        mView.fetchUserGroupBookingInfoFailure();
                        mView.showErrorView();
                    }
                });
    }
}
