// Stand-in for youth banner (com.youth.banner, not served by any registry): only the members this app calls.
package com.youth.banner.listener;

/** Told which image (0-based, in the order given to setImages) was tapped. */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
