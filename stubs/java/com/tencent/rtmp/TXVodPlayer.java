// Stand-in for Tencent LiteAV's TXVodPlayer (video SDK, not served): decodes nothing, and reports the start events of a play.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Keeps only the state that callers read back: the url, the view, the listener and whether it was
 * last told to play or to pause. No media is decoded, so getDuration() stays 0 and no progress or
 * end is reported. On the main thread the listener hears PREPARED after startPlay, then the first
 * frame and BEGIN once the player plays (at once with autoplay, else on resume).
 */
public class TXVodPlayer {
    private final Context context;
    private TXCloudVideoView playerView;
    private TXVodPlayConfig config;
    private ITXVodPlayListener listener;
    private boolean autoPlay = true;
    private boolean playing;
    private boolean prepared;
    private boolean begun;
    private String playUrl;
    private float position;
    private int renderMode;
    private int renderRotation;

    public TXVodPlayer(Context context) {
        this.context = context;
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.playerView = view;
    }

    public void setConfig(TXVodPlayConfig config) {
        this.config = config;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public void setRenderMode(int mode) {
        this.renderMode = mode;
    }

    public void setRenderRotation(int rotation) {
        this.renderRotation = rotation;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean enableHardwareDecode(boolean enable) {
        return enable;
    }

    /** Returns 0 (accepted) for a non-empty url, -1 otherwise. */
    public int startPlay(String url) {
        if (url == null || url.length() == 0) {
            return -1;
        }
        playUrl = url;
        position = 0;
        playing = autoPlay;
        prepared = false;
        begun = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (url.equals(playUrl) && !prepared) {
                prepared = true;
                event(TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED);
                begin();
            }
        });
        return 0;
    }

    private void begin() {
        if (prepared && playing && !begun) {
            begun = true;
            event(TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME);
            event(TXLiveConstants.PLAY_EVT_PLAY_BEGIN);
        }
    }

    private void event(int code) {
        if (listener != null) {
            listener.onPlayEvent(this, code, new Bundle());
        }
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        if (playUrl != null) {
            playing = true;
            begin();
        }
    }

    public void seek(float seconds) {
        position = seconds;
    }

    public int stopPlay(boolean clearLastFrame) {
        playing = false;
        playUrl = null;
        position = 0;
        return 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Seconds; 0 because nothing is decoded. */
    public float getDuration() {
        return 0;
    }
}
