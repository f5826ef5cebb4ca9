// Stand-in for google flexbox-layout (com.google.android.flexbox, not served by the registries reached here): only the members this app calls.
package com.google.android.flexbox;

/** Whether flex items wrap onto more lines. */
public final class FlexWrap {
    public static final int NOWRAP = 0;
    public static final int WRAP = 1;
    public static final int WRAP_REVERSE = 2;

    private FlexWrap() {
    }
}
