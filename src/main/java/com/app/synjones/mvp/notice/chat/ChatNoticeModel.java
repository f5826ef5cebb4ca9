/*
 * Builds the chat notice request by reading the stored user id and asking the Retrofit ApiService
 * for one page of notices for that user.
 */
package com.app.synjones.mvp.notice.chat;

import com.app.module_base.base.BaseModel;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.ApiClient;
import com.app.module_base.utils.SpManager;
import com.app.synjones.api.ApiService;
import com.app.synjones.entity.ChatNoticeEntity;

import io.reactivex.Observable;

public class ChatNoticeModel extends BaseModel implements ChatNoticeContract.IModel {
    @Override
    public Observable<BaseEntity<ChatNoticeEntity>> getChatNoticeList(int mCurrentPage, int defaultPageSize) {
        // Reads "user_id" from SpManager's user info; the presenter reads the same key to tell the
        // two parties apart.
        String userId = SpManager.getSpUserInfo().getString("user_id");
        return ApiClient.getRetrofit().create(ApiService.class)
                .fetchChatNoticeList(mCurrentPage, defaultPageSize,userId, 1);
    }
}
