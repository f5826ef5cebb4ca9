/*
 * Plays one on-demand video full screen from the "playUrl" intent extra, with a blurred cover from
 * "coverUrl" over it until playback actually moves. initWidget builds the player with autoplay off
 * and binds it to the view and to this listener; initData then loads the stream, and the prepared
 * event starts it. Player events drive the loading spinner, the seek bar and the remaining-time
 * label, and the end event loops playback from zero. The alpha of the large pause overlay doubles
 * as the paused-by-user state that onResume reads. Tapping the root view closes the screen, with
 * the shared-element exit transition from Lollipop on.
 */
package com.app.synjones.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.transition.ChangeBounds;
import android.transition.ChangeClipBounds;
import android.transition.ChangeImageTransform;
import android.transition.Fade;
import android.transition.Transition;
import android.transition.TransitionSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.module_base.base.BaseActivity;
import com.app.module_base.global.AppContext;
import com.app.synjones.module_home.R;
import com.bumptech.glide.Glide;
import com.example.lib_tencentvideo.utils.TCUtils;
import com.orhanobut.logger.Logger;
import com.tencent.liteav.demo.play.utils.TCTimeUtils;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class VideoLiveSingleDetailActivity  extends BaseActivity implements View.OnClickListener,ITXVodPlayListener {


    private TXCloudVideoView mTXCloudVideoView;
    private TXVodPlayer mTXVodPlayer;
    private ProgressBar mVideoLoading;
    private ImageView mCoverImageView;
    private SeekBar mSeekBarAudio;
    private TextView mTvVideoTime;
    private ImageView mIvPlayerPause;
    /**
     * Set only between onStartTrackingTouch and onStopTrackingTouch; onProgressChanged seeks only
     * while it is true, so the setProgress calls made from progress events never cause a seek.
     */
    private boolean isDragingSeekBar;
    private ImageView mBtnPause;
    private ImageView mIvClose;

    @Override
    protected int getContentView() {
        return R.layout.activity_video_live_detail_single;
    }

    @Override
    protected void setupPresenter() {

    }


    @Override
    protected void initWidget(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawableResource(R.color.color_181);

        //视频加载loading
        mVideoLoading = findViewById(R.id.video_loadind);
        //视频封面
        mCoverImageView = findViewById(R.id.player_iv_cover);
        //原生组件
        mTXCloudVideoView = findViewById(R.id.player_cloud_view);
        //播放或者暂停
        mIvPlayerPause = findViewById(R.id.iv_player_pause);
        // The overlay starts hidden: alpha 0 means playing, alpha 1 means paused by the user, and
        // onResume relies on that value.
        mIvPlayerPause.animate().alpha(0).setDuration(50).start();
        mSeekBarAudio = findViewById(R.id.seekBar_audio);
        mTvVideoTime = findViewById(R.id.tv_video_time);
        mBtnPause = findViewById(R.id.iv_pause);
        mBtnPause.setOnClickListener(this);

        // Built on the application context; onDestroy stops it and clears the field, so the null
        // checks elsewhere turn late calls into no-ops.
        mTXVodPlayer = new TXVodPlayer(AppContext.getContext());

        mTXVodPlayer.setRenderRotation(0);
        mTXVodPlayer.setRenderMode(1);


       //关闭自动播放
        mTXVodPlayer.setAutoPlay(false);
        //硬解
        mTXVodPlayer.enableHardwareDecode(true);
        // The player draws into the cloud view and reports its events to onPlayEvent below.
        mTXVodPlayer.setPlayerView(mTXCloudVideoView);
        mTXVodPlayer.setVodListener(this);
        findViewById(R.id.rootview).setOnClickListener(this);
        mSeekBarAudio.setOnSeekBarChangeListener(seekBarChangeListener);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String playUrl = getIntent().getStringExtra("playUrl");
        String coverUrl = getIntent().getStringExtra("coverUrl");

        // With autoplay off this only loads the stream; playback starts when onPlayEvent gets
        // PLAY_EVT_VOD_PLAY_PREPARED and calls resume.
        mTXVodPlayer.startPlay(playUrl);

        //添加封面高斯模糊效果
        TCUtils.blurBgPic(AppContext.getContext(),mCoverImageView,coverUrl);
        // The cover stays visible until updateVideoProgress sees real progress and hides it.
        Glide.with(AppContext.getContext()).load(coverUrl).into(mCoverImageView);

        // Window transitions need API 21; older devices open and close the screen without them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Fade ef = new Fade();
            Fade ef2 = new Fade();
            getWindow().setEnterTransition(ef);
            getWindow().setExitTransition(ef2);

            //进出场动画
            TransitionSet set = new TransitionSet();
            Transition changeBounds = new ChangeBounds();
            Transition changeImageTransform = new ChangeImageTransform();
            Transition changeClipBounds = new ChangeClipBounds();
            set.addTransition(changeBounds);
            set.addTransition(changeImageTransform);
            set.addTransition(changeClipBounds);

            // One 200 ms set of bounds, image and clip changes animates the shared elements both
            // on entry and on exit.
            set.setDuration(200);

            getWindow().setSharedElementEnterTransition(set);
            getWindow().setSharedElementExitTransition(set);


        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Resume only if the user had not paused, so coming back from the background keeps a pause
        // made with the button.
        if (mIvPlayerPause.getAlpha()==0){
            if (mTXCloudVideoView != null) {
                mTXCloudVideoView.onResume();
            }

            if (mTXVodPlayer != null) {
                mTXVodPlayer.resume();
            }
        }
        // Screen stays on only while this screen is in front; onPause clears the flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onPause();
        }

        if (mTXVodPlayer != null) {
            // Pauses without checking the overlay, unlike onResume, so leaving the screen always
            // halts playback.
            mTXVodPlayer.pause();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onDestroy();
            mTXCloudVideoView = null;
        }

        // Stopped with clearLastState set, after the view is destroyed; the field is then cleared.
        stopPlay(true);
        mTXVodPlayer = null;
    }

    /**
     * Null-safe wrapper that passes the flag straight to the player's stopPlay.
     */
    protected void stopPlay(boolean clearLastState) {
        if (null != mTXVodPlayer) {
            mTXVodPlayer.stopPlay(clearLastState);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.rootview){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Plays the shared-element exit set from initData before closing.
                finishAfterTransition();
            }else {
                finish();
            }
        } else if (view.getId()==R.id.iv_pause){
            changePlayerButton();
       }
    }

    //播放暂停
    private void changePlayerButton() {
        if (mTXVodPlayer == null) {
            return;
        }
        // Toggles on the player's real state: pausing fades the overlay to alpha 1 and shows the
        // resume icon, resuming fades it back to 0 and shows the pause icon.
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
    public void onPlayEvent(TXVodPlayer txVodPlayer, int i, Bundle bundle) {
        if (i == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS){
            Logger.i("PLAY_EVT_PLAY_PROGRESS");
            // Progress is used only while playing and only from this screen's own player, so a
            // late event after a pause does not move the bar.
            if( txVodPlayer.isPlaying() && mTXVodPlayer == txVodPlayer){
                final int currentPlayableDuration  = bundle.getInt("EVT_PLAY_PROGRESS");
                final int duration = bundle.getInt("EVT_PLAY_DURATION");
                updateVideoProgress(currentPlayableDuration,duration,txVodPlayer);
            }
        }else if (i== TXLiveConstants.PLAY_EVT_PLAY_END){
            if (mSeekBarAudio != null) {
                // Shows the finished state before restartPlay loops back to the start.
                mSeekBarAudio.setProgress(100);
            }
            if (mTvVideoTime != null) {
                mTvVideoTime.setText("00:00");
            }
            //播放结束，重新播放
            restartPlay();

        }else if (i== TXLiveConstants.PLAY_EVT_PLAY_BEGIN){
            Logger.i("PLAY_EVT_PLAY_BEGIN");
        }else if (i== TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED){
            // With autoplay off, this is where playback actually begins.
            if (mTXVodPlayer == txVodPlayer){
                mTXVodPlayer.resume();
            }
        }else if (i== TXLiveConstants.PLAY_EVT_PLAY_LOADING){
            startLoadingAnimation();
        }else if (i== TXLiveConstants.PLAY_EVT_VOD_LOADING_END){
            stopLoadingAnimation();
        }else if (i < 0 && mTXVodPlayer == txVodPlayer){
           String msg = null;
            switch (i) {
                case TXLiveConstants.PLAY_ERR_NET_DISCONNECT:
                    msg = "网络连接失败";
                    break;
                case TXLiveConstants.PLAY_ERR_GET_RTMP_ACC_URL_FAIL:
                    msg = "获取加速拉流地址失败";
                    break;
                case TXLiveConstants.PLAY_ERR_FILE_NOT_FOUND:
                    msg = "文件不存在";
                    break;
                case TXLiveConstants.PLAY_ERR_HEVC_DECODE_FAIL:
                    msg = "h265解码失败";
                    break;
                case TXLiveConstants.PLAY_ERR_HLS_KEY:
                    msg = "HLS解密key获取失败";
                    break;
                case TXLiveConstants.PLAY_ERR_GET_PLAYINFO_FAIL:
                    msg = "获取点播文件信息失败";
                    break;
                default:
                    msg = null;
                    break;
            }
            Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
        }
    }

    private void updateVideoProgress(int currentPlayableDuration, int duration,TXVodPlayer txVodPlayer) {
        // The cover is hidden only once the player is playing and reports a position above zero,
        // so it stays up through loading; the spinner stops at the same moment.
        if ( mTXVodPlayer.isPlaying() && mCoverImageView.getVisibility() == View.VISIBLE && currentPlayableDuration >0){
            stopLoadingAnimation();
            mCoverImageView.setVisibility(View.GONE);
        }


        int totalTime = duration;
        long timeLeft = totalTime-currentPlayableDuration ;
        // Fraction played: duration 60 and position 15 give timeLeft 45 and 1 - 45/60 = 0.25. A
        // zero duration gives NaN or an infinity; the range check below drops infinity, and NaN
        // rounds to 0.
        float currentProgress = 1-(float) timeLeft /totalTime;
        Logger.i("  duration:" + duration + "  current:" + currentPlayableDuration+ "  leftTime:"+ TCTimeUtils.formattedTime(timeLeft)+" percentage:"+currentProgress+" player:"+txVodPlayer);
        if (currentProgress < 0 || currentProgress > 1 || mSeekBarAudio == null) {
            return;
        }
        // Scaled to the bar's maximum: 0.25 with a max of 100 gives 25.
        int progress = Math.round(currentProgress * mSeekBarAudio.getMax());
        // A rounded 0 is skipped, so the bar and label keep their old values at the very start and
        // when the fraction is NaN.
        if (progress > 0) {
            mSeekBarAudio.setProgress(progress);
            Logger.i("progress:"+progress);

            if (mTvVideoTime != null) {
                // The label counts down the remaining time, not the elapsed time.
                mTvVideoTime.setText(TCTimeUtils.formattedTime(timeLeft));
            }
        }
    }


    @Override
    public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {

    }

    private void restartPlay() {
        if (mTXVodPlayer != null) {
            // Loops by seeking to zero and resuming; PLAY_EVT_PLAY_END calls this.
            mTXVodPlayer.seek(0f);
            mTXVodPlayer.resume();
        }
    }

    private void startLoadingAnimation() {
        // Checking the current state avoids resetting visibility on every repeated loading event.
        if (mVideoLoading != null && mVideoLoading.getVisibility() == View.GONE) {
            mVideoLoading.setVisibility(View.VISIBLE);
        }
    }

    private void stopLoadingAnimation(){
        if (mVideoLoading != null && mVideoLoading.getVisibility() == View.VISIBLE) {
            mVideoLoading.setVisibility(View.GONE);
        }
    }


    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (isDragingSeekBar && mTXVodPlayer != null) {
                // Maps the bar to a player time: progress 50 of max 100 on a duration of 120 gives
                // 60, leaving 60 for the label.
                float current = seekBar.getProgress() * 1.0f / seekBar.getMax() * mTXVodPlayer.getDuration();
                long leftTime = (long) (mTXVodPlayer.getDuration() - current);
                mTvVideoTime.setText(TCTimeUtils.formattedTime(leftTime));
                // Seeks on each change during the drag, so the picture follows the thumb.
                mTXVodPlayer.seek(current);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            isDragingSeekBar = true;
            if (null != mTXVodPlayer) {
                // Playback pauses for the drag so it does not run against the seeks; only the
                // small button icon changes, the overlay keeps its alpha.
                mTXVodPlayer.pause();
                mBtnPause.setImageResource(R.drawable.video_resume);
            }

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            isDragingSeekBar = false;
            if (null != mTXVodPlayer) {
                // Always resumes on release, even after a user pause, and fades the overlay to 0
                // so onResume treats the video as playing.
                mTXVodPlayer.resume();
                mBtnPause.setImageResource(R.drawable.video_pause);
                mIvPlayerPause.animate().alpha(0).setDuration(150).start();
            }
        }
    };

    @Override
    protected boolean getStatusBarLight() {
        return false;
    }

    @Override
    protected boolean isToolbarEnable() {
        return false;
    }
}
