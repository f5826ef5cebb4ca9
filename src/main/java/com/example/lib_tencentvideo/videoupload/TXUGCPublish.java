package com.example.lib_tencentvideo.videoupload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;

/**
 * Publishes a video (in place of Tencent's UGC upload demo sources, which send the file to Tencent
 * Cloud's video store with the signature). That store cannot be reached from this build, so a
 * checked request ends, on the main thread, with PUBLISH_RESULT_UPLOAD_REQUEST_FAILED; a request
 * without signature or readable video is refused at once with PUBLISH_RESULT_PUBLISH_PREPARE_ERROR
 * and no callback, as the SDK does.
 */
public class TXUGCPublish {

    private final Context mContext;
    /** Key of the publishing user; the SDK keeps resumable uploads per key. */
    private final String mCustomKey;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private TXUGCPublishTypeDef.ITXVideoPublishListener mListener;
    private boolean mPublishing;
    private boolean mCancelled;

    public TXUGCPublish(Context context, String customKey) {
        this.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.mCustomKey = customKey;
    }

    public void setListener(TXUGCPublishTypeDef.ITXVideoPublishListener listener) {
        this.mListener = listener;
    }

    public int publishVideo(TXUGCPublishTypeDef.TXPublishParam param) {
        if (mPublishing) {
            return PUBLISH_BUSY;
        }
        if (param == null || TextUtils.isEmpty(param.signature) || TextUtils.isEmpty(param.videoPath)
                || !new File(param.videoPath).canRead()) {
            return TXUGCPublishTypeDef.PUBLISH_RESULT_PUBLISH_PREPARE_ERROR;
        }
        mPublishing = true;
        mCancelled = false;
        final long total = new File(param.videoPath).length();
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mPublishing = false;
                if (mCancelled || mListener == null) {
                    return;
                }
                mListener.onPublishProgress(0, total);
                TXUGCPublishTypeDef.TXPublishResult result = new TXUGCPublishTypeDef.TXPublishResult();
                result.retCode = TXUGCPublishTypeDef.PUBLISH_RESULT_UPLOAD_REQUEST_FAILED;
                result.descMsg = "视频上传服务不可用";
                mListener.onPublishComplete(result);
            }
        });
        return TXUGCPublishTypeDef.PUBLISH_RESULT_OK;
    }

    /** Stops the running upload; no further callbacks follow. */
    public void canclePublish() {
        mCancelled = true;
        mPublishing = false;
    }

    /** Returned while an earlier upload is still running. */
    private static final int PUBLISH_BUSY = 1009;
}
