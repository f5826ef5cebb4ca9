/*
 * Builds and shows confirmation dialogs in a fixed dialog style. There is a two-button dialog that
 * can be cancelled, a two-button dialog that cannot, and a one-button dialog whose cancellability
 * the caller chooses. Each of these calls inflates a fresh layout and records it in mView, so
 * getLayoutView can return it for further changes. Each then wires the button clicks to an
 * optional listener and shows the dialog at once. Every button click dismisses the dialog, while
 * the listener's dismiss callback runs only when the dialog is cancelled, not when it is
 * dismissed.
 */
package com.app.module_base.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.module_base.R;

public class SynDialog {

    /**
     * Holds only the layout of the most recent dialog. Each new dialog overwrites it, and every
     * caller of the shared instance sees the same field.
     */
    private View mView;
    /**
     * volatile makes the fully constructed instance visible to other threads in the double-checked
     * getInstance.
     */
    private volatile static SynDialog instance;

    public SynDialog() {
    }

    /**
     * Double-checked locking: the unlocked first check skips the lock once the instance exists.
     * The second check inside the lock stops two threads that both saw null from each creating
     * one.
     */
    public static SynDialog getInstance() {
        if (instance == null) {
            synchronized (SynDialog.class) {
                if (instance == null) {
                    instance = new SynDialog();
                }
            }
        }
        return instance;
    }


    /**
     * Builds the dialog but does not show it. Each caller sizes it, wires it and calls show
     * itself.
     */
    public Dialog getDialog(Context context, View view) {
        Dialog dialog = new Dialog(context, R.style.MyLoadDialog);
        dialog.setContentView(view);
        return dialog;
    }

    /**
     * Throws until one of the dialog methods has inflated a layout. After that it returns the
     * latest one, so call it right after the dialog method whose view you want.
     */
    public View getLayoutView() {
        if (mView == null) {
            throw new NullPointerException("SynDialog # LayoutInflater view is null");
        }
        return mView;
    }

