/*
 * A full-screen progress dialog with a translucent, untitled style that shows the progressbar
 * layout and, optionally, a caller-supplied message.
 */
package brameza.commerce.activity.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.TextView;

import brameza.commerce.plat.R;

public class MyProgresss extends AlertDialog {
	Context context;
	String title;
	TextView textview;

	public MyProgresss(Context context) {
		super(context,R.style.dialog_Translucent_NoTitle);
		this.context = context;
	}
	public MyProgresss(Context context,String title){
		super(context,R.style.dialog_Translucent_NoTitle);
		this.context = context;
		this.title = title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置窗口全屏
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.progressbar);
		textview = (TextView)findViewById(R.id.tv_progress);
		// With no title, or an empty one, the layout's own text in tv_progress stays as it is.
		if(!TextUtils.isEmpty(title))
		textview.setText(title);
	}

}
