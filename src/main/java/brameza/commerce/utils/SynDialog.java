/*
 * Builds and shows modal confirmation and input dialogs from inflated layouts, through one shared
 * singleton. Each show method inflates its layout into mView and wraps it in a styled Dialog via
 * getDialog. It then asks for a width of three quarters of the display, fills the texts with
 * Chinese defaults when arguments are empty, and wires each button to call the matching listener
 * callback and then dismiss. Listener dismiss callbacks run only when the dialog is cancelled,
 * such as by the back key, because Dialog.dismiss() does not fire the OnCancelListener.
 * getLayoutView exposes the most recently inflated view, so it must be called after a show method.
 */
package brameza.commerce.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.iwf.photopicker.R;

/**
 * 对话框管理
 */
public class SynDialog {

    /**
     * Overwritten by every show method, so it always refers to the layout of the last dialog
     * built, not necessarily the one still on screen.
     */
    private View mView;

    /**
     * Double-checked locking: the first null test skips the lock once the instance exists, and the
     * second test inside the lock stops two threads that both saw null from creating two
     * instances.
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
     * Volatile so that a thread reading a non-null reference in the unlocked check sees a fully
     * constructed object.
     */
    private volatile static SynDialog instance;


    /**
     * Wraps any view in a Dialog themed with the MyLoadDialog style; the caller must still size,
     * wire and show it.
     */
    public Dialog getDialog(Context context, View view) {
        Dialog dialog = new Dialog(context, R.style.MyLoadDialog);
        dialog.setContentView(view);
        return dialog;
    }


    /**
     * 获取布局 dialog view
     * <p>
     * 必须先已创建dialog的view前提下再调用此方法
     *
     * @return dialog view
     */
    public View getLayoutView() {
        // Null until one of the show methods has run at least once.
        if (null == mView) {
            throw new NullPointerException("SynDialog # LayoutInflater view is null");
        }
        return mView;
    }


