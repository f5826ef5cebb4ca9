/*
 * Declares the roles for paging red packet records: the presenter takes a page number, the model
 * returns an observable of that page, and the view receives the list.
 */
package com.app.synjones.mvp.redPacketRecord;

import com.app.module_base.base.BaseView;
import com.app.module_base.entity.BaseEntity;
import com.app.synjones.entity.RedPacketRecordEntity;

import io.reactivex.Observable;

import java.util.List;

public interface RedPacketRecordContract {
    interface IView extends BaseView {
        void fetchRedPacketRecordListSuccess(List<RedPacketRecordEntity> list);
    }

    interface IModel {
        Observable<BaseEntity<List<RedPacketRecordEntity>>> fetchRedPacketRecordList(int page);
    }

    interface IPresenter {
        void fetchRedPacketRecordList(int page);
    }
}
