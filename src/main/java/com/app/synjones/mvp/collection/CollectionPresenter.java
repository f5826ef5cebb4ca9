/*
 * Connects the collection view to CollectionModel. Each list request is scheduled through RxUtils,
 * and its result goes to the view: the page data and the content view on success, or the error
 * view on failure.
 */
package com.app.synjones.mvp.collection;

import com.app.module_base.base.BasePresenter;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.RxObserverFilter;
import com.app.module_base.utils.RxUtils;
import com.app.synjones.entity.CollectionEntity;

public class CollectionPresenter extends BasePresenter<CollectionContract.IView,CollectionModel> implements CollectionContract.IPresenter {
	public CollectionPresenter(CollectionContract.IView mView) {
		super(mView);
		mModel=new CollectionModel();
	}

	public void getCollectionList(int start, int pageSize){

		mModel.getCollectionList(start,pageSize)
				.compose(RxUtils.applySchedulers(mView))
				.subscribe(new RxObserverFilter<BaseEntity<CollectionEntity>>(){
					@Override
					protected void onSuccees(BaseEntity<CollectionEntity> result) throws Exception {
						CollectionEntity data= result.values;
						// The data reaches the view before showContentView is called.
						mView.loadMoreSuccess(data);
						mView.showContentView();
					}

					@Override
					protected void onFailure(Throwable e) throws Exception {
						mView.showErrorView();
					}
				});
	}
}
