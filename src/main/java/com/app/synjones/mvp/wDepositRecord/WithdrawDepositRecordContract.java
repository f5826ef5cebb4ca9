/*
 * Contract for the withdrawal record screen. The presenter takes a pageSize and an id, the model
 * turns them into an Observable request, and the view receives the unwrapped entity.
 */
package com.app.synjones.mvp.wDepositRecord;

import com.app.module_base.base.BaseView;
import com.app.module_base.entity.BaseEntity;
import com.app.synjones.entity.WithdrawDepositRecordEntity;

import io.reactivex.Observable;

public interface WithdrawDepositRecordContract {

    interface IView extends BaseView {

        void fetchMultipleItemDataSuccess(WithdrawDepositRecordEntity entity);
    }

    interface IPresenter {

        void getWDRecordInfo(int pageSize, int id);
    }

    interface IModel {

        Observable<BaseEntity<WithdrawDepositRecordEntity>> getWDRecordInfo(int pageSize, int id);
    }
}
