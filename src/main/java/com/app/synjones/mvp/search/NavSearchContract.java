/*
 * Contract for the search screen's recommended goods: the presenter reports either a list of
 * HomeEntity or a failure to the view, and IModel declares nothing.
 */
package com.app.synjones.mvp.search;

import com.app.module_base.base.BaseView;
import com.app.synjones.entity.HomeEntity;

import java.util.List;

public interface NavSearchContract {

    interface IView extends BaseView {
        void fetchSearchRecommendedGoodsSuccess(List<HomeEntity> values);//获取最热商品

        void fetchSearchRecommendedGoodsFaile();
    }

    interface IModel {

    }


    interface IPresenter {

        void getSearchRecommendedGoods();

    }
}
