/*
 * Holds analytics event id strings. As interface fields, each is implicitly public, static and
 * final, so callers use them without an instance.
 */
package com.brameza.lib_umeng;

public interface UmengAnslyticsConstant {
    //点击搜索
    String UM_SERACH_PV = "serach";
    //点击搜索的相关item
    String UM_SERACH_DETAIL_PV = "serach_detail";
    //导航栏item 1
    String UM_NAV_TAB_FIRST_PV = "navTabFirst";
    //导航栏item 2
    String UM_NAV_TAB_SECOND_PV = "navTabSecond";
    //导航栏item 3
    String UM_NAV_TAB_THIRD_PV = "navTabThird";
    //导航栏item 4
    String UM_NAV_TAB_FOUR_PV = "navTabFour";
    //中间item购物红包
    String UM_SHOPPING_RED_PACKET_PV = "shoppingRedPacket";
    /**
     * Only the quoted values matter when events are recorded. Renaming a field is harmless, but a
     * changed value becomes a different event id.
     */
    String UM_GO_ORDER_FROM_DRAW_RED_PACKET_PV = "goOrderFromDrawRedPacket";
    String UM_DRAW_RED_PACKET_PV = "drawRedPacket";
    //从首页领取养老金
    String UM_OBTAIN_PENSION_FROM_TAB_HOME_PV = "obtainPensionFromTabHome";
    //从个人中心领取养老金
    String UM_OBTAIN_PENSION_FROM_TAB_MINE_PV = "obtainPensionFromTabMine";
}
