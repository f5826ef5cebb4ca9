/*
 * Declares the three roles for loading paged income records: the presenter takes a page index and
 * size, the model returns that page as an Observable, and the view receives the unwrapped entity.
 */
package com.app.synjones.mvp.Income;

import com.app.module_base.base.BaseView;
import com.app.module_base.entity.BaseEntity;
import com.app.synjones.entity.IncomeRecordEntity;

import io.reactivex.Observable;

public interface IncomeRecordContract {
    interface IPresenter{
        void getIncomeRecordData(int pageIndex,int pageSize);
    }

    interface IModel{
        Observable<BaseEntity<IncomeRecordEntity>> fetchIncomeRecordData(int pageIndex,int pageSize);
    }


    interface IView extends BaseView{
        void fetchIncomeRecordDataSuccess(IncomeRecordEntity entity);

    }

}
