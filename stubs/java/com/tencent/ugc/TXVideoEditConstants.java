// Stand-in for Tencent UGC's TXVideoEditConstants (video editor SDK, not served): the value classes the app reads.
package com.tencent.ugc;

public class TXVideoEditConstants {

    public static final int GENERATE_RESULT_OK = 0;
    public static final int GENERATE_RESULT_FAILED = -1;

    /** What TXVideoInfoReader knows about a file: size in pixels, duration in ms, bytes, kbps. */
    public static class TXVideoInfo {
        public long duration;
        public long fileSize;
        public int bitrate;
        public int width;
        public int height;
    }

    public static class TXGenerateResult {
        public int retCode;
        public String descMsg;
    }
}
