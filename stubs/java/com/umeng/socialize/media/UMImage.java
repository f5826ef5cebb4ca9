// Stand-in for the Umeng SDK (com.umeng, not served by any registry): only the members this app calls.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/** An image to share (a bitmap, a drawable resource id or a URL). */
public class UMImage {

    private final Object source;

    public UMImage(Context context, Bitmap bitmap) {
        this.source = bitmap;
    }

    public UMImage(Context context, int drawableRes) {
        this.source = drawableRes;
    }

    public UMImage(Context context, String url) {
        this.source = url;
    }

    public Object getSource() {
        return source;
    }
}
