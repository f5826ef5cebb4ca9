/*
 * Lets the user withdraw wallet balance to a bound Alipay account, and bind or unbind that
 * account. On start it reads the withdrawable balance from the launching intent and asks
 * AlipayPresenter for the bound account. fetchAlipayInfoSuccess then fills cd_alipay_id and
 * cd_user_name and switches between the bind and unbind panels. Submitting validates the amount
 * locally before calling the presenter. On success, WithdrawDepositSuccessActivity opens for a
 * result; when it returns, the input is cleared and the balance is refetched through
 * fetchWalletSuccess.
 */
package com.app.synjones.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.module_base.base.BaseActivity;
import com.app.module_base.utils.StringUtil;
import com.app.module_base.utils.TDevice;
import com.app.module_base.widget.SynDialog;
import com.app.synjones.entity.AlipayEntity;
import com.app.synjones.module_home.R;
import com.app.synjones.mvp.alipay.AlipayContract;
import com.app.synjones.mvp.alipay.AlipayPresenter;
import com.blankj.utilcode.util.ToastUtils;
import com.orhanobut.logger.Logger;

public class WithdrawDepositWithAlipayActivity extends BaseActivity<AlipayPresenter> implements View.OnClickListener, AlipayContract.IView {
    /**
     * Request code for the bind screen; its RESULT_OK intent is read for the cd_alipay_id and
     * cd_user_name extras.
     */
    public static final int FOR_RESULT_BIND_ALIPAY = 1;
    /**
     * Request code for the success screen.
     */
    public static final int TOR_RESULT_WITHDRAW_DEPOSIT_SUCCESS = 2;
    private TextView mTvPayAccount;
    private EditText mEtAmount;
    private TextView mTvRemainDrawAmount;
    private View mLayBind;
    private View mLayUnbind;
    /**
     * Empty or null means no account is bound; performWithdrawDeposit refuses to submit unless
     * both fields are non-empty.
     */
    private String cd_alipay_id;
    private String cd_user_name;
    /**
     * Withdrawable balance, which is 0 if the launching intent carries no value.
     */
    private double remainWithdrawAmount;
    private TextView mTvSubmit;

    @Override
    protected int getContentView() {
        return R.layout.activity_alipay_with_withdraw_deposit;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        mToolbarLayout.setTitle("支付宝提现");
        mToolbarLayout.setRtghtText("提现记录");
        mTvPayAccount = findViewById(R.id.tv_alipay_account);
        mEtAmount = findViewById(R.id.et_amount);

        mLayBind = findViewById(R.id.lay_bind);
        mLayUnbind = findViewById(R.id.lay_unbind);


        mTvSubmit = findViewById(R.id.tv_submit);
        mTvRemainDrawAmount = findViewById(R.id.tv_remain_draw_amount);

        findViewById(R.id.tv_bind).setOnClickListener(this);
        findViewById(R.id.tv_unbind).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);

        // Disabled until the amount field holds non-blank text; the watcher below keeps it in
        // step.
        mTvSubmit.setEnabled(false);

        remainWithdrawAmount = getIntent().getDoubleExtra("remainWithdrawAmount", 0d);
        mTvRemainDrawAmount.setText("可提现金额为：¥" + StringUtil.decimalFormat(remainWithdrawAmount));

        mEtAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only blank text is refused here; range and number checks wait for submit.
                if (!TextUtils.isEmpty(s.toString().trim())) {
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
        // Runs before any account is known, so both names go out unset; the 2 passed here differs
        // from the 1 used when unbinding.
        mPresenter.bindAlipay(cd_user_name, cd_alipay_id, 2);
    }

    @Override
    protected void setupPresenter() {
        mPresenter = new AlipayPresenter(this);
    }

