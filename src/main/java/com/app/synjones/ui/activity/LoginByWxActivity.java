package com.app.synjones.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.app.module_base.base.BaseActivity;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.Api;
import com.app.module_base.http.ApiClient;
import com.app.module_base.http.RxObserverFilter;
import com.app.module_base.utils.RxUtils;
import com.app.synjones.api.ApiService;
import com.app.synjones.entity.LoginEntity;
import com.app.synjones.module_home.R;

import java.util.Map;

import code.UmLoginUtil;

/**
 * 登录入口：微信一键登录，或改用手机号登录。
 * 微信账号还没有绑定手机号时（返回码 000021），带着微信资料转到手机号页完成绑定。
 */
public class LoginByWxActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getContentView() {
        return R.layout.activity_login_by_wx;
    }

    @Override
    protected void setupPresenter() {

    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        mToolbarLayout.setTitle("登录");
        findViewById(R.id.tv_wx_login).setOnClickListener(this);
        findViewById(R.id.tv_phone_login).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_wx_login) {
            performWxLogin();
        } else if (v.getId() == R.id.tv_phone_login) {
            readyGo(NewLoginActivity.class);
            finish();
        }
    }

    private void performWxLogin() {
        UmLoginUtil.getInstance().loginByWeiXin(this, new UmLoginUtil.PlatformLoginInfoCallback() {
            @Override
            public void onStart() {
                startProgressDialog("登录中..");
            }

            @Override
            public void onSuccess(Map<String, String> wxInfoMap) {
                stopProgressDialog();
                String unionid = wxInfoMap.get("unionid");
                if (TextUtils.isEmpty(unionid)) {
                    showToastCenter("微信授权失败");
                    return;
                }
                loginByWx(wxInfoMap);
            }

            @Override
            public void onFaliure(Throwable throwable) {
                stopProgressDialog();
                showToastCenter("微信授权失败");
            }

            @Override
            public void onCancel() {
                stopProgressDialog();
            }
        });
    }

    private void loginByWx(Map<String, String> wxInfoMap) {
        ApiClient.getRetrofit().create(ApiService.class)
                .loginByWx(wxInfoMap.get("unionid"))
                .compose(RxUtils.applySchedulersWithLoading(this, "登录中.."))
                .subscribe(new RxObserverFilter<BaseEntity<LoginEntity>>() {
                    @Override
                    protected void onSuccees(BaseEntity<LoginEntity> entity) throws Exception {
                        NewLoginActivity.loginSuccess(LoginByWxActivity.this, entity.values, null);
                        showToastCenter("登录成功");
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                    @Override
                    protected boolean onCodeError(BaseEntity<LoginEntity> entity) throws Exception {
                        if (Api.REQUEST_CODE_BIND_WX.equals(entity.responsecode)) {
                            goBindPhone(wxInfoMap);
                            return true;
                        }
                        return false;
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {
                    }
                });
    }

    /**
     * 微信账号首次登录，需要绑定手机号
     */
    private void goBindPhone(Map<String, String> wxInfoMap) {
        Bundle bundle = new Bundle();
        bundle.putString(NewLoginActivity.KEY_UNIONID, wxInfoMap.get("unionid"));
        bundle.putString("nickName", wxInfoMap.get("screen_name"));
        bundle.putString("picUrl", wxInfoMap.get("profile_image_url"));
        bundle.putString("gender", wxInfoMap.get("gender"));
        bundle.putString("province", wxInfoMap.get("province"));
        bundle.putString("city", wxInfoMap.get("city"));
        bundle.putString("language", wxInfoMap.get("language"));
        readyGo(NewLoginActivity.class, bundle);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UmLoginUtil.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }
}
