package brameza.commerce.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import brameza.commerce.utils.Bimp;

/**
 * 已选图片预览：从发布页点某张图进入（extra "ID" 为位置），可左右翻看、删除当前图片。
 */
public class GalleryActivity extends SuperActivity {

	private ViewPager pager;
	private Button bt_back, bt_del;
	private TextView tv_title;
	private PagerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout header = new LinearLayout(this);
		header.setGravity(Gravity.CENTER_VERTICAL);
		bt_back = new Button(this);
		bt_back.setText("返回");
		tv_title = new TextView(this);
		tv_title.setGravity(Gravity.CENTER);
		tv_title.setTextSize(18);
		bt_del = new Button(this);
		bt_del.setText("删除");
		header.addView(bt_back);
		header.addView(tv_title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		header.addView(bt_del);
		root.addView(header);
		pager = new ViewPager(this);
		root.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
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
		bt_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = pager.getCurrentItem();
				if (position < Bimp.tempSelectBitmap.size())
					Bimp.tempSelectBitmap.remove(position);
				if (Bimp.tempSelectBitmap.isEmpty()) {
					finish();
					return;
				}
				adapter.notifyDataSetChanged();
				updateTitle();
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateTitle();
			}
		});
	}

	@Override
	protected void initData() {
		adapter = new PagerAdapter() {
			@Override
			public int getCount() {
				return Bimp.tempSelectBitmap.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView iv = new ImageView(GalleryActivity.this);
				iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
				iv.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
				container.addView(iv);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public int getItemPosition(Object object) {
				return POSITION_NONE;
			}
		};
		pager.setAdapter(adapter);
		pager.setCurrentItem(getIntent().getIntExtra("ID", 0));
		updateTitle();
	}

	private void updateTitle() {
		tv_title.setText((pager.getCurrentItem() + 1) + "/" + Bimp.tempSelectBitmap.size());
	}
}
