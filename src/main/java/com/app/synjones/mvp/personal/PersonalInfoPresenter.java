/*
 * Drives a personal info screen by combining two models: PersonalInfoModel for portrait and
 * nickname uploads, and a LoginModel for logout, Wx bind, user-info fetch and unbind. Each action
 * subscribes through RxUtils with the view, then calls one view callback on success. Binding is a
 * two-step chain: a successful bind triggers a user-info fetch, whose result is written into the
 * SpManager user store before the view hears of success. Unbinding removes the stored unionid key
 * so the local store follows the server.
 */
package com.app.synjones.mvp.personal;

import com.app.module_base.base.BasePresenter;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.RxObserverFilter;
import com.app.module_base.utils.RxUtils;
import com.app.module_base.utils.SpManager;
import com.app.synjones.entity.UserEntity;
import com.app.synjones.mvp.login.LoginByMobile.LoginModel;

public class PersonalInfoPresenter extends BasePresenter<PersonalInfoContract.IView, PersonalInfoModel> implements PersonalInfoContract.IPresenter {

    /**
     * Set in the constructor and cleared in onDestroy, so loginOut, bindWx and unbindWx must run
     * before the presenter is destroyed.
     */
    private LoginModel loginModel;

    public PersonalInfoPresenter(PersonalInfoContract.IView view) {
        super(view);
        mModel = new PersonalInfoModel();
        loginModel = new LoginModel();
    }

    @Override
    public void uploadPortrait(String portraitUrl) {
        mModel.uploadPortrait(portraitUrl)
                .compose(RxUtils.applySchedulersWithLoading(mView))
                .subscribe(new RxObserverFilter<BaseEntity>() {

                    @Override
                    protected void onSuccees(BaseEntity entity) throws Exception {
                        // Forwards the untyped values payload as it is; the view decides what it
                        // holds.
                        mView.uploadPortraitSuccess(entity.values);
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {

                    }
                });
    }

    @Override
    public void uploadNickName(String nickName) {
        mModel.uploadNickName(nickName)
                .compose(RxUtils.applySchedulersWithLoading(mView))
                .subscribe(new RxObserverFilter<BaseEntity>() {
                    @Override
                    protected void onSuccees(BaseEntity entity) throws Exception {
                        mView.uploadNickNameSuccess(entity.values);
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {

                    }
                });
    }

    @Override
    public void loginOut() {
        loginModel.loginOut()
                .compose(RxUtils.applySchedulersWithLoading(mView, "退出登录"))
                .subscribe(new RxObserverFilter<BaseEntity>() {
                    @Override
                    protected void onSuccees(BaseEntity entity) throws Exception {
                        mView.loginOutSuccess();
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {

                    }
                });
    }

    @Override
    public void bindWx(String openId, String nickName, String portraitUrl, String gender,
            String city, String province, String country) {
        loginModel
                .bindWx(openId, nickName, portraitUrl, gender, city, province, country)
                .compose(RxUtils.applySchedulers(mView))
                .subscribe(new RxObserverFilter<BaseEntity>() {

                    @Override
                    protected void onSuccees(BaseEntity entity) throws Exception {
                        // Success does not notify the view yet; it chains into fetachUserInfo,
                        // which stores the refreshed profile and then reports bindWxSuccess.
                        fetachUserInfo();
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {
                        // Each failure path in the bind chain stops the progress dialog, so it is
                        // closed whether the bind or the follow-up fetch fails.
                        mView.stopProgressDialog();
                    }
                });
    }

    /**
     * 获取用户个人信息
     */
    private void fetachUserInfo() {
        loginModel.getUserInfo()
                .compose(RxUtils.applySchedulers(mView))
                .subscribe(new RxObserverFilter<BaseEntity<UserEntity>>() {
                    @Override
                    protected void onSuccees(BaseEntity<UserEntity> entity) throws Exception {
                        // Saving happens before bindWxSuccess, so the view can read the new
                        // unionid from SpManager when it refreshes.
                        saveUserInfo(entity.values);
                        mView.stopProgressDialog();
                        mView.bindWxSuccess();
                        mView.showToastCenter("绑定成功");
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {
                        mView.stopProgressDialog();
                    }
                });
    }

    /**
     * Overwrites five keys in the SpManager user store with the fetched profile; a null entity
     * would throw here, before the view is told anything.
     */
    private void saveUserInfo(UserEntity entity) {
        SpManager.getSpUserInfo().put("user_id", entity.getUserId());
        SpManager.getSpUserInfo().put("mobile", entity.getPhone());
        SpManager.getSpUserInfo().put("nick_name", entity.getNickName());
        SpManager.getSpUserInfo().put("portrait_url", entity.getPicUrl());
        SpManager.getSpUserInfo().put("unionid", entity.getUnionid());
    }

    @Override
    public void unbindWx() {
        // Unlike bindWx, this method opens the dialog itself, and both callbacks close it.
        mView.startProgressDialog("解绑中..");
        loginModel.unbindWx()
                .compose(RxUtils.applySchedulers(mView))
                .subscribe(new RxObserverFilter<BaseEntity>() {
                    @Override
                    protected void onSuccees(BaseEntity entity) throws Exception {
                        mView.stopProgressDialog();
                        // Only unionid is removed; the other stored profile keys stay as they
                        // were.
                        SpManager.getSpUserInfo().remove("unionid");
                        mView.unbindWxSuccess();
                        mView.showToastCenter("解绑成功");
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {
                        mView.stopProgressDialog();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the LoginModel reference after the base cleanup runs.
        loginModel = null;
    }
}
