/*
 * Declares the exclusive-privilege screen's two loads: a paged privilege list and an amount. The
 * view receives them as an entity and as a wallet-sum string.
 */
package com.app.synjones.mvp.exclusivePrivilege;

import com.app.module_base.base.BaseView;
import com.app.module_base.entity.BaseEntity;
import com.app.synjones.entity.ExclusivePrivilegeEntity;

import io.reactivex.Observable;

public interface ExclusivePrivilegeContract {
	interface IView extends BaseView {
		void fetchExclusivePrivilegeSuccess(ExclusivePrivilegeEntity data);

		void fetchExclusivePrivilegeAmountSuccess(String walletSum);
	}

	interface IModel {
		Observable<BaseEntity<ExclusivePrivilegeEntity>> fetchExclusivePrivilegeData(int page);

		/**
		 * The amount comes back as an untyped BaseEntity.
		 */
		Observable<BaseEntity> fetchExclusivePrivilegeAmount();
	}

	interface IPresnter {
		void getExclusivePrivilegeData(int page);

		void getExclusivePrivilegeAmount();
	}

}
