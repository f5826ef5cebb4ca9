/*
 * Base Activity that gives screens a connectivity check and two alert dialogs for network trouble.
 * A caller can test isNetWorkConnected before a request and show showSetNetworkDialog when it
 * returns false, or showGetDataFail when a request fails. Every dialog button ends in finish(), so
 * whichever choice the user makes, the current screen is closed.
 */
package brameza.core.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

public class CommonActivity extends Activity {

    /**
     * 网络是否链接可用
     *
     * @return True、false
     */
    public boolean isNetWorkConnected() {
        // getActiveNetworkInfo returns null when there is no default network, which is why the
        // null check comes before isConnected.
        ConnectivityManager connectivityManager = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        // This only reports that a link is up, not that the server can be reached.
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The positive button opens the system wireless settings; the neutral button only closes this
     * screen.
     */
    public void showSetNetworkDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("设置网络");
        builder.setMessage("网络错误请检查网络状态");
        builder.setPositiveButton("设置网络",
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent wifiSettingsIntent = new Intent(
                                Settings.ACTION_WIRELESS_SETTINGS);
                        startActivity(wifiSettingsIntent);
                        // Finishing after starting settings means the user returns to the previous
                        // screen, not this one, when leaving settings.
                        finish();
                    }
                });

        builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        builder.create().show();
    }

    /**
     * Its single button also opens wireless settings and closes this activity; there is no choice
     * that keeps the screen open.
     */
    protected void showGetDataFail() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("获取网络数据");
        builder.setMessage("获取网络数据失败，请查看您的手机网络是否通畅");
        builder.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent wifiSettingsIntent = new Intent(
                                Settings.ACTION_WIRELESS_SETTINGS);
                        startActivity(wifiSettingsIntent);
                        finish();
                    }
                });
        builder.create().show();
    }

}
