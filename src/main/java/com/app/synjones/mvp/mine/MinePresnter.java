package com.app.synjones.mvp.mine;

import com.app.module_base.base.BasePresenter;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.RxObserverFilter;
import com.app.module_base.utils.RxUtils;
import com.app.synjones.entity.ExclusivePrivilegeEntity;
import com.app.synjones.entity.MessageNoticeEntity;
import com.app.synjones.entity.WalletSumEntity;
import com.app.synjones.mvp.exclusivePrivilege.ExclusivePrivilegeModel;
import com.app.synjones.mvp.message.MessageModel;
import com.app.synjones.mvp.wallet.WalletModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的 Presenter：mModel is the wallet model; the privilege and message models are extra.
 */
public class MinePresnter extends BasePresenter<MineContract.IView, WalletModel> implements MineContract.IPresenter {

    private ExclusivePrivilegeModel exclusivePrivilegeModel;
    private MessageModel messageModel;

    public MinePresnter(MineContract.IView view) {
        super(view);
        mModel = new WalletModel();
        exclusivePrivilegeModel = new ExclusivePrivilegeModel();
        messageModel = new MessageModel();
    }

    @Override
    public void getWalletInfo() {
        mModel.getWalletInfoSum()
                .compose(RxUtils.applySchedulers(mView))
                .subscribe(new RxObserverFilter<BaseEntity<WalletSumEntity>>() {
                    @Override
                    protected void onSuccees(BaseEntity<WalletSumEntity> entity) throws Exception {
                        // An empty reply shows zero amounts, as when logged out.
                        mView.fetchWalletInfoSuccess(entity.values == null ? new WalletSumEntity() : entity.values);
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {

                    }
                });
    }

    @Override
    public void getExclusivePrivilege(final int type) {
        exclusivePrivilegeModel.fetchExclusivePrivilegeData(type)
                .compose(RxUtils.applySchedulers(mView))
                .subscribe(new RxObserverFilter<BaseEntity<ExclusivePrivilegeEntity>>() {
                    @Override
                    protected void onSuccees(BaseEntity<ExclusivePrivilegeEntity> entity) throws Exception {
                        if (entity.values != null) {
                            mView.fetchExclusivePrivilegeSuccess(entity.values, type);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {

                    }
                });
    }

    @Override
    public void getMessageNotcie() {
        messageModel.getMessageNoticeStatus()
                .compose(RxUtils.applySchedulers(mView))
                .subscribe(new RxObserverFilter<BaseEntity<List<MessageNoticeEntity>>>() {
                    @Override
                    protected void onSuccees(BaseEntity<List<MessageNoticeEntity>> entity) throws Exception {
                        mView.getMessageNotcieStatusSuccess(entity.values == null ? new ArrayList<>() : entity.values);
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {

                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        exclusivePrivilegeModel = null;
        messageModel = null;
    }
}
