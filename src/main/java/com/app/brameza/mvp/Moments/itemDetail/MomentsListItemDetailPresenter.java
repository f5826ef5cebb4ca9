/*
 * Loads one moments-list item for the detail screen. The presenter asks its model for the item,
 * runs the observable through the shared scheduler transformer, and then tells the view to show
 * either the content or an error state.
 */
package com.app.brameza.mvp.Moments.itemDetail;

import com.app.module_base.base.BasePresenter;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.RxObserverFilter;
import com.app.module_base.utils.RxUtils;
import com.app.synjones.entity.MomentsListEntity;

public class MomentsListItemDetailPresenter extends BasePresenter
        <MomentsListItemDetailContract.IView, MomentsListItemDetailModel>
        implements MomentsListItemDetailContract.IPresenter {

    public MomentsListItemDetailPresenter(MomentsListItemDetailContract.IView view) {
        super(view);
        // The model is created here so that mModel is set before any call to fetchItemDetailData.
        mModel = new MomentsListItemDetailModel();
    }

    @Override
    public void fetchItemDetailData(int id) {
        // applySchedulers receives the view, and every view callback below runs after that
        // transformer.
        mModel.fetchItemDetailData(id)
                .compose(RxUtils.applySchedulers(mView))
                .subscribe(new RxObserverFilter<BaseEntity<MomentsListEntity.ResultBean>>() {
                    @Override
                    protected void onSuccees(BaseEntity<MomentsListEntity.ResultBean> momentsListEntityBaseEntity) throws Exception {
                        // The content view is shown before the data is handed over, so the screen
                        // leaves its loading or error state first.
                        mView.showContentView();
                        mView.fetchItemDetailDataSuccess(momentsListEntityBaseEntity.values);
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {
                        // On failure the view only switches to the error view and gets no data
                        // callback.
                        mView.showErrorView();
                    }
                });
    }
}