    /**
     * @param context   上下文
     * @param nickname  标题，为空时隐藏
     * @param onClickLinster 编辑框内容回调
     *                  <p>
     *                  编辑框+2个按钮的dialog
     */
    public void scanCodeDialogEdit2Btn(final Context context, final String nickname, final Dialog2EditListener onClickLinster) {
        mView = LayoutInflater.from(context).inflate(brameza.commerce.plat.R.layout.dialog_edit_updata, null);
        final Dialog mDialog = getDialog(context, mView);
        // Keeps the soft keyboard showing with the dialog, so the number field can be typed into
        // at once.
        mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        WindowManager windowManager = mDialog.getWindow().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        // Only the width is set, as a share of the display: a 1080-pixel-wide display gives 810;
        // the cast truncates any fraction.
        lp.width = (int) (display.getWidth() * 0.75);
        TextView tv_cancel = (TextView) mView.findViewById(R.id.tv_cancel);
        TextView tv_confirm = (TextView) mView.findViewById(R.id.tv_confirm);
        TextView tvTitle = (TextView) mView.findViewById(brameza.commerce.plat.R.id.tvTitle);
        final EditText edtText = (EditText) mView.findViewById(brameza.commerce.plat.R.id.edtText);
        edtText.setInputType(InputType.TYPE_CLASS_NUMBER);
        edtText.setMaxLines(24);
        edtText.setHint("请输入数字");
        // An empty or null nickname removes the title from the layout instead of leaving a blank
        // line.
        if (TextUtils.isEmpty(nickname)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(nickname);
        }
        tv_cancel.setText("取消");
        tv_confirm.setText("确定");
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != onClickLinster) onClickLinster.leftOnclick();
                // Calls dismiss(), not cancel(), so the OnCancelListener below, and with it the
                // listener's dismiss, is not triggered by a button tap.
                mDialog.dismiss();
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != onClickLinster) {
                    // Trims the ends and then removes every inner space, so " 12 34 " is delivered
                    // as "1234"; an empty field is delivered as an empty string.
                    String aa =edtText.getText().toString().trim();
                    String nickName = aa.replace(" ","");
                    onClickLinster.rightOnclick(nickName);
                }
                mDialog.dismiss();
            }
        });

        // Runs when the dialog is cancelled, such as by the back key, and not when a button
        // dismisses it.
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

                if (null != onClickLinster) onClickLinster.dismiss();
            }
        });

        mDialog.show();
    }

    /**
     * Callbacks for the number-entry dialog: left is cancel, right receives the cleaned text, and
     * dismiss reports a cancel.
     */
    public interface Dialog2EditListener {
        void leftOnclick();  //左

        void rightOnclick(String content);  //右

        void dismiss();
    }


    /**
     * @param context   上下文
     * @param Msg       提示语
     * @param leftStr   左边按钮
     * @param rightStr  右边按钮
     * @param onItemRes 点击Item回调
     *                  <p>
     *                  自定义2个按钮的dialog
     */
    public void dialog2Btn(final Context context, CharSequence Msg, String leftStr, String rightStr, final Dialog2Listener onItemRes) {
        // Same sizing and wiring pattern as the edit dialog, but with a message and two
        // caller-labelled buttons.
        mView = LayoutInflater.from(context).inflate(R.layout.dialog_2_btn, null);
        final Dialog mDialog = getDialog(context, mView);
        WindowManager windowManager = mDialog.getWindow().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 0.75);

        LinearLayout root = (LinearLayout) mView.findViewById(R.id.root);
        TextView tv_cancel = (TextView) mView.findViewById(R.id.tv_cancel);
        TextView tv_confirm = (TextView) mView.findViewById(R.id.tv_confirm);
        TextView tvDialogMsg = (TextView) mView.findViewById(R.id.show_2_btn_dialog_msg_tv);
        if (TextUtils.isEmpty(Msg)) {
            tvDialogMsg.setVisibility(View.GONE);
        } else {
            tvDialogMsg.setText(Msg);
            tvDialogMsg.setVisibility(View.VISIBLE);
        }
        // An empty label falls back to the default text, so a button is never shown blank.
        if (TextUtils.isEmpty(leftStr)) {
            tv_cancel.setText("取消");
        } else {
            tv_cancel.setText(leftStr);
        }

        if (TextUtils.isEmpty(rightStr)) {
            tv_confirm.setText("确定");
        } else {
            tv_confirm.setText(rightStr);
        }


        // Tapping the root layout dismisses the dialog without any listener callback, because
        // dismiss() does not reach the OnCancelListener.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != onItemRes) onItemRes.leftOnclick();
                mDialog.dismiss();
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != onItemRes) onItemRes.rightOnclick();
                mDialog.dismiss();
            }
        });

        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

                if (null != onItemRes) onItemRes.dismiss();
            }
        });

        mDialog.show();
    }


    /**
     * Shared by both two-button methods; dismiss reports a cancel and never follows a button tap.
     */
    public interface Dialog2Listener {
        void leftOnclick();  //左

        void rightOnclick();  //右

        void dismiss();      //取消
    }

    /**
     * Two-button variant that cannot be cancelled by the back key or an outside touch, and has no
     * root tap-to-close, so the user must choose one of the buttons.
     */
    public void dialog2BtnNoClose(final Context context, CharSequence Msg, String leftStr, String rightStr, final Dialog2Listener onItemRes) {
        mView = LayoutInflater.from(context).inflate(R.layout.dialog_2_btn, null);
        final Dialog mDialog = getDialog(context, mView);
        WindowManager windowManager = mDialog.getWindow().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 0.75);
        // Disables back-key and outside-touch cancellation, so the OnCancelListener below is not
        // reached by those actions.
        mDialog.setCancelable(false);

        TextView tv_cancel = (TextView) mView.findViewById(R.id.tv_cancel);
        TextView tv_confirm = (TextView) mView.findViewById(R.id.tv_confirm);
        TextView tvDialogMsg = (TextView) mView.findViewById(R.id.show_2_btn_dialog_msg_tv);
        if (TextUtils.isEmpty(Msg)) {
            tvDialogMsg.setVisibility(View.GONE);
        } else {
            tvDialogMsg.setText(Msg);
            tvDialogMsg.setVisibility(View.VISIBLE);
        }
        tvDialogMsg.setText(Msg);
        if (TextUtils.isEmpty(leftStr)) {
            tv_cancel.setText("取消");
        } else {
            tv_cancel.setText(leftStr);
        }

        if (TextUtils.isEmpty(rightStr)) {
            tv_confirm.setText("确定");
        } else {
            tv_confirm.setText(rightStr);
        }

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike dialog2Btn, this dismisses before the callback, so the callback runs
                // after the dismiss request has been made and may, for example, open another
                // dialog.
                mDialog.dismiss();
                if (null != onItemRes) {
                    onItemRes.leftOnclick();
                }
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                if (null != onItemRes) {
                    onItemRes.rightOnclick();
                }

            }
        });

        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

                if (null != onItemRes) onItemRes.dismiss();
            }
        });

        mDialog.show();
    }

    /**
     * Single-button dialog with an optional title and message; isCloseBack decides whether the
     * back key and outside touch can cancel it.
     */
    public void dialog1Btn(final Context context, String title, CharSequence Msg, String rightStr, final Dialog1Listener onItemRes, boolean isCloseBack) {
        mView = LayoutInflater.from(context).inflate(R.layout.dialog_1_btn, null);
        final Dialog mDialog = getDialog(context, mView);
        WindowManager windowManager = mDialog.getWindow().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 0.75);
        // When isCloseBack is false the dialog is made non-cancelable; when it is true the Dialog
        // keeps its default cancelable state.
        if (!isCloseBack) {
            mDialog.setCancelable(false);
        }

        TextView tvSubmit = (TextView) mView.findViewById(R.id.tv_confirm);
        TextView tvDialogTitle = (TextView) mView.findViewById(R.id.show_dialog_title_tv);
        TextView tvDialogMsg = (TextView) mView.findViewById(R.id.show_dialog_msg_tv);
        if (TextUtils.isEmpty(title)) {
            tvDialogTitle.setVisibility(View.GONE);
        } else {
            tvDialogTitle.setVisibility(View.VISIBLE);
            tvDialogTitle.setText(title);
        }

        if (TextUtils.isEmpty(Msg)) {
            tvDialogMsg.setVisibility(View.GONE);
        } else {
            tvDialogMsg.setText(Msg);
            tvDialogMsg.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(rightStr)) {
            tvSubmit.setText("确定");
        } else {
            tvSubmit.setText(rightStr);
        }

        tvDialogMsg.setText(Msg);

        // The only button calls centerOnclick and then dismisses; it does not trigger the
        // listener's dismiss.
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != onItemRes) onItemRes.centerOnclick();
                mDialog.dismiss();
            }
        });

        // Only reachable when isCloseBack was true, since otherwise the dialog was made
        // non-cancelable above.
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

                if (null != onItemRes) onItemRes.dismiss();
            }
        });

        mDialog.show();
    }

    /**
     * Callbacks for the one-button dialog: a tap on the button, or a cancel.
     */
    public interface Dialog1Listener {
        void centerOnclick();  //中

        void dismiss();      //取消
    }
}
