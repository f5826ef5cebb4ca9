package brameza.commerce.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 拍照图片保存到应用缓存目录下的 photo 文件夹。
 */
public class FileUtils {

	public static String getPhotoDir() {
		File base = Global.context != null ? Global.context.getCacheDir()
				: brameza.commerce.application.MyApplication.getInstance().getCacheDir();
		File dir = new File(base, "photo");
		if (!dir.exists())
			dir.mkdirs();
		return dir.getAbsolutePath() + "/";
	}

	public static String saveBitmap(Bitmap bm, String picName) {
		if (bm == null)
			return null;
		try {
			File f = new File(getPhotoDir(), picName + ".JPEG");
			FileOutputStream out = new FileOutputStream(f);
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
			return f.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
