/*
 * Fetches one page of shared orders through ShareDisplayModel, applies the RxUtils scheduler
 * transformer bound to the view, and reports the NavShareEntity or a failure to the view.
 */
package com.app.synjones.mvp.shoppingHeart.navShareDisplay;

import com.app.module_base.base.BasePresenter;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.RxObserverFilter;
import com.app.module_base.utils.RxUtils;
import com.app.synjones.entity.NavShareEntity;

public class ShareDisplayPresenter extends BasePresenter<ShareDisplayContract.IView, ShareDisplayModel> implements ShareDisplayContract.IPresenter {

    public ShareDisplayPresenter(ShareDisplayContract.IView iView) {
        super(iView);
        // getShareDisplayList dereferences mModel, so it must be assigned here.
        mModel =new ShareDisplayModel();
    }

    @Override
    public void getShareDisplayList(int type, int page, final int pageCount) {
        mModel.fetchShareDisplayList(type, page,pageCount)
                .compose(RxUtils.applySchedulers(mView))
                .subscribe(new RxObserverFilter<BaseEntity<NavShareEntity>>() {

                    @Override
                    protected void onSuccees(BaseEntity<NavShareEntity> value) throws Exception {
                        // The NavShareEntity taken from BaseEntity.values is passed on whole and
                        // unchanged.
                        mView.fetchShareDisplayListSuccess(value.values);
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {
                        mView.fetchDataFial();
                    }

                });
    }
}
