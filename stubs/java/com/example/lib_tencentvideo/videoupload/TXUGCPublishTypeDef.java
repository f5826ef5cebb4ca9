// Stand-in for the video cloud's UGC upload SDK types (Tencent's TXUGCPublishTypeDef, shipped with its video SDK
// demo, not to be had here): only the members this app calls.
package com.example.lib_tencentvideo.videoupload;

/** Types of the video upload: what to publish, what came of it, and the listener that hears progress and the end. */
public class TXUGCPublishTypeDef {

    public static final int PUBLISH_RESULT_OK = 0;
    /** The call was refused before anything was sent: no signature or no readable video. */
    public static final int PUBLISH_RESULT_PUBLISH_PREPARE_ERROR = 1003;
    /** The upload was refused by the video store, or the store could not be reached. */
    public static final int PUBLISH_RESULT_UPLOAD_REQUEST_FAILED = 1004;

    public static class TXPublishParam {
        /** Upload signature from video/CreatSign. */
        public String signature;
        public String videoPath;
        public String coverPath;
        /** Title shown with the video. */
        public String fileName;
    }

    public static class TXPublishResult {
        public int retCode;
        public String descMsg;
        public String videoId;
        public String videoURL;
        public String coverURL;
    }

    public interface ITXVideoPublishListener {
        void onPublishProgress(long uploadBytes, long totalBytes);

        void onPublishComplete(TXPublishResult result);
    }
}
