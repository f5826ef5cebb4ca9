/*
 * Feeds the exclusive-privilege view from two models: the privilege list comes from
 * ExclusivePrivilegeModel, and the amount comes from WalletModel's wallet info. Both requests run
 * through the view-bound schedulers and pass only the values payload to the view. Failures produce
 * no view callback. onDestroy releases the wallet model after the base cleanup.
 */
package com.app.synjones.mvp.exclusivePrivilege;

import com.app.module_base.base.BasePresenter;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.RxObserverFilter;
import com.app.module_base.utils.RxUtils;
import com.app.synjones.entity.ExclusivePrivilegeEntity;
import com.app.synjones.entity.WalletEntity;
import com.app.synjones.mvp.wallet.WalletModel;

public class ExclusivePrivilegePresenter extends BasePresenter<ExclusivePrivilegeContract.IView, ExclusivePrivilegeModel> implements ExclusivePrivilegeContract.IPresnter {

	/**
	 * This second model is used only for the amount and is set to null in onDestroy.
	 */
	private WalletModel walletModel;

	public ExclusivePrivilegePresenter(ExclusivePrivilegeContract.IView mView) {
		super(mView);
		mModel = new ExclusivePrivilegeModel();
		walletModel = new WalletModel();
	}

	@Override
	public void getExclusivePrivilegeData(int page) {
		mModel.fetchExclusivePrivilegeData(page)
				.compose(RxUtils.applySchedulers(mView))
				.subscribe(new RxObserverFilter<BaseEntity<ExclusivePrivilegeEntity>>() {
					@Override
					protected void onSuccees(BaseEntity<ExclusivePrivilegeEntity> result) throws Exception {
						mView.fetchExclusivePrivilegeSuccess(result.values);
					}

					@Override
					protected void onFailure(Throwable e) throws Exception {

					}
				});
	}

	@Override
	public void getExclusivePrivilegeAmount() {
		// The amount shown is the wallet sum, so this request goes to WalletModel rather than to
		// the model's own amount endpoint. It must not be called after onDestroy, when walletModel
		// is null.
		walletModel.getWalletInfo()
				.compose(RxUtils.applySchedulers(mView))
				.subscribe(new RxObserverFilter<BaseEntity<WalletEntity>>() {
					@Override
					protected void onSuccees(BaseEntity<WalletEntity> result) throws Exception {
						WalletEntity data = result.values;
						mView.fetchExclusivePrivilegeAmountSuccess(data.getSum());
					}

					@Override
					protected void onFailure(Throwable e) throws Exception {

					}
				});
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		this.walletModel = null;
	}
}
