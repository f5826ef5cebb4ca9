/*
 * A full-width text entry dialog anchored to the bottom of the screen, filled with an initial
 * string, that opens the keyboard shortly after it is created. Text is reported through
 * OnInputFinsihedListener: onInputFinished when confirm is tapped with non-blank text, and
 * onDismiss with the current trimmed text when the dialog is cancelled. A keyboard-height listener
 * cancels the dialog once the keyboard falls below 300 pixels, so closing the keyboard also closes
 * the dialog and reports the draft.
 */
package com.example.lib_tencentvideo.commom.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.example.lib_tencentvideo.R;
import com.orhanobut.logger.Logger;

public class InputDialog extends Dialog {
    private OnInputFinsihedListener onInputFinsihedListener;
    private Context mContext;
    private EditText mEtContent;
    private String inputContent;

    /**
     * context is later cast to Activity for the keyboard listener. inputContent must not be null,
     * since its length sets the cursor position.
     */
    public InputDialog(@NonNull Context context, String inputContent) {
        super(context);
        this.mContext = context;
        this.inputContent = inputContent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_comment);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //这句设置dialog_mode出现在底部
        getWindow().setGravity(Gravity.BOTTOM);
        //这句设置dialog_mode背景颜色
        getWindow().setBackgroundDrawable(new ColorDrawable());
        // 适配5.0及以下，去掉分割线
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            // Only on Lollipop and older, it clears the colour of the platform title divider if
            // the dialog has one.
            int titleDividerId = mContext.getResources().getIdentifier(
                    "android:id/titleDivider", null, null);
            View titleDivider = findViewById(titleDividerId);
            if (titleDivider != null) {
                titleDivider.setBackgroundColor(0);
            }
        }

        Display d = getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        //底部满屏幕宽重要
        p.width = d.getWidth();
        // The width was set to the display width just before this, so the dialog spans the whole
        // screen.
        getWindow().setAttributes(p);
        mEtContent = findViewById(R.id.et_content);
        mEtContent.setText(inputContent);
        // Places the cursor after the prefilled text.
        mEtContent.setSelection(inputContent.length());
        TextView tvConfirm = findViewById(R.id.tv_confirm);
        ConstraintLayout layoutBottomInput = findViewById(R.id.layout_bottom_input);

        // Shows the keyboard 50 ms after onCreate instead of at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInput(mEtContent);
            }
        }, 50);


        KeyboardUtils.registerSoftInputChangedListener((Activity) mContext, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // Any reported height under 300, including 0 when the keyboard hides, cancels the
                // dialog if it is showing.
                if (height < 300) {

                    if (isShowing()) {
                        cancel();
                    }
                }
                Logger.i("height:" + height);
            }
        });


        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // On cancel, the trimmed draft is reported before closing; it may be empty.
                String input = mEtContent.getText().toString().trim();

                if (onInputFinsihedListener != null) {
                    onInputFinsihedListener.onDismiss(input);
                }
                dismiss();
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismiss();

            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input = mEtContent.getText().toString().trim();
                // Blank input is ignored, and confirming does not close the dialog here.
                if (TextUtils.isEmpty(input)) {
                    return;
                } else {

                    if (onInputFinsihedListener != null) {

                        onInputFinsihedListener.onInputFinished(input);
                    }

                }
            }
        });
    }

    @Override
    public void dismiss() {
        // Returns early when the dialog is not showing, so repeated dismiss calls from the cancel
        // and dismiss listeners stop here.
        if (!isShowing()) {
            return;
        }
        KeyboardUtils.hideSoftInput(mEtContent);
        super.dismiss();

    }

    public void setOnInputFinsihedListener(OnInputFinsihedListener onInputFinsihedListener) {
        this.onInputFinsihedListener = onInputFinsihedListener;
    }




    public interface OnInputFinsihedListener {
        void onInputFinished(String content);
        void onDismiss(String content);
    }


}
