package com.app.synjones.mvp.message;

import com.app.module_base.base.BasePresenter;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.RxObserverFilter;
import com.app.module_base.utils.RxUtils;
import com.app.synjones.entity.MessageNoticeEntity;

import java.util.ArrayList;
import java.util.List;

public class MessagePresenter extends BasePresenter<MessageContract.IView, MessageModel> implements MessageContract.IPresenter {

    public MessagePresenter(MessageContract.IView view) {
        super(view);
        mModel = new MessageModel();
    }

    @Override
    public void getNoticeStatus() {
        mModel.getNoticeStatus()
                .compose(RxUtils.applySchedulers(mView))
                .subscribe(new RxObserverFilter<BaseEntity<List<MessageNoticeEntity>>>() {
                    @Override
                    protected void onSuccees(BaseEntity<List<MessageNoticeEntity>> entity) throws Exception {
                        // No list is handed on as an empty one: the view then leaves its badges.
                        mView.getNoticeStatusSuccess(entity.values == null ? new ArrayList<>() : entity.values);
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {

                    }
                });
    }

    @Override
    public void getChatNoticeStatus() {
        mModel.getChatNoticeStatus()
                .compose(RxUtils.applySchedulers(mView))
                .subscribe(new RxObserverFilter<BaseEntity<MessageNoticeEntity>>() {
                    @Override
                    protected void onSuccees(BaseEntity<MessageNoticeEntity> entity) throws Exception {
                        if (entity.values != null) {
                            mView.getChatNoticeStatusSuccess(entity.values);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {

                    }
                });
    }

    /**
     * 设为已读。The badge is refreshed by the next getNoticeStatus (onResume), so the reply is
     * not passed to the view.
     */
    @Override
    public void resetNoticeStatus(String noticeId) {
        mModel.resetNoticeStatus(noticeId)
                .compose(RxUtils.applySchedulers(mView))
                .subscribe(new RxObserverFilter<BaseEntity>() {
                    @Override
                    protected void onSuccees(BaseEntity entity) throws Exception {

                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {

                    }
                });
    }
}
