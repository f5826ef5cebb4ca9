/*
 * Confirmation screen shown after a successful Alipay withdrawal. The submit button, the toolbar
 * back arrow and the back key each set RESULT_OK and close it. The caller therefore always gets a
 * success result, on which WithdrawDepositWithAlipayActivity clears its input and refetches the
 * balance.
 */
package com.app.synjones.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.app.module_base.base.BaseActivity;
import com.app.synjones.module_home.R;

public class WithdrawDepositSuccessActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected int getContentView() {
        return R.layout.activity_withdraw_deposit_success;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void setupPresenter() {

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_submit) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onToolbarLeftClick() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of the back key is handled; super still runs afterwards, with the
        // activity already finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            setResult(RESULT_OK);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
