// Stand-in for google flexbox-layout (com.google.android.flexbox, not served by the registries reached here): only the members this app calls.
package com.google.android.flexbox;

/** How items are aligned on the cross axis. */
public final class AlignItems {
    public static final int FLEX_START = 0;
    public static final int FLEX_END = 1;
    public static final int CENTER = 2;
    public static final int BASELINE = 3;
    public static final int STRETCH = 4;

    private AlignItems() {
    }
}
