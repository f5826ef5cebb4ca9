/*
 * Shows a full-width dialog pinned to the bottom of the screen that collects one line of text and
 * opens the soft keyboard shortly after it is created. Tapping the confirm view hands the trimmed
 * text to a registered listener. The keyboard and the dialog close together: the keyboard height
 * listener dismisses the dialog when the keyboard shrinks, and the overridden dismiss hides the
 * keyboard before the dialog closes. The context passed in must be an Activity, because onCreate
 * casts it to register the keyboard listener.
 */
package com.app.synjones.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.app.synjones.module_home.R;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.orhanobut.logger.Logger;

public class InputDialog extends Dialog {
    /**
     * Used for the resource lookup and for the Activity cast in onCreate.
     */
    private Context mContext;
    private EditText mEtContent;
    /**
     * Optional; while it is null, confirm only closes the dialog.
     */
    private OnInputFinsihedListener onInputFinsihedListener;

    public InputDialog(@NonNull Context context) {
        super(context);
        mContext=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_comment);
        getWindow().setGravity(Gravity.BOTTOM);
        // A ColorDrawable built with no color is transparent, so it replaces the default dialog
        // window background.
        getWindow().setBackgroundDrawable(new ColorDrawable());
        // On API 21 and below the window title divider is made transparent when the window has
        // one.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            int dividerId = mContext.getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = findViewById(dividerId);
            if (divider != null)
                divider.setBackgroundColor(0x00000000);
        }
        Display defaultDisplay = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The display width is in pixels, so the window spans the whole screen width.
        params.width = defaultDisplay.getWidth();
        getWindow().setAttributes(params);
        mEtContent = (EditText) findViewById(R.id.et_content);
        TextView tvConfirm= (TextView) findViewById(R.id.tv_confirm);
        Handler handler=new Handler();
        // The keyboard request is posted to run 50 ms later, after onCreate has returned, instead
        // of running inside it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInput(mEtContent);
            }
        },50);
        // This throws ClassCastException if the dialog was built with a non-Activity context. Any
        // keyboard height under 300 px, such as 0 when the keyboard closes, dismisses the dialog,
        // so hiding the keyboard also closes the input.
        KeyboardUtils.registerSoftInputChangedListener((Activity) mContext, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                if (height<300)
                    dismiss();
                Logger.i("height:" + height);
            }
        });
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dismiss();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Because the text is trimmed, whitespace-only input counts as empty and shows the
                // toast instead of reaching the listener.
                String tag = mEtContent.getText().toString().trim();
                if (TextUtils.isEmpty(tag)){
                    ToastUtils.showLong("请输入标签");
                    return;
                }
                if(onInputFinsihedListener!=null)
                    onInputFinsihedListener.onInputFinished(tag);
                // The listener runs before dismiss, so it is called while the dialog is still
                // showing.
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        // Every close, whether from confirm, cancel or the keyboard listener, goes through here
        // and hides the keyboard first.
        KeyboardUtils.hideSoftInput(mEtContent);
        super.dismiss();
    }

    public void setOnInputFinsihedListener(OnInputFinsihedListener onInputFinsihedListener) {
        this.onInputFinsihedListener = onInputFinsihedListener;
    }

    /**
     * Only receives text that is non-empty after trimming.
     */
    public interface OnInputFinsihedListener{
        void onInputFinished(String tag);
    }
}
