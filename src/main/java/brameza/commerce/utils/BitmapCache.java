package brameza.commerce.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * 相册缩略图缓存：先用缩略图，没有时按原图缩小读入，读完后回调。
 */
public class BitmapCache {

	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight() / 1024;
		}
	};

	public interface ImageCallback {
		void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);
	}

	public void displayBmp(final ImageView iv, final String thumbPath, final String sourcePath,
						   final ImageCallback callback, Context context) {
		if (TextUtils.isEmpty(thumbPath) && TextUtils.isEmpty(sourcePath))
			return;
		final String key = !TextUtils.isEmpty(thumbPath) ? thumbPath : sourcePath;
		Bitmap b = cache.get(key);
		if (b != null) {
			if (callback != null)
				callback.imageLoad(iv, b, sourcePath);
			return;
		}
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... voids) {
				Bitmap bmp = null;
				if (!TextUtils.isEmpty(thumbPath))
					bmp = BitmapFactory.decodeFile(thumbPath);
				if (bmp == null && !TextUtils.isEmpty(sourcePath))
					bmp = Util.getSmallBitmap(sourcePath, 256, 256);
				return bmp;
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				if (bitmap != null)
					cache.put(key, bitmap);
				if (callback != null)
					callback.imageLoad(iv, bitmap, sourcePath);
			}
		}.execute();
	}
}
