/*
 * Application that lets the Tinker loader start first, with all Tinker features enabled, and then
 * hands app work to the named delegate class.
 */
package com.brameza.lib_bugly_hotfix;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

//以AppContext作为Tinker的代理Application
public class SampleApplication extends TinkerApplication {

    public SampleApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.app.module_base.global.AppContext", "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
