/*
 * Runs a full-screen paged video feed in which only one TXVodPlayer is treated as current at a
 * time. A horizontal thumbnail strip is kept in step with the pager, and there are like, comment,
 * channel and upload actions. The presenter delivers pages of videos to fetchVideoListSuccess, and
 * setData puts them in the strip adapter and hands that same data list to the pager adapter. From
 * then on, mCurrentPosition indexes both lists. When a page is selected, onPageSelected pauses the
 * outgoing player, and the page transformer then makes the settled page's player current and
 * routes its events to onPlayEvent. A broadcast receiver is registered in onAttach and
 * unregistered in onDestroy; it reloads the feed from page 1 after login, logout or a push.
 */
package com.app.synjones.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.module_base.base.BaseFragment;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.utils.GsonUtil;
import com.app.module_base.utils.TDevice;
import com.app.module_base.widget.CommonDialog;
import com.app.synjones.module_home.R;
import com.app.synjones.ui.activity.ChannelDetailActivity;
import com.app.synjones.ui.activity.LoginByWxActivity;
import com.app.synjones.ui.activity.MainActivity;
import com.app.synjones.ui.adapter.VideoLiveListAdapter;
import com.app.synjones.ui.adapter.VideoPlayerAdapter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.lib_tencentvideo.commom.ui.view.CommentBottomDialogFragment;
import com.example.lib_tencentvideo.commom.ui.view.CustomVideoLoadMoreView;
import com.example.lib_tencentvideo.commom.ui.view.VideoViewPager;
import com.example.lib_tencentvideo.createChannel.activity.CreateChannelActivity;
import com.example.lib_tencentvideo.editervideo.TCVideoJoinChooseActivity;
import com.example.lib_tencentvideo.entity.ChannelEntity;
import com.example.lib_tencentvideo.videoLive.entity.PlayerInfo;
import com.example.lib_tencentvideo.videoLive.entity.VideoLive;
import com.example.lib_tencentvideo.videoLive.mvp.VideoLiveContract;
import com.example.lib_tencentvideo.videoLive.mvp.VideoLivePresenter;
import com.orhanobut.logger.Logger;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.liteav.demo.play.utils.TCTimeUtils;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLog;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.Map;

/**
 * Besides being the presenter's view, the fragment is the click handler for every control wired in
 * initWidget. It is also the VOD listener for each player that has been made current, so
 * onPlayEvent compares the reporting player with mTXVodPlayer before touching the shared controls.
 */
public class RecommendVideoFragment extends BaseFragment<VideoLivePresenter> implements View.OnClickListener, ITXVodPlayListener, VideoLiveContract.IView {
    /**
     * Tag used for every TXLog and TXCLog line in this class.
     */
    private static final String TAG = "TCVodPlayerActivity";
    private ConstraintLayout mLayoutBottomVideoInfo;
    private Activity mActivity;
    private VideoPlayerAdapter mViewPagerAdapter;
    private VideoViewPager mViewPager;
    private RecyclerView mRecyclerViewVideoLive;
    private ImageView mIvAvater;
    private TextView mTvChannelName;
    private TextView mTvVideoDes;
    private TextView mTvVideoLike;
    private TextView mTvLeaveMessage;
    private ConstraintLayout mLayBottomVideoList;
    private VideoLiveListAdapter mVideoLiveListAdapter;
    /**
     * Page number sent with the next list request, starting at 1. refresh resets it to 1, and
     * setData increments it only after a non-empty page.
     */
    private int currentPage = 1;
    /**
     * Set by loadMore and cleared by fetchVideoListSuccess or fetchVideoListFailure, so only one
     * next-page request is outstanding at a time.
     */
    private boolean isLoadingMore;
    /**
     * Becomes true when a page returns fewer than showCount items; after that, loadMore requests
     * nothing until refresh clears it.
     */
    private boolean isLoadMoreEnd;
    /**
     * Page size sent to the presenter and also the threshold in setData: a page shorter than this
     * marks the end of the list.
     */
    private int showCount = 8;
    /**
     * Index of the selected page, used for both the strip adapter's data and the pager adapter's
     * live list.
     */
    private int mCurrentPosition;
    private ChannelEntity mChannelInfo;
    private ConstraintLayout mLayEmptyVideo;
    private TextView mTvCreateVideo;
    /**
     * Last position the page transformer bound a player for; -1 means none. That forces the next
     * settled page to be bound and makes notifyItemChanged skip deselecting an old item.
     */
    private int tempCurrentPosition = -1;
    /**
     * View and player of the page currently bound; both are swapped by the page transformer and
     * released in onDestroy.
     */
    private TXCloudVideoView mTXCloudVideoView;
    private TXVodPlayer mTXVodPlayer;
    private ProgressBar mVideoLoading;
    private ImageView mIvCover;
    private SeekBar mSeekBarAudio;
    private TextView mTvVideoTime;
    private ImageView mIvPlayerPause;
    private ImageView mBtnPause;
    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch, so onProgressChanged seeks
     * during a user drag and ignores progress set by updateVideoProgress.
     */
    private boolean isDragingSeekBar;
    private ImageView mIvChannelAvater;

