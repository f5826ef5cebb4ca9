/*
 * Runs a horizontally paged video feed with a strip of thumbnails below it, and handles the user's
 * channel for adding videos. Pages of videos come from the presenter through
 * `fetchVideoListSuccess`. `setData` then creates one paused `TXVodPlayer` per video in
 * `txVodPlayerList`, in the same order as the items appended to both adapters, so a list index
 * matches a page position. When a page is selected, the player at that index is attached to the
 * page's view and resumed, and `mTXVodPlayer` tracks it for lifecycle pause and resume, the pause
 * button and event filtering. Progress events drive the selected page's seek bar and
 * remaining-time text.
 */
package com.app.synjones.ui.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.module_base.base.BaseFragment;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.utils.SpManager;
import com.app.module_base.utils.TDevice;
import com.app.module_base.widget.CommonDialog;
import com.app.synjones.module_home.R;
import com.app.synjones.ui.activity.LoginByWxActivity;
import com.app.synjones.ui.activity.MainActivity;
import com.app.synjones.ui.adapter.VideoLiveListAdapter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.lib_tencentvideo.commom.ui.view.CustomVideoLoadMoreView;
import com.example.lib_tencentvideo.commom.ui.viewpager.OnViewPagerListener;
import com.example.lib_tencentvideo.commom.ui.viewpager.ViewPagerLayoutManager;
import com.example.lib_tencentvideo.createChannel.activity.CreateChannelActivity;
import com.example.lib_tencentvideo.editervideo.TCVideoJoinChooseActivity;
import com.example.lib_tencentvideo.entity.ChannelEntity;
import com.example.lib_tencentvideo.videoLive.entity.VideoLive;
import com.example.lib_tencentvideo.videoLive.mvp.VideoLiveContract;
import com.example.lib_tencentvideo.videoLive.mvp.VideoLivePresenter;
import com.orhanobut.logger.Logger;
import com.tencent.liteav.demo.play.utils.TCTimeUtils;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLog;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;

public class NavVideoFragmentTemp extends BaseFragment<VideoLivePresenter> implements View.OnClickListener, ITXVodPlayListener, VideoLiveContract.IView {

    /**
     * Tag used for the `TXLog` messages in `onPlayEvent`.
     */
    private static final String TAG = "TCVodPlayerActivity";

