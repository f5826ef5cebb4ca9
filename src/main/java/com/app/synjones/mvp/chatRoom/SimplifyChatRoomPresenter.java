/*
 * Connects the chat room view and model. Each call subscribes to the model's observable with the
 * shared scheduler transform and routes success or failure to the view. The model is created in
 * the constructor and shared by both calls.
 */
package com.app.synjones.mvp.chatRoom;

import com.app.module_base.base.BasePresenter;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.RxObserverFilter;
import com.app.module_base.utils.RxUtils;
import com.app.synjones.entity.SimplifyChatRoomEntity;

public class SimplifyChatRoomPresenter extends BasePresenter<SimplifyChatRoomContract.IView, SimplifyChatRoomModel>
        implements SimplifyChatRoomContract.IPresenter {

    public SimplifyChatRoomPresenter(SimplifyChatRoomContract.IView view) {
        super(view);
        mModel = new SimplifyChatRoomModel();
    }


    /**
     * insertCurTimeMillis is not sent but is captured by the observer and returned in whichever
     * callback fires. With two letters in flight, say one tagged 1000 and one tagged 2000, the
     * view can mark each as sent or failed on its own.
     */
    @Override
    public void publishLetter(String title, String content, String imgUrl, String letterFromUserName, int hideUserProfile, String contactAddress, String contactTelephone, String letterToUserName, int isAttachment, int isPublic, String letterToUserId, long insertCurTimeMillis) {
        mModel.publishLetter(title, content
                , imgUrl, letterFromUserName
                , hideUserProfile, contactAddress
                , contactTelephone, letterToUserName
                , isAttachment
                , isPublic, letterToUserId)
                .compose(RxUtils.applySchedulers(mView))
                .subscribe(new RxObserverFilter<BaseEntity>() {
                    @Override
                    protected void onSuccees(BaseEntity entity) throws Exception {
                        mView.publishLetterSuccess(insertCurTimeMillis);
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {
                        mView.publishLetterFaile(insertCurTimeMillis);
                    }
                });
    }

    /**
     * Arguments pass straight through in order, and the view gets the values field on success or a
     * bare failure signal otherwise.
     */
    @Override
    public void getChatList(String fromId, int index, int size, int type) {
        mModel.getChatList(fromId, index, size, type)
                .compose(RxUtils.applySchedulers(mView))
                .subscribe(new RxObserverFilter<BaseEntity<SimplifyChatRoomEntity>>() {
                    @Override
                    protected void onSuccees(BaseEntity<SimplifyChatRoomEntity> entity) throws Exception {
                        mView.fetchChatListSuccess(entity.values);
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {
                        mView.fetchChatListFaile();
                    }
                });
    }
}
