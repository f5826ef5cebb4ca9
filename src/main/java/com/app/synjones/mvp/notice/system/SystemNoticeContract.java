/*
 * Declares the roles for system notices. One loads a page of notices for the view; the other
 * reports a view of a single notice by id, for which the view has no callback.
 */
package com.app.synjones.mvp.notice.system;

import com.app.module_base.base.BaseView;
import com.app.module_base.entity.BaseEntity;
import com.app.synjones.entity.SystemNoticeEntity;

import io.reactivex.Observable;

public interface SystemNoticeContract {
    interface IView extends BaseView {
        void fetchNoticeListSuccess(SystemNoticeEntity entity);
    }

    interface IModel {
        Observable<BaseEntity<SystemNoticeEntity>> fetchSystemNoticeList(int page);
        Observable<BaseEntity> statisticSystemNoticePV(int noticeId);
    }

    interface IPresenter {
        void fetchNoticeList(int page);
        void statisticSystemNoticePV(int noticeId);
    }
}
