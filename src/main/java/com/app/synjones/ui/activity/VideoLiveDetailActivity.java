package com.app.synjones.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.module_base.base.BaseActivity;
import com.app.module_base.utils.TDevice;
import com.app.synjones.module_home.R;
import com.app.synjones.mvp.channel.videoLive.VideoLiveDetailContract;
import com.app.synjones.mvp.channel.videoLive.VideoLiveDetailPresenter;
import com.app.synjones.ui.adapter.VideoPlayerAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.lib_tencentvideo.commom.ui.view.CommentBottomDialogFragment;
import com.example.lib_tencentvideo.commom.ui.view.VideoViewPager;
import com.example.lib_tencentvideo.entity.ChannelDetailEntity;
import com.example.lib_tencentvideo.videoLive.entity.PlayerInfo;
import com.example.lib_tencentvideo.videoLive.entity.VideoLive;
import com.tencent.liteav.demo.play.utils.TCTimeUtils;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道视频详情：从频道页点开某个视频后，上下滑动逐个播放该频道的视频，可点赞、评论。
 * extras：channel_id、channel_name、channel_logo、itemPosition（点开的视频在列表中的位置）、
 * currentPage（频道页已加载到第几页，每页 SHOW_COUNT 个）。
 */
public class VideoLiveDetailActivity extends BaseActivity<VideoLiveDetailPresenter> implements VideoLiveDetailContract.IView, View.OnClickListener, ITXVodPlayListener {

    private static final int SHOW_COUNT = 10;

    private VideoViewPager mViewPager;
    private VideoPlayerAdapter mViewPagerAdapter;
    private TXVodPlayer mTXVodPlayer;
    private ProgressBar mVideoLoading;
    private ImageView mIvPlayerPause;
    private ImageView mBtnPause;
    private SeekBar mSeekBarAudio;
    private TextView mTvVideoTime;
    private TextView mTvVideoLike;
    private TextView mTvVideoDes;
    private TextView mTvLeaveMessage;
    private boolean isDragingSeekBar;

    private String channelId;
    private int itemPosition;
    /**
     * 下一次要请求的页码
     */
    private int currentPage = 1;
    private boolean isLoading;
    private boolean isLoadEnd;
    private int mCurrentPosition = -1;
    private int switchRetry;
    private final List<VideoLive.ResultListBean> videoList = new ArrayList<>();
    private VideoLive.ResultListBean mLikingBean;

    @Override
    protected int getContentView() {
        return R.layout.activity_video_live_detail;
    }

