/*
 * Declares the app's HTTP endpoints as a Retrofit interface: each method sends one form-encoded
 * POST, and its arguments become the form fields of the request body. Most paths are absolute
 * URLs, which Retrofit uses as given. The few relative paths (home banners, home goods, pop-up ad
 * place) resolve against the base URL of the Retrofit instance that builds this interface. Nearly
 * every method wraps its payload in BaseEntity, with the payload type chosen by the generic
 * argument; queryUserInfo returns QueryUserList unwrapped. Each call is sent only when its
 * returned Observable is subscribed.
 */
package com.app.synjones.api;

import com.app.module_base.entity.BaseEntity;
import com.app.synjones.entity.AlipayEntity;
import com.app.synjones.entity.BusinesEntity;
import com.app.synjones.entity.BusinessMarkerEntity;
import com.app.synjones.entity.ChannelMarkerEntity;
import com.app.synjones.entity.ChatNoticeEntity;
import com.app.synjones.entity.CollectionEntity;
import com.app.synjones.entity.CouponEntity;
import com.app.synjones.entity.DrawRedPacketEntity;
import com.app.synjones.entity.ExclusivePrivilegeEntity;
import com.app.synjones.entity.FeedbackNoticeEntity;
import com.app.synjones.entity.GroupBookingEntity;
import com.app.synjones.entity.GroupBookingProgressEntity;
import com.app.synjones.entity.HomeAdPlaceEntity;
import com.app.synjones.entity.HomeBannerEntity;
import com.app.synjones.entity.HomeEntity;
import com.app.synjones.entity.IncomeRecordEntity;
import com.app.synjones.entity.LoginEntity;
import com.app.synjones.entity.MerchantPageEntity;
import com.app.synjones.entity.MessageNoticeEntity;
import com.app.synjones.entity.MineCouponEntity;
import com.app.synjones.entity.MomentsListEntity;
import com.app.synjones.entity.NavShareEntity;
import com.app.synjones.entity.PublishEntity;
import com.app.synjones.entity.PublishShareDetailEntity;
import com.app.synjones.entity.PublishShareItemDetailEntity;
import com.app.synjones.entity.QueryUserList;
import com.app.synjones.entity.RedPacketRecordEntity;
import com.app.synjones.entity.ScratchEntity;
import com.app.synjones.entity.ScratchInvalidEntity;
import com.app.synjones.entity.ScratchStatusEntity;
import com.app.synjones.entity.SimplifyChatRoomEntity;
import com.app.synjones.entity.SystemNoticeEntity;
import com.app.synjones.entity.UserEntity;
import com.app.synjones.entity.UserGroupBookingEntity;
import com.app.synjones.entity.VerifyWeChatPayEntity;
import com.app.synjones.entity.WalletEntity;
import com.app.synjones.entity.WalletNoticeEntity;
import com.app.synjones.entity.WalletSumEntity;
import com.app.synjones.entity.WithdrawDepositRecordEntity;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {

    /**
     * Despite the method name, this posts to the register endpoint, and the whole request travels
     * as one "data" form field that the caller must have serialized beforehand. The LoginEntity it
     * yields is the same type returned by bindWxToLogin and loginByWx, so all three login paths
     * hand the caller the same result shape.
     */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8901/api/user/register")
    Observable<BaseEntity<LoginEntity>> login(@Field("data") String data);


    /**
     * Returns a list of MessageNoticeEntity for unread notices, while getChatNoticeStatus parses a
     * single MessageNoticeEntity from another endpoint. Code that shares handling between the two
     * must account for the list-versus-object difference. Marking a notice as read is a separate
     * call, resetNoticeStatus, keyed by info_ms_id.
     */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/usercenter/userCenter/infoCenter/noRead.do")
    Observable<BaseEntity<List<MessageNoticeEntity>>> getNoticeStatus(@Field("data") String params);


    /**
     * Fetches one UserEntity from a "data" form field. queryUserInfo instead takes a userIds
     * string and parses the response straight into QueryUserList without the BaseEntity wrapper,
     * so any status check made on BaseEntity does not apply there.
     */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8901/api/personUser/findPersonUser")
    Observable<BaseEntity<UserEntity>> getUserInfo(@Field("data") String params);


    /*
     * 顶部轮播图
     * */
    @FormUrlEncoded
    @POST("indexBannerInfo/list.do")
    Observable<BaseEntity<List<HomeBannerEntity>>> fetchHomeBanner(@Field("data") String params);

    /*
     * 首页商品数据
     * */
    @FormUrlEncoded
    @POST("indexRecommendedGoods/listIndexRecommendedGoods.do")
    Observable<BaseEntity<List<HomeEntity>>> getHomeData(@Field("data") String params);

    /*
     * 退出登录
     * */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8901/api/user/loginOut")
    Observable<BaseEntity> loginOut(@Field("data") String params);

    /*
     *  我的收藏
     * */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8901/api/collection/userCollectionsPage.do")
    Observable<BaseEntity<CollectionEntity>> getColloectionData(@Field("showCount") String pageSize, @Field("currentPage") String pageNum, @Field("guc_user_id") String userId);

    /*
     * 修改昵称
     * */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8901/api/personUser/saveNickName")
    Observable<BaseEntity> uploadNickName(@Field("data") String params);

    /*
     * 上传头像
     * */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8901/api/personUser/savePicUrl")
    Observable<BaseEntity> uploadPortrait(@Field("data") String params);

    /*
     * 获取卡片刮奖数据
     * */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/cardserver/ScratchCardServer/scratch/getScratchRebateInfo.do")
    Observable<BaseEntity<ScratchEntity>> getScratchData(@Field("status") int status, @Field("startRow") int startRow, @Field("showCount") int showCount);


    /*
     * 根据id获取一个优惠券
     * */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/businessserver/businessServer/coupon/getCoupon.do")
    Observable<BaseEntity> getCouponById(@Field("couponId") String couponId);

    /*
     * 获取钱包数据
     * */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/cardserver/ScratchCardServer/wallet/getShoppingAward.do?")
    Observable<BaseEntity<WalletEntity>> getWalletInfo(@Field("data") String params);

    /**
     * 获取钱包sum
     */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/cardserver/ScratchCardServer/wallet/getWalletInfoSum.do?")
    Observable<BaseEntity<WalletSumEntity>> getWalletSumInfo(@Field("data") String params);


    /*
    * 提现接口
    * */

    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/cardserver/ScratchCardServer/alipay/withdrawCash.do")
    Observable<BaseEntity<AlipayEntity>> performWithdrawDeposit(@Field("data") String params);


    /*
     * 提现记录
     * */

    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/cardserver/ScratchCardServer/alipay/cashList.do")
    Observable<BaseEntity<WithdrawDepositRecordEntity>> getWDRecordInfo(@Field("currentPage") int currentPage, @Field("showCount") int showCount);

    /*
     * 绑定支付宝接口
     * */

    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/cardserver/ScratchCardServer/alipay/bindingAlipay.do")
    Observable<BaseEntity<AlipayEntity>> bindAlipay(@Field("cd_user_name") String user_name, @Field("cd_alipay_id") String alipay_id, @Field("type") int type);


    /*
     * 获取首页广告位
     * */
    @FormUrlEncoded
    @POST("indexPopInfo/list.do")
    Observable<BaseEntity<HomeAdPlaceEntity>> applyAdPlace(@Field("schoolCode") String schoolCode);


    /*
     * 获取校内折扣数据
     * */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/businessserver/businessServer/coupon/getIndexCoupon.do")
    Observable<BaseEntity<List<CouponEntity>>> fetchHomeCouponList(@Field("data") String param);


    /*
     * 消息设为已读
     * */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/usercenter/userCenter/infoCenter/isRead.do")
    Observable<BaseEntity> resetNoticeStatus(@Field("info_ms_id") String param);


    /*
     * 发送短信
     * */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8901/api/guodu/sendmsg")
    Observable<BaseEntity> sendmsg(@Field("data") String param);




    /**
     * 发布爆料
     */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/cardserver/ScratchCardServer/heart/publishShoppingHeart.do")
    Observable<BaseEntity<PublishEntity>> publishShoppingHeart(@Field("type") int type, @Field("content") String content, @Field("cardId") String cardId, @Field("goodId") String goodId, @Field("userPhone") String userPhone, @Field("userNickName") String userNickName, @Field("userUrl") String userUrl);


    /**
     * 获取用户信息
     */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8901/api/personUser/queryUserById")
    Observable<QueryUserList> queryUserInfo(@Field("userIds") String userIds);

    /**
     * 附近商家
     */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/businessserver/businessServer/coupon/getNearbyBusiness.do")
    Observable<BaseEntity<BusinesEntity>> fetchNearByBusinesList(@Field("lat") String lat, @Field("lng") String lon, @Field("currentPage") int currentPage, @Field("showCount") int showCount);


    /**
     * 获取专属特权金额
     */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/cardserver/ScratchCardServer/packet/getExclusivePacketsTotal.do")
    Observable<BaseEntity> fetchExclusivePrivilegeAmount(@Field("data") String emptriy);


    /**
     * 获取专属特权列表
     */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/cardserver/ScratchCardServer/packet/getExclusivePackets.do")
    Observable<BaseEntity<ExclusivePrivilegeEntity>> fetchExclusivePrivilegeData(@Field("flag") int flag);


    /**
     * 绑定微信
     */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8901/api/user/bindWechat.do")
    Observable<BaseEntity> bindWx(@Field("unionid") String unionid, @Field("phone") String phone, @Field("nickName") String nickName, @Field("picUrl") String picUrl,
                                  @Field("gender") String gender, @Field("province") String province, @Field("city") String city,
                                  @Field("language") String language, @Field("schoolCode") String schoolCode, @Field("deviceCode") String deviceCode);


    /**
     * 绑定微信登陆信息
     */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8901/api/user/bindPhone.do")
    Observable<BaseEntity<LoginEntity>> bindWxToLogin(@Field("phone") String phone, @Field("verifyCode") String verifyCode, @Field("nickName") String nick, @Field("picUrl") String picUrl, @Field("unionid") String unionid
            , @Field("gender") String gender, @Field("province") String province, @Field("city") String city, @Field("language") String language, @Field("schoolCode") String schoolCode
            , @Field("deviceCode") String deviceCode);


    /**
     * 解绑微信
     */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8901/api/user/unBindWechat.do")
    Observable<BaseEntity> unbindWx(@Field("phone") String phone, @Field("unionid") String unionid);


    /**
     * 微信登录
     */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8901/api/user/weChatRegister.do")
    Observable<BaseEntity<LoginEntity>> loginByWx(@Field("unionid") String unionid);


    /**
     * 绑定
     */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8901/api/user/binding")
    Observable<BaseEntity> binding(@Field("data") String data);


    /**
     * 检测新私信通知状态
     */

    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/livingcircle/livingCircle/letter/findNewLetter.do")
    Observable<BaseEntity<MessageNoticeEntity>> getChatNoticeStatus(@Field("data") String params);

    /**
     * 微信购买成功校验
     */

    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/businessserver/businessServer/orderQuery")
    Observable<BaseEntity<VerifyWeChatPayEntity>> verifyWechatPay(@Field("order_id") String orderId, @Field("source") int source);

    /**
     * 刮刮卡接口  释放刮刮卡的当前状态
     *
     * @param cardId 刮刮卡卡号
     */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/cardserver/ScratchCardServer/scratch/cancleOrderId.do")
    Observable<BaseEntity> recallScratchOrderNumb(@Field("cardId") String cardId);

    /**
     * 刮刮卡接口  查询当前刮刮卡的状态
     *
     * @param cardId 刮刮卡卡号
     */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/cardserver/ScratchCardServer/scratch/getOrderInfo.do")
    Observable<BaseEntity<ScratchStatusEntity>> queryScratchOrderNumber(@Field("orderNum") String orderNum, @Field("cardId") String cardId, @Field("goodId") String goodId, @Field("type") int type);

    /**
     * 上报刮刮卡订单号
     *
     * @param orderNum 订单编号
     * @param cardId   刮刮卡卡号
     */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/cardserver/ScratchCardServer/scratch/extractRebate.do")
    Observable<BaseEntity> goDrawScratch(@Field("goodId") String goodId, @Field("orderNum") String orderNum, @Field("cardId") String cardId);


    /**
     * 商家拼团列表
     *
     * @param currentPage 当前页
     * @param showCount   每页数量
     */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/businessserver/businessServer/business/getBusinessCollage")
    Observable<BaseEntity<MerchantPageEntity>> fetchMerchatGroupList(@Field("currentPage") int currentPage, @Field("showCount") int showCount, @Field("bId") String bId);

    /**
     * 商家团购信息
     *
     * @param currentPage 当前页
     * @param showCount   每页数量
     */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/businessserver/businessServer/business/getBusinessGroupshop")
    Observable<BaseEntity<MerchantPageEntity>> fetchMerchantInfo(@Field("currentPage") int currentPage, @Field("showCount") int showCount, @Field("bId") String bId);

    /**
     * 商家优惠券列表
     *
     * @param currentPage 当前页
     * @param showCount   每页数量
     */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/businessserver/businessServer/business/getBusinessCoupon")
    Observable<BaseEntity<MerchantPageEntity>> fetchMerchantCouponList(@Field("currentPage") int currentPage, @Field("showCount") int showCount, @Field("bId") String bId);


    /**
     * 我的券列表
     *
     * @param status 优惠券状态
     */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/businessserver/businessServer/coupon/getUserCouponsByStatus.do")
    Observable<BaseEntity<List<MineCouponEntity>>> fetchMineCouponList(@Field("status") int status);

    /**
     * 拼团列表
     */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/businessserver/businessServer/groupshop/getGroupshopList")
    Observable<BaseEntity<List<GroupBookingEntity>>> fetchGroupBookingList(@Field("currentPage") int currentPage, @Field("showCount") int showCount);

    /**
     * 我的拼团详情
     */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/businessserver/businessServer/groupshop/getUserGroupshopInfo")
    Observable<BaseEntity<UserGroupBookingEntity>> fetchUserGroupBookingInfo(@Field("orderId") String orderId);


    /**
     * 我的拼团列表
     */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/businessserver/businessServer/groupshop/myGroupshopList")
    Observable<BaseEntity<List<UserGroupBookingEntity>>> fetchUserGroupBookingList(@Field("currentPage") int currentPage, @Field("showCount") int showCount);

    /**
     * 参与拼团
     */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/businessserver/businessServer/groupshop/joinGroupshop")
    Observable<BaseEntity> joiningGroupBooking(@Field("nickname") String nickname, @Field("userImg") String userImg, @Field("user_collage_limit") int userCollageLimit, @Field("collage_id") String collageId, @Field("user_collage_id") String userCollageId, @Field("ip") String ip, @Field("source") int source);


    /**
     * 发起拼团
     */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/businessserver/businessServer/groupshop/creatGroupshop")
    Observable<BaseEntity> createGroupBooking(@Field("nickname") String nickname, @Field("userImg") String userImg, @Field("user_collage_limit") int userCollageLimit, @Field("collage_id") String collageId, @Field("ip") String ip, @Field("source") int source);


    /**
     * 拼团详情
     */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/businessserver/businessServer/groupshop/getGroupshopInfo")
    Observable<BaseEntity<GroupBookingEntity>> fetchGroupBookingDetailList(@Field("collage_id") String collageId);


    /**
     * 真实拼团
     */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/businessserver/businessServer/groupshop/wxPayGroupshop")
    Observable<BaseEntity<GroupBookingProgressEntity>> execRealCreateGroupAndPaySuccess(@Field("nickname") String nickname, @Field("userImg") String userImg, @Field("user_collage_limit") int userCollageLimit, @Field("collage_id") String collageId, @Field("ip") String ip, @Field("source") int source);

    /**
     * 加入拼团
     */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/businessserver/businessServer/groupshop/wxPayJoinGroupshop")
    Observable<BaseEntity<GroupBookingProgressEntity>> execJoinGroupAndPay(@Field("nickname") String nickname, @Field("userImg") String userImg, @Field("user_collage_limit") int userCollageLimit, @Field("collage_id") String collageId, @Field("user_collage_id") String userCollageId, @Field("ip") String ip, @Field("source") int source);


    /**
     * 闲置广场
     */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/cardserver/ScratchCardServer/shopHeart/showShopHeartList.do?")
    Observable<BaseEntity<NavShareEntity>> fetchShareDisplayList(@Field("isHotOrNew") int astype, @Field("currentPage") int pageindex, @Field("showCount") int pagesize);

    /**
     * 详情分享展示信息
     */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/cardserver/ScratchCardServer/shopHeart/getShopHeartInfoByUserId.do?")
    Observable<BaseEntity<PublishShareItemDetailEntity>> fetchPublishDisplayDetailInfo(@Field("cshId") int distanceId, @Field("csh_isReal") String ishalf);

    /**
     * 爆料展示
     */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/cardserver/ScratchCardServer/heart/shoppingHeartGoodInfo.do")
    Observable<BaseEntity<PublishEntity>> fetchPublishDisplayInfo(@Field("cardId") String cardId, @Field("goodId") String goodId);

    /**
     * 详情分享展示信息 以及点赞信息以及排行 评论信息
     * <p>
     * shoppingHeartId爆料id
     * cardId刮刮卡id
     * goodId商品id
     */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/cardserver/ScratchCardServer/heart/shoppingHeartInfo.do")
    Observable<BaseEntity<PublishShareDetailEntity>> fetchPublishShareDetailInfo(@Field("goodId") String goodId, @Field("cardId") String cardId, @Field("shoppingHeartId") String shoppingHeartId);

    /**
     * 点赞
     *
     * @param cut_shopping_heart_id 爆料id
     */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/cardserver/ScratchCardServer/share/thumb.do")
    Observable<BaseEntity> shareDianZan(@Field("cut_shopping_heart_id") String cut_shopping_heart_id, @Field("cut_status") int cut_status, @Field("cut_userPic") String uUserImg, @Field("cut_nickName") String uNickName, @Field("cut_userPhone") String uUserPhone);


    /**
     * 上报爆料浏览量
     *
     * @param cut_shopping_heart_id 爆料id
     */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/cardserver/ScratchCardServer/share/shoppingHeartPVNum.do")
    Observable<BaseEntity> addUpPublishPvNumb(@Field("cut_shopping_heart_id") String cut_shopping_heart_id);


    /*
     * 领取红包
     * */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/cardserver/ScratchCardServer/redPacket/getRedPacket")
    Observable<BaseEntity<DrawRedPacketEntity>> drawRedPacket(@Field("uor_orderId") String orderId);


    /*
     * 红包记录
     * */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/cardserver/ScratchCardServer/redPacket/getRedPacketList")
    Observable<BaseEntity<List<RedPacketRecordEntity>>> fetchRedPacketRecordList(@Field("startRow") int startRow, @Field("showCount") int showCount);


    /*
     * 首页顶部banner
     * */
    @FormUrlEncoded
    @POST("indexBannerInfo/listIndexBanner.do")
    Observable<BaseEntity<List<HomeBannerEntity>>> fetchHomeTopBanner(@Field("schoolCode") String schoolCode);


    /*
     * 上报广告位pv
     * */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/doutao-statistics/DoutaoStatistics/pop/insert")
    Observable<BaseEntity> addUpAdPlacePV(@Field("paramPopId") String paramPopId);

    /*
     * 反馈列表
     * */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/usercenter/userCenter/freedback/freedbackList.do")
    Observable<BaseEntity<FeedbackNoticeEntity>> fetchFeedbackNoticeList(@Field("currentPage") int currentPage,@Field("showCount")int showCount);

    /*
     * 反馈详情
     * */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/usercenter/userCenter/freedback/freedbackInfo.do")
    Observable<BaseEntity<FeedbackNoticeEntity.ResultBean>> fetchFeedbackDetailInfo(@Field("info_fb_id") int info_fb_id);


    /*
     * 系统公告
     * */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/usercenter/userCenter/infoSys/infoSysList.do")
    Observable<BaseEntity<SystemNoticeEntity>> fetchSystemNoticeList(@Field("currentPage") int currentPage,@Field("showCount") int showCount);

    /*
     * 系统公告PV上报
     * */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/usercenter/userCenter/infoSys/infoSysClick.do")
    Observable<BaseEntity> statisticSystemNoticePV(@Field("info_sys_id") int id);

    /*
     * 反馈建议
     * */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/usercenter/userCenter/freedback/addFreedback.do")
    Observable<BaseEntity> submitFeedback(@Field("info_fb_content") String info_fb_content,@Field("info_fb_images") String info_fb_images);

    /*
     * 我的钱包消息通知
     * */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/usercenter/userCenter/packet/getPacketlist.do")
    Observable<BaseEntity<List<WalletNoticeEntity>>> fetchWalletNotcieList(@Field("startRow") int startRow,@Field("showCount") int showCount);

    /*
     * 一句话赏么聊天列表
     * */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/livingcircle/livingCircle/letter/letterList.do")
    Observable<BaseEntity<ChatNoticeEntity>> fetchChatNoticeList(@Field("currentPage") int currentPage, @Field("showCount") int showCount, @Field("sendUserId") String sendUserId, @Field("from") int from);

    /*
     * 发送一句话赏么
     * */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/livingcircle/livingCircle/letter/sendLetter.do")
    Observable<BaseEntity> publishLetter(@Field("receiveUserId") String receiveUserId, @Field("receiveUserNick") String receiveUserNick, @Field("receiveUserImg") String receiveUserImg, @Field("lp_title") String lp_title, @Field("type") int type, @Field("sendUserNick") String sendUserNick, @Field("sendUserImg") String sendUserImg, @Field("content") String content, @Field("sendUserId") String sendUserId, @Field("from") int from, @Field("lp_id") int lp_id, @Field("lp_imgurils") String lp_imgurils);

    /*
     * 一句话赏么对话列表
     * */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/livingcircle/livingCircle/letter/dialogueList.do")
    Observable<BaseEntity<SimplifyChatRoomEntity>> getChatList(@Field("receiveUserId") String receiveUserId, @Field("currentPage") int pageIndex, @Field("showCount") int pageSize, @Field("fromList") String from, @Field("sendUserId") String sendUserId, @Field("from") int fromType);

    /*
     * 高德坐标点聚合
     * */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/businessserver/businessServer/business/getDistanceList")
    Observable<BaseEntity<BusinessMarkerEntity>> fetchBusinessMarketPointList(@Field("lat") double lat, @Field("lng") double lng, @Field("pointLat1") double pointLat1, @Field("pointLng1") double pointLng1, @Field("pointLat2") double pointLat2, @Field("pointLng2") double pointLng2);

    /*
     * 摸摸
     * */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/livingcircle/livingCircle/collect")
    Observable<BaseEntity> perfromMomentApprove(@Field("lc_status") int lc_status, @Field("lc_lp_id") int id);


    /*
     * 频道坐标点
     * */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/livingcircle/livingCircle/channel/getChannelDistanceList")
    Observable<BaseEntity<ChannelMarkerEntity>> fetchChannelMarketPointList(@Field("lat") double lat, @Field("lng") double lng, @Field("pointLat1") double pointLat1, @Field("pointLng1") double pointLng1, @Field("pointLat2") double pointLat2, @Field("pointLng2") double pointLng2);

    /*
     * 收益记录
     * */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/cardserver/ScratchCardServer/wallet/getWalletInfoList.do")
    Observable<BaseEntity<IncomeRecordEntity>> fetchIncomeRecordData(@Field("currentPage") int currentPage,@Field("showCount") int showCount);


    /*
     * 结束生活圈交易
     * */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/livingcircle/livingCircle/finish")
    Observable<BaseEntity> closedMomentTrade(@Field("lp_id") int lp_id);


    /**
     * 失效刮刮卡数据
     */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/cardserver/ScratchCardServer/scratch/getScratchRebateInfo.do")
    Observable<BaseEntity<ScratchInvalidEntity>> fetchScratchInvalidData(@Field("status") int status,@Field("startRow") int startRow,@Field("showCount") int showCount);


    /*
     * 生活圈列表
     * */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/livingcircle/livingCircle/circle/list.do")
    Observable<BaseEntity<MomentsListEntity>> fetchMomentsListData(@Field("currentPage") int currentPage, @Field("showCount") int showCount);

    /*
     * 生活圈详情
     * */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/livingcircle/livingCircle/circle/info.do")
    Observable<BaseEntity<MomentsListEntity.ResultBean>> fetchMomentsListItemDetailData(@Field("lp_id") int lp_id);

    /*
     * 发布生活圈
     * */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/livingcircle/livingCircle/publish")
    Observable<BaseEntity> publishMoments(@Field("lp_type") int lp_type, @Field("lp_imgurils") String lp_imgurils, @Field("lp_title") String lp_title, @Field("lp_content") String lp_content, @Field("lp_location") String lp_location, @Field("lp_label") String lp_label, @Field("lp_labelType") int lp_labelType, @Field("lp_widthImg") int lp_widthImg, @Field("lp_heightImg") int lp_heightImg, @Field("lp_userPhone") String lp_userPhone, @Field("longitude") double longitude, @Field("latitude") double latitude);

    /*
     * 校验商家是否下线
     * */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/businessserver/businessServer/business/checkIfOffLine.do")
    Observable<BaseEntity<MineCouponEntity>> verifyBusinessOnlineStatus(@Field("businessId") String businessId);

}
