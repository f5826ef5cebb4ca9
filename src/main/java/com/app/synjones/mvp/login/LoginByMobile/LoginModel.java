package com.app.synjones.mvp.login.LoginByMobile;

import com.app.module_base.base.BaseModel;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.global.AppContext;
import com.app.module_base.http.ApiClient;
import com.app.module_base.interceptor.HttpInterceptor;
import com.app.module_base.utils.SpManager;
import com.app.module_base.utils.TDevice;
import com.app.synjones.api.ApiService;
import com.app.synjones.entity.QueryUserList;
import com.app.synjones.entity.UserEntity;

import io.reactivex.Observable;

/**
 * 账号相关请求：退出登录、获取个人信息、绑定/解绑微信、批量查询用户信息。
 * The user id is added to every request by HttpInterceptor; the phone number and unionid come
 * from the stored user info.
 */
public class LoginModel extends BaseModel {

    /**
     * 退出登录
     */
    public Observable<BaseEntity> loginOut() {
        return ApiClient.getRetrofit().create(ApiService.class).loginOut(null);
    }

    /**
     * 获取当前登录用户的个人信息
     */
    public Observable<BaseEntity<UserEntity>> getUserInfo() {
        return ApiClient.getRetrofit().create(ApiService.class).getUserInfo(null);
    }

    /**
     * 绑定微信，参数为微信授权返回的用户信息
     */
    public Observable<BaseEntity> bindWx(String unionid, String nickName, String picUrl, String gender,
                                         String province, String city, String language) {
        String phone = SpManager.getSpUserInfo().getString("mobile");
        String deviceCode = TDevice.getIMEI(AppContext.getContext());
        return ApiClient.getRetrofit().create(ApiService.class)
                .bindWx(unionid, phone, nickName, picUrl, gender, province, city, language,
                        HttpInterceptor.getSchoolCode(), deviceCode);
    }

    /**
     * 解绑当前账号绑定的微信
     */
    public Observable<BaseEntity> unbindWx() {
        String phone = SpManager.getSpUserInfo().getString("mobile");
        String unionid = SpManager.getSpUserInfo().getString("unionid");
        return ApiClient.getRetrofit().create(ApiService.class).unbindWx(phone, unionid);
    }

    /**
     * 批量查询用户昵称头像
     *
     * @param userIds 以逗号分隔的用户id
     */
    public Observable<QueryUserList> queryUserInfoList(String userIds) {
        return ApiClient.getRetrofit().create(ApiService.class).queryUserInfo(userIds);
    }
}