    @Override
    protected void onToolbarRightClick() {
        super.onToolbarRightClick();
        readyGo(WithdrawDepositRecordActivity.class);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_bind) {
            readyGoForResult(WithdrawDepositWithBindAlipay.class, FOR_RESULT_BIND_ALIPAY);
        } else if (v.getId() == R.id.tv_unbind) {//解绑支付宝
            performUnbind();
        } else if (v.getId() == R.id.tv_submit) {//提交提现
            performWithdrawDeposit();
        }
    }

    private void performWithdrawDeposit() {
        String amount = mEtAmount.getText().toString().trim();
        // Checks run in order: bound account, non-empty amount, balance of at least 0.1, amount of
        // at least 0.1, amount within balance. The first failure shows a centred toast and stops.
        if (!TextUtils.isEmpty(cd_alipay_id) && !TextUtils.isEmpty(cd_user_name)) {
            if (amount.length() <= 0) {
                return;
            }

            // A balance below 0.1 blocks any withdrawal before the input is even parsed.
            if (0.1 > remainWithdrawAmount) {
                ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0);
                ToastUtils.showLong("可提现金额必须大于0.1元");
                return;
            }

            // Text that is not a number counts as 0 and is refused as too small. The bounds allow
            // any amount from 0.1 up to and including the balance.
            double amountValue;
            try {
                amountValue = Double.valueOf(amount);
            } catch (NumberFormatException e) {
                amountValue = 0;
            }
            if (0.1 > amountValue) {
                ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0);
                ToastUtils.showLong("每笔提现金额必须大于0.1元");
                return;
            }

            // Example: with a balance of 5.00, "5.00" passes and "5.01" is refused.
            if (amountValue > remainWithdrawAmount) {
                ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0);
                ToastUtils.showLong("可提现余额不足");
                return;
            }

            TDevice.hideSoftKeyboard(mEtAmount);
            // The trimmed text is sent as typed, not as the parsed double, so "05.50" goes out
            // unchanged.
            mPresenter.performWithdrawDeposit(mEtAmount.getText().toString().trim());
        } else {
            ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.showLong("提现必须先绑定支付宝账户");
        }

    }

    private void performUnbind() {
        SynDialog.getInstance().dialog2Btn(mContext, "解绑后提现时需要重新绑定支付宝账号，确定解除与该支付宝的绑定吗？", "暂不解绑", "解除绑定", new SynDialog.Dialog2Listener() {
            @Override
            public void leftOnclick() {

            }

            @Override
            public void rightOnclick() {
                // Sends the currently bound account with mode 1; the view is reset only when
                // unbindAlipaySuccess is called.
                mPresenter.bindAlipay(cd_user_name, cd_alipay_id, 1);
            }

            @Override
            public void dismiss() {

            }
        });
        // These read the layout of the shared SynDialog instance, so they follow the dialog2Btn
        // call that opens this dialog.
        TextView tvConfirm = SynDialog.getInstance().getLayoutView().findViewById(R.id.tv_confirm);
        TextView tvCancel = SynDialog.getInstance().getLayoutView().findViewById(R.id.tv_cancel);
        tvConfirm.setTextColor(Color.parseColor("#ff4c9a"));
        tvCancel.setTextColor(Color.parseColor("#999990"));
    }

    @Override
    public void bindAlipaySuccess(AlipayEntity alipayEntity) {

    }

    @Override
    public void unbindAlipaySuccess() {
        mLayBind.setVisibility(View.VISIBLE);
        mLayUnbind.setVisibility(View.GONE);

        // Clearing the fields makes a later submit ask the user to bind first.
        cd_alipay_id = "";
        cd_user_name = "";

    }

    @Override
    public void fetchAlipayInfoSuccess(AlipayEntity alipayEntity) {

        // Both fields must be non-empty to count as bound; otherwise the bind panel is shown and
        // the fields keep their earlier values.
        if (!TextUtils.isEmpty(alipayEntity.getCd_alipay_id()) && !TextUtils.isEmpty(alipayEntity.getCd_user_name())) {
            mLayBind.setVisibility(View.GONE);
            mLayUnbind.setVisibility(View.VISIBLE);
            cd_alipay_id = alipayEntity.getCd_alipay_id();
            cd_user_name = alipayEntity.getCd_user_name();
            mTvPayAccount.setText(cd_user_name + "(" + cd_alipay_id + ")");
        } else {
            mLayBind.setVisibility(View.VISIBLE);
            mLayUnbind.setVisibility(View.GONE);
        }
    }

    @Override
    public void performWithdrawDepositSuccess() {
        // The success screen always returns RESULT_OK, which onActivityResult uses to reset the
        // form.
        readyGoForResult(WithdrawDepositSuccessActivity.class, TOR_RESULT_WITHDRAW_DEPOSIT_SUCCESS);
    }

    @Override
    public void fetchWalletSuccess(double remainWithdrawAmount) {
        // Replaces the balance taken from the intent, so later checks in performWithdrawDeposit
        // use the fresh value.
        this.remainWithdrawAmount = remainWithdrawAmount;
        mTvRemainDrawAmount.setText("可提现金额为：¥" + StringUtil.decimalFormat(this.remainWithdrawAmount));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case FOR_RESULT_BIND_ALIPAY:
                    mLayBind.setVisibility(View.GONE);
                    mLayUnbind.setVisibility(View.VISIBLE);
                    // The fields and panels switch together, so the account shown matches what a
                    // submit will check.
                    cd_alipay_id = data.getStringExtra("cd_alipay_id");
                    cd_user_name = data.getStringExtra("cd_user_name");
                    mTvPayAccount.setText(cd_user_name + "(" + cd_alipay_id + ")");
                    break;
                case TOR_RESULT_WITHDRAW_DEPOSIT_SUCCESS:
                    // Clearing the text also disables the submit button through the watcher.
                    mEtAmount.setText("");
                    mPresenter.getWalletInfo();
                    Logger.i("TOR_RESULT_WITHDRAW_DEPOSIT_SUCCESS:" + TOR_RESULT_WITHDRAW_DEPOSIT_SUCCESS);
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
