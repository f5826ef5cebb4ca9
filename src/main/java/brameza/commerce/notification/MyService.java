/*
 * Background service that asks the server for new card messages each time it is started and posts
 * a notification for each new one. onCreate prepares the message database service, the "setting"
 * store and the settings manager. Each onStart runs NotifiThread's body directly, which reads the
 * user's ids from "setting" and hands the fetch to an AsyncTask. The result returns on the main
 * thread. There, each message whose Flag differs from the flag last stored for its Type is
 * inserted, its flag is saved and a notification is posted. The first start after creation skips
 * the fetch.
 */
package brameza.commerce.notification;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import brameza.commerce.activity.MyCardMessageActivity;
import brameza.commerce.application.MyApplication;
import brameza.commerce.busiservice.MyCardMessageService;
import brameza.commerce.manager.SharePreferenceManager;
import brameza.commerce.plat.R;
import brameza.common.utils.SharePreferenceUtil;
import brameza.core.domain.ComResult;
import brameza.core.domain.MyCardMessageInfo;
import brameza.core.service.MyNewsServiceImpl;

/**
 * 通知提醒服务
 *
 */
public class MyService extends Service {
    public static final String ACTION = "brameza.commerce.plat.notification.MyService";
    public String currentBigContentID;
    public int bignoticeid;
    String strTotalMessageID = "";
    MyCardMessageService mss;
    /**
     * Refers to the service itself and is used where a Context is needed inside the AsyncTask.
     */
    private final Context mContext = this;
    boolean isDone = false;
    String sno;
    public String cardNo;
    NotifiThread nt;
    SharePreferenceUtil shareUtil;
    private String userId;
    private SharePreferenceManager manager;
    String nfixFlag;
    /**
     * Cleared by the first run, so only the second and later onStart calls fetch.
     */
    private boolean isfirst;
    private int sum;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onCreate() {
        isfirst = true;
        mss = new MyCardMessageService(this);
        shareUtil = new SharePreferenceUtil(this, "setting");
        manager = new SharePreferenceManager(this);
        manager.GetSchoolIp();
        nt = new NotifiThread();
        super.onCreate();
    }

    public void onStart(Intent intent, int startid) {

        // run() is called directly rather than start(), so this executes synchronously on the
        // thread delivering onStart; only the network fetch is moved off it by the AsyncTask.
        nt.run();

        super.onStart(intent, startid);
    }

    public void onDestroy() {
        Log.e("service", "start onDestroy~~~");
        super.onDestroy();
    }

    // 从后台服务器获取数据
    class NotifiThread extends Thread {
        public void run() {
            // Example: if the service is created and started by one start request, nothing is
            // fetched; the next start takes the else branch.
            if (isfirst) {
                isfirst = false;
            } else {
                String ip = manager.GetSchoolIp();
                cardNo = shareUtil.loadStringSharedPreference("cardNo");
                sno = shareUtil.loadStringSharedPreference("sno");
                userId = shareUtil.loadStringSharedPreference("userId");
                currentBigContentID = shareUtil
                        .loadStringSharedPreference("bigContentID1" + sno);
                // Per-user id passed to the server request, and updated from the first new
                // message's ID.
                bignoticeid = shareUtil.loadIntSharedPreference("bignoticeid"
                        + sno);
                // Sets the shared base URL from the stored school address before any request is
                // built.
                MyApplication.setBaseURL(ip, manager.GetSchoolPort());
                synchronized (this) {
                    // Without a stored sno, no request is made.
                    if (!TextUtils.isEmpty(sno)) {
                        GetMessgeAndOpration();
                    }
                }
            }
        }
    }

