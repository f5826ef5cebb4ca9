/*
 * Publishes a recorded video: it shows a cover frame, takes a caption of at most 40 characters,
 * and on the publish tap asks the presenter for an upload signature. When the signature arrives,
 * it either re-encodes the video with the editing SDK and uploads the result from the generate
 * listener, or uploads the original file directly. That direct upload happens when the editor
 * rejects the file or the frame is below 640x480. The upload runs under a non-cancelable dialog
 * with a circular progress bar. The dialog's cancel button stops the upload and sets
 * isCancelPublish, so later callbacks leave the UI untouched. mCompressVideoPath is the file
 * publish() uploads.
 */
package com.example.lib_tencentvideo.videopublish;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.module_base.base.BaseActivity;
import com.app.module_base.utils.SpManager;
import com.app.module_base.widget.CommonDialog;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.lib_tencentvideo.R;
import com.example.lib_tencentvideo.commom.ui.view.CircleProgressBar;
import com.example.lib_tencentvideo.utils.TCEditerUtil;
import com.example.lib_tencentvideo.videoupload.TXUGCPublish;
import com.example.lib_tencentvideo.videoupload.TXUGCPublishTypeDef;
import com.orhanobut.logger.Logger;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.rtmp.TXLog;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;
import com.tencent.ugc.TXVideoInfoReader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 发表上传视频
 */

public class PublishEditerActivity extends BaseActivity<PublishVideoPresenter> implements View.OnClickListener, PublishVideoContract.IView {

    private final String TAG = PublishEditerActivity.class.getSimpleName();
    private ImageView iv_thumb;
    private EditText et_publish_content;
    /**
     * Created in initData with the stored user id; publish() and the cancel button both use this
     * one instance.
     */
    private TXUGCPublish mTXugcPublish;
    private String mVideoPath;
    /**
     * Fixed file the cover frame is written to; it is passed as the cover even when no frame could
     * be read.
     */
    private String mCoverImagePath;
    private CircleProgressBar progress_circular;
    /**
     * Set when the user cancels; the publish listener then skips progress updates and result
     * toasts, and publishVideo() clears it for the next upload.
     */
    private boolean isCancelPublish;
    private CommonDialog dialog;
    private String signature;
    private TXVideoEditer mTXVideoEditer;
    private int mBiteRate = 5400;
    private TXVideoEditer.TXVideoGenerateListener mTXVideoGenerateListener;
    private TXVideoEditConstants.TXVideoInfo mTXVideoInfo;
    private boolean mCompressing;
    /**
     * Starts as a freshly generated output path; fetchPublishVideoSignSuccess overwrites it with
     * mVideoPath when the video is uploaded without compression.
     */
    private String mCompressVideoPath;

    @Override
    protected int getContentView() {
        return R.layout.activity_publish_editer;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        mToolbarLayout.setTitle("发布");
        iv_thumb = (ImageView) findViewById(R.id.iv_thumb);
        TextView tv_input_numb = (TextView) findViewById(R.id.tv_input_numb);
        et_publish_content = (EditText) findViewById(R.id.et_publish_content);
        // Keeps the counter in step with the caption and trims input once it passes num
        // characters.
        et_publish_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Keeps the CharSequence seen before the edit; afterTextChanged checks its length
                // to decide whether to trim.
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }


