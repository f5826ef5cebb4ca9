// Stand-in for AMap 3D map SDK's BitmapDescriptorFactory (native SDK not loadable under Robolectric): makes marker bitmaps.
package com.amap.api.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.MapsInitializer;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    /** Decodes a drawable resource with the context the map was created with. */
    public static BitmapDescriptor fromResource(int resId) {
        Context context = MapsInitializer.getContext();
        Bitmap bitmap = null;
        if (context != null) {
            try {
                bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            } catch (RuntimeException ignored) {
            }
        }
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        return new BitmapDescriptor(bitmap);
    }

    /**
     * Draws the view into a bitmap. A fixed width or height in its layout params is kept exactly,
     * so a 27dp view gives a 27dp wide icon.
     */
    public static BitmapDescriptor fromView(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int wSpec = lp != null && lp.width > 0
                ? View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int hSpec = lp != null && lp.height > 0
                ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(wSpec, hSpec);
        int w = Math.max(1, view.getMeasuredWidth());
        int h = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return new BitmapDescriptor(bitmap);
    }
}
