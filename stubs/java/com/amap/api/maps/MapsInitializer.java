// Stand-in for AMap 3D map SDK's MapsInitializer (native SDK not loadable under Robolectric): remembers the app context.
package com.amap.api.maps;

import android.content.Context;

public final class MapsInitializer {
    private static Context context;

    private MapsInitializer() {
    }

    public static void initialize(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    public static Context getContext() {
        return context;
    }
}
