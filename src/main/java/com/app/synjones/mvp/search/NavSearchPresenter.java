/*
 * Loads the search screen's recommended goods by reusing HomeModel's home-data request instead of
 * its own model. It then hands the returned HomeEntity list, or a failure, to the view.
 */
package com.app.synjones.mvp.search;

import com.app.module_base.base.BasePresenter;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.RxObserverFilter;
import com.app.module_base.utils.RxUtils;
import com.app.synjones.entity.HomeEntity;
import com.app.synjones.mvp.home.HomeModel;

import java.util.List;

public class NavSearchPresenter extends BasePresenter<NavSearchContract.IView, NavSearchModel> implements NavSearchContract.IPresenter {

    /**
     * Supplies the request behind getSearchRecommendedGoods; it is set in the constructor, which
     * leaves the inherited mModel untouched.
     */
    private HomeModel homeModel;

    public NavSearchPresenter(NavSearchContract.IView iView) {
        super(iView);
        homeModel =new HomeModel();
    }

    @Override
    public void getSearchRecommendedGoods() {
        homeModel.getHomeData()
                .compose(RxUtils.applySchedulers(mView))
                .subscribe(new RxObserverFilter<BaseEntity<List<HomeEntity>>>() {

                    @Override
                    protected void onSuccees(BaseEntity<List<HomeEntity>> value) throws Exception {
                        // The home-data list is passed through as the recommendations, unfiltered.
                        mView.fetchSearchRecommendedGoodsSuccess(value.values);
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {
                        mView.fetchSearchRecommendedGoodsFaile();
                    }

                });
    }
}
