/*
 * Declares the contract between the screen that shows one moments-list item in detail, the
 * presenter that requests it by id, and the model that returns it as an observable network
 * response.
 */
package com.app.brameza.mvp.Moments.itemDetail;

import com.app.module_base.base.BaseView;
import com.app.module_base.entity.BaseEntity;
import com.app.synjones.entity.MomentsListEntity;

import io.reactivex.Observable;

public interface MomentsListItemDetailContract {

    interface IView extends BaseView {
        void fetchItemDetailDataSuccess(MomentsListEntity.ResultBean entity);
    }

    interface IModel {
        Observable<BaseEntity<MomentsListEntity.ResultBean>> fetchItemDetailData(int id);
    }

    interface IPresenter {
        void fetchItemDetailData(int id);
    }
}
