// Stand-in for the app's wrapper over the Alibaba/Taobao trade SDK (com.brameza.lib_alibc_trade, not served by any registry): only the members this app calls.
package com.brameza.lib_alibc_trade;

import android.app.Activity;
import android.app.Application;
import android.widget.Toast;

/** Taobao goods pages; there is no Taobao SDK here, so a goods page cannot be opened. */
public class AlibcTranceUtil {

    public static void initAlibcTradeSDK(Application application) {
    }

    public void openGoodDetail(Activity activity, String goodsId) {
        if (activity != null) {
            Toast.makeText(activity, "暂不支持打开淘宝商品", Toast.LENGTH_SHORT).show();
        }
    }
}
