/*
 * Turns a tapped push message into an Activity launch by checking the message's extra map for
 * known keys in a fixed order. dispathRedirtMsg tries each redirt method in turn and stops at the
 * first that returns true, so a message carrying several keys opens only the highest-priority
 * screen. Each target is started by its full class name within the app's own package. Only the url
 * and openVideoKey values are forwarded in a Bundle. Any exception during this is logged and the
 * tap then launches nothing.
 */
package com.example.lib_umeng_push;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.umeng.message.entity.UMessage;

/*
 *  友盟推送消息点击处理
 */
public class UmengNotificationClickHelper {

    static UmengNotificationClickHelper helper;

    public static UmengNotificationClickHelper getInstance() {
        if (helper == null)
            return new UmengNotificationClickHelper();

        return helper;
    }

    /**
     * 处理消息，
     * UmengNotificationClickHandler
     *
     * @param msg
     */
    public void dispathRedirtMsg(UMessage msg) {
        // The order is url, orderId, alipayKey, exclusivePacketKey, exclusiveMoneyKey, the two
        // red-packet keys and finally openVideoKey. For example, extras {orderId: 7, alipayKey: x}
        // open ScratchActivity only.
        try {

            if(redirtWebActivity(msg)){
                return;
            }

                /*扭蛋消息处理  orderId
                */
            if(redirtScratchActivity(msg)){
                return;
            }

            //提现消息  alipayKey
            if(redirtWithdrawDepositRecordActivity(msg)){
                return;
            }
            //收入消息处理  exclusivePacketKey
            if(redirtIncomeRecordActivity(msg)){
                return;
            }


            //优享消息处理 exclusiveMoneyKey
            if(redirtExclusivePrivilegeActivity(msg)){
                return;
            }

            //红包消息处理 redMoneyFailKey  ||  redMoneySyccessKey
            if(redirtRedPacketRecordActivity(msg)){
                return;
            }

            //视频消息 openVideoKey开启后台视频
            if(redirtTabVideo(msg)){
                return;
            }

        } catch (Exception e) {
            // A message whose extra map is null throws NullPointerException on the first lookup
            // and ends here without launching anything.
            Log.e("UMengUtils", "UMengUtils dealWithCustomAction error:" + e);
        }
    }

    private boolean redirtRedPacketRecordActivity(UMessage msg) {
        // redMoneyFailKey is read first and redMoneySyccessKey only when it is absent; either one
        // leads to the same screen.
        String redPackStr = msg.extra.get("redMoneyFailKey");
        if(redPackStr == null)
        {
            redPackStr =   msg.extra.get("redMoneySyccessKey");
        }

        // Only presence is tested, so an empty string still opens the screen, unlike the url,
        // orderId and openVideoKey checks, which use TextUtils.isEmpty.
        if(redPackStr != null){
            //目标 不能通过类名.class 获取，需要通过全称
            ActivityUtils.startActivity(AppUtils.getAppPackageName(),"com.app.synjones.ui.activity.RedPacketRecordActivity");
            return true;
        }
        return false;
    }

    private boolean redirtExclusivePrivilegeActivity(UMessage msg) {
        String exclusiveMoneyKey = msg.extra.get("exclusiveMoneyKey");

        if(exclusiveMoneyKey != null){
            //目标 不能通过类名.class 获取，需要通过全称
            ActivityUtils.startActivity(AppUtils.getAppPackageName(),"com.app.synjones.ui.activity.ExclusivePrivilegeActivity");
            return true;
        }
        return false;
    }

    private boolean redirtIncomeRecordActivity(UMessage msg) {
        //收入消息处理  exclusivePacketKey
        String cashStr = msg.extra.get("exclusivePacketKey");

        // exclusivePacketKey opens the income record; ExclusivePrivilegeActivity is reached only
        // through exclusiveMoneyKey.
        if(cashStr != null){
            //目标 不能通过类名.class 获取，需要通过全称
            ActivityUtils.startActivity(AppUtils.getAppPackageName(),"com.app.synjones.ui.activity.IncomeRecordActivity");
            return true;
        }
        return false;
    }

    private boolean redirtWithdrawDepositRecordActivity(UMessage msg) {
        String alipayStr = msg.extra.get("alipayKey");
        if(alipayStr != null){
            //目标 不能通过类名.class 获取，需要通过全称
            ActivityUtils.startActivity(AppUtils.getAppPackageName(),"com.app.synjones.ui.activity.WithdrawDepositRecordActivity");
            return true;
        }
        return false;
    }

    private boolean redirtWebActivity(UMessage msg) {
        String msg_url = msg.extra.get("url");

        // A null or empty url falls through to the next check; a non-empty one reaches
        // CommonWebActivity under the Bundle key webUrl.
        if (!TextUtils.isEmpty(msg_url)) {
            Bundle bundle = new Bundle();
            bundle.putString("webUrl",msg_url);
            ActivityUtils.startActivity(bundle,AppUtils.getAppPackageName(),"com.app.synjones.ui.activity.CommonWebActivity");
            return true;
        }

        return false;
    }


    private boolean redirtTabVideo(UMessage msg) {
        String messageType= msg.extra.get("openVideoKey");  //开启后台

        if(!TextUtils.isEmpty(messageType)){
            Bundle bundle = new Bundle();
            // The value is forwarded under the same key it arrived with, so the receiver can look
            // it up as openVideoKey.
            bundle.putString("openVideoKey",messageType);
            ActivityUtils.startActivity(bundle,AppUtils.getAppPackageName(),"com.app.synjones.ui.activity.MainActivity");
            return true;
        }
        return false;
    }


    private boolean redirtScratchActivity(UMessage msg) {
        String orderId = msg.extra.get("orderId");
        // The orderId value itself is not forwarded; ScratchActivity is opened without extras.
        if(!TextUtils.isEmpty(orderId)){
                //目标 不能通过类名.class 获取，需要通过全称
            ActivityUtils.startActivity(AppUtils.getAppPackageName(),"com.app.synjones.ui.activity.ScratchActivity");
            return true;
        }

        return false;
    }
}
