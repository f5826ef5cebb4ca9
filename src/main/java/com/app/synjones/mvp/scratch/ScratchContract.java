/*
 * Declares the view, presenter and model roles for the scratch-card screen. The view calls
 * IPresenter methods, the presenter turns each into one IModel request that returns an RxJava
 * Observable wrapping a BaseEntity, and the result comes back through IView callbacks. Listing
 * cards, listing invalid cards and drawing each have a success and a failure callback, while
 * querying and recalling an order report success only.
 */
package com.app.synjones.mvp.scratch;

import com.app.module_base.base.BaseView;
import com.app.module_base.entity.BaseEntity;
import com.app.synjones.entity.ScratchEntity;
import com.app.synjones.entity.ScratchInvalidEntity;
import com.app.synjones.entity.ScratchStatusEntity;

import io.reactivex.Observable;

import java.util.List;

public interface ScratchContract {
    /**
     * Callbacks the presenter invokes once a request finishes; the query and recall results carry
     * back the layout position the caller passed in, and the query result also carries the order
     * number.
     */
    interface IView extends BaseView {
        //刷卡信息
        void fetchDataSuccess(List<ScratchEntity.ListBean> values, int pageCount);

        void fetchDataFailure();

        //查询订单

        void fetchQueryScratchOrderNumbSuccess(ScratchStatusEntity entity, int layoutPoition, String scratchOrderNumb);


        //回退订单

        void recallScratchOrderNumbSuccess(int layoutPoition);

        //直接刮奖

        void drawScratchSuccess(String entity);

        void drawScrartchFaile();

        //获取已失效的刮刮卡信息

        void fetchScratchInvalidSuccess(ScratchInvalidEntity entity);

        void fetchScratchInvalidFaile();
    }


    interface IPresenter {
        //获取扫刮卡信息
        void getScratchData(int type, int page, int pageCount, boolean isPullRefresh);

        //获取已失效的扫码信息
        void getScratchInvalidData(int type, int page, int pageCount, boolean isPullRefresh);

        //点击刮奖接口

        void queryScratchOrderNumber(String order, String cardNo, String token, int layoutPoition, int pageCount);

        //刮奖回退订单

        void recallScratchOrderNumb(String order, int layoutPoition);


        void goDrawScratch(String order, String cardNo, String token, int pageCount);


    }

    /**
     * Each method maps to one network request and returns it without subscribing; ScratchPresenter
     * does the subscribing.
     */
    interface IModel {
        //获取扫刮卡信息
        Observable<BaseEntity<ScratchEntity>> getScratchData(int type, int page, int pageCount);

        Observable<BaseEntity<ScratchStatusEntity>> queryScratchOrderNumber(String toString, String cardNo, String token, int i);

        Observable<BaseEntity> recallScratchOrderNumb(String toString);

        Observable<BaseEntity> goDrawScratch(String toString, String cardNo, String token);

        Observable<BaseEntity<ScratchInvalidEntity>> fetchScratchInvalidData(int type, int page, int pageCount);
    }

}
