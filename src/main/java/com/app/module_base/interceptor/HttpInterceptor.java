/*
 * Rewrites each outgoing form request into a signed one. It collects the form fields plus the
 * stored user id, computes a signature with DigestUtil.hmacSha1 over device, account and time
 * values together with a JSON copy of the fields, rebuilds the form with that signature first, and
 * adds the same values as headers. intercept runs these steps in a fixed order because
 * generateSign records the timestamp that addRequestHeader later sends.
 */
package com.app.module_base.interceptor;

import android.content.Context;
import android.text.TextUtils;

import com.app.module_base.global.AppContext;
import com.app.module_base.utils.GsonUtil;
import com.app.module_base.utils.SpManager;
import com.app.module_base.utils.TDevice;
import com.app.module_base.utils.utils.DigestUtil;
import com.app.module_base.utils.utils.RandomUtils;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Http拦截器，用来拦截并修改请求内容
 */

public class HttpInterceptor implements Interceptor {
    private static final String TAG = HttpInterceptor.class.getSimpleName();
    private static final String LOG_TAG = "HMACTest";

    /*请求Key*/
    private static final String schoolCode = "schoolCode";
    private static final String apiversion = "apiversion";
    private static final String TOKEN = "TOKEN";
    private static final String imei = "imei";
    private static final String clientIp = "clientIp";
    private static final String sign_key = "sign_key";
    /**
     * Timestamp of the request being built, set by getDate during signing and read by
     * addRequestHeader; intercept is synchronized so concurrent requests do not swap each other's
     * value.
     */
    private String date;

    @Override
    synchronized public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        // Requires a form body: the cast throws ClassCastException for any other body type.
        FormBody formBody = (FormBody) request.body();
        Map<String, String> formBodyMap = new LinkedHashMap<>();

        // userId is put first, so it leads both the JSON and the rebuilt form; a userId field in
        // the form overwrites its value but keeps that first position.
        if (!TextUtils.isEmpty(getUserId())) {
            formBodyMap.put("userId",URLEncoder.encode(getUserId(), "utf-8"));
        }
        for (int i = 0; i < formBody.size(); i++) {
            // Empty fields are dropped before signing, and the rest are URL-decoded so the
            // signature covers plain values; createNewFormBody encodes them again.
            if (!TextUtils.isEmpty(formBody.encodedValue(i))) {
                formBodyMap.put(formBody.encodedName(i), URLDecoder.decode(formBody.encodedValue(i),"utf-8"));
            }
        }

        // The same random magic value goes into the signature and the headers, and it replaces an
        // empty token or IMEI in both.
        String magic = "" + RandomUtils.getTenRandom();
        String signText = generateSign(magic, formBodyMap);

        // generateSign has already added data to the map when it was absent, so the rebuilt form
        // also carries that JSON as a data field.
        FormBody.Builder newFormBodyBuiolder = createNewFormBody(signText, formBodyMap);

        builder.method(request.method(), newFormBodyBuiolder.build());

