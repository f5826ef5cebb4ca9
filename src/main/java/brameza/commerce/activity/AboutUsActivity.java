package brameza.commerce.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import brameza.commerce.application.MyApplication;
import brameza.commerce.utils.Util;

/**
 * 关于我们：应用名称、版本号与当前学校。
 */
public class AboutUsActivity extends SuperActivity {

	private TextView tv_version, tv_school;
	private Button bt_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setGravity(Gravity.CENTER_HORIZONTAL);
		bt_back = new Button(this);
		bt_back.setText("返回");
		TextView tv_title = new TextView(this);
		tv_title.setText("关于我们");
		tv_title.setTextSize(20);
		tv_version = new TextView(this);
		tv_school = new TextView(this);
		ll.addView(bt_back);
		ll.addView(tv_title);
		ll.addView(tv_version);
		ll.addView(tv_school);
		setContentView(ll);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setListener() {
		bt_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		tv_version.setText("校园卡 版本 " + Util.getVersionName(this));
		String school = MyApplication.schoolInfo == null ? "" : MyApplication.schoolInfo.getSchoolName();
		tv_school.setText(school == null ? "" : school);
	}
}
