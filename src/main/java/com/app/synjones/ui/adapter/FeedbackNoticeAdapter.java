/*
 * Shows feedback replies, one per row: the reply text and its reply time, converted from
 * milliseconds to "yyyy-MM-dd HH:mm:ss" text.
 */
package com.app.synjones.ui.adapter;

import com.app.synjones.entity.FeedbackNoticeEntity;
import com.app.synjones.module_home.R;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class FeedbackNoticeAdapter extends BaseQuickAdapter<FeedbackNoticeEntity.ResultBean, BaseViewHolder> {
    /**
     * One SimpleDateFormat is shared by every bind. SimpleDateFormat is not thread-safe, so this
     * relies on binding running only on the main thread.
     */
    public static final DateFormat DEFAULT_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public FeedbackNoticeAdapter() {
        super(R.layout.item_feedback_notice);
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedbackNoticeEntity.ResultBean item) {
        helper.setText(R.id.tv_desc,item.getInfo_fb_replyContent());
        helper.setText(R.id.tv_time, TimeUtils.millis2String(item.getInfo_fb_replyDate(),DEFAULT_FORMAT));
    }
}