        addRequestHeader(builder, magic);
        return chain.proceed(builder.build());

    }

    /**
     * Builds the replacement form with sign first, then each map entry URL-encoded in insertion
     * order; an exception anywhere returns null.
     */
    private synchronized FormBody.Builder createNewFormBody(String signText, Map<String, String> param) {
        try {
            FormBody.Builder builder = new FormBody.Builder();
            builder.add("sign", signText);
            for (Map.Entry<String, String> entry : param.entrySet()) {
                String encodedValue = null;
                try {
                    encodedValue = entry.getValue().toString();
                } catch (Exception ex) {
                }
                if (!TextUtils.isEmpty(encodedValue) || "null".equalsIgnoreCase(encodedValue)) {
                    builder.addEncoded(entry.getKey(),
                            URLEncoder.encode(entry.getValue().toString(), "utf-8"));
                }
            }
            return builder;
        } catch (Exception e) {
            Logger.e(TAG, "createNewForBody ,error:" + e);
        }
        return null;
    }

    /**
     * 算法规则：schoolCode={schoolCode}&apiVersion={apiVersion}&dateTime={dateTime}
     * &appVersion={appVersion}&clientType={clientType}&clientMark={clientMark}
     * &iplanetdirectorypro={iplanetdirectorypro}&imei={imei}&clientIp={clientIp}
     * &magic={magic}&data={data}&pwd={pwd}
     * <p>
     * 签名算法：把以上字段按顺序拼接后做hmacSHA1 加密(pwd 也需要参加加密)。
     */

    private synchronized String generateSign(String magic, Map<String, String> formBodyMap) {
        try {
            // Fields are joined as name=value with & in exactly this order, ending with the fixed
            // pwd. For example, with no stored token, iplanetdirectorypro carries the magic value.
            // Any exception returns null.
            StringBuilder sb = new StringBuilder();
            sb.append("schoolCode=").append(getSchoolCode()).append("&");
            sb.append("apiVersion=").append("3").append("&");
            // getDate stores this timestamp in date, which addRequestHeader sends, so the header
            // and the signature share one value.
            sb.append("dateTime=").append(getDate()).append("&");
            sb.append("appVersion=").append(TDevice.getVersionName()).append("&");
            sb.append("clientType=").append("Android").append("&");
            sb.append("clientMark=").append(getModel()).append("&");
            sb.append("iplanetdirectorypro=").append(TextUtils.isEmpty(getAToken()) ? magic : getAToken()).append("&");
            sb.append("imei=").append(TextUtils.isEmpty(getImei()) ? magic : getImei()).append("&");
            sb.append("clientIp=").append(SpManager.getSpConfig().getString("clientIp")).append("&");
            sb.append("magic=").append(magic).append("&");
            //签名算法只有data 是复杂的json 对象
            if (!formBodyMap.containsKey("data")) {
                String json = GsonUtil.getInstance().toJson(formBodyMap);
                formBodyMap.put("data", json);
            }
            sb.append("data=").append(formBodyMap.get("data")).append("&");
            sb.append("pwd=").append("YOUR_SIGN_PWD");
            return DigestUtil.hmacSha1(sb.toString(), "YOUR_HMAC_KEY");
        } catch (Exception e) {
            Logger.e(TAG, "generateSign,error:" + e);
        }
        return null;
    }

    /**
     * Must run after generateSign because the dateTime header reads the date field set there; the
     * headers mirror the signed fields except mobile, which is not signed.
     */
    private void addRequestHeader(Request.Builder builder, String magic) {
        builder.addHeader("Content-Type", "text/plain");
        builder.addHeader("schoolCode", getSchoolCode());
        builder.addHeader("apiVersion", "3");
        builder.addHeader("dateTime", date);
        builder.addHeader("appVersion", TDevice.getVersionName());
        builder.addHeader("clientType", "Android");
        builder.addHeader("clientMark", getModel());
        builder.addHeader("iplanetdirectorypro", TextUtils.isEmpty(getAToken()) ? magic : getAToken());
        builder.addHeader("imei", TextUtils.isEmpty(getImei()) ? magic : getImei());
        builder.addHeader("clientIp", SpManager.getSpConfig().getString("clientIp"));
        builder.addHeader("magic", magic);
        builder.addHeader("mobile", getMobile());
    }

    private String getMobile() {
        return SpManager.getSpUserInfo().getString("mobile");
    }

    private String getDate() {
        // Produces fourteen digits, from year down to second, in the device's default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date2 = new Date();
        date = formatter.format(date2);
        return date;
    }


    /**
     * 获取设备型号
     *
     * @return 设备型号
     */
    public String getModel() {
        return TDevice.getSystemModel();
    }

    /**
     * 获取SchoolCode
     *
     * @return SchoolCode
     */
    public static String getSchoolCode() {
        // Reads SchoolCode from the guide preferences, empty if unset, and copies it to the config
        // store under school_code on every call.
        String school_code = AppContext.getContext().getSharedPreferences("guide",
                Context.MODE_PRIVATE).getString("SchoolCode", "");
        SpManager.getSpConfig().put("school_code", school_code);
        return school_code;
    }


    /**
     * 获取AToken
     */
    public String getAToken() {
        return SpManager.getSpUserInfo().getString("token");

    }

    /**
     * 获取用户ID
     */
    public String getUserId() {
        return SpManager.getSpUserInfo().getString("user_id");
    }

    /**
     * 获取设备唯一识别码
     */
    public String getImei() {
        return TDevice.getIMEI(AppContext.getContext());
    }


}
