/*
 * Holds one item of the home screen listing as a plain mutable bean: item text and image links,
 * prices and rates, coupon terms and times, sales volume, and a second group of irg and
 * irgb-prefixed fields. Each field is private, with a getter and, for all but rebate, a matching
 * setter. Nothing here validates, converts or derives values, so every getter returns exactly what
 * was last stored, or the Java default (null, 0, 0.0) when nothing was. Fields typed Object accept
 * any value, so code that reads them must check or cast the type itself.
 */
package com.app.synjones.entity;

/**
 * 首页数据信息
 */

public class HomeEntity {

    /**
     * Both id and numIid are Strings, so identifiers must be compared with equals rather than ==,
     * and they keep any leading zeros they arrive with.
     */
    private String id;
    private String numIid;
    private String title;
    private String pictUrl;
    private String imgUrl;
    private int gender;
    /**
     * Declared as Object, like several fields below, so it can hold a string, a number, a list or
     * a map; callers must test with instanceof before casting what the getter returns.
     */
    private Object smallImages;
    private Object reservePrice;
    /**
     * zkFinalPrice is a double while reservePrice above is an Object; the two prices are stored
     * separately and nothing here relates one to the other.
     */
    private double zkFinalPrice;
    private Object userType;
    private Object provcity;
    private String itemUrl;
    private String clickUrl;
    private String nick;
    private Object sellerId;
    /**
     * Sales count as an int; it reads 0 both when unset and when the real value is zero, so the
     * two cases cannot be told apart here.
     */
    private int volume;
    private Object catLeafName;
    private Object catName;
    /**
     * tkRate, finalDiscoutRate and rate are three independent doubles; none is computed from
     * another, and no scaling is applied on set or get.
     */
    private double tkRate;
    private Object zkFinalPriceWap;
    private Object eventStartTime;
    private Object eventEndTime;
    private Object type;
    /**
     * status and irgStatus are two unrelated String fields; updating one does not touch the other.
     */
    private String status;
    private String category;
    private String couponClickUrl;
    /**
     * Coupon start and end times are longs with no unit conversion; an unset time reads 0, and
     * nothing checks that the start comes before the end.
     */
    private long couponEndTime;
    private String couponInfo;
    private long couponStartTime;
    /**
     * No check ties the remaining count to the total: setting couponRemainCount to 30 with
     * couponTotalCount 20 is kept as is.
     */
    private int couponTotalCount;
    private int couponRemainCount;
    private String tpwdCoupon;
    private String tpwdItem;
    private Object goodsDetail;
    /**
     * priceAfterCoupon is stored, not computed: with zkFinalPrice 59.9 and couponValue 10 set,
     * getPriceAfterCoupon still returns whatever setPriceAfterCoupon last stored (0.0 if it was
     * never called) rather than 49.9.
     */
    private double priceAfterCoupon;
    private Object sourceId;
    private Object sourceName;
    private double couponValue;
    private double finalDiscoutRate;
    private Object inSelections;
    /**
     * Creation, update and shelves times are independent longs; none is set automatically when
     * another setter runs, so updateTime does not change when this object is edited.
     */
    private long createTime;
    private long updateTime;
    private long shelvesTime;
    private double rate;
    private Object field5;
    /**
     * The irg-prefixed fields sit alongside the item fields; irgGoodId is kept apart from id and
     * numIid, and nothing here keeps them in step.
     */
    private String irgId;
    private String irgGoodId;
    private String irgGoodTitle;
    private Object irgClickNumber;
    private String irgGoodCategory;
    /**
     * irgWeightOrder is a String, so sorting by it without parsing is lexical: "10" sorts before
     * "9".
     */
    private String irgWeightOrder;
    /**
     * irgCouponDeadline is text, unlike the long couponEndTime, so comparing it with a time
     * requires parsing it first.
     */
    private String irgCouponDeadline;
    private String irgStatus;
    /**
     * irgBatchId (Object) and irgbBatchId (int) are separate fields with separate accessors;
     * setting one leaves the other unchanged, and the int reads 0 if it was never set.
     */
    private Object irgBatchId;
    private int irgbBatchId;
    private String irgbBatchTitle;
    private long irgbStartTime;
    private long irgbEndTime;
    /**
     * rebate has a getter but no setter in this class, so it stays 0.0 unless the field is written
     * from inside the class or by reflection.
     */
    private double rebate;
    /**
     * isSelected is a String, not a boolean, so callers compare its text; it is null until set.
     */
    private String isSelected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNumIid() {
        return numIid;
    }