    /**
     * 获取之后的操作
     */
    private void GetMessgeAndOpration() {
        // 1.获取数据
        // 2.创建通知
        // 3.本地存储

        new AsyncTask<Void, Void, ComResult>() {
            @Override
            protected ComResult doInBackground(Void... params) {
                // Runs on a worker thread, where GetResult blocks for the server call.
                return GetResult();
            }

            @Override
            protected void onPostExecute(ComResult result) {
                super.onPostExecute(result);
                // Runs on the main thread, where the notifications are posted and the preferences
                // are written.
                CreatNotificationAndOpratData(result);
            }
        }.execute();
    }

    /**
     * 获取结果
     *
     * @return
     */
    protected ComResult GetResult() {
        // This local manager shadows the field and supplies the stored push identifier to the
        // service client.
        SharePreferenceManager manager = new SharePreferenceManager(this);
        MyNewsServiceImpl service = new MyNewsServiceImpl(manager.GetPushSer(),
                mContext);
        return service
                .getMyPlatMsg(sno + "", userId, 1, bignoticeid, "", cardNo);
    }

    /**
     * 创建通知并操作数据
     *
     * @param result
     */
    protected void CreatNotificationAndOpratData(ComResult result) {
        // Unsuccessful results are dropped without any notification.
        if (result.isSuccess()) {
            // An exception on any entry ends the loop; entries already processed keep their saved
            // flags and notifications.
            try {
                JSONObject json = (JSONObject) result.getObject();
                // The literal text "null" means no messages; otherwise the field holds a JSON
                // array as text.
                if (!json.getString("CardMsg").equalsIgnoreCase("null")) {
                    JSONArray currentBigContent = new JSONArray(
                            json.getString("CardMsg"));
                    for (int j = 0, len = currentBigContent.length(); j < len; j++) {
                        JSONObject jo = currentBigContent.getJSONObject(j);
                        // The trimmed Type is also the preference key that holds the last Flag
                        // seen for that type, so one flag is remembered per type.
                        String key = jo.getString("Type").trim();
                        String lastflag = shareUtil
                                .loadStringSharedPreference(key);
                        // 与本地保存的标识不一致则保存
                        if (!jo.getString("Flag").equals(lastflag)) {
                            MyCardMessageInfo msg = new MyCardMessageInfo();
                            SetMyMessageAndInsert(msg, jo);
                            // Only the first array entry, and only when it is new, updates
                            // bignoticeid.
                            if (j == 0) {
                                shareUtil.saveSharedPreferences("bignoticeid"
                                        + sno, jo.getInt("ID"));
                            }

                            // The notification id is the array index j, so entry 0 of a later poll
                            // replaces the notification posted for entry 0 earlier.
                            MyNotification
                                    .createNotification(mContext,
                                            MyCardMessageActivity.class, j,
                                            msg.getContext(),
                                            R.drawable.set_notice_2x, msg.getTitle(),
                                            msg.getContext(), msg.getType());
                        }

                    }
                }

            } catch (Exception e) {
            }
        }
    }

    /**
     * 设置信息和数据库操作
     *
     * @param msg
     * @param jo
     */
    private void SetMyMessageAndInsert(MyCardMessageInfo msg, JSONObject jo) {

        // Any exception here is caught and logged, so the caller still posts a notification with
        // whatever fields were set before it.
        try {
            msg.setTitle(jo.getString("Title").trim());
            msg.setContext(jo.getString("Context").trim());
            msg.setFlag(jo.getString("Flag").trim());
            msg.setType(jo.getString("Type").trim());
            msg.setName(jo.getString("Title").trim());
            msg.setMessageID(jo.getString("ID").trim());
            msg.setIsRead("false");
            msg.setIsDelete("false");
            msg.setUserID(sno);

            // The row is inserted before the flag is saved; if the insert throws, the flag stays
            // old and the message counts as new on the next poll.
            mss.Insert(msg);
            shareUtil.saveSharedPreferences(msg.getType(), msg.getFlag());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 網絡連接判斷
    private boolean isNetWorkConnected() {
        // getActiveNetworkInfo returns null when there is no active network, so both checks must
        // pass to return true.
        ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cwjManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        return false;
    }

}
