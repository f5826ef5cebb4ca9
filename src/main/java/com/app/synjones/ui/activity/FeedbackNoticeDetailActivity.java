/*
 * Shows one feedback reply: the original text, the reply, the reply time, and any attached photos
 * in a horizontal strip. initData reads the notice id from the Intent and asks the presenter for
 * that notice. The success callback fills the text views and splits the comma-separated image URLs
 * into the photo adapter. The inner adapter loads each photo with Glide and sizes it as a square
 * once the strip has been laid out.
 */
package com.app.synjones.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.module_base.base.BaseActivity;
import com.app.module_base.utils.TDevice;
import com.app.synjones.entity.FeedbackNoticeEntity;
import com.app.synjones.module_home.R;
import com.app.synjones.mvp.notice.feedback.FeedbackNoticeContract;
import com.app.synjones.mvp.notice.feedback.FeedbackNoticePresenter;
import com.app.synjones.ui.adapter.FeedbackNoticeAdapter;
import com.app.synjones.util.SpaceItemTopDecoration;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Arrays;

public class FeedbackNoticeDetailActivity extends BaseActivity<FeedbackNoticePresenter> implements FeedbackNoticeContract.IView {


    private FeedbackNoticeDetailAdapter adapter;
    private RecyclerView mRecycleView;
    private TextView tv_reply;
    private TextView tv_desc;
    private TextView tv_time;

    @Override
    protected int getContentView() {
        return R.layout.activity_feedback_notice_detail;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        mToolbarLayout.setTitle("意见反馈回复通知");
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        tv_reply = (TextView) findViewById(R.id.tv_reply);
        tv_time = (TextView) findViewById(R.id.tv_time);
        mRecycleView = (RecyclerView) findViewById(R.id.recycleview);
        adapter = new FeedbackNoticeDetailAdapter();
        mRecycleView.setAdapter(adapter);
        // This 22dp gap is the same one subtracted three times in the adapter's width calculation.
        mRecycleView.addItemDecoration(new SpaceItemTopDecoration(0, 0, (int) TDevice.dp2px(22f), 0, true));
        mRecycleView.setLayoutManager(new LinearLayoutManager(mContext, OrientationHelper.HORIZONTAL, false));
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // The "position" extra holds the info_fb_id set by the list screen; 0 is used when it is
        // missing.
        int position = getIntent().getIntExtra("position", 0);
        mPresenter.fetchFeedbackDetailInfo(position);
    }

    @Override
    protected void setupPresenter() {
        mPresenter = new FeedbackNoticePresenter(this);
    }

    /**
     * The shared contract requires this callback; the detail screen loads no list.
     */
    @Override
    public void fetchFeedbackNoticeListSuccess(FeedbackNoticeEntity data) {
    }

    @Override
    public void fetchFeedbackDetailInfoSuccess(FeedbackNoticeEntity.ResultBean resultBean) {
        fullUI(resultBean);
    }

    private void fullUI(FeedbackNoticeEntity.ResultBean bean) {
        tv_reply.setText(bean.getInfo_fb_replyContent());
        tv_desc.setText(bean.getInfo_fb_content());
        // The reply date is read as milliseconds and formatted with the list adapter's pattern.
        tv_time.setText(TimeUtils.millis2String(bean.getInfo_fb_replyDate(), FeedbackNoticeAdapter.DEFAULT_FORMAT));
        if (!TextUtils.isEmpty(bean.getInfo_fb_images())) {
            String[] photos;
            // "a.jpg,b.jpg" becomes two entries, and a single URL with no comma becomes a
            // one-element array.
            if (bean.getInfo_fb_images().contains(",")) {
                photos = bean.getInfo_fb_images().split(",");
            } else {
                photos = new String[]{bean.getInfo_fb_images()};
            }
            // The strip is made visible only in this branch, when at least one image URL is
            // present.
            mRecycleView.setVisibility(View.VISIBLE);
            adapter.addData(Arrays.asList(photos));
        }
    }

    @Override
    protected boolean hasBaseLayout() {
        return true;
    }

    @Override
    public void onClickRetry() {
        super.onClickRetry();
        // Retry repeats the same request, because initData takes the id from the Intent and does
        // not use its argument.
        initData(null);
    }

    private class FeedbackNoticeDetailAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public FeedbackNoticeDetailAdapter() {
            super(R.layout.item_feedback_photos);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            ImageView imgPhoto = helper.getView(R.id.iv_photo);
            // size each photo to a quarter of the list width, minus the three gaps
            mRecycleView.post(() -> {
                // Runs after layout so that getWidth is non-zero; for example, a 1080px strip with
                // a 66px gap gives (1080 − 198) / 4 = 220px squares.
                int picWidth = (int) ((mRecycleView.getWidth() - TDevice.dp2px(22f) * 3) / 4f);
                imgPhoto.getLayoutParams().width = picWidth;
                imgPhoto.getLayoutParams().height = picWidth;
                imgPhoto.requestLayout();
            });
            // The photo starts loading at once, while the resize waits for the posted layout pass.
            Glide.with((Context) mContext).load(item).into(imgPhoto);
        }
    }
}
