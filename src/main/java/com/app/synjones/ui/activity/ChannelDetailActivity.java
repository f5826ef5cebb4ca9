/*
 * Shows one channel's page: a header with a blurred cover, round logo, name, location, counts and
 * a follow button, above a three-column grid of its videos loaded nine at a time. initData reads
 * channelId from the launching intent and asks the presenter for the details and the first page.
 * The presenter answers through fetchChannelDetailInfoSuccess, which fills the header via fullUI,
 * and fetchVideoListByChannelSuccess, which feeds the grid via setData. currentPage, follower and
 * userId are shared by these callbacks, the click handlers and onResume. Scrolling fades in a dark
 * title bar once the logo is reached.
 */
package com.app.synjones.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.module_base.base.BaseActivity;
import com.app.module_base.utils.SpManager;
import com.app.module_base.utils.StringUtil;
import com.app.module_base.utils.TDevice;
import com.app.module_base.widget.GlideCircleBorderTransform;
import com.app.synjones.module_home.R;
import com.app.synjones.mvp.channel.detail.ChannelDetailContract;
import com.app.synjones.mvp.channel.detail.ChannelDetailPresenter;
import com.app.synjones.ui.adapter.ChannelDetailAdapter;
import com.app.synjones.widget.CustomLoadMoreViewBlackStyle;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.lib_tencentvideo.entity.ChannelDetailEntity;
import com.example.lib_tencentvideo.entity.ChannelEntity;
import com.example.lib_tencentvideo.videoLive.entity.VideoLive;
import com.orhanobut.logger.Logger;

import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.ColorFilterTransformation;

/**
 * Describe: 频道详情
 */
public class ChannelDetailActivity extends BaseActivity<ChannelDetailPresenter> implements View.OnClickListener, ChannelDetailContract.IView {

    private TextView mToolbarTitle;
    private ImageView mIvChannelAvater;
    private RecyclerView mRecyclerView;
    private ChannelDetailAdapter mChannelDetailAdapter;
    /**
     * Next page to request, starting at 1. setData advances it after every response, so after n
     * responses it holds n + 1.
     */
    private int currentPage = 1;
    /**
     * Page size sent with each list request. A response shorter than this ends load-more.
     */
    private int showCount = 9;
    private View mLayTitle;
    private String channelId;
    private ImageView mIvBlur;
    private TextView mTvChannelName;
    private TextView mTvChannelLocation;
    private TextView mTvVideoPv;
    private TextView mTvLikePv;
    private TextView mTvFollower;
    private TextView mTvFocuse;
    /**
     * Set by fullUI together with channel_name, and forwarded to the video detail screen on item
     * click.
     */
    private String channel_logo;
    private String channel_name;
    /**
     * Local follower count. fullUI seeds it, and each follow or unfollow success changes it by one
     * without re-fetching.
     */
    private int follower;
    /**
     * Owner id of the channel, set by fullUI. It is empty until the details arrive, which keeps
     * the follow button visible in onResume.
     */
    private String userId;

