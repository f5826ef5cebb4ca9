// Stand-in for the app's WeChat sign-in wrapper over the Umeng SDK (package code, not served by any registry): only the members this app calls.
package code;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/** WeChat sign-in; there is no WeChat SDK here, so a sign-in starts and is cancelled. */
public class UmLoginUtil {

    public interface PlatformLoginInfoCallback {
        void onStart();

        /** The user's WeChat profile: screen_name, profile_image_url, unionid, gender... */
        void onSuccess(Map<String, String> infoMap);

        void onFaliure(Throwable throwable);

        void onCancel();
    }

    private static final UmLoginUtil INSTANCE = new UmLoginUtil();

    public static UmLoginUtil getInstance() {
        return INSTANCE;
    }

    private UmLoginUtil() {
    }

    public void loginByWeiXin(Activity activity, PlatformLoginInfoCallback callback) {
        if (callback != null) {
            callback.onStart();
            callback.onCancel();
        }
    }

    /** Removes the local authorization for the platform (there is none to remove). */
    public void deleteOauth(Activity activity, Context context, SHARE_MEDIA platform) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
