// Stand-in for the video cloud's UGC upload SDK (Tencent's TXUGCPublish, shipped with its video SDK demo, not
// to be had here): sends the video, and the cover if given, with the signature to the video store of the server
// the app is pointed at (its serviceIP setting).
package com.example.lib_tencentvideo.videoupload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Publishes a video: on a worker thread it posts the signature, the title and the files (Base64) to
 * the store's upload path, and reports on the main thread the progress and the end: the video id
 * and play address, or PUBLISH_RESULT_UPLOAD_REQUEST_FAILED with the store's refusal or the network
 * error. A request without signature or readable video is refused at once with
 * PUBLISH_RESULT_PUBLISH_PREPARE_ERROR and no callback, as the SDK does.
 */
public class TXUGCPublish {

    /** The video store's upload path on the server. */
    private static final String UPLOAD_PATH = "/vod/upload";

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private TXUGCPublishTypeDef.ITXVideoPublishListener mListener;
    private boolean mPublishing;
    private volatile boolean mCancelled;

    public TXUGCPublish(Context context, String customKey) {
        this.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setListener(TXUGCPublishTypeDef.ITXVideoPublishListener listener) {
        this.mListener = listener;
    }

    public int publishVideo(final TXUGCPublishTypeDef.TXPublishParam param) {
        if (mPublishing) {
            return PUBLISH_BUSY;
        }
        if (param == null || TextUtils.isEmpty(param.signature) || TextUtils.isEmpty(param.videoPath)
                || !new File(param.videoPath).canRead() || new File(param.videoPath).length() == 0) {
            return TXUGCPublishTypeDef.PUBLISH_RESULT_PUBLISH_PREPARE_ERROR;
        }
        mPublishing = true;
        mCancelled = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final TXUGCPublishTypeDef.TXPublishResult result = upload(param);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mPublishing = false;
                        if (!mCancelled && mListener != null) {
                            mListener.onPublishComplete(result);
                        }
                    }
                });
            }
        }).start();
        return TXUGCPublishTypeDef.PUBLISH_RESULT_OK;
    }

    private TXUGCPublishTypeDef.TXPublishResult upload(TXUGCPublishTypeDef.TXPublishParam param) {
        TXUGCPublishTypeDef.TXPublishResult result = new TXUGCPublishTypeDef.TXPublishResult();
        result.retCode = TXUGCPublishTypeDef.PUBLISH_RESULT_UPLOAD_REQUEST_FAILED;
        String ip = mContext.getSharedPreferences("setting", Context.MODE_PRIVATE).getString("serviceIP", "").trim();
        HttpUrl server = ip.isEmpty() ? null : HttpUrl.parse(ip.contains("://") ? ip : "http://" + ip);
        if (server == null) {
            result.descMsg = "视频上传服务不可用";
            return result;
        }
        try {
            byte[] video = Files.readAllBytes(new File(param.videoPath).toPath());
            progress(0, video.length);
            FormBody.Builder form = new FormBody.Builder()
                    .add("signature", param.signature)
                    .add("fileName", param.fileName == null ? "" : param.fileName)
                    .add("video", Base64.encodeToString(video, Base64.NO_WRAP));
            if (param.coverPath != null && new File(param.coverPath).canRead()) {
                form.add("cover", Base64.encodeToString(Files.readAllBytes(new File(param.coverPath).toPath()), Base64.NO_WRAP));
            }
            Request request = new Request.Builder().url(server.newBuilder().encodedPath(UPLOAD_PATH).build()).post(form.build()).build();
            JSONObject answer = new JSONObject(new OkHttpClient().newCall(request).execute().body().string());
            if (!"000000".equals(answer.optString("responsecode"))) {
                result.descMsg = answer.optString("responsemsg");
                return result;
            }
            progress(video.length, video.length);
            JSONObject values = answer.getJSONObject("values");
            result.retCode = TXUGCPublishTypeDef.PUBLISH_RESULT_OK;
            result.descMsg = "";
            result.videoId = values.optString("videoId");
            result.videoURL = values.optString("videoURL");
            result.coverURL = values.optString("coverURL");
        } catch (IOException | JSONException e) {
            result.descMsg = e.toString();
        }
        return result;
    }

    private void progress(final long uploaded, final long total) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mCancelled && mListener != null) {
                    mListener.onPublishProgress(uploaded, total);
                }
            }
        });
    }

    /** Stops the running upload; no further callbacks follow. */
    public void canclePublish() {
        mCancelled = true;
        mPublishing = false;
    }

    /** Returned while an earlier upload is still running. */
    private static final int PUBLISH_BUSY = 1009;
}
