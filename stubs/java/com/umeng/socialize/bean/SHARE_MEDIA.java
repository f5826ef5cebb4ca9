// Stand-in for the Umeng SDK (com.umeng, not served by any registry): only the members this app calls.
package com.umeng.socialize.bean;

/** Share targets. */
public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, WEIXIN_FAVORITE, SMS;

    @Override
    public String toString() {
        return name().toLowerCase();
    }
}