    @Override
    protected void setupPresenter() {
        mPresenter = new VideoLiveDetailPresenter(this);
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawableResource(R.color.color_181);
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        channelId = extras.getString("channel_id");
        itemPosition = extras.getInt("itemPosition", 0);

        ImageView ivChannelAvater = findViewById(R.id.iv_channel_avater);
        Glide.with(this).load(extras.getString("channel_logo")).apply(new RequestOptions().circleCrop()).into(ivChannelAvater);
        ((TextView) findViewById(R.id.tv_channel_name)).setText(extras.getString("channel_name"));
        findViewById(R.id.iv_back).setOnClickListener(this);

        mVideoLoading = findViewById(R.id.video_loadind);
        mIvPlayerPause = findViewById(R.id.iv_player_pause);
        mIvPlayerPause.setAlpha(0f);
        mBtnPause = findViewById(R.id.iv_pause);
        mBtnPause.setOnClickListener(this);
        mSeekBarAudio = findViewById(R.id.seekBar_audio);
        mSeekBarAudio.setOnSeekBarChangeListener(seekBarChangeListener);
        mTvVideoTime = findViewById(R.id.tv_video_time);
        mTvVideoLike = findViewById(R.id.iv_video_like);
        mTvVideoLike.setOnClickListener(this);
        mTvVideoDes = findViewById(R.id.tv_video_des);
        mTvLeaveMessage = findViewById(R.id.leave_message);
        mTvLeaveMessage.setOnClickListener(this);

        mViewPager = findViewById(R.id.viewpager);
        mViewPager.setOffscreenPageLimit(2);
        mViewPagerAdapter = new VideoPlayerAdapter();
        mViewPagerAdapter.setLiveList(videoList);
        mViewPager.setAdapter(mViewPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                switchTo(position);
                // 滑到最后一个时预先加载下一页
                if (position == videoList.size() - 1) {
                    loadMore();
                }
            }
        });
        mViewPager.setOnCustomClickListener(this::changePlayerButton);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // 一次取回频道页已加载的全部视频，保证点开的那一个在列表里；之后按每页 SHOW_COUNT 个续页
        int loadedPages = Math.max(1, getIntent().getIntExtra("currentPage", 1));
        isLoading = true;
        mPresenter.fetchVideolListByChannel(channelId, 1, loadedPages * SHOW_COUNT);
        currentPage = loadedPages + 1;
    }

    private void loadMore() {
        if (isLoading || isLoadEnd) return;
        isLoading = true;
        mPresenter.fetchVideolListByChannel(channelId, currentPage, SHOW_COUNT);
        currentPage++;
    }

    @Override
    public void fetchVideolListByChannelSuccess(ChannelDetailEntity entity) {
        isLoading = false;
        List<VideoLive.ResultListBean> data = entity == null ? null : entity.getVideoList();
        boolean first = videoList.isEmpty();
        int size = data == null ? 0 : data.size();
        if (size > 0) {
            videoList.addAll(data);
            mViewPagerAdapter.notifyDataSetChanged();
        }
        if (first) {
            if (videoList.isEmpty()) {
                showToastCenter("该频道暂无视频");
                return;
            }
            int start = Math.min(itemPosition, videoList.size() - 1);
            mViewPager.setCurrentItem(start, false);
            // setCurrentItem(0) 不会回调 onPageSelected，这里等页面建好再开始播放
            mViewPager.post(() -> switchTo(start));
        }
        if (!first && size < SHOW_COUNT) {
            isLoadEnd = true;
        }
    }

    @Override
    public void fetchVideolListByChannelFailure() {
        isLoading = false;
        // 下次滑到底时重试同一页
        if (!videoList.isEmpty()) currentPage--;
    }

    /**
     * 切到第 position 个视频：暂停上一个，播放这一个，刷新下方信息并上报播放量
     */
    private void switchTo(int position) {
        if (position < 0 || position >= videoList.size() || position == mCurrentPosition) return;
        PlayerInfo playerInfo = mViewPagerAdapter.findPlayerInfo(position);
        if (playerInfo == null) {
            // 页面还没建好，稍后再试几次
            if (switchRetry++ < 5) {
                mViewPager.postDelayed(() -> switchTo(position), 100);
            }
            return;
        }
        switchRetry = 0;
        if (mTXVodPlayer != null) {
            mTXVodPlayer.seek(0);
            mTXVodPlayer.pause();
        }
        mCurrentPosition = position;
        mSeekBarAudio.setProgress(0);
        mTvVideoTime.setText("00:00");
        mTXVodPlayer = playerInfo.txVodPlayer;
        mTXVodPlayer.setVodListener(this);
        mTXVodPlayer.resume();
        mBtnPause.setImageResource(R.drawable.video_pause);
        mIvPlayerPause.animate().alpha(0).setDuration(150).start();
        fullVideoInfo(videoList.get(position));
        mPresenter.videoPlayPvStatistics(videoList.get(position).getFileId());
    }

    private void fullVideoInfo(VideoLive.ResultListBean bean) {
        mTvVideoLike.setText("" + bean.getLikeNum());
        setLikeDrawable(bean.getIsLike() == 1);
        if (!TextUtils.isEmpty(bean.getFileName())) {
            mTvVideoDes.setVisibility(View.VISIBLE);
            mTvVideoDes.setText(bean.getFileName().trim());
        } else {
            mTvVideoDes.setVisibility(View.GONE);
        }
        mTvLeaveMessage.setText("" + bean.getCommentNum());
    }

    private void setLikeDrawable(boolean liked) {
        Drawable drawable = getResources().getDrawable(liked ? com.example.lib_tencentvideo.R.drawable.btn_like_press
                : com.example.lib_tencentvideo.R.drawable.btn_like);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvVideoLike.setCompoundDrawables(null, drawable, null, null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.iv_pause) {
            changePlayerButton();
        } else if (v.getId() == R.id.iv_video_like) {
            videoLike();
        } else if (v.getId() == R.id.leave_message) {
            performComment();
        }
    }

    private void videoLike() {
        if (mCurrentPosition < 0 || TDevice.checkLoginStatus(this)) return;
        VideoLive.ResultListBean bean = videoList.get(mCurrentPosition);
        if (bean.getIsLike() == 1) {
            showToastCenter("已赞过");
            return;
        }
        mLikingBean = bean;
        mPresenter.performVideoLike(bean.getId());
    }

    @Override
    public void performVideoLikeSuccess() {
        if (mLikingBean == null) return;
        VideoLive.ResultListBean bean = mLikingBean;
        mLikingBean = null;
        bean.setLikeNum(bean.getLikeNum() + 1);
        bean.setIsLike(1);
        if (mCurrentPosition >= 0 && videoList.get(mCurrentPosition) == bean) {
            mTvVideoLike.setText("" + bean.getLikeNum());
            setLikeDrawable(true);
        }
    }

    private void performComment() {
        if (mCurrentPosition < 0) return;
        final VideoLive.ResultListBean bean = videoList.get(mCurrentPosition);
        CommentBottomDialogFragment fragment = CommentBottomDialogFragment.newIcnstance();
        Bundle bundle = new Bundle();
        bundle.putString("fileId", bean.getFileId());
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(), CommentBottomDialogFragment.class.getSimpleName());
        fragment.setOnFragmentCallBack(commentCount -> {
            bean.setCommentNum(commentCount);
            mTvLeaveMessage.setText("" + commentCount);
        });
    }

    private void changePlayerButton() {
        if (mTXVodPlayer == null) return;
        if (mTXVodPlayer.isPlaying()) {
            mTXVodPlayer.pause();
            mIvPlayerPause.animate().alpha(1).setDuration(150).start();
            mBtnPause.setImageResource(R.drawable.video_resume);
        } else {
            mTXVodPlayer.resume();
            mIvPlayerPause.animate().alpha(0).setDuration(150).start();
            mBtnPause.setImageResource(R.drawable.video_pause);
        }
    }

    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle bundle) {
        if (player != mTXVodPlayer) return;
        if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
            if (!isDragingSeekBar && player.isPlaying()) {
                updateVideoProgress(bundle.getInt("EVT_PLAY_PROGRESS"), bundle.getInt("EVT_PLAY_DURATION"));
            }
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            // 播完从头循环
            mSeekBarAudio.setProgress(0);
            mTvVideoTime.setText("00:00");
            player.seek(0);
            player.resume();
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {
            mVideoLoading.setVisibility(View.VISIBLE);
        } else if (event == TXLiveConstants.PLAY_EVT_VOD_LOADING_END || event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            mVideoLoading.setVisibility(View.GONE);
            hideCover();
        } else if (event < 0) {
            mVideoLoading.setVisibility(View.GONE);
            showToast("视频播放失败");
        }
    }

    private void hideCover() {
        View page = mViewPager.findViewById(mCurrentPosition);
        if (page instanceof ViewGroup) {
            View cover = page.findViewById(R.id.player_iv_cover);
            if (cover != null) cover.setVisibility(View.GONE);
        }
    }

    private void updateVideoProgress(int progress, int duration) {
        if (duration <= 0) return;
        float current = progress * 1f / duration;
        if (current < 0 || current > 1) return;
        mSeekBarAudio.setProgress(Math.round(current * mSeekBarAudio.getMax()));
        mTvVideoTime.setText(TCTimeUtils.formattedTime(duration - progress));
    }

    @Override
    public void onNetStatus(TXVodPlayer player, Bundle bundle) {
    }

    private final SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (isDragingSeekBar && mTXVodPlayer != null) {
                float current = seekBar.getProgress() * 1f / seekBar.getMax() * mTXVodPlayer.getDuration();
                mTvVideoTime.setText(TCTimeUtils.formattedTime((long) (mTXVodPlayer.getDuration() - current)));
                mTXVodPlayer.seek(current);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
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
    };

    @Override
    public void onResume() {
        super.onResume();
        if (mTXVodPlayer != null && mIvPlayerPause.getAlpha() == 0) {
            mTXVodPlayer.resume();
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mTXVodPlayer != null) {
            mTXVodPlayer.pause();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onDestroy() {
        // 停止并释放所有页面的播放器
        if (mViewPagerAdapter != null) {
            for (PlayerInfo info : mViewPagerAdapter.getPlayerInfoList()) {
                if (info.txVodPlayer != null) info.txVodPlayer.stopPlay(true);
                if (info.playerView instanceof TXCloudVideoView) ((TXCloudVideoView) info.playerView).onDestroy();
            }
        }
        mTXVodPlayer = null;
        super.onDestroy();
    }

    @Override
    protected boolean getStatusBarLight() {
        return false;
    }

    @Override
    protected boolean isToolbarEnable() {
        return false;
    }
}
