package brameza.commerce.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 异步下载网络图片：内存缓存 + 本地文件缓存（缓存目录下的 path 子目录）。
 * 下载前把 url 设为 ImageView 的 tag，回调里可按 tag 找回仍显示该图的控件。
 */
public class ImageDownloader {

	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight() / 1024;
		}
	};
	private final Map<String, MyAsyncTask> tasks = new HashMap<String, MyAsyncTask>();

	public void imageDownload(String url, ImageView imageView, String path, Activity activity,
							  OnImageDownload download) {
		if (TextUtils.isEmpty(url) || imageView == null)
			return;
		imageView.setTag(url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			if (download != null)
				download.onDownloadSucc(bitmap, url, imageView);
			return;
		}
		if (tasks.containsKey(url))
			return;
		File dir = new File(activity.getCacheDir(), path == null ? "" : path);
		MyAsyncTask task = new MyAsyncTask(url, imageView, dir, download);
		tasks.put(url, task);
		task.execute();
	}

	private static String fileName(String url) {
		return Integer.toHexString(url.hashCode()) + ".img";
	}

	private class MyAsyncTask extends AsyncTask<Void, Void, Bitmap> {
		private final String url;
		private final ImageView imageView;
		private final File dir;
		private final OnImageDownload download;

		MyAsyncTask(String url, ImageView imageView, File dir, OnImageDownload download) {
			this.url = url;
			this.imageView = imageView;
			this.dir = dir;
			this.download = download;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			File file = new File(dir, fileName(url));
			try {
				if (file.exists()) {
					Bitmap b = BitmapFactory.decodeFile(file.getAbsolutePath());
					if (b != null)
						return b;
				}
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				InputStream in = conn.getInputStream();
				Bitmap b = BitmapFactory.decodeStream(in);
				in.close();
				conn.disconnect();
				if (b != null) {
					dir.mkdirs();
					FileOutputStream out = new FileOutputStream(file);
					b.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.close();
				}
				return b;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			tasks.remove(url);
			if (bitmap != null) {
				memoryCache.put(url, bitmap);
				if (download != null)
					download.onDownloadSucc(bitmap, url, imageView);
			}
		}
	}
}
