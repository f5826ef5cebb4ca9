/*
 * Action strings for broadcasts that signal app-wide events such as login, logout, likes and
 * payment success; senders and receivers must use the same constant.
 */
package com.app.module_base.data;

public interface SchemeConstant {
    String BROADCAST_ACTION_DIAN_ZAN_DOUBLE = "dian_zan_double";
    String BROADCAST_ACTION_UMENG_PUSH_UPDATE_VIDEO_LIST = "umeng_push_update_video_list";
    String BROADCAST_ACTION_UPDATE_FOCUS_LIST="update_focus_list";
    String BROADCAST_ACTION_LOGOUT="logout";
    String BROADCAST_ACTION_LOGIN="login_update";
    String BROADCAST_ACTION_EXCLUSIVE_PRIVILEGE="exclusive_privilege";
    String BROADCAST_ACTION_USER_GROUB_LIST="userGroupBookingList";
    /**
     * Its value "WechatPay" differs from the constant's name, so match on the constant, not the
     * text.
     */
    String BROADCAST_ACTION_DIAN_WX_PAY_SUCCESS="WechatPay";
    String BROADCAST_ACTION_CARD_MANEGER="card_manager";
}
