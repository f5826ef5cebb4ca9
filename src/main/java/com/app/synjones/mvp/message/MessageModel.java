package com.app.synjones.mvp.message;

import com.app.module_base.base.BaseModel;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.ApiClient;
import com.app.synjones.api.ApiService;
import com.app.synjones.entity.MessageNoticeEntity;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;

import java.util.List;

/**
 * 消息状态请求。The user is identified by the userId that HttpInterceptor adds, so the calls
 * carry no data of their own.
 */
public class MessageModel extends BaseModel implements MessageContract.IModel {

    @Override
    public Observable<BaseEntity<List<MessageNoticeEntity>>> getNoticeStatus() {
        return ApiClient.getRetrofit().create(ApiService.class).getNoticeStatus(null);
    }

    @Override
    public Observable<BaseEntity<MessageNoticeEntity>> getChatNoticeStatus() {
        return ApiClient.getRetrofit().create(ApiService.class).getChatNoticeStatus(null);
    }

    @Override
    public Observable<BaseEntity> resetNoticeStatus(String noticeId) {
        return ApiClient.getRetrofit().create(ApiService.class).resetNoticeStatus(noticeId);
    }

    @Override
    public Observable<BaseEntity<List<MessageNoticeEntity>>> getMessageNoticeStatus() {
        // zip pairs the two replies; if either request fails the combined one fails.
        return Observable.zip(getChatNoticeStatus(), getNoticeStatus(),
                (BiFunction<BaseEntity<MessageNoticeEntity>, BaseEntity<List<MessageNoticeEntity>>, BaseEntity<List<MessageNoticeEntity>>>) (chat, notices) -> {
                    if (notices == null || notices.values == null) {
                        return notices;
                    }
                    if (chat != null && chat.values != null) {
                        MessageNoticeEntity chatNotice = new MessageNoticeEntity();
                        chatNotice.setInfo_ms_status(chat.values.getStatus());
                        notices.values.add(chatNotice);
                    }
                    return notices;
                });
    }
}
