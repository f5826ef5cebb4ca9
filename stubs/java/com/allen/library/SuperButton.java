// Stand-in for SuperButton (com.allen.library, not served by any registry): only the members this app calls.
package com.allen.library;

import android.content.Context;
import android.widget.Button;
import android.util.AttributeSet;

/** A button (the library's XML shape attributes are not read). */
public class SuperButton extends Button {

    public SuperButton(Context context) {
        super(context);
    }

    public SuperButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
