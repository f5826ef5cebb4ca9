package brameza.commerce.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 路线规划：周边商家的位置（extra "Lat"、"Lng"），点击“导航”交给手机上的地图应用（geo:）。
 */
public class RoutePlanActivity extends SuperActivity {

	private TextView tv_title, tv_location;
	private Button bt_back, bt_nav;
	private String lat, lng;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER_HORIZONTAL);
		bt_back = new Button(this);
		bt_back.setText("返回");
		root.addView(bt_back);
		tv_title = new TextView(this);
		tv_title.setTextSize(20);
		root.addView(tv_title);
		tv_location = new TextView(this);
		root.addView(tv_location);
		bt_nav = new Button(this);
		bt_nav.setText("导航");
		root.addView(bt_nav);
		setContentView(root);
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
		bt_nav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + lat + "," + lng + "?q=" + lat + "," + lng)));
				} catch (Exception e) {
					Toast.makeText(RoutePlanActivity.this, "请先安装地图应用", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	protected void initData() {
		tv_title.setText("路线规划");
		Object la = getIntent().getExtras() == null ? null : getIntent().getExtras().get("Lat");
		Object ln = getIntent().getExtras() == null ? null : getIntent().getExtras().get("Lng");
		lat = la == null ? "" : la.toString();
		lng = ln == null ? "" : ln.toString();
		tv_location.setText("目的地坐标：" + lat + "，" + lng);
	}
}
