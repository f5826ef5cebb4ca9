package brameza.commerce.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import brameza.commerce.application.MyApplication;
import brameza.core.domain.ApkInfo;

/**
 * 下载应用大厅里的 APK（带进度框），完成后打开安装界面。
 */
public class DownLoad extends AsyncTask<Void, Integer, File> {

	private final Context context;
	private final ApkInfo apkInfo;
	private final List<ApkInfo> apkInfos;
	private ProgressDialog pd;

	public DownLoad(Context context, ApkInfo apkInfo, List<ApkInfo> apkInfos) {
		this.context = context;
		this.apkInfo = apkInfo;
		this.apkInfos = apkInfos;
	}

	@Override
	protected void onPreExecute() {
		pd = new ProgressDialog(context);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载" + apkInfo.getName());
		pd.setCancelable(false);
		pd.show();
	}

	@Override
	protected File doInBackground(Void... params) {
		String url = apkInfo.getAppUrl();
		if (url == null)
			return null;
		if (!url.contains("http"))
			url = MyApplication.getBaseURL() + url;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			int length = conn.getContentLength();
			InputStream in = conn.getInputStream();
			File dir = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir()
					: context.getCacheDir(), "apk");
			dir.mkdirs();
			File file = new File(dir, (apkInfo.getAppName() == null ? "app" : apkInfo.getAppName()) + ".apk");
			FileOutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[4096];
			int n, total = 0;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
				total += n;
				if (length > 0)
					publishProgress(total * 100 / length);
			}
			out.close();
			in.close();
			conn.disconnect();
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		if (pd != null)
			pd.setProgress(values[0]);
	}

	@Override
	protected void onPostExecute(File file) {
		if (pd != null && pd.isShowing())
			pd.dismiss();
		if (file == null) {
			Toast.makeText(context, "下载失败，请稍后再试", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			Uri uri = FileProvider.getUriForFile(context, "brameza.commerce.plat.fileprovider", file);
			i.setDataAndType(uri, "application/vnd.android.package-archive");
		} else {
			i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(i);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
