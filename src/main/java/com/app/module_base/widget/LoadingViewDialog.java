/*
 * Shows a centered, undimmed progress dialog through one static instance. getInstance must run
 * first to create that instance for an Activity. showLoading then shows it, and stopLoading
 * dismisses it and clears the field, so the next getInstance builds a fresh dialog. The view and
 * its message TextView are set up only in onCreate, which runs on the first show.
 */
package com.app.module_base.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.app.module_base.R;

public class LoadingViewDialog extends Dialog {

    private Activity mContext;
    private static LoadingViewDialog loadingViewDialog;
    private TextView loadText;

    public LoadingViewDialog(@NonNull Activity context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_progress, null);
        setContentView(view);
        getWindow().setGravity(Gravity.CENTER);
        // A dim amount of 0 leaves the content behind the dialog fully visible.
        getWindow().setDimAmount(0.0f);
        getWindow().setBackgroundDrawable(new ColorDrawable());
        if (Build.VERSION.SDK_INT <= 21) {
            int dividerId = mContext.getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = findViewById(dividerId);
            if (divider != null) {
                divider.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        loadText = view.findViewById(R.id.tv_loading_msg);

        // Outside touches don't cancel the dialog. Cancelable itself is left at its default here.
        setCanceledOnTouchOutside(false);
    }

    /**
     * A null or empty message is ignored. Before onCreate, loadText is null, so the call does
     * nothing. The text view is made visible only when a message is applied.
     */
    public  void  setLoadMsg(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            if (loadText != null) {
                loadText.setVisibility(View.VISIBLE);
                loadText.setText(msg);
            }
        }
    }

    public static synchronized LoadingViewDialog getInstance(Activity context) {
        if (loadingViewDialog == null) {
            loadingViewDialog = new LoadingViewDialog(context);
        }
        return loadingViewDialog;
    }

    /**
     * Reads the static instance without a null check, so getInstance must have been called since
     * the last stopLoading.
     */
    public static void showLoading() {
        if (!loadingViewDialog.isShowing()) {
            loadingViewDialog.show();
        }
    }

    /**
     * Showing first triggers onCreate, so loadText exists by the time the message is applied.
     */
    public static void showLoading(String msg) {
        showLoading();
        if(loadingViewDialog != null){
            loadingViewDialog.setLoadMsg(msg);
        }
    }

    public static void stopLoading() {
        if (loadingViewDialog != null) {
            loadingViewDialog.dismiss();
        }
        loadingViewDialog = null;
    }

}
