package com.app.synjones.mvp.message;

import com.app.module_base.base.BaseView;
import com.app.module_base.entity.BaseEntity;
import com.app.synjones.entity.MessageNoticeEntity;

import io.reactivex.Observable;

import java.util.List;

/**
 * 消息中心：各类消息(反馈/系统/钱包)的未读状态、一句话赏么的新私信状态，以及设为已读。
 */
public interface MessageContract {

    interface IView extends BaseView {
        // 反馈/系统/钱包消息状态，按 info_ms_type 区分
        void getNoticeStatusSuccess(List<MessageNoticeEntity> data);

        // 新私信状态，status 为 "1" 时有未读
        void getChatNoticeStatusSuccess(MessageNoticeEntity data);
    }

    interface IModel {
        Observable<BaseEntity<List<MessageNoticeEntity>>> getNoticeStatus();

        Observable<BaseEntity<MessageNoticeEntity>> getChatNoticeStatus();

        Observable<BaseEntity> resetNoticeStatus(String noticeId);

        /**
         * Both statuses in one list: the chat status is appended as one extra entry whose
         * info_ms_status is the chat status.
         */
        Observable<BaseEntity<List<MessageNoticeEntity>>> getMessageNoticeStatus();
    }

    interface IPresenter {
        void getNoticeStatus();

        void getChatNoticeStatus();

        void resetNoticeStatus(String noticeId);
    }
}
