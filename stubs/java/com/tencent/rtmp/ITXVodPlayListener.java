// Stand-in for Tencent LiteAV's ITXVodPlayListener (video SDK, not served): the player's event callback.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXVodPlayListener {
    /** event is one of the TXLiveConstants PLAY_EVT_* (positive) or PLAY_ERR_* (negative) codes. */
    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    void onNetStatus(TXVodPlayer player, Bundle status);
}
