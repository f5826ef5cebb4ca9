/*
 * Lets the user enter a name and an account to bind an Alipay account, and keeps the submit button
 * enabled only while both fields hold text. Submitting sends the trimmed values to
 * AlipayPresenter.bindAlipay. On success, bindAlipaySuccess returns the bound id and user name to
 * the calling activity as RESULT_OK extras and closes the screen. mPresenter is assigned only in
 * setupPresenter, so that must have run before any submit click reaches performSubmit. The other
 * AlipayContract.IView callbacks are left empty here.
 */
package com.app.synjones.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.module_base.base.BaseActivity;
import com.app.synjones.entity.AlipayEntity;
import com.app.synjones.module_home.R;
import com.app.synjones.mvp.alipay.AlipayContract;
import com.app.synjones.mvp.alipay.AlipayPresenter;

/**
 * 绑定新支付宝账户
 */
public class WithdrawDepositWithBindAlipay extends BaseActivity<AlipayPresenter> implements View.OnClickListener, AlipayContract.IView {
    private EditText mEtUserName;
    private EditText mEtAccount;
    private TextView mTvSubmit;

    @Override
    protected int getContentView() {
        return R.layout.activity_wd_with_bind_alipay;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        mToolbarLayout.setTitle("绑定支付宝账号");

        mEtUserName = (EditText) findViewById(R.id.et_username);
        mEtAccount = (EditText) findViewById(R.id.et_account);
        mTvSubmit = (TextView) findViewById(R.id.tv_submit);
        // Both fields start empty, so the button starts disabled; the two watchers below are the
        // only code that enables it again.
        mTvSubmit.setEnabled(false);


        findViewById(R.id.tv_submit).setOnClickListener(this);

        mEtUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The new name text is tested untrimmed, while the account is trimmed. A name of
                // only spaces therefore still enables the button; performSubmit then returns
                // without a request.
                if (!TextUtils.isEmpty(s) && mEtAccount.getText().toString().trim().length() > 0) {
                    mTvSubmit.setEnabled(true);
                } else {
                    mTvSubmit.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEtAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This mirrors the name watcher with the roles swapped. Each watcher reads the
                // other field directly, so the button state follows whichever field changed last.
                if (!TextUtils.isEmpty(s) && mEtUserName.getText().toString().trim().length() > 0) {
                    mTvSubmit.setEnabled(true);
                } else {
                    mTvSubmit.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    @Override
    protected void initData(Bundle savedInstanceState) {


    }

    @Override
    protected void setupPresenter() {
        mPresenter = new AlipayPresenter(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_submit) {
            performSubmit();
        }
    }

    private void performSubmit() {
        String userName = mEtUserName.getText().toString().trim();
        String account = mEtAccount.getText().toString().trim();

        // The trimmed values are checked again here because the watchers test untrimmed text. A
        // click with blank-after-trim input does nothing and shows no message.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(account)) {
            return;
        }

        mPresenter.bindAlipay(userName, account, 0);
    }

    @Override
    public void performWithdrawDepositSuccess() {

    }

    @Override
    public void bindAlipaySuccess(AlipayEntity data) {
        // The caller must read these exact extra keys, "cd_alipay_id" and "cd_user_name", from the
        // result Intent.
        Intent intent = new Intent();
        intent.putExtra("cd_alipay_id", data.getCd_alipay_id());
        intent.putExtra("cd_user_name", data.getCd_user_name());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void unbindAlipaySuccess() {

    }

    @Override
    public void fetchAlipayInfoSuccess(AlipayEntity data) {

    }

    @Override
    public void fetchWalletSuccess(double balance) {

    }
}