    @Override
    public void onAttach(Activity activity) {
        // The activity is kept for the MainActivity casts and for unregistering the receiver in
        // onDestroy.
        mActivity = activity;
        super.onAttach(activity);
        // Each of the three actions leads the receiver to reload the feed from page 1; the same
        // activity unregisters it in onDestroy.
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("login_update");
        localIntentFilter.addAction("logout");
        localIntentFilter.addAction("umeng_push_update_video_list");
        activity.registerReceiver(mReceiver, localIntentFilter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video;
    }

    @Override
    protected void setupPresenter() {
        this.mPresenter = new VideoLivePresenter(this);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Does nothing unless bottom-navigation tab 1 is selected, so playback is not resumed and
        // the screen-on flag is not set while another tab is showing.
        if (((MainActivity) mActivity).getBottomNavBar().getCurrentSelectedPosition() != 1)
            return;
        // The centre pause icon has alpha 1 only after the user paused through changePlayerButton,
        // so playback resumes here only if it was not paused by hand.
        if (mIvPlayerPause.getAlpha() == 0) {
            if (mTXCloudVideoView != null) {
                mTXCloudVideoView.onResume();
            }
            if (mTXVodPlayer != null) {
                mTXVodPlayer.resume();
            }
        }
        // Logged in: channel info is fetched with the create flag off, which refreshes the avatar
        // without navigating. Otherwise Glide is given the circle-crop placeholder request instead
        // of a channel logo.
        if (TDevice.isLogin(mActivity)) {
            requestChannelInfo(false);
        } else {
            Glide.with(this).load("").apply(new RequestOptions().circleCrop()
                    .placeholder(R.drawable.add_video_main)).into(mIvChannelAvater);
        }
        ((MainActivity) mActivity).setContainerBottomMargin();
        // Keeps the display awake while the feed is visible; onSupportInvisible clears the flag.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Logger.i("RecommendVideoFragment-->onSupportVisible");
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Pauses rather than stops, so the current player and its position survive a return to
        // this tab.
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onPause();
        }
        if (mTXVodPlayer != null) {
            mTXVodPlayer.pause();
        }
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // If the bottom video list is open it is only hidden, and the method returns before the
        // container margin reset and the log line.
        if (mViewPager.isBottomShow()) {
            mViewPager.hide();
            return;
        } else {
            // The margin is reset only when another tab has been selected.
            if (((MainActivity) mActivity).getBottomNavBar().getCurrentSelectedPosition() == 1)
                return;
            ((MainActivity) mActivity).resetContainerBottomMargin();
        }
        Logger.i("RecommendVideoFragment-->onSupportInvisible");
    }

