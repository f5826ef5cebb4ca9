/*
 * Defines the view, model and presenter roles for one moment's detail screen: the presenter calls
 * the model's Observable-returning requests to load, approve or close a moment, then reports each
 * outcome to the view through the matching callback.
 */
package com.app.synjones.mvp.moments.itemDetail;

import com.app.module_base.base.BaseView;
import com.app.module_base.entity.BaseEntity;
import com.app.synjones.entity.MomentsListEntity;

import io.reactivex.Observable;

public interface MomentsListItemDetailContract {


    interface IView extends BaseView {

        void fetchItemDetailDataSuccess(MomentsListEntity.ResultBean data);

        void perfromApproveSuccess();

        void closedTradeSuccess();
    }

    interface IModel {

        Observable<BaseEntity<MomentsListEntity.ResultBean>> fetchItemDetailData(int momentsId);

        Observable<BaseEntity> perfromApprove(int momentsId,int status);

        Observable<BaseEntity> closedTrade(int momentId);
    }

    interface IPresenter {

        void fetchItemDetailData(int momentsId);

        void perfromApprove(int momentsId,int status);

        void closedTrade(int momentId);
    }

}
