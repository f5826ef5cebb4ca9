/*
 * Declares the view, model and presenter roles for loading a paged list of chat notices. The
 * presenter asks the model for one page and hands the finished list to the view.
 */
package com.app.synjones.mvp.notice.chat;

import com.app.module_base.base.BaseView;
import com.app.module_base.entity.BaseEntity;
import com.app.synjones.entity.ChatNoticeEntity;

import io.reactivex.Observable;

import java.util.List;

public interface ChatNoticeContract {
    interface IView extends BaseView {

        /**
         * Receives the notices after the presenter has filled in each entry's nickname and images.
         */
        void fetchChatNotceListSuccess(List<ChatNoticeEntity.ResultBean> chatNoticeList);
    }

    interface IModel {

        Observable<BaseEntity<ChatNoticeEntity>> getChatNoticeList(int mCurrentPage, int defaultPageSize);
    }

    public interface IPresenter {

        void getChatNoticeList(int mCurrentPage, int defaultPageSize);
    }
}
