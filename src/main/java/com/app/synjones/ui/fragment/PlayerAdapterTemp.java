/*
 * Binds each video row to its own `TXVodPlayer` and tracks the players in a list of `PlayerInfo`
 * entries. On bind, it first stops the entry tagged on the recycled view and any entries recorded
 * for the same adapter position. It then creates a paused, loading player for the row. The
 * fragment receives every player's events, and `releasePlayers` stops them all when the fragment
 * is destroyed.
 */
package com.app.synjones.ui.fragment;

import android.os.Environment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.lib_tencentvideo.R;
import com.example.lib_tencentvideo.videoLive.entity.PlayerInfo;
import com.example.lib_tencentvideo.videoLive.entity.VideoLive;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;

public class PlayerAdapterTemp extends BaseQuickAdapter<VideoLive.ResultListBean, BaseViewHolder> {
    /**
     * Holds one entry per bound row. A rebind stops and drops the entry previously attached to the
     * same view or pos.
     */
    private ArrayList<PlayerInfo> playerInfoList = new ArrayList<>();
    /**
     * Set as the listener on every player created here.
     */
    private NavVideoFragmentTemp fragment;

    public PlayerAdapterTemp(NavVideoFragmentTemp fragment) {
        super(R.layout.view_player_content);
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder holder, VideoLive.ResultListBean videoInfo) {
        // Each bind, including rebinding a recycled view, replaces that row's player.
        instantiatePlayerInfo(videoInfo, holder.getView(R.id.player_cloud_view), holder);
    }


    protected PlayerInfo instantiatePlayerInfo(VideoLive.ResultListBean videoInfo, TXCloudVideoView txCloudVideoView, BaseViewHolder holder) {
        // The tag links a view to the entry bound on it last; a recycled view's old player is
        // stopped here.
        Object oldInfo = txCloudVideoView.getTag(R.id.player_cloud_view);
        if (oldInfo instanceof PlayerInfo) {
            releasePlayerInfo((PlayerInfo) oldInfo);
        }
        PlayerInfo samePos;
        // Loops because more than one entry can share a position. Each release removes the entry,
        // so the loop ends.
        while ((samePos = findPlayerInfo(holder.getAdapterPosition())) != null) {
            releasePlayerInfo(samePos);
        }
        PlayerInfo playerInfo = new PlayerInfo();
        TXVodPlayer txVodPlayer = new TXVodPlayer(mContext);

        // 设置竖屏，按分辨率适配
        txVodPlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
        txVodPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);

        // Same setup as the fragment's own players: portrait, resolution-fitted, a five-item
        // cache, and auto-play off so `startPlay` loads without playing.
        txVodPlayer.setVodListener(fragment);

        TXVodPlayConfig mPlayConfig = new TXVodPlayConfig();
        mPlayConfig.setCacheFolderPath(Environment.getExternalStorageDirectory().getPath() + "/txcache");
        mPlayConfig.setMaxCacheItems(5);
        txVodPlayer.setConfig(mPlayConfig);

        txVodPlayer.setAutoPlay(false);

        playerInfo.playURL = videoInfo.getFileUrl();
        playerInfo.txVodPlayer = txVodPlayer;
        playerInfo.txVodPlayer.setPlayerView(txCloudVideoView);
        playerInfo.txVodPlayer.startPlay(playerInfo.playURL);
        // The position is read at bind time. It can go stale once items move, because entries are
        // only replaced on a later bind.
        playerInfo.pos = holder.getAdapterPosition();
        playerInfoList.add(playerInfo);
        txCloudVideoView.setTag(R.id.player_cloud_view, playerInfo);
        return playerInfo;
    }

    private void releasePlayerInfo(PlayerInfo playerInfo) {
        // The listener is cleared before stopping, so a stopped player sends no further events to
        // the fragment.
        playerInfo.txVodPlayer.setVodListener(null);
        playerInfo.txVodPlayer.stopPlay(true);
        playerInfoList.remove(playerInfo);
    }

    public void releasePlayers() {
        // Always releases index 0, because each release removes that entry; a for-each over the
        // list would fail on the removal.
        while (!playerInfoList.isEmpty()) {
            releasePlayerInfo(playerInfoList.get(0));
        }
    }

    /**
     * Linear scan that returns the first entry with a matching `pos`, or null when none matches.
     */
    public PlayerInfo findPlayerInfo(int pos) {
        for (int i = 0; i < playerInfoList.size(); i++) {
            PlayerInfo playerInfo = playerInfoList.get(i);
            if (playerInfo.pos == pos) {
                return playerInfo;
            }
        }
        return null;
    }

}
