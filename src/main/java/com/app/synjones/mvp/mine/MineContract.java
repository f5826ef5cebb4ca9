package com.app.synjones.mvp.mine;

import com.app.module_base.base.BaseView;
import com.app.synjones.entity.ExclusivePrivilegeEntity;
import com.app.synjones.entity.MessageNoticeEntity;
import com.app.synjones.entity.WalletSumEntity;

import java.util.List;

/**
 * 我的：钱包金额、专享礼包状态与消息状态。The presenter uses the wallet, exclusive-privilege and
 * message models, so there is no model of its own.
 */
public interface MineContract {

    interface IView extends BaseView {
        // 钱包金额(红包余额与可提现金额)
        void fetchWalletInfoSuccess(WalletSumEntity values);

        // 专享礼包，type 原样带回：0 只查状态，1 领取
        void fetchExclusivePrivilegeSuccess(ExclusivePrivilegeEntity values, int type);

        // 消息状态(最后一条为私信状态)
        void getMessageNotcieStatusSuccess(List<MessageNoticeEntity> messagesList);
    }

    interface IPresenter {
        void getWalletInfo();

        void getExclusivePrivilege(int type);

        void getMessageNotcie();
    }
}