    @Override
    protected void initWidget(View view) {
        mLayEmptyVideo = (ConstraintLayout) view.findViewById(R.id.lay_empty_video);
        mTvCreateVideo = (TextView) view.findViewById(R.id.tv_create_video);
        mTvCreateVideo.setOnClickListener(this);
        mIvPlayerPause = (ImageView) view.findViewById(R.id.iv_player_pause);
        mIvChannelAvater = (ImageView) view.findViewById(R.id.iv_channel_avater);
        View layoutAddVideo = view.findViewById(R.id.layout_add_video);
        // Moves the add-video button below the status bar.
        BarUtils.addMarginTopEqualStatusBarHeight(layoutAddVideo);
        layoutAddVideo.setOnClickListener(this);

        this.mSeekBarAudio = view.findViewById(R.id.seekBar_audio);
        this.mTvVideoTime = view.findViewById(R.id.tv_video_time);
        this.mBtnPause = view.findViewById(R.id.iv_pause);
        this.mBtnPause.setOnClickListener(this);

        mLayoutBottomVideoInfo = (ConstraintLayout) view.findViewById(R.id.layout_bottom_video_info);
        mTvVideoLike = (TextView) view.findViewById(R.id.iv_video_like);
        mTvVideoLike.setOnClickListener(this);
        mIvAvater = (ImageView) view.findViewById(R.id.iv_avater);
        mTvChannelName = (TextView) view.findViewById(R.id.tv_channel_name);
        mTvVideoDes = (TextView) view.findViewById(R.id.tv_video_des);
        mTvLeaveMessage = (TextView) view.findViewById(R.id.leave_message);
        mIvAvater.setOnClickListener(this);
        mTvChannelName.setOnClickListener(this);
        mTvVideoDes.setOnClickListener(this);
        mTvLeaveMessage.setOnClickListener(this);
        view.findViewById(R.id.iv_video_info_btn_show).setOnClickListener(this);
        this.mVideoLoading = (ProgressBar) view.findViewById(R.id.video_loadind);

        mRecyclerViewVideoLive = (RecyclerView) view.findViewById(R.id.recyclerview);
        // Side and bottom padding of 10dp, with clipToPadding off, lets items scroll through the
        // padding instead of being clipped at it.
        mRecyclerViewVideoLive.setPadding(SizeUtils.dp2px(10), 0, SizeUtils.dp2px(10), SizeUtils.dp2px(10));
        mRecyclerViewVideoLive.setClipToPadding(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerViewVideoLive.setLayoutManager(layoutManager);
        mVideoLiveListAdapter = new VideoLiveListAdapter();

        // Each item except the first gets a 5dp left gap, so the strip starts at the 10dp padding
        // and spaces items 5dp apart.
        mRecyclerViewVideoLive.addItemDecoration(new RecyclerView.ItemDecoration() {
            //define the gap between items
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildLayoutPosition(view) != 0) {
                    outRect.left = SizeUtils.dp2px(5);
                }
            }
        });
        mVideoLiveListAdapter.setLoadMoreView(new CustomVideoLoadMoreView());
        mRecyclerViewVideoLive.setAdapter(mVideoLiveListAdapter);
        // The strip and the pager share one list, so a thumbnail's adapter position is also its
        // page index.
        mVideoLiveListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mViewPager.setCurrentItem(position, true);
            }
        });
        // BaseQuickAdapter calls this when the strip nears its end. loadMore ignores the call
        // while a request is running or after the last page.
        mVideoLiveListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, mRecyclerViewVideoLive);

        mLayBottomVideoList = (ConstraintLayout) view.findViewById(R.id.layout_bottom_video_list);
        view.findViewById(R.id.iv_onclick_video_down).setOnClickListener(this);
        mViewPager = (VideoViewPager) view.findViewById(R.id.viewpager);
        // Keeps two pages on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(2);
        mViewPagerAdapter = new VideoPlayerAdapter();
        mViewPager.setAdapter(mViewPagerAdapter);
        // Sized to the full screen width and height.
        mViewPager.setLayoutParams(new FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                TXLog.i(TAG, "mVerticalViewPager, onPageSelected position = " + position);
                mCurrentPosition = position;
                TXLog.i(TAG, "滑动后，让之前的播放器暂停，mTXVodPlayer = " + mTXVodPlayer);
                if (mTXVodPlayer != null) {
                    mTXVodPlayer.seek(0);
                    mTXVodPlayer.pause();

                    mSeekBarAudio.setProgress(0);
                    mTvVideoTime.setText("00:00");
                    if (mBtnPause != null)
                        mBtnPause.setImageResource(R.drawable.video_pause);
                    if (mIvPlayerPause.getAlpha() == 1) {
                        mIvPlayerPause.animate().alpha(0).setDuration(150).start();
                    }
                }
                // Reaching the last loaded item asks for the next page; with 8 items loaded,
                // selecting index 7 requests page 2.
                if (mCurrentPosition == mVideoLiveListAdapter.getData().size() - 1){
                    loadMore();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Runs for every attached page on every scroll frame. Binding happens only for the page
        // sitting exactly at offset 0 whose index differs from tempCurrentPosition, so each
        // settled page is bound once.
        mViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(@NonNull View view, float position) {
                TXLog.i(TAG, "mVerticalViewPager, transformPage mTXVodPlayer = " + mTXVodPlayer + " mCurrentPosition" + mCurrentPosition + " tempCurrentPosition" + tempCurrentPosition);
                if (position == 0 && tempCurrentPosition != mCurrentPosition){
                    // Scrolls the strip to the new item, moves the selected highlight from the old
                    // item to the new one, and records the index so later frames skip this block.
                    mRecyclerViewVideoLive.scrollToPosition(mCurrentPosition);
                    notifyItemChanged(tempCurrentPosition, mCurrentPosition);
                    tempCurrentPosition = mCurrentPosition;
                    TXCloudVideoView cloudView = null;
                    // The cloud view and cover image are looked up inside the settled page.
                    // mIvCover is what onPlayEvent hides once the first frame arrives.
                    ViewGroup viewGroup = (ViewGroup) view;
                    cloudView = viewGroup.findViewById(R.id.player_cloud_view);
                    mTXCloudVideoView = cloudView;
                    mIvCover = viewGroup.findViewById(R.id.player_iv_cover);

                    // If the adapter has no player info for this position, the swap is skipped and
                    // mTXVodPlayer keeps its previous value.
                    PlayerInfo playerInfo = mViewPagerAdapter.findPlayerInfo(mCurrentPosition);
                    if (playerInfo != null){
                        if (mTXVodPlayer != null) {
                            mTXVodPlayer.seek(0);
                            mTXVodPlayer.pause();
                        }
                        mSeekBarAudio.setProgress(0);
                        mTvVideoTime.setText("00:00");
                        // The listener is attached before the player becomes current. Any player
                        // bound earlier also keeps reporting here, which is why onPlayEvent
                        // filters by mTXVodPlayer.
                        playerInfo.txVodPlayer.setVodListener(RecommendVideoFragment.this);
                        mTXVodPlayer = playerInfo.txVodPlayer;
                        // The new player is resumed only while the fragment is visible; otherwise
                        // it waits for onSupportVisible.
                        if (isSupportVisible()) {
                            mTXVodPlayer.resume();
                            if (mBtnPause != null) {
                                if (mTXVodPlayer.isPlaying()) {
                                    mBtnPause.setImageResource(R.drawable.video_pause);
                                    if (mIvPlayerPause.getAlpha() == 1) {
                                        mIvPlayerPause.animate()
                                                .alpha(0)
                                                .setDuration(150)
                                                .start();
                                    }
                                }
                            }
                        }
                    }
                    // Refreshes the bottom info panel for the new item and reports a play view for
                    // its file id.
                    notifyItemChange();
                    videoPlayerPvStatistics();

                    TXLog.i(TAG, "mVerticalViewPager, transformPage pisition = " + position + " mCurrentPosition" + mCurrentPosition + " mTXVodPlayer:" + mTXVodPlayer);
                    // The listener is replaced on every binding, but each callback reads
                    // mTXVodPlayer when it runs, so it always acts on the current player.
                    mSeekBarAudio.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            if (isDragingSeekBar) {
                                if (mTXVodPlayer != null) {
                                    // Maps bar position to a time in the player's duration units.
                                    // For example, progress 30 of max 100 with duration 60 gives
                                    // curDur 18 and leftTime 42, so the label shows the remaining
                                    // time and the player seeks to 18.
                                    float curDur = seekBar.getProgress() * 1.0f / seekBar.getMax() * mTXVodPlayer.getDuration();
                                    long leftTime = (long) (mTXVodPlayer.getDuration() - curDur);
                                    mTvVideoTime.setText(TCTimeUtils.formattedTime(leftTime));
                                    mTXVodPlayer.seek(curDur);
                                    TXLog.i(TAG, "onPlayEvent, onStopTrackingTouch, getDuration = " + mTXVodPlayer.getDuration() + "---->" + "seekBar,getProgress" + seekBar.getProgress() + "---->" + "curDur" + curDur + "---->" + "leftTime" + leftTime);
                                }
                            }
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                            // Playback is paused while the thumb is held and resumed on release,
                            // with the button image switched to match.
                            isDragingSeekBar = true;
                            if (mTXVodPlayer != null) {
                                mTXVodPlayer.pause();
                                mBtnPause.setImageResource(R.drawable.video_resume);
                            }
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            isDragingSeekBar = false;
                            if (mTXVodPlayer != null) {
                                mTXVodPlayer.resume();
                                mBtnPause.setImageResource(R.drawable.video_pause);
                                mIvPlayerPause.animate().alpha(0).setDuration(150).start();
                            }
                        }
                    });
                    mSeekBarAudio.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Setting the flag on the pager stops it and its parents from taking
                            // over the gesture, so dragging the bar does not swipe pages.
                            // Returning false still lets the SeekBar handle the touch itself.
                            mViewPager.requestDisallowInterceptTouchEvent(true);
                            return false;
                        }
                    });
                }
            }
        });
        mViewPager.setOnAnimationChangedListener(new VideoViewPager.OnAnimationChangedListener() {
            @Override
            public void onAnimationChanged(int visibility) {

            }

            @Override
            public void onAnimationEnd(boolean isShow) {
                // When the bottom list finishes opening, it scrolls to the playing item; the main
                // bottom navigation bar is shown or hidden to match the list's state.
                if (isShow) {
                    mRecyclerViewVideoLive.scrollToPosition(mCurrentPosition);
                }
                ((MainActivity) mActivity).hideAndShowBottomNavBar(isShow);
            }
        });
        mViewPager.setOnCustomClickListener(new VideoViewPager.OnClickListener() {
            @Override
            public void onClick() {
                // A tap on the video closes the bottom list if it is open; otherwise it toggles
                // play and pause.
                if (mViewPager.isBottomShow())
                    mViewPager.hide();
                else
                    handlePlayerPauseAndResume();
            }
        });
        // The list panel is bound to the pager, which starts with the panel hidden and at item 0.
        mViewPager.bindView(mLayBottomVideoList);
        mViewPager.hide();
        mViewPager.setCurrentItem(0);
    }

    private void videoPlayerPvStatistics() {
        // Takes the file id of the current item from the pager adapter's list and passes it to the
        // presenter as one play view.
        String fileId = mViewPagerAdapter.getLiveList().get(mCurrentPosition).getFileId();
        mPresenter.videoPlayPvStatistics(fileId);
    }

    /**
     * Fills the info panel from the strip item at mCurrentPosition: like count and icon, trimmed
     * description (hidden when empty), channel logo and name, and comment count.
     */
    private void notifyItemChange() {
        if (mVideoLiveListAdapter.getData().get(mCurrentPosition)!=null) {
            VideoLive.ResultListBean bean = mVideoLiveListAdapter.getData().get(mCurrentPosition);
            mTvVideoLike.setText("" + bean.getLikeNum());
            // An isLike value of 1 selects the pressed like icon; any other value shows the normal
            // one.
            if (bean.getIsLike() == 1) {
                Drawable drawable = mActivity.getResources().getDrawable(com.example.lib_tencentvideo.R.drawable.btn_like_press);
                // setCompoundDrawables uses the drawable's own bounds, so they are set to its
                // minimum size first, or nothing would be drawn.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTvVideoLike.setCompoundDrawables(null, drawable, null, null);
            } else {
                Drawable drawable = mActivity.getResources().getDrawable(com.example.lib_tencentvideo.R.drawable.btn_like);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTvVideoLike.setCompoundDrawables(null, drawable, null, null);
            }
            if (!TextUtils.isEmpty(bean.getFileName())) {
                mTvVideoDes.setVisibility(View.VISIBLE);
                mTvVideoDes.setText(bean.getFileName().trim());
            } else {
                mTvVideoDes.setVisibility(View.GONE);
            }
            Glide.with(mActivity).load(bean.getChannel().getChannel_logo())
                    .apply(new RequestOptions().circleCrop()).into(mIvAvater);
            mTvChannelName.setText(bean.getChannel().getChannel_name());
            mTvLeaveMessage.setText("" + bean.getCommentNum());
        }
    }

    private void startLoadingAnimation() {
        // Changes visibility only when it differs, so repeated loading events cost nothing.
        if (this.mVideoLoading != null && this.mVideoLoading.getVisibility() == View.GONE) {
            this.mVideoLoading.setVisibility(View.VISIBLE);
        }
    }

    private void stopLoadingAnimation() {
        if (this.mVideoLoading != null && this.mVideoLoading.getVisibility() == View.VISIBLE) {
            this.mVideoLoading.setVisibility(View.GONE);
        }
    }

    private void handlePlayerPauseAndResume() {
        changePlayerButton();
    }

    /**
     * Reloads the feed from page 1. The load flags are cleared, and tempCurrentPosition is reset
     * to -1 so that position 0 is bound again even if the pager is already there. A non-empty
     * value is sent as the third fetch argument.
     */
    private void refresh(String value) {
        isLoadMoreEnd = false;
        isLoadingMore = false;
        requestChannelInfo(false);
        currentPage = 1;
        tempCurrentPosition = -1;
        if (!TextUtils.isEmpty(value)) {
            requestVideoList(value);
        } else {
            requestVideoList();
        }
        mViewPager.setCurrentItem(0, true);
    }

    private void loadMore() {
        // Both flags must be false. isLoadingMore is set right after the request and cleared by
        // the success or failure callback.
        if (!isLoadingMore && !isLoadMoreEnd) {
            Logger.i("loadmore--->加载下一页,currentPage:" + currentPage);
            requestVideoList();
            isLoadingMore = true;
        }
    }

    /**
     * Marks the item at current as selected and redraws it. Unless old is -1, it also clears and
     * redraws the item at old; for example, moving from 2 to 3 selects item 3 and deselects item
     * 2.
     */
    private void notifyItemChanged(final int old, final int current) {
        if (mVideoLiveListAdapter == null) {
            return;
        }
        //唤醒对应的item
        if (old == -1) {
            if (mVideoLiveListAdapter.getItem(current) != null) {
                mVideoLiveListAdapter.getItem(current).setSelected(true);
                mVideoLiveListAdapter.notifyItemChanged(current);
            }
        } else {
            if (mVideoLiveListAdapter.getItem(current) != null) {
                mVideoLiveListAdapter.getItem(current).setSelected(true);
                mVideoLiveListAdapter.notifyItemChanged(current);
            }
            if (mVideoLiveListAdapter.getItem(old) != null) {

                mVideoLiveListAdapter.getItem(old).setSelected(false);
                mVideoLiveListAdapter.notifyItemChanged(old);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Releases the bound cloud view, stops the current player with its last frame cleared, and
        // unregisters the receiver added in onAttach.
        super.onDestroy();

        if (this.mTXCloudVideoView != null) {
            this.mTXCloudVideoView.onDestroy();
            this.mTXCloudVideoView = null;
        }
        this.stopPlay(true);
        this.mTXVodPlayer = null;
        mActivity.unregisterReceiver(mReceiver);
    }

    /**
     * With clearLastFrame true, the frame left on the view is cleared as well as playback stopped.
     */
    protected void stopPlay(boolean clearLastFrame) {
        if (this.mTXVodPlayer != null) {
            this.mTXVodPlayer.stopPlay(clearLastFrame);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        requestChannelInfo(false);
        if (getArguments() != null) {
            String value = getArguments().getString("pushVideoValue");
            if (!TextUtils.isEmpty(value)) {
                this.mPresenter.fetchVideoList(currentPage, showCount, value);
            } else {
                requestVideoList();
            }
        } else {
            requestVideoList();
        }
    }

    private void requestVideoList() {
        // Requests page currentPage of showCount items with no extra value.
        mPresenter.fetchVideoList(currentPage, showCount,null);
    }

    private void requestVideoList(String value) {
        mPresenter.fetchVideoList(currentPage, showCount, value);
    }

    @Override
    public void onClick(View v) {
        // The add-video button and the empty-state create button both run the create flow. Logged
        // out, that opens the WeChat login screen; logged in, it fetches channel info with the
        // create flag set.
        if (v.getId() == R.id.layout_add_video) {
            requestChannelInfo(true);
        } else if (v.getId() == R.id.iv_video_info_btn_show) {
            mViewPager.show();
        } else if (v.getId() == R.id.iv_onclick_video_down) {
            mViewPager.hide();
        } else if (v.getId() == R.id.iv_video_like) {
            videoLike();
        } else if (v.getId() == R.id.iv_pause) {
            this.changePlayerButton();
        } else if (v.getId() == R.id.tv_create_video) {
            requestChannelInfo(true);
        } else if (v.getId() == R.id.iv_avater || v.getId() == R.id.tv_channel_name || v.getId() == R.id.tv_video_des) {
            // Opens the current item's channel. Any exception while reading the item or its
            // channel is caught, so the tap then has no effect.
            try {
                Bundle bundle = new Bundle();
                bundle.putString("channelId", mVideoLiveListAdapter.getItem(mCurrentPosition).getChannel().getId());
                ActivityUtils.startActivity(bundle, ChannelDetailActivity.class);
            } catch (Exception e) {
            }
        } else if (v.getId() == R.id.leave_message) {
            performComment();
        }
    }

    /**
     * Opens the comment sheet for the current item's file id. Its callback writes the new count to
     * the label and to the current item in both adapters' lists.
     */
    private void performComment() {
        CommentBottomDialogFragment fragment = CommentBottomDialogFragment.newIcnstance();
        Bundle bundle = new Bundle();
        bundle.putString("fileId", mVideoLiveListAdapter.getItem(mCurrentPosition).getFileId());
        fragment.setArguments(bundle);
        fragment.show(getChildFragmentManager(), CommentBottomDialogFragment.class.getSimpleName());
        fragment.setOnFragmentCallBack(new CommentBottomDialogFragment.OnFragmentCallBack() {
            @Override
            public void onChangeCommentCount(int commentCount) {
                mTvLeaveMessage.setText("" + commentCount);
                mViewPagerAdapter.getLiveList().get(mCurrentPosition).setCommentNum(commentCount);
                mVideoLiveListAdapter.getItem(mCurrentPosition).setCommentNum(commentCount);
            }
        });
    }

    /**
     * Toggles the current player, if there is one. The centre pause icon fades to alpha 1 when
     * paused and back to 0 when playing, which is the state onSupportVisible and onPageSelected
     * read.
     */
    private void changePlayerButton() {
        if (this.mTXVodPlayer == null) {
            return;
        }
        if (this.mTXVodPlayer.isPlaying()) {
            this.mTXVodPlayer.pause();
            this.mIvPlayerPause.animate()
                    .alpha(1)
                    .setDuration(150)
                    .start();
            this.mBtnPause.setImageResource(R.drawable.video_resume);
        } else {
            this.mTXVodPlayer.resume();
            this.mIvPlayerPause.animate()
                    .alpha(0)
                    .setDuration(150)
                    .start();
            this.mBtnPause.setImageResource(R.drawable.video_pause);
        }
    }

    /**
     * The dialog's first-create button opens CreateChannelActivity with the last fetched channel
     * entity; cancel only dismisses.
     */
    private void alerCreateChannelDialog() {
        final CommonDialog dialog = new CommonDialog(mActivity, R.layout.dialog_create_channel);
        dialog.show();
        dialog.getView().findViewById(R.id.dialog_onclick_create_channel_first).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("channelEntity", mChannelInfo);
                ActivityUtils.startActivity(bundle, CreateChannelActivity.class);
                dialog.dismiss();
            }
        });
        dialog.getView().findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void videoLike() {
        // Proceeds only when checkLoginStatus returns false. An item already liked (isLike 1) just
        // shows a toast; otherwise the item's id, not its file id, is sent to the presenter.
        if (!TDevice.checkLoginStatus(mActivity)) {
            if (mViewPagerAdapter.getLiveList().get(mCurrentPosition).getIsLike() == 1) {
                showToastCenter("已赞过");
                return;
            }
            String fileId = mViewPagerAdapter.getLiveList().get(mCurrentPosition).getId();
            mPresenter.performVideoLike(fileId);
        }
    }

    /**
     * The upload button opens the video picker only when channel info with a channel has been
     * fetched; without it the tap does nothing and the dialog stays open.
     */
    private void alertAddVideoDialog() {
        final CommonDialog dialog = new CommonDialog(mActivity, R.layout.dialog_add_video, Gravity.BOTTOM);
        dialog.show();
        dialog.getView().findViewById(R.id.iv_editervideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mChannelInfo != null && mChannelInfo.getChannel() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("channelId", mChannelInfo.getChannel().getId());
                    ActivityUtils.startActivity(bundle, TCVideoJoinChooseActivity.class);
                    dialog.dismiss();
                }
            }
        });
        dialog.getView().findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * A value of true means the user wants to create a video. Logged out, true opens the login
     * screen and false does nothing. Logged in, the presenter is asked for channel info with or
     * without the create flag.
     */
    private void requestChannelInfo(boolean value) {
        if (TDevice.isLogin(mActivity)) {
            if (value) {
                mPresenter.fetchChannelInfo(true);
            } else {
                mPresenter.fetchChannelInfo();
            }
        } else if (value) {
            ActivityUtils.startActivity(LoginByWxActivity.class);
        }
    }

    /**
     * On login, logout or push, it resets the pause controls and reloads from page 1. An
     * openVideoKey extra marks the pager adapter clean, so setData returns the pager to item 0,
     * and the key is passed to refresh.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context paramContext, Intent paramIntent) {
            String action = paramIntent.getAction();
            if (action.equals("login_update") || action.equals("umeng_push_update_video_list") || action.equals("logout")) {
                if (mBtnPause != null) {
                    mBtnPause.setImageResource(R.drawable.video_pause);
                }
                if (mIvPlayerPause != null) {
                    mIvPlayerPause.animate().alpha(0).start();
                }
                if (paramIntent != null && paramIntent.getExtras() != null) {
                    String videoKey = paramIntent.getExtras().getString("openVideoKey");
                    if (!TextUtils.isEmpty(videoKey)) {
                        mViewPagerAdapter.setClean(true);
                        refresh(videoKey);
                        return;
                    }
                }
                refresh(null);
                Logger.i(" RecommendVideoFragment-----> refresh()");
            }
        }
    };

    @Override
    public void onPlayEvent(TXVodPlayer player, int e, Bundle bundle) {
        // Progress is applied only from the current, playing player, because earlier players keep
        // this listener.
        if (e == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
            if (player.isPlaying() && mTXVodPlayer == player) {
                int progress = bundle.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);
                int progressMax = bundle.getInt(TXLiveConstants.EVT_PLAY_DURATION);
                updateVideoProgress(progress, progressMax, player);
            }
        } else if (e == TXLiveConstants.PLAY_EVT_PLAY_END) {
            if (mSeekBarAudio != null) {
                mSeekBarAudio.setProgress(100);
            }
            if (mTvVideoTime != null) {
                mTvVideoTime.setText("00:00");
            }
            restartPlay();
        } else if (e == TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME) {
            stopLoadingAnimation();
            PlayerInfo info = this.mViewPagerAdapter.findPlayerInfo(player);
            if (info != null) {
                info.isBegin = true;
            }
            if (this.mTXVodPlayer == player) {
                TXLog.i(TAG, "onPlayEvent, event I FRAME, player = " + player);
                this.mIvCover.setVisibility(View.GONE);
            }
        } else if (e == TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED) {
            stopLoadingAnimation();
            // A prepared player is resumed only if it is current and the fragment is visible; any
            // other prepared player is left as it is.
            if (this.mTXVodPlayer == player && isSupportVisible()) {
                TXLog.i(TAG, "onPlayEvent, event prepared, player = " + player);
                this.mTXVodPlayer.resume();
            }
        } else if (e == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {
            startLoadingAnimation();
        } else if (e == 2014) {
            // loading finished
            stopLoadingAnimation();
        } else if (e == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            // The cover is hidden here only for a player that has already had its first frame, so
            // the cover is not dropped before an image exists.
            stopLoadingAnimation();
            PlayerInfo info = this.mViewPagerAdapter.findPlayerInfo(player);
            if (info != null && info.isBegin) {
                this.mIvCover.setVisibility(View.GONE);
                TXCLog.i(TAG, "onPlayEvent, event begin, cover remove");
            }
        } else if (e < 0) {
            if (this.mTXVodPlayer == player) {
                TXLog.i(TAG, "onPlayEvent, event prepared, player = " + player);
                Toast.makeText(mActivity, "视频播放失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void updateVideoProgress(int progress, int duration, TXVodPlayer player) {
        // pro works out to progress / duration. For example, progress 15 of duration 60 gives
        // 0.25, which on a bar of max 100 sets 25 and a remaining time of 45. With a duration of 0
        // the result is NaN or infinite, fails the range check, and nothing is updated.
        float pro = 1 - (float) (duration - progress) / duration;
        long leftTime = duration - progress;
        if (pro >= 0 && pro <= 1 && mSeekBarAudio != null) {
            int audioPro = Math.round(pro * this.mSeekBarAudio.getMax());

            // A rounded value of 0 leaves the bar and label as they were.
            if (audioPro > 0) {
                this.mSeekBarAudio.setProgress(audioPro);
                if (mTvVideoTime != null) {
                    mTvVideoTime.setText(TCTimeUtils.formattedTime(leftTime));
                }
            }
        }
    }

    private void restartPlay() {
        if (this.mTXVodPlayer != null) {
            this.mTXVodPlayer.resume();
        }
    }

    @Override
    public void fetchVideoListSuccess(VideoLive videoLive) {
        // New data is applied before load-more is re-enabled and the request flag cleared, so a
        // further load-more can only start after this page is in place.
        setData(videoLive);
        mVideoLiveListAdapter.setEnableLoadMore(true);//开启加载
        isLoadingMore = false;
    }

    @Override
    public void fetchVideoListFailure() {
        isLoadingMore = false;
        // Only a failed first load with nothing shown hides the list and info panels and the
        // bottom navigation; a failed later page leaves the current feed in place.
        if (currentPage == 1 && mVideoLiveListAdapter.getData().size() == 0) {
            if (mLayBottomVideoList.getVisibility() == View.VISIBLE) {
                mLayBottomVideoList.setVisibility(View.GONE);
                ((MainActivity) mActivity).hideAndShowBottomNavBar(false);
            }
            if (mLayoutBottomVideoInfo.getVisibility() == View.VISIBLE) {
                mLayoutBottomVideoInfo.setVisibility(View.GONE);
            }
        }
    }

    private void setData(VideoLive videoLive) {
        // A null response counts as an empty page.
        int size = videoLive == null ? 0 : videoLive.getResultList().size();
        if (size > 0) {
            mLayEmptyVideo.setVisibility(View.GONE);
            if (mLayBottomVideoList.getVisibility() == View.GONE) {
                mLayBottomVideoList.setVisibility(View.VISIBLE);
            }
            if (mLayoutBottomVideoInfo.getVisibility() == View.GONE) {
                mLayoutBottomVideoInfo.setVisibility(View.VISIBLE);
            }
            // Page 1 replaces the strip data and hands the strip's list to the pager adapter, so
            // one index addresses both. Later pages are appended and handed over the same way.
            if (currentPage == 1) {
                mVideoLiveListAdapter.setNewData(videoLive.getResultList());
                mViewPagerAdapter.getLiveList().clear();
                mViewPagerAdapter.setLiveList(mVideoLiveListAdapter.getData());
            } else {
                mVideoLiveListAdapter.addData(videoLive.getResultList());
                mViewPagerAdapter.setLiveList(mVideoLiveListAdapter.getData());
            }
            mViewPagerAdapter.notifyDataSetChanged();
            // Advanced only after a non-empty page, so an empty response does not skip a page.
            currentPage++;
        } else {
            // The empty view appears only when the first page is empty and nothing was shown
            // before.
            if (currentPage == 1 && mVideoLiveListAdapter.getData().size() == 0) {
                mLayEmptyVideo.setVisibility(View.VISIBLE);
                if (mLayBottomVideoList.getVisibility() == View.VISIBLE) {
                    mLayBottomVideoList.setVisibility(View.GONE);
                    ((MainActivity) mActivity).hideAndShowBottomNavBar(false);
                }
                if (mLayoutBottomVideoInfo.getVisibility() == View.VISIBLE) {
                    mLayoutBottomVideoInfo.setVisibility(View.GONE);
                }
            }
        }
        // With showCount 8, a page of 8 completes normally and allows more loading, while 5 or 0
        // ends loading until the next refresh.
        if (size < showCount) {
            mVideoLiveListAdapter.loadMoreEnd(true);
            isLoadMoreEnd = true;
        } else {
            mVideoLiveListAdapter.loadMoreComplete();
        }
        // The clean flag is set by the receiver's openVideoKey path; it returns the pager to item
        // 0 once the new list is in place and is then cleared.
        if (mViewPagerAdapter.isClean()) {
            mViewPager.setCurrentItem(0, true);
            mViewPagerAdapter.setClean(false);
        }
    }

    @Override
    public void performVideoLikeSuccess(BaseEntity result) {
        // The response values are re-read as a map. Gson parses JSON numbers in an untyped map as
        // Double, hence the cast; a code of 1 means the like was already recorded.
        Map<String, Object> resultMap = GsonUtil.getInstance().fromJson(result.values.toString(), Map.class);
        if (resultMap != null && resultMap.containsKey("code")) {
            if ((Double) (resultMap.get("code")) == 1) {
                showToastCenter("~已经点过赞了~");
                return;
            }
        }
        // Increments the like count (for example 12 becomes 13) and sets isLike on the current
        // item in both lists, then updates the button and redraws that strip row.
        int likeNum = mViewPagerAdapter.getLiveList().get(mCurrentPosition).getLikeNum() + 1;
        mViewPagerAdapter.getLiveList().get(mCurrentPosition).setLikeNum(likeNum);
        mViewPagerAdapter.getLiveList().get(mCurrentPosition).setIsLike(1);
        mVideoLiveListAdapter.getItem(mCurrentPosition).setLikeNum(likeNum);
        mVideoLiveListAdapter.getItem(mCurrentPosition).setIsLike(1);
        if (mTvVideoLike != null) {
            mTvVideoLike.setText("" + likeNum);
            Drawable drawable = mActivity.getResources().getDrawable(com.example.lib_tencentvideo.R.drawable.btn_like_press);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvVideoLike.setCompoundDrawables(null, drawable, null, null);
        }
        mVideoLiveListAdapter.notifyItemChanged(mCurrentPosition);
    }

    @Override
    public void fetchChannelInfoSuccess(ChannelEntity entity, boolean isCreateVideo) {
        // The entity is stored before branching so the create-channel dialog can pass it on.
        mChannelInfo = entity;
        // In the create flow, status 1 opens the video picker for the channel id, status 3 opens
        // the create-channel dialog, and any other status opens CreateChannelActivity.
        if (isCreateVideo) {
            if (mChannelInfo.getStatus() == 1) {
                Bundle bundle = new Bundle();
                bundle.putString("channelId", mChannelInfo.getChannel().getId());
                ActivityUtils.startActivity(bundle, TCVideoJoinChooseActivity.class);
            } else if (mChannelInfo.getStatus() == 3) {
                alerCreateChannelDialog();
            } else {
                Bundle bundle = new Bundle();
                bundle.putSerializable("channelEntity", mChannelInfo);
                ActivityUtils.startActivity(bundle, CreateChannelActivity.class);
            }
        } else {
            // Without the create flag, only the empty view's button label changes, and only for
            // status 1 while that view is showing.
            if (mChannelInfo.getStatus() == 1) {
                if (mLayEmptyVideo.getVisibility() == View.VISIBLE) {
                    mTvCreateVideo.setText("创建视频");
                }
            }
        }
        fullChannelUI(mChannelInfo);
    }

    private void fullChannelUI(ChannelEntity mChannelInfo) {
        // The parameter hides the field of the same name. A channel with a logo gets it
        // circle-cropped with the add-video placeholder; with no channel, Glide gets the same
        // placeholder request and no logo.
        if (mChannelInfo != null && mChannelInfo.getChannel() != null) {
            Glide.with(this).load(mChannelInfo.getChannel().getChannel_logo())
                    .apply(new RequestOptions().circleCrop()
                            .placeholder(R.drawable.add_video_main)).into(mIvChannelAvater);
        } else {
            Glide.with(this).load("").apply(new RequestOptions().circleCrop()
                    .placeholder(R.drawable.add_video_main)).into(mIvChannelAvater);
        }
    }

    /**
     * Network status callbacks from the players are not used.
     */
    @Override
    public void onNetStatus(TXVodPlayer player, Bundle bundle) {

    }

}
