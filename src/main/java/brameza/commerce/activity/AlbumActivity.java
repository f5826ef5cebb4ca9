package brameza.commerce.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.util.ArrayList;

import brameza.commerce.adapter.AlbumGridViewAdapter;
import brameza.commerce.domain.ImageItem;
import brameza.commerce.utils.Bimp;

/**
 * 相册选图：列出手机里的图片，勾选后加入发布页的已选图片（Bimp.tempSelectBitmap），最多 9 张。
 */
public class AlbumActivity extends SuperActivity {

	private static final int MAX = 9;

	private GridView gridView;
	private Button bt_ok, bt_cancel;
	private TextView tv_title;
	private final ArrayList<ImageItem> dataList = new ArrayList<ImageItem>();
	private final ArrayList<ImageItem> selectedList = new ArrayList<ImageItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout header = new LinearLayout(this);
		header.setGravity(Gravity.CENTER_VERTICAL);
		bt_cancel = new Button(this);
		bt_cancel.setText("取消");
		tv_title = new TextView(this);
		tv_title.setGravity(Gravity.CENTER);
		tv_title.setTextSize(18);
		bt_ok = new Button(this);
		header.addView(bt_cancel);
		header.addView(tv_title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		header.addView(bt_ok);
		root.addView(header);
		gridView = new GridView(this);
		gridView.setNumColumns(4);
		root.addView(gridView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setListener() {
		bt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bt_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (ImageItem item : selectedList) {
					if (Bimp.tempSelectBitmap.size() < MAX && !Bimp.tempSelectBitmap.contains(item))
						Bimp.tempSelectBitmap.add(item);
				}
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		tv_title.setText("相册");
		loadImages();
		AlbumGridViewAdapter adapter = new AlbumGridViewAdapter(this, dataList, selectedList);
		adapter.setOnItemClickListener(new AlbumGridViewAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(ToggleButton view, int position, boolean isChecked, Button chooseBt) {
				ImageItem item = dataList.get(position);
				if (isChecked) {
					if (selectedList.size() + Bimp.tempSelectBitmap.size() >= MAX) {
						view.setChecked(false);
						Toast.makeText(AlbumActivity.this, "最多选择" + MAX + "张图片", Toast.LENGTH_SHORT).show();
						return;
					}
					if (!selectedList.contains(item))
						selectedList.add(item);
					chooseBt.setVisibility(View.VISIBLE);
				} else {
					selectedList.remove(item);
					chooseBt.setVisibility(View.GONE);
				}
				updateOk();
			}
		});
		gridView.setAdapter(adapter);
		updateOk();
	}

	private void updateOk() {
		bt_ok.setText("完成(" + (selectedList.size() + Bimp.tempSelectBitmap.size()) + "/" + MAX + ")");
	}

	/** 手机里的图片，新的在前 */
	private void loadImages() {
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, null, null,
					MediaStore.Images.Media.DATE_ADDED + " desc");
			while (cursor != null && cursor.moveToNext()) {
				ImageItem item = new ImageItem();
				item.setImageId(cursor.getString(0));
				item.setImagePath(cursor.getString(1));
				dataList.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}
}
