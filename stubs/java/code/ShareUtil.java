// Stand-in for the app's share wrapper over the Umeng share SDK (package code, not served by any registry): only the members this app calls.
package code;

import android.app.Activity;

/** Share to WeChat etc.; there is no share SDK here, so nothing is sent. */
public class ShareUtil {

    /** Shares a goods link card: text, thumbnail image URL, link and title. */
    public static void share(Activity activity, String content, String imageUrl, String url, String title) {
    }

    /** Shares a shopping-heart post: text, thumbnail image URL (may be empty) and link. */
    public static void shareShoppingHeart(Activity activity, String content, String imageUrl, String url) {
    }
}
