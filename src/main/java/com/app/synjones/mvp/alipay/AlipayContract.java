/*
 * Defines the Alipay binding and withdrawal flow. The presenter drives binding, withdrawal and
 * wallet lookup, and the model exposes binding and withdrawal as Observables. The view gets one
 * callback per outcome, while wallet lookup has no method in this model.
 */
package com.app.synjones.mvp.alipay;

import com.app.module_base.base.BaseView;
import com.app.module_base.entity.BaseEntity;
import com.app.synjones.entity.AlipayEntity;

import io.reactivex.Observable;

/**
 * 支付宝相关
 * 绑定/解绑/立即提现
 */
public interface AlipayContract {

    interface IPresenter {
        /**
         * One request serves three actions, chosen by bindType: the presenter maps 0 to bind, 1 to
         * unbind and 2 to fetching account info.
         */
        void bindAlipay(String aliAccount, String aliName, int bindType);

        void performWithdrawDeposit(String amount);

        // 获取钱包信息
        void getWalletInfo();

    }

    interface IModel {
        // 绑定支付宝
        Observable<BaseEntity<AlipayEntity>> bindAlipay(String aliAccount, String aliName, int bindType);

        // 立即提现
        Observable<BaseEntity<AlipayEntity>> performWithdrawDeposit(String amount);
    }

    interface IView extends BaseView {

        // 绑定支付宝
        void bindAlipaySuccess(AlipayEntity entity);

        // 解绑支付宝
        void unbindAlipaySuccess();

        // 获取支付宝信息
        void fetchAlipayInfoSuccess(AlipayEntity entity);

        // 立即提现
        void performWithdrawDepositSuccess();

        // 获取钱包
        void fetchWalletSuccess(double amount);
    }

}
