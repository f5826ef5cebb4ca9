package com.app.synjones.entity;

import java.util.List;

/**
 * 意见反馈回复列表(freedback/freedbackList.do)；ResultBean 也是单条详情(freedbackInfo.do)的类型。
 */
public class FeedbackNoticeEntity {

    private int totalResult;
    private int showCount;
    private int totalPage;
    private List<ResultBean> result;

    public int getTotalResult() {
        return totalResult;
    }

    public void setTotalResult(int totalResult) {
        this.totalResult = totalResult;
    }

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

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {

        private int info_fb_id;
        private String info_fb_content;
        /**
         * 反馈图片，多张以逗号分隔
         */
        private String info_fb_images;
        private String info_fb_replyContent;
        /**
         * 回复时间(毫秒)
         */
        private long info_fb_replyDate;

        public int getInfo_fb_id() {
            return info_fb_id;
        }

        public void setInfo_fb_id(int info_fb_id) {
            this.info_fb_id = info_fb_id;
        }

        public String getInfo_fb_content() {
            return info_fb_content;
        }

        public void setInfo_fb_content(String info_fb_content) {
            this.info_fb_content = info_fb_content;
        }

        public String getInfo_fb_images() {
            return info_fb_images;
        }

        public void setInfo_fb_images(String info_fb_images) {
            this.info_fb_images = info_fb_images;
        }

        public String getInfo_fb_replyContent() {
            return info_fb_replyContent;
        }

        public void setInfo_fb_replyContent(String info_fb_replyContent) {
            this.info_fb_replyContent = info_fb_replyContent;
        }

        public long getInfo_fb_replyDate() {
            return info_fb_replyDate;
        }

        public void setInfo_fb_replyDate(long info_fb_replyDate) {
            this.info_fb_replyDate = info_fb_replyDate;
        }
    }
}
