/*
 * Carries paging figures and a list of entries as plain mutable data. Top-level strings sit beside
 * a PageBean of numeric paging values and a list of ShopHeartListBean items, and each item nests a
 * GoodBean and a UserBean, so data is reached by walking entity, then list element, then good or
 * user. No method computes, validates or converts; each getter returns the field it reads, and no
 * call order is required. Unset reference fields read as null and unset numbers as 0 or false.
 */
package com.app.synjones.entity;

import java.util.List;

public class NavShareEntity {

    /**
     * A String here while PageBean keeps its own int showCount; nothing copies or converts one
     * into the other, so a caller needing them to agree must set both.
     */
    private String showCount;
    private PageBean page;
    /**
     * Same split as showCount: a String here, an int inside PageBean, with no syncing between
     * them.
     */
    private String currentPage;
    private String userId;
    private String isHotOrNew;

    /**
     * The setter keeps the caller's list reference rather than a copy, so later edits to that list
     * show through getShopHeartList; it reads null until set, so check before iterating.
     */
    private List<ShopHeartListBean> shopHeartList;

    public String getShowCount() {
        return showCount;
    }

    public void setShowCount(String showCount) {
        this.showCount = showCount;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Declared below the accessors that use it; Java does not require fields to precede their use
     * in methods, so this placement has no effect.
     */
    private String sign;

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIsHotOrNew() {
        return isHotOrNew;
    }

    public void setIsHotOrNew(String isHotOrNew) {
        this.isHotOrNew = isHotOrNew;
    }

    public List<ShopHeartListBean> getShopHeartList() {
        return shopHeartList;
    }

    public void setShopHeartList(List<ShopHeartListBean> shopHeartList) {
        this.shopHeartList = shopHeartList;
    }

    /**
     * All fields are primitives except pd, so an instance never passed to its setters reports 0
     * for every count, false for entityOrField and null for pd.
     */
    public static class PageBean {

        private int showCount;
        private int totalPage;

        public int getShowCount() {
            return showCount;
        }

        public void setShowCount(int showCount) {
            this.showCount = showCount;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public int getTotalResult() {
            return totalResult;
        }

        public void setTotalResult(int totalResult) {
            this.totalResult = totalResult;
        }

        /**
         * Nothing derives totalPage from totalResult and showCount: setting showCount 10 and
         * totalResult 35 leaves totalPage at 0, not 4, until setTotalPage is called.
         */
        private int totalResult;
        private int currentPage;
        private int currentResult;
        private boolean entityOrField;
        private PdBean pd;

        public int getCurrentPage() {
            return currentPage;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        public int getCurrentResult() {
            return currentResult;
        }

        public void setCurrentResult(int currentResult) {
            this.currentResult = currentResult;
        }

        public boolean isEntityOrField() {
            return entityOrField;
        }

        public void setEntityOrField(boolean entityOrField) {
            this.entityOrField = entityOrField;
        }

        public PdBean getPd() {
            return pd;
        }

        public void setPd(PdBean pd) {
            this.pd = pd;
        }

        /**
         * Declares no fields or methods, so an instance holds no data and getPd only shows whether
         * one was set.
         */
        public static class PdBean {
        }
    }

    /**
     * Counters such as csh_approve, csh_against, csh_pv and sortPV are plain stored ints; nothing
     * here increments them or keeps sortPV in step with csh_pv.
     */
    public static class ShopHeartListBean {
        private int csh_id;
        private int csh_status;
        private int csh_type;
        private long csh_createTime;
        private int csh_against;
        private int csh_pv;
        private String csh_content;
        private String csh_userId;

        /**
         * good and user read null until their setters run, so a chain like getGood().getCg_title()
         * throws NullPointerException on an item without them.
         */
        private GoodBean good;
        private int csh_approve;
        private UserBean user;
        private int sortPV;

        public int getCsh_id() {
            return csh_id;
        }

        public void setCsh_id(int csh_id) {
            this.csh_id = csh_id;
        }

        public int getCsh_status() {
            return csh_status;
        }

        public void setCsh_status(int csh_status) {
            this.csh_status = csh_status;
        }

        public long getCsh_createTime() {
            return csh_createTime;
        }

        public void setCsh_createTime(long csh_createTime) {
            this.csh_createTime = csh_createTime;
        }

        public int getCsh_type() {
            return csh_type;
        }

        public void setCsh_type(int csh_type) {
            this.csh_type = csh_type;
        }

        public int getCsh_approve() {
            return csh_approve;
        }

        public void setCsh_approve(int csh_approve) {
            this.csh_approve = csh_approve;
        }

        public int getCsh_against() {
            return csh_against;
        }

        public void setCsh_against(int csh_against) {
            this.csh_against = csh_against;
        }

        public int getCsh_pv() {
            return csh_pv;
        }

        public void setCsh_pv(int csh_pv) {
            this.csh_pv = csh_pv;
        }

        public String getCsh_content() {
            return csh_content;
        }

        public void setCsh_content(String csh_content) {
            this.csh_content = csh_content;
        }

        public String getCsh_userId() {
            return csh_userId;
        }

        public void setCsh_userId(String csh_userId) {
            this.csh_userId = csh_userId;
        }

        public GoodBean getGood() {
            return good;
        }

        public void setGood(GoodBean good) {
            this.good = good;
        }

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public int getSortPV() {
            return sortPV;
        }

        public void setSortPV(int sortPV) {
            this.sortPV = sortPV;
        }
        /**
         * A String here, while PublishShareDetailEntity.ShoppingHeartBean holds an int of the same
         * name; moving values between the two needs explicit conversion.
         */
        private String csh_isReal;

        public String getCsh_isReal() {
            return csh_isReal;
        }

        /**
         * Several fields are typed Object and accept any value, so a reader must check the runtime
         * type with instanceof before casting; a wrong cast throws ClassCastException.
         */
        public static class GoodBean {

            private String cg_goodId;
            private String cg_title;
            private Object cg_linkurl;
            private Object cg_business;
            private int cg_goodSource;
            /**
             * These are doubles, so values are binary floating point: 0.1 + 0.2 gives
             * 0.30000000000000004, and exact comparisons need rounding.
             */
            private double cg_priceAfterCoupon;
            private double cg_rate;
            private double cg_coupon;
            /**
             * Object here, String in PublishEntity.GoodInfoBean and long in
             * PublishShareDetailEntity.GoodInfoBean; the classes are unrelated, so nothing
             * converts between them.
             */
            private Object cg_couponEndTime;
            private Object cg_type;
            private Object cg_sale;
            private String cg_imgUrls;

            public String getCg_goodId() {
                return cg_goodId;
            }

            public void setCg_goodId(String cg_goodId) {
                this.cg_goodId = cg_goodId;
            }

            public String getCg_title() {
                return cg_title;
            }

            public void setCg_title(String cg_title) {
                this.cg_title = cg_title;
            }

            public Object getCg_linkurl() {
                return cg_linkurl;
            }

            public void setCg_linkurl(Object cg_linkurl) {
                this.cg_linkurl = cg_linkurl;
            }

            public Object getCg_business() {
                return cg_business;
            }

            public void setCg_business(Object cg_business) {
                this.cg_business = cg_business;
            }

            public int getCg_goodSource() {
                return cg_goodSource;
            }

            public void setCg_goodSource(int cg_goodSource) {
                this.cg_goodSource = cg_goodSource;
            }

            public double getCg_priceAfterCoupon() {
                return cg_priceAfterCoupon;
            }

            public void setCg_priceAfterCoupon(double cg_priceAfterCoupon) {
                this.cg_priceAfterCoupon = cg_priceAfterCoupon;
            }

            public double getCg_rate() {
                return cg_rate;
            }

            public void setCg_rate(double cg_rate) {
                this.cg_rate = cg_rate;
            }

            public double getCg_coupon() {
                return cg_coupon;
            }

            public void setCg_coupon(double cg_coupon) {
                this.cg_coupon = cg_coupon;
            }

            public Object getCg_couponEndTime() {
                return cg_couponEndTime;
            }

            public void setCg_couponEndTime(Object cg_couponEndTime) {
                this.cg_couponEndTime = cg_couponEndTime;
            }

            public String getCg_imgUrls() {
                return cg_imgUrls;
            }

            public void setCg_imgUrls(String cg_imgUrls) {
                this.cg_imgUrls = cg_imgUrls;
            }

            public Object getCg_type() {
                return cg_type;
            }

            public void setCg_type(Object cg_type) {
                this.cg_type = cg_type;
            }

            public Object getCg_sale() {
                return cg_sale;
            }

            public void setCg_sale(Object cg_sale) {
                this.cg_sale = cg_sale;
            }
        }

        /**
         * cu_userId is an int while csh_userId and the outer userId are Strings, so matching them
         * needs a conversion such as String.valueOf.
         */
        public static class UserBean {

            private int cu_userId;
            private String cu_userPhone;
            private String cu_nickName;
            private String cu_picUrl;

            public int getCu_userId() {
                return cu_userId;
            }

            public void setCu_userId(int cu_userId) {
                this.cu_userId = cu_userId;
            }

            public String getCu_userPhone() {
                return cu_userPhone;
            }

            public void setCu_userPhone(String cu_userPhone) {
                this.cu_userPhone = cu_userPhone;
            }

            public String getCu_nickName() {
                return cu_nickName;
            }

            public void setCu_nickName(String cu_nickName) {
                this.cu_nickName = cu_nickName;
            }

            public String getCu_picUrl() {
                return cu_picUrl;
            }

            public void setCu_picUrl(String cu_picUrl) {
                this.cu_picUrl = cu_picUrl;
            }
        }
    }
}
