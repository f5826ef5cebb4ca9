/*
 * Shows each entry of liveList as a ViewPager page that has a blurred cover, a plain cover and its
 * own Tencent VOD player bound to the page's video view. instantiateItem inflates the page, builds
 * a player through instantiatePlayerInfo and records it in playerInfoList, then starts loading the
 * entry's URL. destroyItem stops and forgets every player recorded for that position before
 * detaching the view. notifyDataSetChanged and getItemPosition share mChildCount, so that when
 * isClean is set, existing pages are reported as gone and rebuilt.
 */
package com.app.synjones.ui.adapter;

import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.module_base.global.AppContext;
import com.bumptech.glide.Glide;
import com.example.lib_tencentvideo.R;
import com.example.lib_tencentvideo.utils.TCUtils;
import com.example.lib_tencentvideo.videoLive.entity.PlayerInfo;
import com.example.lib_tencentvideo.videoLive.entity.VideoLive;
import com.orhanobut.logger.Logger;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayerAdapter extends PagerAdapter {
    private static final String TAG              = "VideoPlayerAdapter";
    /**
     * Countdown that notifyDataSetChanged resets to the page count and getItemPosition decrements
     * once for each page it reports as removed.
     */
    private              int    mChildCount      = 0;
    /**
     * When true, getItemPosition reports existing pages as removed so the pager rebuilds them.
     */
    private              boolean isClean;

    /**
     * Pages currently instantiated: added in instantiateItem and removed in destroyItem.
     */
    List<View> viewList = new ArrayList<>();

    public boolean isClean() {
        return isClean;
    }

    public void setClean(boolean clean) {
        isClean = clean;
    }


    /**
     * getCount treats null as empty, but instantiateItem and instantiatePlayerInfo index this list
     * directly.
     */
    List<VideoLive.ResultListBean> liveList = new ArrayList<>();

    public List<VideoLive.ResultListBean> getLiveList() {
        return liveList;
    }

    /**
     * Only swaps the reference, so the pager sees the new list only after notifyDataSetChanged.
     */
    public void setLiveList(List<VideoLive.ResultListBean> liveList) {
        this.liveList = liveList;
    }

    /**
     * One entry per created player, matched by pos; destroyPlayerInfo clears every entry with a
     * given pos, so repeated entries for one position are all removed.
     */
    ArrayList<PlayerInfo> playerInfoList = new ArrayList<>();
    /**
     * Builds a player with hardware decoding, a cache of at most five items under the external
     * storage folder "txcache" and auto-play off, then appends it to playerInfoList.
     */
    protected PlayerInfo instantiatePlayerInfo(int pos) {
        TXCLog.d(TAG, "instantiatePlayerInfo " + pos);
        PlayerInfo playerInfo = new PlayerInfo();
        TXVodPlayer videoPlayer = new TXVodPlayer(AppContext.getContext());
        videoPlayer.setRenderRotation(0);
        videoPlayer.setRenderMode(1);

            // 设置缓存管理
        TXVodPlayConfig mPlayConfig = new TXVodPlayConfig();

        mPlayConfig.setCacheFolderPath(Environment.getExternalStorageDirectory().getPath()+"/txcache");
        mPlayConfig.setMaxCacheItems(5);

        videoPlayer.setConfig(mPlayConfig);
        // With auto-play off, the startPlay call in instantiateItem loads the source without
        // starting playback.
        videoPlayer.setAutoPlay(false);
        videoPlayer.enableHardwareDecode(true);
        playerInfo.playURL = liveList.get(pos).getFileUrl();
        playerInfo.txVodPlayer = videoPlayer;
        playerInfo.pos = pos;
        playerInfoList.add(playerInfo);
        return playerInfo;
    }


    @Override
    public int getCount() {
        return liveList == null ? 0 : liveList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        TXCLog.i(TAG, "MyPagerAdapter instantiateItem, position = " + position);
        // Inflated with no parent; the view is attached to the container only after its player is
        // set up.
        View item = LayoutInflater.from(container.getContext()).inflate(R.layout.view_player_content, null);
        viewList.add(item);
        // The page view's id becomes its adapter position.
        item.setId(position);

        VideoLive.ResultListBean appInfoBean = liveList.get(position);

        ImageView imageView = (ImageView) item.findViewById(R.id.player_iv_cover);

        // The blurred background and the Glide load both target the same cover ImageView from one
        // cover URL.
        TCUtils.blurBgPic(AppContext.getContext(), imageView, appInfoBean.getCoverUrl());

        Glide.with(AppContext.getContext()).load(appInfoBean.getCoverUrl()).into(imageView);


        TXCloudVideoView cloudView = (TXCloudVideoView) item.findViewById(R.id.player_cloud_view);

        PlayerInfo playerInfo = instantiatePlayerInfo(position);
        playerInfo.playerView = cloudView;
        // The player is bound to its video view before startPlay so that frames have a surface to
        // render to.
        playerInfo.txVodPlayer.setPlayerView(cloudView);

        playerInfo.txVodPlayer.startPlay(playerInfo.playURL);
        container.addView(item);
        return item;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the page key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        TXCLog.i(TAG, "MyPagerAdapter destroyItem, position = " + position);
        // The player is stopped and dropped before its view leaves the container.
        destroyPlayerInfo(position);
        container.removeView((View) object);
        viewList.remove(object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {

        Logger.i("getItemPosition,isClean" + isClean);
        // Example: with 3 items and isClean true, notifyDataSetChanged sets mChildCount to 3, so
        // the next three calls return POSITION_NONE and later calls return POSITION_UNCHANGED.
        if (mChildCount > 0 && isClean) {
            mChildCount--;
            return POSITION_NONE;
        }
        return POSITION_UNCHANGED;
    }

    @Override
    public void notifyDataSetChanged() {
        // The countdown is reset before super, because super is what triggers the getItemPosition
        // calls.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }


    public ArrayList<PlayerInfo> getPlayerInfoList() {
        return playerInfoList;
    }

    /**
     * Linear search that returns the first entry with a matching pos, or null if there is none.
     */
    public PlayerInfo findPlayerInfo(int pos) {
        for (int i = 0; i < playerInfoList.size(); ++i) {
            PlayerInfo playerInfo = playerInfoList.get(i);
            Logger.i("findPlayerInfo,playerInfo.pos:" + playerInfo.pos + " position:" + pos + " playerInfo:" + playerInfo);
            if (playerInfo.pos == pos)
                return playerInfo;
        }
        return null;
    }

    public PlayerInfo findPlayerInfo(TXVodPlayer videoPlayer) {
        for (int i = 0; i < playerInfoList.size(); ++i) {
            PlayerInfo playerInfo = playerInfoList.get(i);
            if (playerInfo.txVodPlayer == videoPlayer)
                return playerInfo;
        }
        return null;
    }
    /**
     * Repeats until no entry for pos remains; stopPlay(true) also clears the last rendered frame.
     */
    protected void destroyPlayerInfo(int pos) {
        PlayerInfo playerInfo;
        while ((playerInfo =  findPlayerInfo(pos))!= null) {
            playerInfo.txVodPlayer.stopPlay(true);
            playerInfoList.remove(playerInfo);

            TXCLog.d(TAG, "destroyPlayerInfo " + pos);
        }
    }
}