    private int mCurrentPosition;
    private ConstraintLayout mLayBottomVideoList;
    private ImageView mIvChannelAvater;
    private VideoLiveListAdapter mVideoLiveListAdapter;
    private RecyclerView mRecyclerViewVideoLive;
    private ConstraintLayout mLayoutBottomVideoInfo;
    private RecyclerView mRecycleviewPlayer;
    private PlayerAdapterTemp mPlayerAdapyer;
    private boolean isDragingSeekBar;
    private SeekBar mSeekBarAudio;
    private TextView mTvVideoTime;
    private ImageView mBtnPause;
    private TXVodPlayer mTXVodPlayer;
    private TXCloudVideoView mTXCloudVideoView;
    /**
     * Next page number to request; it starts at 1 and `setData` advances it after every response,
     * including an empty one.
     */
    private int currentPage = 1;
    /**
     * Page size sent with each request, also the threshold `setData` uses to decide whether more
     * pages exist.
     */
    private int showCount = 8;
    /**
     * Index of the previously selected thumbnail, or -1 when none is selected; see
     * `notifyItemChanged`.
     */
    private int tempCurrentPosition = -1;
    /**
     * Players created by `setData`, one per loaded video, indexed like the pager's positions.
     */
    List<TXVodPlayer> txVodPlayerList = new ArrayList<>();
    private ChannelEntity mChannelInfo;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video;
    }

    @Override
    protected void setupPresenter() {
        mPresenter = new VideoLivePresenter(this);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (mTXCloudVideoView != null) {
                mTXCloudVideoView.onPause();
            }
            if (mTXVodPlayer != null) {
                mTXVodPlayer.pause();
            }
        } else {
            if (mTXCloudVideoView != null) {
                mTXCloudVideoView.onResume();
            }
            if (mTXVodPlayer != null) {
                mTXVodPlayer.resume();
            }
        }
    }

    @Override
    protected void initWidget(View view) {
        mIvChannelAvater = view.findViewById(R.id.iv_channel_avater);
        View addVideoView = view.findViewById(R.id.layout_add_video);
        BarUtils.addMarginTopEqualStatusBarHeight(addVideoView);
        addVideoView.setOnClickListener(this);

        mRecyclerViewVideoLive = view.findViewById(R.id.recyclerview);
        // With clipping to padding turned off, thumbnails scroll under the 10dp side padding
        // rather than being cut at it.
        mRecyclerViewVideoLive.setPadding(SizeUtils.dp2px(10f), 0, SizeUtils.dp2px(10f), SizeUtils.dp2px(10f));
        mRecyclerViewVideoLive.setClipToPadding(false);
        LinearLayoutManager manager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerViewVideoLive.setLayoutManager(manager);
        mVideoLiveListAdapter = new VideoLiveListAdapter();
        //RecyclerView Item之间空隙的处理
        mRecyclerViewVideoLive.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildLayoutPosition(view);
                // Only the first thumbnail sits flush; every later one gets a 5dp gap on its left.
                outRect.left = position == 0 ? 0 : SizeUtils.dp2px(5f);
            }
        });
        mVideoLiveListAdapter.setLoadMoreView(new CustomVideoLoadMoreView());
        mRecyclerViewVideoLive.setAdapter(mVideoLiveListAdapter);
        mVideoLiveListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        // 上拉加载
        mVideoLiveListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, mRecyclerViewVideoLive);

        mLayBottomVideoList = view.findViewById(R.id.layout_bottom_video_list);

        view.findViewById(R.id.iv_onclick_video_down).setOnClickListener(this);

        // The pager layout manager shows one page at a time and reports page init, release and
        // selection through the listener below.
        ViewPagerLayoutManager pagerLayoutManager = new ViewPagerLayoutManager(mActivity, OrientationHelper.HORIZONTAL);

        mPlayerAdapyer = new PlayerAdapterTemp(this);

        mRecycleviewPlayer = view.findViewById(R.id.recycleview_player);
        mRecycleviewPlayer.setLayoutManager(pagerLayoutManager);
        mRecycleviewPlayer.setAdapter(mPlayerAdapyer);

        pagerLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                getTXVodPlayer();
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {

                if (mTXVodPlayer != null) {
                    mTXVodPlayer.seek(0);
                    mTXVodPlayer.pause();
                }
                Logger.i("ViewPagerLayoutManager,onPageRelease--->position:" + position + "   isNext:" + isNext);
            }

            @Override
            public void onPageSelected(int position, boolean isNext) {
                mSeekBarAudio = ((SeekBar) mRecycleviewPlayer.getLayoutManager().findViewByPosition(position).findViewById(R.id.seekBar_audio));
                TXCloudVideoView txCloudVideoView = mRecycleviewPlayer.getLayoutManager().findViewByPosition(position).findViewById(R.id.player_cloud_view);
                for (int i = 0; i < txVodPlayerList.size(); i++) {
                    if (i == position) {
                        mTXVodPlayer = txVodPlayerList.get(i);
                        break;
                    }
                }
                mTXVodPlayer.setPlayerView(txCloudVideoView);
                mTXVodPlayer.resume();
                Logger.i("ViewPagerLayoutManager,onPageSelected--->position:" + position + "   isNext:" + isNext);
            }
        });

        mLayBottomVideoList.post(() -> {

        });

        ((MainActivity) mActivity).hideAndShowBottomNavBar(true);
    }

    /**
     * Called by the adapter's load-more callback; requests the page held in `currentPage`.
     */
    private void loadMore() {
        Logger.i("loadmore--->" + "加载下一页");
        requestVideoList();
    }

    /**
     * Builds a player with portrait rotation, resolution-fitted rendering, this fragment as event
     * listener, and a cache of up to five items under `txcache` on external storage. Auto-play is
     * off, so `startPlay` only loads the video, and playback begins on a later `resume`.
     */
    protected TXVodPlayer getTXVodPlayer() {
        TXVodPlayer mTXVodPlayer = new TXVodPlayer(mActivity);


        // 设置竖屏，按分辨率适配
        mTXVodPlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
        mTXVodPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);

        mTXVodPlayer.setVodListener(this);

        TXVodPlayConfig mPlayConfig = new TXVodPlayConfig();
        mPlayConfig.setCacheFolderPath(Environment.getExternalStorageDirectory().getPath() + "/txcache");
        mPlayConfig.setMaxCacheItems(5);
        mTXVodPlayer.setConfig(mPlayConfig);

        mTXVodPlayer.setAutoPlay(false);
        return mTXVodPlayer;

    }

    /**
     * The parameters shadow the fields of the same names. With -1 as the previous index, only the
     * new thumbnail is marked and redrawn; otherwise the old one is also unmarked and both rows
     * are refreshed. Both indexes must be valid adapter positions.
     */
    private void notifyItemChanged(int tempCurrentPosition, int currentPage) {
        if (tempCurrentPosition == -1) {
            mVideoLiveListAdapter.getItem(currentPage).setSelected(true);
            mVideoLiveListAdapter.notifyItemChanged(currentPage);
        } else {
            mVideoLiveListAdapter.getItem(currentPage).setSelected(true);
            mVideoLiveListAdapter.getItem(tempCurrentPosition).setSelected(false);

            mVideoLiveListAdapter.notifyItemChanged(tempCurrentPosition);
            mVideoLiveListAdapter.notifyItemChanged(currentPage);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onResume();
        }
        if (mTXVodPlayer != null) {
            mTXVodPlayer.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onPause();
        }
        if (mTXVodPlayer != null) {
            mTXVodPlayer.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onDestroy();
            mTXCloudVideoView = null;
        }
        stopPlay(true);
        for (TXVodPlayer player : txVodPlayerList) {
            player.stopPlay(true);
        }
        txVodPlayerList.clear();
        mPlayerAdapyer.releasePlayers();
        mTXVodPlayer = null;
    }

    /**
     * Does nothing when no player is current; `clearLastFrame` is passed to the SDK unchanged.
     */
    protected void stopPlay(boolean clearLastFrame) {
        if (mTXVodPlayer != null) {
            mTXVodPlayer.stopPlay(clearLastFrame);
        }
    }

    @Override
    protected void initData() {
        requestVideoList();
        requestChannelInfo(false);
    }


    private void requestVideoList() {
        // The third argument is always null from this fragment.
        mPresenter.fetchVideoList(currentPage, showCount, null);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.layout_add_video) {
            requestChannelInfo(true);
        } else if (view.getId() == R.id.iv_video_info_btn_show) {

        } else if (view.getId() == R.id.iv_onclick_video_down) {

        } else if (view.getId() == R.id.iv_video_like) {
            videoLike();
        } else if (view.getId() == R.id.iv_pause) {
            // The else branch resumes the current player only when one exists.
            if (mTXVodPlayer != null && mTXVodPlayer.isPlaying()) {
                mTXVodPlayer.pause();
                mBtnPause.setImageResource(R.drawable.video_resume);
            } else if (mTXVodPlayer != null) {
                mTXVodPlayer.resume();
                mBtnPause.setImageResource(R.drawable.video_pause);
            }
        }
    }

    private void videoLike() {

    }

    /**
     * Offers channel creation. The first button passes the latest channel state to the creation
     * screen under `channelEntity`.
     */
    private void alerCreateChannelDialog() {
        final CommonDialog dialog = new CommonDialog(mActivity, R.layout.dialog_create_channel);
        dialog.show();
        dialog.getView().findViewById(R.id.dialog_onclick_create_channel_first).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("channelEntity", mChannelInfo);
                ActivityUtils.startActivity(bundle, CreateChannelActivity.class);
                dialog.dismiss();
            }
        });

        dialog.getView().findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Bottom sheet for adding a video. The edit option needs a loaded channel; without one the tap
     * is ignored and the sheet stays open.
     */
    private void alertAddVideoDialog() {
        final CommonDialog dialog = new CommonDialog(mActivity, R.layout.dialog_add_video, Gravity.BOTTOM);
        dialog.show();

        dialog.getView().findViewById(R.id.iv_editervideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mChannelInfo == null || mChannelInfo.getChannel() == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                // The selection screen gets only the channel id, under `channelId`.
                bundle.putString("channelId", mChannelInfo.getChannel().getId());
                ActivityUtils.startActivity(bundle, TCVideoJoinChooseActivity.class);
                dialog.dismiss();
            }
        });

        dialog.getView().findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Logged-in users get a fetch; the `true` overload marks the result as being for adding a
     * video. A logged-out user is sent to the login screen only when adding a video, and the
     * silent load in `initData` does nothing for them.
     */
    private void requestChannelInfo(boolean forAddVideo) {
        if (TDevice.isLogin(mActivity)) {
            if (forAddVideo) {
                mPresenter.fetchChannelInfo(true);
            } else {
                mPresenter.fetchChannelInfo();
            }

        } else {
            if (forAddVideo) {
                ActivityUtils.startActivity(LoginByWxActivity.class);
            }
        }
    }

    public void updateVideo(String url) {
    }


    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
        if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
            if (player.isPlaying()) {
                int progress = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);
                int duration = param.getInt(TXLiveConstants.EVT_PLAY_DURATION);
                updateVideoProgress(progress, duration, player);
            }
            return;
        }
        if (event == TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME) {
            if (mTXVodPlayer == player) {
                TXLog.i(TAG, "onPlayEvent, event I FRAME, player = " + player);
            }
        } else if (event == TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED) {
            // Since auto-play is off, this `resume` is what starts the current video once it is
            // ready. Other players stay paused until their page is selected.
            if (mTXVodPlayer == player) {
                TXLog.i(TAG, "onPlayEvent, event prepared, player = " + player);
                mTXVodPlayer.resume();
            }
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            if (mSeekBarAudio != null) {
                mSeekBarAudio.setProgress(100);
            }
            if (mTvVideoTime != null) {
                mTvVideoTime.setText("00:00");
            }
        } else if (event < 0) {
            if (mTXVodPlayer == player) {
                TXLog.i(TAG, "onPlayEvent, event prepared, player = " + player);
                String error = null;
                switch (event) {
                    case -2301:
                        error = "网络连接失败";
                        break;
                    case -2303:
                        error = "文件不存在";
                        break;
                    case -2305:
                        error = "HLS解密key获取失败";
                        break;
                    case -2306:
                        error = "获取点播文件信息失败";
                        break;
                    case -2302:
                        error = "获取加速拉流地址失败";
                        break;
                    case -2304:
                        error = "h265解码失败";
                        break;
                }
                Toast.makeText(mActivity, "event:" + event + error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows elapsed share and remaining time. Example: duration 20 and progress 5 give a left time
     * of 15, a percentage of 1 - 15/20 = 0.25, and with a max of 100 a bar value of 25.
     */
    private void updateVideoProgress(int progress, int duration, TXVodPlayer player) {
        long leftTime = duration - progress;

        // With a duration of 0, this gives NaN or infinity. NaN rounds to 0 and returns at the
        // next check, and infinity fails the range check.
        float percentage = 1 - ((float) leftTime / duration);

        Logger.i("  duration:" + duration + "  current:" + progress + "  leftTime:" + TCTimeUtils.formattedTime(leftTime) + " percentage:" + percentage + " player:" + player + "  mCurrentPosition:" + mCurrentPosition);
        if (percentage < 0 || percentage > 1 || mSeekBarAudio == null) {
            return;
        }
        int progress1 = Math.round(percentage * mSeekBarAudio.getMax());
        // A zero value is skipped, so the bar is never reset to 0 at the start of playback.
        if (progress1 <= 0) {
            return;
        }
        mSeekBarAudio.setProgress(progress1);
        Logger.i("progress:" + progress1);
        if (mTvVideoTime != null) {
            mTvVideoTime.setText(TCTimeUtils.formattedTime(leftTime));
        }
    }

    @Override
    public void onNetStatus(TXVodPlayer player, Bundle bundle) {

    }

    private void restartPlay() {
        if (mTXVodPlayer != null) {
            mTXVodPlayer.resume();
        }
    }

    @Override
    public void fetchVideoListSuccess(VideoLive data) {
        setData(data);
        mVideoLiveListAdapter.setEnableLoadMore(true);
    }

    private void setData(VideoLive data) {
        // A null response counts as zero items.
        int count = data == null ? 0 : data.getResultList().size();

        if (count > 0) {
            for (int i = 0; i < data.getResultList().size(); i++) {
                // One paused, loading player is created per item before both adapters get the
                // items, keeping `txVodPlayerList` indexes aligned with pager positions.
                TXVodPlayer txVodPlayer = getTXVodPlayer();
                txVodPlayer.startPlay(data.getResultList().get(i).getFileUrl());
                txVodPlayerList.add(txVodPlayer);
            }
            mVideoLiveListAdapter.addData(data.getResultList());
            mPlayerAdapyer.addData(data.getResultList());

        }

        // A short page ends loading. With `showCount` 8, a page of 3 calls `loadMoreEnd(true)`,
        // while a full page of 8 allows another request.
        if (count < showCount) {//数据如果全部加载完成那么就关闭加载更多
            mVideoLiveListAdapter.loadMoreEnd(true);
        } else {
            mVideoLiveListAdapter.loadMoreComplete();
        }

        currentPage++;
    }

    @Override
    public void fetchVideoListFailure() {

    }

    @Override
    public void fetchChannelInfoSuccess(ChannelEntity channelEntity, boolean forAddVideo) {
        if (forAddVideo) {//判断频道的启用状态
            if (channelEntity.getStatus() == 1) {//可添加视频
                SpManager.getSpUserInfo().put("create_channel", true);
                alertAddVideoDialog();
                fullChannelUI(channelEntity.getChannel());
            } else {//需要创建频道
                alerCreateChannelDialog();
            }
        } else {
            if (channelEntity.getStatus() == 1) {//可添加视频
                SpManager.getSpUserInfo().put("create_channel", true);
                fullChannelUI(channelEntity.getChannel());
            }
        }
        // Saved after the dialogs open; their click handlers read `mChannelInfo` only when tapped,
        // so they see this value.
        mChannelInfo = channelEntity;
    }

    /**
     * Loads the channel logo tied to this fragment's lifecycle, cropped to a circle.
     */
    private void fullChannelUI(ChannelEntity.ChannelBean channel) {
        Glide.with(this)
                .load(channel.getChannel_logo())
                .apply(new RequestOptions().circleCrop())
                .into(mIvChannelAvater);
    }

    @Override
    public void performVideoLikeSuccess(BaseEntity baseRep) {

    }

}
