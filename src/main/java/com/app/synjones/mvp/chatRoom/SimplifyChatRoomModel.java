/*
 * Builds chat room requests through the shared Retrofit client and adds the user id read from
 * stored user info to each one.
 */
package com.app.synjones.mvp.chatRoom;

import com.app.module_base.base.BaseModel;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.ApiClient;
import com.app.module_base.utils.SpManager;
import com.app.synjones.api.ApiService;
import com.app.synjones.entity.SimplifyChatRoomEntity;

import io.reactivex.Observable;

public class SimplifyChatRoomModel extends BaseModel implements SimplifyChatRoomContract.IModel {

    @Override
    public Observable<BaseEntity> publishLetter(String title, String content, String imgUrl, String letterFromUserName, int hideUserProfile, String contactAddress, String contactTelephone, String letterToUserName, int isAttachment, int isPublic, String letterToUserId) {
        // The id is read on every call rather than cached, so each request uses whatever id is
        // stored at that moment.
        String userId = SpManager.getSpUserInfo().getString("user_id");
        // The service takes userId between letterToUserName and isAttachment, so this argument
        // order differs from the method's own signature. When parameters move, match the service
        // declaration, not this method's signature.
        return ApiClient.getRetrofit()
                .create(ApiService.class)
                .publishLetter(title,
                        content,
                        imgUrl,
                        letterFromUserName,
                        hideUserProfile,
                        contactAddress,
                        contactTelephone,
                        letterToUserName,
                        userId
                        , isAttachment
                        , isPublic
                        , letterToUserId);
    }

    @Override
    public Observable<BaseEntity<SimplifyChatRoomEntity>> getChatList(String letterFromId, int pageIndex, int pageSize, int listType) {
        // Read fresh here too, for the same reason as in publishLetter.
        String userId = SpManager.getSpUserInfo().getString("user_id");
        // The fixed "fromList" string is sent together with the caller's paging values and
        // listType.
        return ApiClient.getRetrofit()
                .create(ApiService.class)
                .getChatList(letterFromId, pageIndex, pageSize, "fromList", userId, listType);
    }
}