    public void setNumIid(String numIid) {
        this.numIid = numIid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPictUrl() {
        return pictUrl;
    }

    public void setPictUrl(String pictUrl) {
        this.pictUrl = pictUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * Returns the untyped value as stored; casting it to the wrong type fails with
     * ClassCastException at the caller, not here.
     */
    public Object getSmallImages() {
        return smallImages;
    }

    public void setSmallImages(Object smallImages) {
        this.smallImages = smallImages;
    }

    public Object getReservePrice() {
        return reservePrice;
    }

    public void setReservePrice(Object reservePrice) {
        this.reservePrice = reservePrice;
    }

    public double getZkFinalPrice() {
        return zkFinalPrice;
    }

    public void setZkFinalPrice(double zkFinalPrice) {
        this.zkFinalPrice = zkFinalPrice;
    }

    public Object getUserType() {
        return userType;
    }

    public void setUserType(Object userType) {
        this.userType = userType;
    }

    public Object getProvcity() {
        return provcity;
    }

    public void setProvcity(Object provcity) {
        this.provcity = provcity;
    }

    public String getItemUrl() {
        return itemUrl;
    }

    public void setItemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public Object getSellerId() {
        return sellerId;
    }

    public void setSellerId(Object sellerId) {
        this.sellerId = sellerId;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public Object getCatLeafName() {
        return catLeafName;
    }

    public void setCatLeafName(Object catLeafName) {
        this.catLeafName = catLeafName;
    }

    public Object getCatName() {
        return catName;
    }

    public void setCatName(Object catName) {
        this.catName = catName;
    }

    public double getTkRate() {
        return tkRate;
    }

    public void setTkRate(double tkRate) {
        this.tkRate = tkRate;
    }

    public Object getZkFinalPriceWap() {
        return zkFinalPriceWap;
    }

    public void setZkFinalPriceWap(Object zkFinalPriceWap) {
        this.zkFinalPriceWap = zkFinalPriceWap;
    }

    public Object getEventStartTime() {
        return eventStartTime;
    }

    public void setEventStartTime(Object eventStartTime) {
        this.eventStartTime = eventStartTime;
    }

    public Object getEventEndTime() {
        return eventEndTime;
    }

    public void setEventEndTime(Object eventEndTime) {
        this.eventEndTime = eventEndTime;
    }

    public Object getType() {
        return type;
    }

    public void setType(Object type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCouponClickUrl() {
        return couponClickUrl;
    }

    public void setCouponClickUrl(String couponClickUrl) {
        this.couponClickUrl = couponClickUrl;
    }

    public long getCouponEndTime() {
        return couponEndTime;
    }

    public void setCouponEndTime(long couponEndTime) {
        this.couponEndTime = couponEndTime;
    }

    public String getCouponInfo() {
        return couponInfo;
    }

    public void setCouponInfo(String couponInfo) {
        this.couponInfo = couponInfo;
    }

    public long getCouponStartTime() {
        return couponStartTime;
    }

    public void setCouponStartTime(long couponStartTime) {
        this.couponStartTime = couponStartTime;
    }

    public int getCouponTotalCount() {
        return couponTotalCount;
    }

    public void setCouponTotalCount(int couponTotalCount) {
        this.couponTotalCount = couponTotalCount;
    }

    public int getCouponRemainCount() {
        return couponRemainCount;
    }

    public void setCouponRemainCount(int couponRemainCount) {
        this.couponRemainCount = couponRemainCount;
    }

    public String getTpwdCoupon() {
        return tpwdCoupon;
    }

    public void setTpwdCoupon(String tpwdCoupon) {
        this.tpwdCoupon = tpwdCoupon;
    }

    public String getTpwdItem() {
        return tpwdItem;
    }

    public void setTpwdItem(String tpwdItem) {
        this.tpwdItem = tpwdItem;
    }

    public Object getGoodsDetail() {
        return goodsDetail;
    }

    public void setGoodsDetail(Object goodsDetail) {
        this.goodsDetail = goodsDetail;
    }

    public double getPriceAfterCoupon() {
        return priceAfterCoupon;
    }

    public void setPriceAfterCoupon(double priceAfterCoupon) {
        this.priceAfterCoupon = priceAfterCoupon;
    }

    public Object getSourceId() {
        return sourceId;
    }

    public void setSourceId(Object sourceId) {
        this.sourceId = sourceId;
    }

    public Object getSourceName() {
        return sourceName;
    }

    public void setSourceName(Object sourceName) {
        this.sourceName = sourceName;
    }

    public double getCouponValue() {
        return couponValue;
    }

    public void setCouponValue(double couponValue) {
        this.couponValue = couponValue;
    }

    public double getFinalDiscoutRate() {
        return finalDiscoutRate;
    }

    public void setFinalDiscoutRate(double finalDiscoutRate) {
        this.finalDiscoutRate = finalDiscoutRate;
    }

    public Object getInSelections() {
        return inSelections;
    }

    public void setInSelections(Object inSelections) {
        this.inSelections = inSelections;
    }

    public String getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(String isSelected) {
        this.isSelected = isSelected;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getShelvesTime() {
        return shelvesTime;
    }

    public void setShelvesTime(long shelvesTime) {
        this.shelvesTime = shelvesTime;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public Object getField5() {
        return field5;
    }

    public void setField5(Object field5) {
        this.field5 = field5;
    }

    public double getRebate() {
        return rebate;
    }

    public String getIrgId() {
        return irgId;
    }

    public void setIrgId(String irgId) {
        this.irgId = irgId;
    }

    public String getIrgGoodId() {
        return irgGoodId;
    }

    public void setIrgGoodId(String irgGoodId) {
        this.irgGoodId = irgGoodId;
    }

    public String getIrgGoodTitle() {
        return irgGoodTitle;
    }

    public void setIrgGoodTitle(String irgGoodTitle) {
        this.irgGoodTitle = irgGoodTitle;
    }

    public Object getIrgClickNumber() {
        return irgClickNumber;
    }

    public void setIrgClickNumber(Object irgClickNumber) {
        this.irgClickNumber = irgClickNumber;
    }

    public String getIrgGoodCategory() {
        return irgGoodCategory;
    }

    public void setIrgGoodCategory(String irgGoodCategory) {
        this.irgGoodCategory = irgGoodCategory;
    }

    public String getIrgWeightOrder() {
        return irgWeightOrder;
    }

    public void setIrgWeightOrder(String irgWeightOrder) {
        this.irgWeightOrder = irgWeightOrder;
    }

    public String getIrgCouponDeadline() {
        return irgCouponDeadline;
    }

    public void setIrgCouponDeadline(String irgCouponDeadline) {
        this.irgCouponDeadline = irgCouponDeadline;
    }

    public String getIrgStatus() {
        return irgStatus;
    }

    public void setIrgStatus(String irgStatus) {
        this.irgStatus = irgStatus;
    }

    public Object getIrgBatchId() {
        return irgBatchId;
    }

    public void setIrgBatchId(Object irgBatchId) {
        this.irgBatchId = irgBatchId;
    }

    public int getIrgbBatchId() {
        return irgbBatchId;
    }

    public void setIrgbBatchId(int irgbBatchId) {
        this.irgbBatchId = irgbBatchId;
    }

    public String getIrgbBatchTitle() {
        return irgbBatchTitle;
    }

    public void setIrgbBatchTitle(String irgbBatchTitle) {
        this.irgbBatchTitle = irgbBatchTitle;
    }

    public long getIrgbStartTime() {
        return irgbStartTime;
    }

    public void setIrgbStartTime(long irgbStartTime) {
        this.irgbStartTime = irgbStartTime;
    }

    public long getIrgbEndTime() {
        return irgbEndTime;
    }

    public void setIrgbEndTime(long irgbEndTime) {
        this.irgbEndTime = irgbEndTime;
    }
}
