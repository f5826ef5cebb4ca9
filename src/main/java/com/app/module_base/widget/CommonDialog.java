/*
 * Hosts a caller-supplied layout resource in a plain Dialog window, placed by an optional gravity.
 * The constructors only store the layout id, context and gravity. Inflation and window setup
 * happen in onCreate, which the platform runs when the dialog is first created or shown, so
 * getView returns null until then.
 */
package com.app.module_base.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

public class CommonDialog extends Dialog {

    private int res;
    private int gravity;
    private Context mContext;
    private View view;

    public CommonDialog(@NonNull Context context, int res) {
        super(context);
        this.mContext = context;
        this.res = res;

    }
    public CommonDialog(@NonNull Context context, int res,int gravity) {
        super(context);
        this.mContext = context;
        this.res = res;
        this.gravity = gravity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(mContext).inflate(res, null);
        setContentView(view);
        // A gravity of 0, which the two-argument constructor leaves in place, falls back to
        // centering.
        getWindow().setGravity(gravity == 0 ? Gravity.CENTER : gravity);
        // The empty ColorDrawable is transparent and replaces the theme's window background, so
        // only the inflated layout is drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable());
        // On API 21 and below, the title divider is looked up by its platform id name and made
        // transparent. The lookup may find nothing, hence the null check.
        if (Build.VERSION.SDK_INT <= 21) {
            int dividerId = mContext.getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = findViewById(dividerId);
            if (divider != null) {
                divider.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        // A bottom-anchored dialog gets the full display width, so a 1080-pixel display gives
        // lp.width 1080. Other gravities leave the width alone.
        if(gravity == Gravity.BOTTOM){
            Display display = getWindow().getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = (int) (display.getWidth()); //设置宽度
            getWindow().setAttributes(lp);
        }
    }

    public View getView(){
        return view;
    }

    public void setWindowAnimations(int res){
        getWindow().setWindowAnimations(res);
    }

}
