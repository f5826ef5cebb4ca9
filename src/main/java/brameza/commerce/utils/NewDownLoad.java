/*
 * Runs a two-stage download for one app version. In the background it calls
 * DaTingServiceImpl.DownLoad with the VerID parsed as an integer. Back on the UI thread it either
 * starts the DownLoad task with the same ApkInfo and list, or shows the service's message in a
 * toast. A ProgressDialog covers the background call and is dismissed before either branch.
 */
package brameza.commerce.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.List;

import brameza.core.domain.ApkInfo;
import brameza.core.domain.ComResult;
import brameza.core.service.DaTingServiceImpl;

public class NewDownLoad extends AsyncTask<Void, Void, ComResult> {

    private Context context;
    private ProgressDialog pd;
    private ApkInfo apkInfo;
    private String serviceurl;
    private List<ApkInfo> apkInfos;

    public NewDownLoad(Context context, ApkInfo apkInfo, String serviceurl, List<ApkInfo> apkInfos) {
        this.context = context;
        this.apkInfo = apkInfo;
        this.serviceurl = serviceurl;
        this.apkInfos = apkInfos;
    }

    /**
     * Leaves apkInfos null, and that null is handed on to DownLoad on success.
     */
    public NewDownLoad(Context context, ApkInfo apkInfo, String serviceurl) {
        this.context = context;
        this.apkInfo = apkInfo;
        this.serviceurl = serviceurl;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        pd = new ProgressDialog(context);
        pd.setTitle("正在下载");
        pd.show();
    }

    @Override
    protected ComResult doInBackground(Void... params) {
        // VerID must hold a decimal integer; otherwise parseInt throws here on the worker thread.
        return new DaTingServiceImpl(this.serviceurl, context).DownLoad(Integer.parseInt(this.apkInfo.getVerID()));

    }

    @Override
    protected void onPostExecute(ComResult comResult) {
        super.onPostExecute(comResult);
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        if (comResult.isSuccess()) {

            new DownLoad(context, apkInfo, apkInfos).execute();
        } else {
            Toast.makeText(context, comResult.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);

    }
}
