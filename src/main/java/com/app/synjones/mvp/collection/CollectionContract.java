/*
 * Defines the paged collection-list flow: the presenter asks the model for a page by start and
 * size, and the view receives the page entity or a failure callback.
 */
package com.app.synjones.mvp.collection;

import com.app.module_base.base.BaseView;
import com.app.module_base.entity.BaseEntity;
import com.app.synjones.entity.CollectionEntity;

import io.reactivex.Observable;

public interface CollectionContract {
	interface IView extends BaseView {

		void loadMoreSuccess(CollectionEntity entity);

		void loadMoreFail();


	}

	interface IModel {
		Observable<BaseEntity<CollectionEntity>> getCollectionList(int start, int pageSize);
	}

	interface IPresenter{
		void getCollectionList(int start, int pageSize);
	}
}
