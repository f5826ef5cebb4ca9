package brameza.commerce.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 图片下载完成回调（ImageDownloader）。
 */
public interface OnImageDownload {
	void onDownloadSucc(Bitmap bitmap, String url, ImageView imageView);
}
