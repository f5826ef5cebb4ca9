package com.app.synjones.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.module_base.base.BaseActivity;
import com.app.module_base.entity.WebParamBuilder;
import com.app.module_base.utils.StringUtil;
import com.app.module_base.utils.TDevice;
import com.app.module_base.widget.CommonDialog;
import com.app.synjones.entity.DrawRedPacketEntity;
import com.app.synjones.module_home.R;
import com.app.synjones.mvp.drawRedPacket.DrawRedPacketContract;
import com.app.synjones.mvp.drawRedPacket.DrawRedPacketPresenter;
import com.app.synjones.ui.web.WebSearchActivity;
import com.app.synjones.util.UMengBridgeUtil;
import com.blankj.utilcode.util.KeyboardUtils;
import com.brameza.lib_umeng.UMengAnslyticsUtil;
import com.brameza.lib_umeng.UmengAnslyticsConstant;

/**
 * 领购物红包：用户填入（或从剪贴板带出）淘宝订单号，拆开这笔订单的购物红包。
 */
public class DrawRedPacketActivity extends BaseActivity<DrawRedPacketPresenter> implements DrawRedPacketContract.IView, View.OnClickListener {

    private EditText mEtOrderId;
    private TextView mTvDraw;

    @Override
    protected int getContentView() {
        return R.layout.activity_draw_red_packet;
    }

    @Override
    protected void setupPresenter() {
        mPresenter = new DrawRedPacketPresenter(this);
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        mToolbarLayout.setTitle("领购物红包");
        mEtOrderId = findViewById(R.id.et_order_id);
        mTvDraw = findViewById(R.id.tv_draw);
        mTvDraw.setOnClickListener(this);
        findViewById(R.id.tv_help).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        super.onResume();
        fillOrderIdFromClipboard();
    }

    /**
     * 输入框为空时，若剪贴板里是一串数字（复制来的订单号），直接填进去
     */
    private void fillOrderIdFromClipboard() {
        if (mEtOrderId == null || mEtOrderId.length() > 0) return;
        ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager == null || !manager.hasPrimaryClip()) return;
        ClipData clip = manager.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) return;
        String text = clip.getItemAt(0).getText().toString().trim();
        if (text.matches("\\d{10,25}")) {
            mEtOrderId.setText(text);
            mEtOrderId.setSelection(text.length());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_draw) {
            performDraw();
        } else if (v.getId() == R.id.tv_help) {
            CommonWebActivity.skipTo(this, WebParamBuilder.create().setUrl("http://m.shop-portal.example/#/red_packet_help"));
        }
    }

    private void performDraw() {
        if (TDevice.checkLoginStatus(this)) return;
        String orderId = mEtOrderId.getText().toString().trim();
        if (TextUtils.isEmpty(orderId)) {
            showToastCenter("请输入订单号");
            return;
        }
        KeyboardUtils.hideSoftInput(this);
        mTvDraw.setEnabled(false);
        mTvDraw.setText("正在拆红包...");
        UMengAnslyticsUtil.onAnslyticsEvent(this, UmengAnslyticsConstant.UM_DRAW_RED_PACKET_PV, UMengBridgeUtil.getMapWithParams(this));
        mPresenter.performDrawRedPacket(orderId);
    }

    private void resetDrawButton() {
        mTvDraw.setEnabled(true);
        mTvDraw.setText("拆红包");
    }

    @Override
    public void drawRedPacketSuccess(DrawRedPacketEntity data) {
        resetDrawButton();
        if (data == null || data.getMoney() <= 0) {
            showToastCenter(data != null && !TextUtils.isEmpty(data.getStatus()) ? data.getStatus() : "该订单暂无可领取的红包");
            return;
        }
        mEtOrderId.setText("");
        CommonDialog dialog = new CommonDialog(this, R.layout.dialog_draw_red_packet_success);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        TextView tvMoney = dialog.getView().findViewById(R.id.tv_money);
        tvMoney.setText(StringUtil.decimalFormat(data.getMoney()));
        // 查看收益
        dialog.getView().findViewById(R.id.tv_look).setOnClickListener(v -> {
            dialog.dismiss();
            readyGo(IncomeRecordActivity.class);
        });
        // 继续去淘宝省钱下单
        dialog.getView().findViewById(R.id.tv_go_order).setOnClickListener(v -> {
            dialog.dismiss();
            UMengAnslyticsUtil.onAnslyticsEvent(this, UmengAnslyticsConstant.UM_GO_ORDER_FROM_DRAW_RED_PACKET_PV, UMengBridgeUtil.getMapWithParams(this));
            WebSearchActivity.skipTo(this, WebParamBuilder.create().setUrl("http://m.mall.example/#/super_search_list"));
        });
    }

    @Override
    public void drawRedPacketSuccessFaile() {
        resetDrawButton();
    }
}
