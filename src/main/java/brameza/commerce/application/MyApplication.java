/*
 * Application subclass that keeps process-wide state for the app. onCreate stores a singleton
 * reference, records the device's first non-loopback IPv4 address in the SpManager config under
 * "clientIp", starts the trade and push SDKs, and clears the "SharObjs" preference store. The many
 * public static lists, maps and flags are shared caches that any screen can read or replace
 * directly. An instance HashMap acts as a memory layer in front of that preference store. Server
 * address and common-secret lookups read their own preference files on every call.
 */
package brameza.commerce.application;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.app.module_base.global.AppContext;
import com.app.module_base.utils.SpManager;
import com.app.synjones.util.NetWorkUtils;
import com.brameza.lib_alibc_trade.AlibcTranceUtil;
import com.example.lib_umeng_push.UMengUtils;
import com.garbebex.sharkey.sdk.ISharkeyFunc;

import java.io.Serializable;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import brameza.commerce.manager.SharePreferenceManager;
import brameza.common.utils.Des;
import brameza.common.utils.SharePreferenceUtil;
import brameza.core.domain.EaccInfo;
import brameza.core.domain.FeeType;
import brameza.core.domain.LookUp;
import brameza.core.domain.LookUpNormal;
import brameza.core.domain.Order;
import brameza.core.domain.SchoolInfo;
import brameza.core.domain.SearchType;

public class MyApplication extends AppContext implements Serializable {

    private SharePreferenceManager mSharePreferenceManager;
    private SharePreferenceUtil mSharePreferenceUtil;
    /**
     * In-memory layer for SaveObjToShar and loadObjFromShared; put, get, remove and removeAll
     * touch only this map, never the preference file.
     */
    private final HashMap<String, Object> map = new HashMap<>();

    /**
     * Assigned in onCreate; it stays null until then, which is why getServiceIP checks it before
     * reading preferences.
     */
    private static MyApplication context;

    /**
     * Overwritten on every getCommScret call; it holds only the most recent result.
     */
    private String key;

    public static ISharkeyFunc sharkeyFunc;
    public static String myFuncString;

    public static SchoolInfo schoolInfo;

    public static String skinType;//皮肤
    public static Object obj;

    public static List<SearchType> allSearchType = new ArrayList<>();
    public static List<SearchType> allSearchType1 = new ArrayList<>();
    public static List<EaccInfo> eaccInfos = new ArrayList<>();
    public static List<LookUpNormal> allaccount = new ArrayList<>();
    public static float[] app_balances;
    public static List<LookUp> payTypes = new ArrayList<>();
    public static List<LookUp> waterPayTypes = new ArrayList<>();
    public static List<LookUp> xiaoqus = new ArrayList<>();
    public static List<LookUp> waterxiaoqus = new ArrayList<>();
    public static List<LookUp> builds = new ArrayList<>();
    public static List<LookUp> waterbuilds = new ArrayList<>();

    /**
     * Lists of lookups keyed by string, filled through putXiaoQu, putWaterXiaoQu, putBuild and
     * putWaterBuild; a repeated key replaces the earlier list.
     */
    public static Map<String, List<LookUp>> map_xiaoqu = new HashMap<>();
    public static Map<String, List<LookUp>> map_waterxiaoqu = new HashMap<>();
    public static Map<String, List<LookUp>> map_build = new HashMap<>();
    public static Map<String, List<LookUp>> map_waterbuild = new HashMap<>();

    public static boolean isFirstTime = true;
    public static boolean isGetType = false;
    public static boolean isGetWaterType = false;
    public static int GetXiaoqu_count = 0;
    public static int GetBuild_count = 0;

    public static List<LookUp> netTypes = new ArrayList<>();
    private String erroStr;
    public static int position = -1;

    public static List<Bitmap> bitmap_list = new ArrayList<>();
    public static List<FeeType> feeType_list = new ArrayList<>();
    public static List<FeeType> feeType_list_origin = new ArrayList<>();

    public static List<Order> order_list = new ArrayList<>();

    public static int feeType_lv_clickPosition = 0;
    public static boolean isFirstEnterFeeQuery = true;

    public static boolean isNeedRestart = false;
    public static boolean schoolChanged = false;
    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before getClientIp runs, because getClientIp passes this static to
        // NetWorkUtils.isNetConnected.
        context = this;

        // Stores "" when there is no network connection, so later readers of "clientIp" get an
        // empty string rather than a missing entry.
        SpManager.getSpConfig().put("clientIp",getClientIp());//客户端IP

        AlibcTranceUtil.initAlibcTradeSDK(this);
        UMengUtils.initUmengPushSDK(this);

