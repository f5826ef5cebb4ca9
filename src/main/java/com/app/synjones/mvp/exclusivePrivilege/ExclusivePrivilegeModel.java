/*
 * Wraps the two exclusive-privilege endpoints and returns each as an unsubscribed Observable. The
 * page number is passed straight through for the list, and null is passed for the amount request.
 */
package com.app.synjones.mvp.exclusivePrivilege;

import com.app.module_base.base.BaseModel;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.ApiClient;
import com.app.synjones.api.ApiService;
import com.app.synjones.entity.ExclusivePrivilegeEntity;

import io.reactivex.Observable;

public class ExclusivePrivilegeModel extends BaseModel implements ExclusivePrivilegeContract.IModel {
	@Override
	public Observable<BaseEntity<ExclusivePrivilegeEntity>> fetchExclusivePrivilegeData(int page) {
		// The page number is forwarded as is, with no range check.
		return ApiClient.getRetrofit().create(ApiService.class).fetchExclusivePrivilegeData(page);
	}

	@Override
	public Observable<BaseEntity> fetchExclusivePrivilegeAmount() {
		return ApiClient.getRetrofit().create(ApiService.class).fetchExclusivePrivilegeAmount(null);
	}
}
