package com.app.synjones.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.module_base.base.BaseActivity;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.global.AppContext;
import com.app.module_base.http.ApiClient;
import com.app.module_base.http.RxObserverFilter;
import com.app.module_base.interceptor.HttpInterceptor;
import com.app.module_base.utils.JsonUtils;
import com.app.module_base.utils.RxUtils;
import com.app.module_base.utils.SpManager;
import com.app.module_base.utils.TDevice;
import com.app.synjones.api.ApiService;
import com.app.synjones.entity.LoginEntity;
import com.app.synjones.module_home.R;
import com.blankj.utilcode.util.RegexUtils;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机号登录：手机号 + 短信验证码登录（新手机号即注册）。
 * 微信登录后服务器要求绑定手机号时也打开本页，extras 带微信资料（unionid、nickName、picUrl、gender、
 * province、city、language），此时提交的是“绑定手机号并登录”。
 * 登录成功后保存用户信息、广播 "login_update"，以 RESULT_OK 关闭。
 */
public class NewLoginActivity extends BaseActivity implements View.OnClickListener {

    public static final String KEY_UNIONID = "unionid";
    private static final long CODE_INTERVAL = 60 * 1000L;

    private EditText mEtPhone;
    private EditText mEtCode;
    private TextView mTvSendCode;
    private CountDownTimer countDownTimer;
    /**
     * 微信资料，不为空时为绑定手机号
     */
    private Bundle wxInfo;

    @Override
    protected int getContentView() {
        return R.layout.activity_new_login;
    }

    @Override
    protected void setupPresenter() {

    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        if (extras != null && !TextUtils.isEmpty(extras.getString(KEY_UNIONID))) {
            wxInfo = extras;
        }
        mToolbarLayout.setTitle(wxInfo == null ? "手机号登录" : "绑定手机号");
        mEtPhone = findViewById(R.id.et_phone);
        mEtCode = findViewById(R.id.et_code);
        mTvSendCode = findViewById(R.id.tv_send_code);
        mTvSendCode.setOnClickListener(this);
        TextView tvLogin = findViewById(R.id.tv_login);
        tvLogin.setText(wxInfo == null ? "登录" : "绑定并登录");
        tvLogin.setOnClickListener(this);
        View tvWxLogin = findViewById(R.id.tv_wx_login);
        tvWxLogin.setVisibility(wxInfo == null ? View.VISIBLE : View.GONE);
        tvWxLogin.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String mobile = SpManager.getSpUserInfo().getString("mobile");
        if (!TextUtils.isEmpty(mobile)) {
            mEtPhone.setText(mobile);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_send_code) {
            sendVerifyCode();
        } else if (v.getId() == R.id.tv_login) {
            performLogin();
        } else if (v.getId() == R.id.tv_wx_login) {
            readyGo(LoginByWxActivity.class);
            finish();
        }
    }

    private String inputPhone() {
        String phone = mEtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToastCenter("请输入手机号");
            return null;
        }
        if (!RegexUtils.isMobileSimple(phone)) {
            showToastCenter("请输入正确的手机号");
            return null;
        }
        return phone;
    }

    /**
     * 发送短信验证码，发送成功后按钮倒计时 60 秒
     */
    private void sendVerifyCode() {
        String phone = inputPhone();
        if (phone == null) return;
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        mTvSendCode.setEnabled(false);
        ApiClient.getRetrofit().create(ApiService.class)
                .sendmsg(JsonUtils.mapToJson(params))
                .compose(RxUtils.applySchedulersWithLoading(this, "发送中..."))
                .subscribe(new RxObserverFilter<BaseEntity>() {
                    @Override
                    protected void onSuccees(BaseEntity entity) throws Exception {
                        showToastCenter("验证码已发送");
                        startCountDown();
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {
                        mTvSendCode.setEnabled(true);
                    }
                });
    }

    private void startCountDown() {
        countDownTimer = new CountDownTimer(CODE_INTERVAL, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTvSendCode.setText((millisUntilFinished / 1000) + "s后重新获取");
            }

            @Override
            public void onFinish() {
                mTvSendCode.setEnabled(true);
                mTvSendCode.setText("获取验证码");
            }
        };
        countDownTimer.start();
    }

    private void performLogin() {
        String phone = inputPhone();
        if (phone == null) return;
        String code = mEtCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showToastCenter("请输入验证码");
            return;
        }
        TDevice.hideSoftKeyboard(mEtCode);
        ApiService service = ApiClient.getRetrofit().create(ApiService.class);
        Observable<BaseEntity<LoginEntity>> request;
        if (wxInfo == null) {
            Map<String, String> params = new HashMap<>();
            params.put("phone", phone);
            params.put("verifyCode", code);
            params.put("schoolCode", HttpInterceptor.getSchoolCode());
            request = service.login(JsonUtils.mapToJson(params));
        } else {
            request = service.bindWxToLogin(phone, code, wxInfo.getString("nickName"), wxInfo.getString("picUrl"),
                    wxInfo.getString(KEY_UNIONID), wxInfo.getString("gender"), wxInfo.getString("province"),
                    wxInfo.getString("city"), wxInfo.getString("language"), HttpInterceptor.getSchoolCode(),
                    TDevice.getIMEI(AppContext.getContext()));
        }
        request.compose(RxUtils.applySchedulersWithLoading(this, "登录中..."))
                .subscribe(new RxObserverFilter<BaseEntity<LoginEntity>>() {
                    @Override
                    protected void onSuccees(BaseEntity<LoginEntity> entity) throws Exception {
                        loginSuccess(NewLoginActivity.this, entity.values, phone);
                        showToastCenter("登录成功");
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {
                    }
                });
    }

    /**
     * 保存登录返回的用户信息，并通知各页面刷新
     */
    static void loginSuccess(Activity activity, LoginEntity entity, String phone) {
        if (entity != null) {
            SpManager.getSpUserInfo().put("token", nullToEmpty(entity.getToken()));
            SpManager.getSpUserInfo().put("user_id", nullToEmpty(entity.getUserId()));
            SpManager.getSpUserInfo().put("mobile", TextUtils.isEmpty(entity.getPhone()) ? nullToEmpty(phone) : entity.getPhone());
            SpManager.getSpUserInfo().put("nick_name", nullToEmpty(entity.getNickName()));
            SpManager.getSpUserInfo().put("portrait_url", nullToEmpty(entity.getPicUrl()));
            SpManager.getSpUserInfo().put("unionid", nullToEmpty(entity.getUnionid()));
        }
        activity.sendBroadcast(new Intent("login_update"));
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    @Override
    public void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
