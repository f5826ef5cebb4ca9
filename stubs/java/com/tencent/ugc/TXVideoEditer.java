// Stand-in for Tencent UGC's TXVideoEditer (video editor SDK, not served): no re-encoding; "generating" copies the source file.
package com.tencent.ugc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Compression is not available, so generateVideo writes the chosen part of the file unchanged: it
 * copies the source to the output path on a worker thread and then reports the result on the main
 * thread.
 */
public class TXVideoEditer {

    /** Returned by setVideoPath for a file that does not exist or cannot be read. */
    public static final int ERR_UNSUPPORT_VIDEO_FORMAT = -100003;

    public interface TXVideoGenerateListener {
        void onGenerateProgress(float progress);

        void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String videoPath;
    private long cutStartMs;
    private long cutEndMs;
    private TXVideoGenerateListener generateListener;

    public TXVideoEditer(Context context) {
    }

    public int setVideoPath(String path) {
        if (path == null || !new File(path).canRead()) {
            return ERR_UNSUPPORT_VIDEO_FORMAT;
        }
        videoPath = path;
        return 0;
    }

    public void setCutFromTime(long startMs, long endMs) {
        cutStartMs = startMs;
        cutEndMs = endMs;
    }

    public void setVideoGenerateListener(TXVideoGenerateListener listener) {
        generateListener = listener;
    }

    public void generateVideo(int videoCompressed, final String outputPath) {
        final String source = videoPath;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final TXVideoEditConstants.TXGenerateResult result = new TXVideoEditConstants.TXGenerateResult();
                try {
                    copy(source, outputPath);
                    result.retCode = TXVideoEditConstants.GENERATE_RESULT_OK;
                    result.descMsg = "";
                } catch (IOException | RuntimeException e) {
                    result.retCode = TXVideoEditConstants.GENERATE_RESULT_FAILED;
                    result.descMsg = "视频生成失败";
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        TXVideoGenerateListener l = generateListener;
                        if (l != null) {
                            l.onGenerateProgress(1f);
                            l.onGenerateComplete(result);
                        }
                    }
                });
            }
        }).start();
    }

    private static void copy(String from, String to) throws IOException {
        if (from == null || to == null) {
            throw new IOException("no path");
        }
        File out = new File(to);
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        InputStream in = new FileInputStream(from);
        try {
            OutputStream os = new FileOutputStream(out);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    os.write(buf, 0, n);
                }
            } finally {
                os.close();
            }
        } finally {
            in.close();
        }
    }
}
