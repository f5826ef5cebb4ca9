/*
 * Declares the roles for the moments list screen: the presenter loads one page of moments through
 * the model and fetches message notice states, and it reports the results through the view's
 * success and failure callbacks.
 */
package com.app.synjones.mvp.moments.momentsList;

import com.app.module_base.base.BaseView;
import com.app.module_base.entity.BaseEntity;
import com.app.synjones.entity.MessageNoticeEntity;
import com.app.synjones.entity.MomentsListEntity;

import io.reactivex.Observable;

import java.util.List;

public interface MomentsListContract {


    interface IView extends BaseView {
        void fetchMomentsListDataSuccess(MomentsListEntity entity);
        void fetchMomentsListDataFaile();
        /**
         * Receives the server's notice list with the chat status entry appended by the presenter.
         */
        void getMessageNotcieStatusSuccess(List<MessageNoticeEntity> notices);
    }

    interface IModel {
        Observable<BaseEntity<MomentsListEntity>> fetchMomentsListData(int page, int pageSize);

    }

    interface IPresenter {

        void getMomentsListData(int page, int pageSize);
        void getMessageNotcieStatus();
    }

}
