/*
 * Defines the letter chat room contract. The presenter publishes a letter or pages through the
 * chat list, the model builds the server calls, and the view receives each outcome. A publish
 * carries a caller-supplied timestamp that both publish callbacks return, so the view can tie each
 * result to the send that caused it. The chat list has a success callback with the list and a
 * failure callback with no detail.
 */
package com.app.synjones.mvp.chatRoom;

import com.app.module_base.base.BaseView;
import com.app.module_base.entity.BaseEntity;
import com.app.synjones.entity.SimplifyChatRoomEntity;

import io.reactivex.Observable;

public interface SimplifyChatRoomContract {
    interface IView extends BaseView {
        void publishLetterSuccess(long curTimeMillis);

        void fetchChatListSuccess(SimplifyChatRoomEntity list);

        void fetchChatListFaile();

        void publishLetterFaile(long curTimeMillis);
    }

    interface IModel {
        /**
         * The sender's own user id is not a parameter here, because the model adds it itself.
         */
        Observable<BaseEntity> publishLetter(String title,
                                             String content,
                                             String imgUrl,
                                             String letterFromUserName,
                                             int hideUserProfile,
                                             String contactAddress,
                                             String contactTelephone,
                                             String letterToUserName,
                                             int isAttachment,
                                             int isPublic,
                                             String letterToUserId);

        /**
         * letterFromId is passed by the caller, while the model supplies the current user id
         * separately.
         */
        Observable<BaseEntity<SimplifyChatRoomEntity>> getChatList(String letterFromId,
                                                                   int pageIndex,
                                                                   int pageSize,
                                                                   int listType);


    }

    interface IPresenter {
        /**
         * Takes the same fields as the model call plus insertCurTimeMillis, which is never sent to
         * the server and exists only to be handed back to the view.
         */
        void publishLetter(String title,
                           String content,
                           String imgUrl,
                           String letterFromUserName,
                           int hideUserProfile,
                           String contactAddress,
                           String contactTelephone,
                           String letterToUserName,
                           int isAttachment,
                           int isPublic,
                           String letterToUserId,
                           long insertCurTimeMillis
        );

        /**
         * These names differ from the model's (index for pageIndex, size for pageSize, type for
         * listType), but the presenter passes them through in the same order.
         */
        void getChatList(String fromId,
                         int index,
                         int size,
                         int type);


    }

}