    //双按钮
    public void dialog2Btn(Context context, final CharSequence msg, String cancelBtn, String okBtn, @Nullable Dialog2Listener listener) {
        mView = LayoutInflater.from(context).inflate(R.layout.dialog_2_btn, null);
        final Dialog mDialog = getDialog(context, mView);
        Display display = mDialog.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        // The width is requested as three quarters of the display width, truncated, so a
        // 1080-pixel display gives 810.
        lp.width = (int) (display.getWidth() * 0.75); //设置宽度
        LinearLayout root = mView.findViewById(R.id.root);
        TextView tv_cancel = mView.findViewById(R.id.tv_cancel);
        TextView tv_confirm = mView.findViewById(R.id.tv_confirm);
        TextView tv_msg = mView.findViewById(R.id.show_2_btn_dialog_msg_tv);
        // A null or empty message hides the text view rather than leaving a blank line.
        if (TextUtils.isEmpty(msg)) {
            tv_msg.setVisibility(View.GONE);
        } else {
            tv_msg.setText(msg);
            tv_msg.setVisibility(View.VISIBLE);
        }
        // Null or empty labels fall back to the default cancel and confirm captions.
        if (TextUtils.isEmpty(cancelBtn)) {
            tv_cancel.setText("取消");
        } else {
            tv_cancel.setText(cancelBtn);
        }

        if (TextUtils.isEmpty(okBtn)) {
            tv_confirm.setText("确定");
        } else {
            tv_confirm.setText(okBtn);
        }
        final Dialog2Listener finalListener = listener;
        // A click on the root layout closes the dialog without calling any listener method.
        // Dismissing does not count as cancelling, so the dismiss callback is not reached either.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        // The listener runs before dismiss here, so the dialog is still showing during the
        // callback.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (finalListener != null) {
                    finalListener.leftOnclick();
                }
                mDialog.dismiss();
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (finalListener != null) {
                    finalListener.rightOnclick();
                }
                mDialog.dismiss();
            }
        });

        // Runs only when the dialog is cancelled, such as by the back key, not after the button
        // dismissals above.
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (finalListener != null) {
                    finalListener.dismiss();
                }

            }
        });
        mDialog.show();
    }

    //双按钮
    public void dialog2BtnNoClose(Context context, final CharSequence msg, String cancelBtn, String okBtn, @Nullable Dialog2Listener listener) {
        mView = LayoutInflater.from(context).inflate(R.layout.dialog_2_btn, null);
        final Dialog mDialog = getDialog(context, mView);
        Display display = mDialog.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 0.75); //设置宽度
        // The dialog is not cancelable, so the back key cannot close it and only the two buttons
        // do. The cancel listener below therefore does not fire from the back key.
        mDialog.setCancelable(false);
        TextView tv_cancel = mView.findViewById(R.id.tv_cancel);
        TextView tv_confirm = mView.findViewById(R.id.tv_confirm);
        TextView tv_msg = mView.findViewById(R.id.show_2_btn_dialog_msg_tv);
        if (TextUtils.isEmpty(msg)) {
            tv_msg.setVisibility(View.GONE);
        } else {
            tv_msg.setText(msg);
            tv_msg.setVisibility(View.VISIBLE);
        }
        tv_msg.setText(msg);

        if (TextUtils.isEmpty(cancelBtn)) {
            tv_cancel.setText("取消");
        } else {
            tv_cancel.setText(cancelBtn);
        }

        if (TextUtils.isEmpty(okBtn)) {
            tv_confirm.setText("确定");
        } else {
            tv_confirm.setText(okBtn);
        }
        final Dialog2Listener finalListener = listener;
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike dialog2Btn, the dialog is dismissed before the listener runs.
                mDialog.dismiss();
                if (finalListener != null) {
                    finalListener.leftOnclick();
                }
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                if (finalListener != null) {
                    finalListener.rightOnclick();
                }
            }
        });

        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (finalListener != null) {
                    finalListener.dismiss();
                }
            }
        });
        mDialog.show();
    }


    //1按钮
    public void dialog1Btn(Context context, final String title, final CharSequence msg, String SureBtn, @Nullable Dialog1Listener listener, boolean isClose) {
        mView = LayoutInflater.from(context).inflate(R.layout.dialog_1_btn, null);
        final Dialog mDialog = getDialog(context, mView);
        Display display = mDialog.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 0.75); //设置宽度
        // With isClose false, the back key no longer cancels the dialog, so the button becomes the
        // way to close it.
        if (!isClose)
            mDialog.setCancelable(false);
        TextView tv_confirm = mView.findViewById(R.id.tv_confirm);
        TextView tv_title = mView.findViewById(R.id.show_dialog_title_tv);
        TextView tv_msg = mView.findViewById(R.id.show_dialog_msg_tv);

        if (TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        }

        if (TextUtils.isEmpty(msg)) {
            tv_msg.setVisibility(View.GONE);
        } else {
            tv_msg.setText(msg);
            tv_msg.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(SureBtn)) {
            tv_confirm.setText("确定");
        } else {
            tv_confirm.setText(SureBtn);
        }

        tv_msg.setText(msg);

        final Dialog1Listener finalListener = listener;
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (finalListener != null) {
                    finalListener.centerOnclick();
                }
                mDialog.dismiss();
            }
        });

        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (finalListener != null) {
                    finalListener.dismiss();
                }
            }
        });
        mDialog.show();
    }


    /**
     * Callbacks for dialog1Btn: centerOnclick runs when the button is tapped, and dismiss runs
     * when the dialog is cancelled.
     */
    public interface Dialog1Listener {
        void centerOnclick();

        void dismiss();
    }

    /**
     * Callbacks for the two-button dialogs: leftOnclick runs for the cancel button, rightOnclick
     * for the confirm button, and dismiss on cancellation.
     */
    public interface Dialog2Listener {
        void leftOnclick();

        void rightOnclick();

        void dismiss();
    }

    public interface Dialog2EditListener {
        void leftOnclick();

        void rightOnclick(String content);

        void dismiss();
    }
}
