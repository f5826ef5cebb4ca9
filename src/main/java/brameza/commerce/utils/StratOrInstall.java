/*
 * Starts, uninstalls or prepares installing other apps from a given Context, and shows a
 * one-button dialog when launching fails. startapk tries the package's launcher intent first and
 * falls back to an explicit component before reporting failure through openDialog.
 */
package brameza.commerce.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;

import brameza.commerce.plat.R;
import brameza.common.utils.AdaptViewUitl;

public class StratOrInstall {

    /**
     * openDialog casts this to Activity, so it must be an Activity context.
     */
    private Context context;


    public StratOrInstall(Context context) {
        this.context = context;
    }
//启动应用

    public void startapk(String packagestring, String rundelstring) {
        // getLaunchIntentForPackage returns null for a package that is not installed or has no
        // launcher activity. startActivity then throws, which sends control to the
        // explicit-component fallback.
        try {
            Intent intent = context.getPackageManager().
                    getLaunchIntentForPackage(packagestring);
            context.startActivity(intent);
        } catch (Exception e) {
            try {
                // rundelstring is used as the class name of an activity inside packagestring.
                ComponentName componentName = new ComponentName(packagestring,
                        rundelstring);


                Intent intent = new Intent();
                intent.setComponent(componentName);
                context.startActivity(intent);
            } catch (Exception ee) {
                openDialog("应用大厅", "抱歉，无法启动该应用，请联系管理员。", 0);
            }

        }
    }

    public void openDialog(String title, String content, final int dlgtag) {


        // show runs before setContentView because AlertDialog installs its own content when first
        // shown, which would replace a layout set earlier.
        final AlertDialog dlg = new AlertDialog.Builder(context).create();
        dlg.show();

        Window window = dlg.getWindow();
        window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.one_bt_diloag);

        Button button = (Button) window.findViewById(R.id.dl_bt);
        TextView txtitle = (TextView) window.findViewById(R.id.dl_title);

        AdaptViewUitl.AdaptSmallView((Activity) context, button, 270, 100, "LinearLayout");

        txtitle.setText(title);
        TextView txcontent = (TextView) window.findViewById(R.id.dl_content);
        txcontent.setText(content);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancelling is the button's only action; the dialog is also cancelable by the
                // back key by default.
                dlg.cancel();

            }
        });
    }

    //卸载
    public void uninstallapk(String packagestring) {
        Intent intentupdata = new Intent();
        intentupdata.setAction(Intent.ACTION_DELETE);
        // ACTION_DELETE with a package: URI asks the system to confirm uninstalling that package;
        // nothing here learns whether the user accepted.
        intentupdata.setData(Uri.parse("package:" + packagestring));
        context.startActivity(intentupdata);

    }


    public void downloadandinstall() {
        AsyncTask<Void, Void, Void> inTask = new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                Intent intent = new Intent();
                intent.setDataAndType(Uri.fromFile(new File((String) null)),
                        "application/vnd.android.package-archive");
                context.startActivity(intent);

            }
        };
        inTask.execute();


    }

}