            @Override
            public void afterTextChanged(Editable s) {
                //TextView显示已输入字数
                tv_input_numb.setText(s.length() + "/" + num);
                selectionStart = et_publish_content.getSelectionStart();
                selectionEnd = et_publish_content.getSelectionEnd();
                if (temp.length() > num) {
                    ToastUtils.showLong("字数已达到最大限制");
                    // Removes the one character before the cursor: with the cursor at 41, range 40
                    // to 41 is deleted and the cursor goes back to 40.
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart - 1;
                    et_publish_content.setText(s);
                    // Math.min keeps the cursor inside the text after setText, since setSelection
                    // past the end would be out of range.
                    et_publish_content.setSelection(Math.min(tempSelection, et_publish_content.length()));
                }
            }
        });
        findViewById(R.id.tv_publish).setOnClickListener(this);
    }


    /**
     * Caption limit shown in the counter and enforced by the watcher.
     */
    private int num = 40;
    private int selectionStart;
    private int selectionEnd;
    private CharSequence temp;


    @Override
    protected void initData(Bundle savedInstanceState) {
        // Expects the launching intent to carry the video path under this key; initData reads the
        // extras without a null check.
        mVideoPath = getIntent().getExtras().getString("key_video_editer_path");
        Logger.i("mVideoPath 1 :" + mVideoPath);
        mCoverImagePath = "/sdcard/cover.jpg";
        // Takes the frame at time 0 as the cover; when it is null nothing is shown or saved.
        final Bitmap coverBitmap = TXVideoInfoReader.getInstance().getSampleImage(0, mVideoPath);
        if (null != coverBitmap) {
            iv_thumb.setImageBitmap(coverBitmap);
            // Writes the cover on a background thread so PNG encoding does not block the UI
            // thread.
            new Thread(new Runnable() {
                public void run() {
                    saveBitmap(coverBitmap, mCoverImagePath);
                }
            }).start();
        }


        mTXugcPublish = new TXUGCPublish(this.getApplicationContext(), SpManager.getSpUserInfo().getString("user_id"));
        mTXVideoEditer = new TXVideoEditer(this.getApplicationContext());
        mCompressVideoPath = TCEditerUtil.generateVideoPath();//压缩视频路径
        // Registers the generate listener now, so it is in place before startCompressVideo can
        // start encoding.
        initCompressListener();
    }


    private void initCompressListener() {
        mTXVideoGenerateListener = new TXVideoEditer.TXVideoGenerateListener() {
            @Override
            public void onGenerateProgress(float progress) {
                TXCLog.i(TAG, "onGenerateProgress = " + progress);
                // Called on every progress tick, so the loading dialog is requested repeatedly
                // during encoding.
                startProgressDialog("正在压缩..");
            }

            @Override
            public void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result) {
                stopProgressDialog();
                TXCLog.i(TAG, "onGenerateComplete result retCode = " + result.retCode);
                mCompressing = false;
                // Only a zero result code uploads the compressed file; any other code shows the
                // SDK message and nothing is uploaded.
                if (result.retCode == 0) {
                    publishVideo();
                } else {
                    showToastCenter(result.descMsg);
                }
            }
        };
        mTXVideoEditer.setVideoGenerateListener(mTXVideoGenerateListener);
    }

    /**
     * Registers a fresh listener on each call, then starts the upload of mCompressVideoPath with
     * the signature, cover path and caption as file name.
     */
    private void publish() {
        mTXugcPublish.setListener(new TXUGCPublishTypeDef.ITXVideoPublishListener() {
            @Override
            public void onPublishProgress(long uploadBytes, long totalBytes) {
                TXLog.d(TAG, "onPublishProgress [" + uploadBytes + "/" + totalBytes + "]");
                if (isCancelPublish) {
                    return;
                }
                // Percent is computed in long before the int cast, e.g. 512 of 2048 bytes gives
                // 25.
                progress_circular.setProgress((int) ((uploadBytes * 100) / totalBytes));

            }

            @Override
            public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
                TXLog.d(TAG, "onPublishComplete [" + result.retCode + "/" + (result.retCode == 0 ? result.videoURL : result.descMsg) + "]");
                // The dialog is dismissed before the cancel check, so it closes even after a
                // cancel.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (isCancelPublish) {
                    return;
                }
                if (result.retCode == 0) {
                    Toast.makeText(PublishEditerActivity.this, "发布成功,等待审核", Toast.LENGTH_SHORT).show();
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", 1);
                    bundle.putString("video_id", result.videoId);
                    Logger.i("video_id:" + result.videoId);
                    // On success it opens the main screen by class name, passing tab position 1
                    // and the new video id.
                    ActivityUtils.startActivity(bundle, AppUtils.getAppPackageName(), "com.app.synjones.ui.activity.MainActivity");
                } else {
                    // A descMsg naming an unknown-host or connect exception picks the network-lost
                    // toast; other failures get the generic retry toast.
                    if (!result.descMsg.contains("java.net.UnknownHostException") && !result.descMsg.contains("java.net.ConnectException")) {
                        Toast.makeText(PublishEditerActivity.this, "发布失败，请重试" + result.descMsg, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PublishEditerActivity.this, "网络连接断开，视频上传失败" + result.descMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        TXUGCPublishTypeDef.TXPublishParam param = new TXUGCPublishTypeDef.TXPublishParam();
        param.signature = signature;
        param.videoPath = mCompressVideoPath;
        param.coverPath = mCoverImagePath;
        param.fileName = et_publish_content.getText().toString();
        mTXugcPublish.publishVideo(param);
    }

    @Override
    protected void setupPresenter() {
        mPresenter = new PublishVideoPresenter(this);

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_publish) {
            // Publishing is a chain: the signature request, then compression or direct upload, all
            // started from here.
            fetchPublishSign();//获取签名
        } else if (view.getId() == R.id.iv_cancel) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (mTXugcPublish != null) {
                mTXugcPublish.canclePublish();
                isCancelPublish = true;
            }
        }


    }

    /**
     * 获取签名
     */
    private void fetchPublishSign() {
        // Without intent extras the tap does nothing, since no channel id can be sent.
        if (getIntent() != null && getIntent().getExtras() != null) {
            String channelId = getIntent().getExtras().getString("channelId");
            mPresenter.fetchPublishVideoSign(channelId);
        }
    }

    /**
     * 视频上传
     */
    private void publishVideo() {
        dialog = new CommonDialog(this, R.layout.dialog_publish_video);
        dialog.setCancelable(false);
        dialog.show();
        progress_circular = dialog.getView().findViewById(R.id.progress_circular);
        dialog.getView().findViewById(R.id.iv_cancel).setOnClickListener(this);
        // The dialog and progress_circular must exist before publish(), because the progress
        // callback writes to progress_circular.
        publish();

        isCancelPublish = false;
    }


    @Override
    protected int getBarColorTheme() {
        return getResources().getColor(R.color.color_1c1);
    }

    @Override
    public void fetchPublishVideoSignSuccess(String signature) {
        this.signature = signature;
        // When compression starts, the upload is left to onGenerateComplete; otherwise the
        // original file is uploaded at once.
        if (startCompressVideo()) {
            return;
        } else {
            // 不压缩时直接上传原视频
            mCompressVideoPath = mVideoPath;
            publishVideo();
        }
    }


    /**
     * Returns true only when encoding was started. The two listed error codes from setVideoPath
     * get a toast, and other nonzero codes fail silently.
     */
    private boolean startCompressVideo() {
        int result = mTXVideoEditer.setVideoPath(mVideoPath);
        if (result != 0) {//预处理失败
            if (result == -100003) {
                showToastCenter("不支持的视频格式");
            } else if (result == -1004) {
                showToastCenter("暂不支持非单双声道的视频格式");
            }
            return false;
        }
        mTXVideoInfo = TXVideoInfoReader.getInstance().getVideoFileInfo(mVideoPath);
        // Sources under 307200 pixels are not re-encoded, e.g. 480x360 gives 172800 and the
        // original is uploaded.
        if (mTXVideoInfo.width * mTXVideoInfo.height < 640 * 480) {
            return false;
        }
        // Cuts the full length from 0 to duration, so the whole video is encoded.
        mTXVideoEditer.setCutFromTime(0, mTXVideoInfo.duration);

        mTXVideoEditer.generateVideo(1, mCompressVideoPath);
        Logger.i("mTXVideoInfo.height:" + mTXVideoInfo.height + " mTXVideoInfo.width:" + mTXVideoInfo.width + " mTXVideoInfo.fileSize" + mTXVideoInfo.fileSize + " mTXVideoInfo.bitrate:" + mTXVideoInfo.bitrate);
        mCompressing = true;
        return true;
    }

    /**
     * 保存bitmap到文件中
     *
     * @param bitmap
     * @param path   保存的路径
     */
    public static void saveBitmap(Bitmap bitmap, String path) {
        File f = new File(path);
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
