/*
 * Builds the Retrofit calls for the group-booking flow, creating an ApiService proxy from
 * ApiClient's Retrofit instance on every call. The create, join and real-payment requests also
 * attach the stored nick name and portrait URL from SpManager and a value obtained by reflection
 * from an application class. These are read at call time, so later profile changes reach the next
 * request.
 */
package com.app.synjones.mvp.groupBooking.progress;

import com.app.module_base.base.BaseModel;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.ApiClient;
import com.app.module_base.utils.SpManager;
import com.app.synjones.api.ApiService;
import com.app.synjones.entity.GroupBookingProgressEntity;
import com.app.synjones.entity.UserGroupBookingEntity;
import com.app.synjones.entity.VerifyWeChatPayEntity;
import com.blankj.utilcode.util.ReflectUtils;

import io.reactivex.Observable;

/**
 * 拼团业务流程  Model
 */

public class GroupBookingProgressModel extends BaseModel implements GroupBookingProgressContract.IModel {


    /**
     * 1.创建拼团
     */
    @Override
    public Observable<BaseEntity> createGroupBooking(int payType,String description) {
        // Profile values come from the user-info preferences on each call; what comes back for a
        // missing key is up to SpManager.
        String nickName = SpManager.getSpUserInfo().getString("nick_name");
        String portraitUrl = SpManager.getSpUserInfo().getString("portrait_url");
        // Finds the application class by name and calls its no-arg getPsdnIp, casting the result
        // to String; if the lookup fails or the result is not a String, this throws before any
        // request is built.
        String psdnIp = (String) ReflectUtils.reflect("brameza.commerce.application.MyApplication").method("getPsdnIp").get();
        // Argument order follows the ApiService signature: profile pair, then payType and
        // description, then the reflected value and the literal 0.
        return ApiClient.getRetrofit().create(ApiService.class).createGroupBooking(nickName,portraitUrl,payType,description,psdnIp,0);
    }

    /**
     * 2.参团 拼团进行中的流程
     */
    @Override
    public Observable<BaseEntity> joiningGroupBooking(int groupId, String balanceCipher, String remark) {
        String nickName = SpManager.getSpUserInfo().getString("nick_name");
        String portraitUrl = SpManager.getSpUserInfo().getString("portrait_url");
        String psdnIp = (String) ReflectUtils.reflect("brameza.commerce.application.MyApplication").method("getPsdnIp").get();
        // Same profile prefix as creation, with groupId, balanceCipher and remark between it and
        // the reflected value.
        return ApiClient.getRetrofit().create(ApiService.class).
                joiningGroupBooking(nickName,portraitUrl,groupId,balanceCipher,remark,psdnIp,0);
    }

    /**
     * 查询微信支付状态的
     * @param body
     */
    @Override
    public Observable<BaseEntity<VerifyWeChatPayEntity>> verifyWechatPay(String body) {
        // The caller's value is passed straight through; it is named body here but orderId in the
        // contract.
        return ApiClient.getRetrofit().create(ApiService.class).verifyWechatPay(body,0);
    }

    /**
     * 查询用户拼团进度列表
     */
    @Override
    public Observable<BaseEntity<UserGroupBookingEntity>> fetchUserGroupBookingInfo(String openId) {
        // The only request here that sends no profile fields or reflected value; openId is the
        // sole argument.
        return ApiClient.getRetrofit().create(ApiService.class).fetchUserGroupBookingInfo(openId);
    }

    /**
     * 创建拼团成功  执行真实支付的操作
     * @param payType
     * @param description
     */
    @Override
    public Observable<BaseEntity<GroupBookingProgressEntity>> execRealCreateGroupAndPaySuccess(int payType, String description) {
        // Gathers the same three values as createGroupBooking but calls a different endpoint whose
        // response is typed with GroupBookingProgressEntity.
        String nickName = SpManager.getSpUserInfo().getString("nick_name");
        String portraitUrl = SpManager.getSpUserInfo().getString("portrait_url");
        String psdnIp = (String) ReflectUtils.reflect("brameza.commerce.application.MyApplication").method("getPsdnIp").get();
        return ApiClient.getRetrofit().create(ApiService.class).execRealCreateGroupAndPaySuccess(nickName,portraitUrl,payType,description,psdnIp,0);
    }

    /**
     * 参团真实的支付
     * @param groupId
     * @param nickName
     * @param portraitUrl
     */
    @Override
    public Observable<BaseEntity<GroupBookingProgressEntity>> execRealJoinGroupAndPay(int groupId, String nickName, String portraitUrl) {
        // Stored profile values go into separate locals so the caller's nickName and portraitUrl
        // stay distinct; both pairs are sent.
        String nickName2 = SpManager.getSpUserInfo().getString("nick_name");
        String portraitUrl2 = SpManager.getSpUserInfo().getString("portrait_url");
        String psdnIp = (String) ReflectUtils.reflect("brameza.commerce.application.MyApplication").method("getPsdnIp").get();
        // Order: stored nick name and portrait, groupId, the caller's two strings, the reflected
        // value, then 0.
        return ApiClient.getRetrofit().create(ApiService.class).execJoinGroupAndPay(nickName2,portraitUrl2,groupId,nickName,portraitUrl,psdnIp,0);
    }
}