    @Override
    protected int getContentView() {
        return R.layout.activity_channel_detail;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        mToolbarTitle = (TextView) findViewById(R.id.tv_title);
        mToolbarTitle.setTextColor(getResources().getColor(com.app.module_base.R.color.color_999));
        mLayTitle = findViewById(R.id.lay_title);
        // Moves the title down by the status bar height.
        BarUtils.addMarginTopEqualStatusBarHeight(mToolbarTitle);
        ImageView iv_back = (ImageView)findViewById(R.id.iv_back);
        iv_back.setImageResource(R.drawable.back_left_moments_write);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycleview);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(layoutManager);
        mChannelDetailAdapter = new ChannelDetailAdapter();
        mChannelDetailAdapter.setLoadMoreView(new CustomLoadMoreViewBlackStyle());
        mRecyclerView.setAdapter(mChannelDetailAdapter);
        // Load-more just requests again. currentPage already points at the next page because
        // setData incremented it.
        mChannelDetailAdapter.setOnLoadMoreListener(() -> loadMore(), mRecyclerView);
        mChannelDetailAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                Bundle bundle = new Bundle();
                bundle.putString("channel_logo", channel_logo);
                bundle.putString("channel_name", channel_name);
                bundle.putString("channel_id", channelId);
                bundle.putInt("itemPosition", i);
                // currentPage has moved past the last loaded page, so currentPage - 1 is that
                // page. After the first response it is 2 and 1 is sent.
                bundle.putInt("currentPage", currentPage - 1);
                ActivityUtils.startActivity(bundle, VideoLiveDetailActivity.class);
            }
        });
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Position 0 is the header added in setupHeaderView, so grid items start at 1.
                // Positions 1, 4, 7 are the left column, 2, 5, 8 the middle and 3, 6, 9 the right.
                int position = parent.getChildLayoutPosition(view);
                if (position == 0) {
                    // 第一个正常显示
                    return;
                }
                // The right column (e.g. 3) gets 3dp on its left, the left column (e.g. 4) 3dp on
                // its right, and the middle (e.g. 5) 3dp on both sides. Each gap between
                // neighbours is therefore 6dp, matching the bottom gap.
                if (position % 3 == 0) {
                    // 后一个
                    outRect.left = SizeUtils.dp2px(3);
                    outRect.right = 0;
                    Logger.i("position--->3:"+position);
                } else if ((position - 1) % 3 == 0) {
                    // 前一个
                    outRect.right = SizeUtils.dp2px(3);
                    outRect.left = 0;
                    Logger.i("position--->1:"+position);
                } else if ((position + 1) % 3 == 0) {
                    // 中间
                    outRect.left = SizeUtils.dp2px(3);
                    outRect.right = SizeUtils.dp2px(3);
                    Logger.i("position--->2:"+position);
                }
                // Every grid item gets 6dp below it. The header returned early and gets none.
                outRect.bottom = SizeUtils.dp2px(6);
                Logger.i("position--->outRect:"+outRect.toString());
            }
        });

        setupHeaderView();

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // RecyclerView reports only deltas, so moveY sums dy to track the total scroll.
                moveY += dy;
                // Before the logo's top the bar is transparent, across one title height past it
                // alpha rises linearly, and beyond that it is opaque. For example, logo top 200,
                // title height 50 and moveY 225 give (225 - 200) / 50 = 0.5.
                if (moveY < mIvChannelAvater.getTop() || moveY == 0) {
                    // 标题栏完全透明
                    changeTitileAlpha(0);
                } else if (moveY >= mIvChannelAvater.getTop() && moveY <= mIvChannelAvater.getTop() + mToolbarTitle.getHeight()) {
                    // Multiplying by 1f makes the division float, so it is not truncated to 0.
                    float alpha = (moveY - mIvChannelAvater.getTop() * 1f) / mToolbarTitle.getHeight();

                    changeTitileAlpha(alpha);
                } else {
                    // 完全显示
                    changeTitileAlpha(1f);
                }
            }
        });
    }

    private void loadMore() {
        fetchVideoListByChannel();
    }

    /**
     * Summed vertical scroll in pixels, changed only by the scroll listener.
     */
    private int moveY;

    /**
     * Uses the same alpha for the bar background, built from #222222 through
     * MomentsActivity.changeAlpha, and for the title text, so both fade together.
     */
    public void changeTitileAlpha(float alpha) {
        mLayTitle.setBackgroundColor(MomentsActivity.changeAlpha(Color.parseColor("#222222"), alpha));
        mToolbarTitle.setAlpha(alpha);
    }

    private void setupHeaderView() {
        // Inflated without a parent because the adapter attaches it as a header below.
        View header = LayoutInflater.from(this).inflate(R.layout.layout_channel_detail_header, null, false);
        mIvBlur = (ImageView) header.findViewById(R.id.iv_blur);
        mIvChannelAvater = (ImageView) header.findViewById(R.id.iv_channel_avater);
        mTvChannelName = (TextView) header.findViewById(R.id.tv_channel_name);
        mTvChannelLocation = (TextView) header.findViewById(R.id.tv_location);
        mTvVideoPv = (TextView) header.findViewById(R.id.tv_video_pv);
        mTvLikePv = (TextView) header.findViewById(R.id.tv_like_pv);
        mTvFollower = (TextView) header.findViewById(R.id.tv_follower);
        mTvFocuse = (TextView) header.findViewById(R.id.tv_focus);
        mTvFocuse.setOnClickListener(this);

        // Posted so it runs after layout, when both heights are known. The logo's top margin
        // becomes the blur height minus half the logo height, e.g. 300 - 80 / 2 = 260.
        mIvChannelAvater.post(() -> {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mIvChannelAvater.getLayoutParams();
            layoutParams.topMargin = mIvBlur.getHeight() - mIvChannelAvater.getHeight() / 2;
            mIvChannelAvater.setLayoutParams(layoutParams);
        });
        mChannelDetailAdapter.addHeaderView(header);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // channelId must be in the intent extras. It is stored first because every later request
        // reuses it.
        channelId = getIntent().getExtras().getString("channelId");
        mPresenter.fetchChannelDetailInfo(channelId);
        fetchVideoListByChannel();
    }

    private void fetchVideoListByChannel() {
        // Always sends the current page, so the page number moves only when setData handles a
        // response.
        mPresenter.fetchChannelDetailList(channelId, currentPage, showCount);
    }

    @Override
    protected boolean getStatusBarLight() {
        return false;
    }

    @Override
    protected boolean isToolbarEnable() {
        return false;
    }

    @Override
    protected void setupPresenter() {
        mPresenter = new ChannelDetailPresenter(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }else if (v.getId() == R.id.tv_focus) {
            onFocus();
        }
    }

    private void onFocus() {
        // Returns before any follow request when TDevice.checkLoginStatus returns true.
        if (TDevice.checkLoginStatus(this)) {
            return;
        }
        // The button text chooses the action, so fullUI and both success handlers must keep "关注"
        // for the not-following state.
        if ("关注".equals(mTvFocuse.getText())) {
            followChannel();
        } else {
            unFollowChannel();
        }
    }

    private void unFollowChannel() {
        mPresenter.requestUnFollowChannel(channelId);
    }

    private void followChannel() {
        mPresenter.requestFollowChannel(channelId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-runs fullUI's ownership check: the button is hidden when the channel owner id equals
        // the stored user_id.
        if (mTvFocuse != null) {
            if (!TextUtils.isEmpty(userId) && SpManager.getSpUserInfo().getString("user_id").equals(userId)) {
                mTvFocuse.setVisibility(View.GONE);
            } else {
                mTvFocuse.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void fetchChannelDetailInfoSuccess(ChannelEntity.ChannelBean channelEntity) {
        fullUI(channelEntity);
    }

    @Override
    public void fetchVideoListByChannelSuccess(ChannelDetailEntity channelDetailEntity) {
        // The works count is shown only when positive; a zero count leaves the header text
        // unchanged.
        if (mTvVideoPv != null && channelDetailEntity.getCount() > 0) {
            mTvVideoPv.setText(channelDetailEntity.getCount() + "作品");
        }
        setData(channelDetailEntity.getVideoList());
        // Load-more is switched on after each page has been handled.
        mChannelDetailAdapter.setEnableLoadMore(true);
    }

    @Override
    public void requestFollowChannelSuccess() {
        // Sends the "update_focus_list" broadcast, raises the local count by one and switches the
        // button to its "取消关注" style.
        sendBroadcast(new Intent("update_focus_list"));
        follower = follower + 1;
        mTvFollower.setText(follower + "粉丝");
        showToastCenter("关注成功");
        mTvFocuse.setText("取消关注");
        mTvFocuse.setTextColor(getResources().getColor(R.color.color_898));
        mTvFocuse.setBackgroundColor(getResources().getColor(R.color.color_444));
    }

    @Override
    public void requestUnFollowChannelSuccess() {
        sendBroadcast(new Intent("update_focus_list"));
        // Mirror of the follow case: lowers the count and restores the "关注" text that onFocus
        // reads next time.
        follower = follower - 1;
        mTvFollower.setText(follower + "粉丝");
        showToastCenter("取消关注成功");
        mTvFocuse.setText("关注");
        mTvFocuse.setTextColor(getResources().getColor(R.color.white));
        mTvFocuse.setBackgroundColor(getResources().getColor(R.color.color_ff5));
    }

    /**
     * Null data counts as size 0. The first page replaces the list and later pages append. With
     * showCount 9, a page of 5 ends load-more, while a page of 9 allows another request.
     */
    private void setData(List<VideoLive.ResultListBean> data) {
        int size = data == null ? 0 : data.size();
        if (size > 0) {
            if (currentPage == 1) {
                mChannelDetailAdapter.setNewData(data);
            } else {
                mChannelDetailAdapter.addData(data);
            }
        }
        if (size < showCount) {
            // 已经全部加载完成
            mChannelDetailAdapter.loadMoreEnd(false);
        } else {
            mChannelDetailAdapter.loadMoreComplete();
        }
        // Advances on every response, including an empty one.
        currentPage++;
    }

    /**
     * Fills the header and records the logo, name, follower count and owner id for the click
     * handlers and onResume.
     */
    private void fullUI(ChannelEntity.ChannelBean channelEntity) {
        // 模糊背景
        Glide.with(mContext).load(channelEntity.getChannel_logo()).apply(RequestOptions.bitmapTransform(new MultiTransformation(new BlurTransformation(16, 2), new ColorFilterTransformation(Color.argb(150, 0, 0, 0)), new CenterCrop()))).into(mIvBlur);
        // 圆形头像
        Glide.with(mContext).load(channelEntity.getChannel_logo())
                .apply(RequestOptions.bitmapTransform(new MultiTransformation(new GlideCircleBorderTransform(SizeUtils.dp2px(2), Color.parseColor("#20ffffff")), new CenterCrop(), new CircleCrop()))).into(mIvChannelAvater);
        channel_name = channelEntity.getChannel_name();
        mToolbarTitle.setText(channelEntity.getChannel_name());
        channel_logo = channelEntity.getChannel_logo();
        mTvChannelName.setText(channelEntity.getChannel_name());
        mTvChannelLocation.setText(channelEntity.getChannel_location());
        int likeCount = channelEntity.getLikeCount();
        String likeCountText = likeCount + "获赞";
        // Counts above 10000 are shown in units of ten thousand with a "w" suffix, so 25000 passes
        // 2.5 to decimalFormatToInt. Exactly 10000 stays as "10000获赞".
        if (likeCount > 10000) {
            likeCountText = StringUtil.decimalFormatToInt((float) (likeCount * 1f / 10000)) + "w获赞";
        }
        mTvLikePv.setText(likeCountText);
        follower = channelEntity.getFollower();
        mTvFollower.setText(follower + "粉丝");
        // An isFollow of 0 gives the "关注" style; any other value gives "取消关注".
        if (channelEntity.getIsFollow() == 0) {
            mTvFocuse.setText("关注");
            mTvFocuse.setTextColor(getResources().getColor(R.color.white));
            mTvFocuse.setBackgroundColor(getResources().getColor(R.color.color_ff5));
        } else {
            mTvFocuse.setText("取消关注");
            mTvFocuse.setTextColor(getResources().getColor(R.color.color_898));
            mTvFocuse.setBackgroundColor(getResources().getColor(R.color.color_444));
        }
        userId = channelEntity.getUserId();
        if (!TextUtils.isEmpty(userId) && SpManager.getSpUserInfo().getString("user_id").equals(userId)) {
            mTvFocuse.setVisibility(View.GONE);
        } else {
            mTvFocuse.setVisibility(View.VISIBLE);
        }
    }
}
