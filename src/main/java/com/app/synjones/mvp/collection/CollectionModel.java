/*
 * Builds the collection-list request for one page. It reads the current user's id from shared
 * preferences and returns the API call as an Observable for the presenter to subscribe to.
 */
package com.app.synjones.mvp.collection;

import com.app.module_base.base.BaseModel;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.ApiClient;
import com.app.module_base.utils.SpManager;
import com.app.synjones.api.ApiService;
import com.app.synjones.entity.CollectionEntity;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class CollectionModel extends BaseModel implements CollectionContract.IModel {
	@Override
	public Observable<BaseEntity<CollectionEntity>> getCollectionList(int start, int pageSize) {

		Map<String,String> map=new HashMap<>();
		map.put("showCount","10");
		map.put("currentPage","1");
		map.put("guc_user_id","788");

		// The user id is read on every call, so a change of logged-in user takes effect on the
		// next page request.
		String userId = SpManager.getSpUserInfo().getString("user_id");
		// Arguments go in the order page size, start, the logged-in user's id, each as a string.
		return ApiClient.getRetrofit().create(ApiService.class)
				.getColloectionData(pageSize+"",start+"",userId);
	}
}
