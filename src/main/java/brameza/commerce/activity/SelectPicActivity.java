package brameza.commerce.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;

/**
 * 选择头像：拍照或从相册选取，结果以 "photo_path"（图片文件路径）返回。
 */
public class SelectPicActivity extends Activity implements View.OnClickListener {

	private static final int TAKE_PHOTO = 1;
	private static final int PICK_PHOTO = 2;
	private Button bt_take, bt_pick, bt_cancel;
	private File photoFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		bt_take = new Button(this);
		bt_take.setText("拍照");
		bt_pick = new Button(this);
		bt_pick.setText("从相册中选择");
		bt_cancel = new Button(this);
		bt_cancel.setText("取消");
		ll.addView(bt_take);
		ll.addView(bt_pick);
		ll.addView(bt_cancel);
		setContentView(ll);
		bt_take.setOnClickListener(this);
		bt_pick.setOnClickListener(this);
		bt_cancel.setOnClickListener(this);
		photoFile = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "photo.jpg");
	}

	@Override
	public void onClick(View v) {
		try {
			if (v == bt_take) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
				startActivityForResult(intent, TAKE_PHOTO);
			} else if (v == bt_pick) {
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, PICK_PHOTO);
			} else {
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			finish();
			return;
		}
		String path = null;
		if (requestCode == TAKE_PHOTO) {
			path = photoFile.getAbsolutePath();
		} else if (requestCode == PICK_PHOTO && data != null && data.getData() != null) {
			Uri uri = data.getData();
			if ("file".equals(uri.getScheme())) {
				path = uri.getPath();
			} else {
				Cursor cursor = getContentResolver().query(uri,
						new String[] { MediaStore.Images.Media.DATA }, null, null, null);
				if (cursor != null) {
					if (cursor.moveToFirst())
						path = cursor.getString(0);
					cursor.close();
				}
			}
		}
		if (path != null) {
			Intent result = new Intent();
			result.putExtra("photo_path", path);
			setResult(RESULT_OK, result);
		}
		finish();
	}
}
