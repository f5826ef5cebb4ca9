// Stand-in for Tencent LiteAV's TXCloudVideoView (video SDK, not served): a plain FrameLayout that a player draws nothing into.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The surface a TXVodPlayer renders into. Here it is an empty FrameLayout; the lifecycle calls are
 * accepted and do nothing.
 */
public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        removeAllViews();
    }
}