        // Runs on every process start, so objects written with SaveObjToShar are cleared from the
        // "SharObjs" store at each launch.
        getSharePreFerenceUtil().removeAllKey();

    }

    public static MyApplication getInstance() {
        return context;
    }


    /**
     * Created on first use and then reused for the life of the application object.
     */
    public SharePreferenceManager getSharePreferenceManager() {
        if (mSharePreferenceManager == null) {
            mSharePreferenceManager = new SharePreferenceManager(this);
        }
        return mSharePreferenceManager;
    }
    public SharePreferenceUtil getSharePreFerenceUtil()
    {
        if(mSharePreferenceUtil==null) {
            // Backed by the preference file "SharObjs", the same store that onCreate clears and
            // that SaveObjToShar writes to.
            mSharePreferenceUtil = new SharePreferenceUtil(this, "SharObjs");
        }
        return mSharePreferenceUtil;
    }

    public void put(String key, Object value)
    {
        map.put(key, value);
    }

    public Object get(String key)
    {
        return map.get(key);
    }

    public void SaveObjToShar(String key, Object obj)
    {
        // Persists first and then caches, so a following loadObjFromShared is served from memory
        // without reading preferences.
        getSharePreFerenceUtil().saveObjByBase64ToShared(key,obj);
        put(key, obj);
    }

    public Object loadObjFromShared(String key)
    {
        // Memory is checked first; a missing value, or one whose toString() is empty, falls
        // through to the preference store.
        Object obj=get(key);
        if(obj==null||TextUtils.isEmpty(obj.toString()))
        {
            obj=getSharePreFerenceUtil().loadObjByBase64ToShared(key);
            // Whatever the store returns, including null, is cached, so a miss is looked up again
            // on the next call.
            put(key, obj);
        }
        return obj;
    }

    public String getCommScret()
    {
        // Reads from the separate "guide" preference file, not the "SharObjs" store.
        SharePreferenceUtil sharePreferenceUtil=new SharePreferenceUtil(this,"guide");
        try {
            key = sharePreferenceUtil.loadStringSharedPreference("AppCommonSecret");
            // Any failure in reading or decrypting is caught and leads to the school-code fallback
            // below; a decrypt that returns null takes the same path.
            key = Des.decrypt(key,"CHANGEME");
        }catch (Exception ex)
        {
            key=null;
        }
        if(key==null) {
            String schoolcode=getSchoolCode();
            // The derived key is always exactly 8 characters; for example, the school code
            // "1234567890" yields "12345678".
            if (schoolcode.length() >= 8) {
                key = schoolcode.substring(0, 8);
            } else {
                // 学校编号不足8位时补齐
                String str = "CHANGEME";
                // Pads with the leading characters of the fixed string; for example, a 5-character
                // code takes 3 pad characters, giving a length of 8.
                key = schoolcode + str.substring(0, 8 - schoolcode.length());
            }
        }
        return key;
    }

    public void remove(String key)
    {
        map.remove(key);
    }

    public void removeAll()
    {
        map.clear();
    }






    public static void putBuild(String key,List<LookUp> list) {
        map_build.put(key, list);
    }

    public static void putWaterBuild(String key,List<LookUp> list) {
        map_waterbuild.put(key, list);
    }

    public static void putXiaoQu(String key,List<LookUp> list) {
        map_xiaoqu.put(key, list);
    }

    public static void putWaterXiaoQu(String key,List<LookUp> list) {
        map_waterxiaoqu.put(key, list);
    }



    public int getEaccSize(){
        // Returns -1 only if the public static list has been set to null; otherwise it returns the
        // element count.
        return eaccInfos != null ? eaccInfos.size() : -1;
    }

    /**
     * Recomputed on each getBaseURL call, so this field never holds anything other than the latest
     * result.
     */
    private static String baseURL;

    /**
     * The server address saved by SetIPActivity ("setting"/serviceIP) when set, else the fixed
     * address; the setters below do not change it.
     */
    public static String getBaseURL() {
        baseURL = "https://api.campus-service.example:443";
        String ip = getServiceIP();
        // A non-empty saved server address always replaces the fixed default.
        if (!TextUtils.isEmpty(ip))
            baseURL = ip;
        return baseURL;
    }

    /**
     * 服务器设置（SetIPActivity）保存的地址，无协议时补 http://，去掉末尾的 /；未设置时为 ""。
     */
    public static String getServiceIP() {
        // Before onCreate there is no context to read preferences from, so the address is reported
        // as unset.
        if (context == null)
            return "";
        String ip = context.getSharedPreferences("setting", MODE_PRIVATE).getString("serviceIP", "");
        // A value made only of whitespace is treated as unset.
        if (TextUtils.isEmpty(ip) || TextUtils.isEmpty(ip.trim()))
            return "";
        ip = ip.trim();
        if (!ip.contains("://"))
            ip = "http://" + ip;
        while (ip.endsWith("/"))
            ip = ip.substring(0, ip.length() - 1);
        return ip;
    }

    public static void setBaseURL(String baseURL0, String baseURL1) {

    }

    public static void setBaseURL(String baseURL0) {
    }

    public String getSchoolCode(){
        // Goes through the lazily created SharePreferenceManager.
        return getSharePreferenceManager().GetSchooCode();
    }

    /**
     * 获取客户端ip地址
     */
    private String getClientIp() {
        // Returns "" when there is no connection; otherwise it returns whatever getPsdnIp finds.
        String clientIp = "";
        if (NetWorkUtils.isNetConnected(context)) {
            clientIp = getPsdnIp();
        }
        return clientIp;
    }

    /**
     * Walks the network interfaces and their addresses in the order the platform lists them, and
     * returns the host address of the first IPv4 address that is not loopback. IPv6 addresses are
     * skipped.
     */
    public static String getPsdnIp() {
        String causeIp = "";
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()
                            && inetAddress instanceof Inet4Address) {
                        causeIp = inetAddress.getHostAddress().toString();
                        return causeIp;
                    }
                }
            }
        } catch (Exception e) {
        }
        // Reached when no address qualifies or when enumeration throws; in both cases the result
        // is "".
        return causeIp;
    }
}
