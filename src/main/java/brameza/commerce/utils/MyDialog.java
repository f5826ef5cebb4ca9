package brameza.commerce.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标题 + 内容 + “返回/确定”两个按钮的确认框。
 */
public class MyDialog extends Dialog {

	private static MyDialog current;

	public MyDialog(Context context) {
		super(context);
	}

	/** 关闭最近一次弹出的确认框 */
	public static void DialogDismiss() {
		if (current != null && current.isShowing())
			current.dismiss();
	}

	public static class Builder {
		private final Context context;
		private String title;
		private String message;
		private String backText, confirmText;
		private DialogInterface.OnClickListener backListener, confirmListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setBackButton(String text, DialogInterface.OnClickListener listener) {
			this.backText = text;
			this.backListener = listener;
			return this;
		}

		public Builder setConfirmButton(String text, DialogInterface.OnClickListener listener) {
			this.confirmText = text;
			this.confirmListener = listener;
			return this;
		}

		public MyDialog create() {
			final MyDialog dialog = new MyDialog(context);
			dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
			int pad = Util.dip2px(context, 16);
			LinearLayout root = new LinearLayout(context);
			root.setOrientation(LinearLayout.VERTICAL);
			root.setBackgroundColor(Color.WHITE);
			root.setPadding(pad, pad, pad, pad);
			TextView tvTitle = new TextView(context);
			tvTitle.setText(title);
			tvTitle.setTextSize(18);
			tvTitle.setGravity(Gravity.CENTER);
			root.addView(tvTitle);
			TextView tvMsg = new TextView(context);
			tvMsg.setText(message);
			tvMsg.setPadding(0, pad, 0, pad);
			tvMsg.setGravity(Gravity.CENTER);
			root.addView(tvMsg);
			LinearLayout buttons = new LinearLayout(context);
			buttons.setOrientation(LinearLayout.HORIZONTAL);
			root.addView(buttons);
			addButton(dialog, buttons, backText, backListener, DialogInterface.BUTTON_NEGATIVE);
			addButton(dialog, buttons, confirmText, confirmListener, DialogInterface.BUTTON_POSITIVE);
			dialog.setContentView(root);
			current = dialog;
			return dialog;
		}

		private void addButton(final MyDialog dialog, LinearLayout parent, String text,
							   final DialogInterface.OnClickListener listener, final int which) {
			if (text == null)
				return;
			Button bt = new Button(context);
			bt.setText(text);
			bt.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			bt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null)
						listener.onClick(dialog, which);
					else
						dialog.dismiss();
				}
			});
			parent.addView(bt);
		}
	}
}
