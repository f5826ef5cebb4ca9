/*
 * Loads a page of moments and the message notice states for the list screen, then passes the
 * results to the view. The notice states come from a separate MessageModel, which combines two
 * requests into one list. onDestroy clears that model after the base cleanup, so the notice
 * request must not be started after destruction.
 */
package com.app.synjones.mvp.moments.momentsList;

import com.app.module_base.base.BasePresenter;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.RxObserverFilter;
import com.app.module_base.utils.RxUtils;
import com.app.synjones.entity.MessageNoticeEntity;
import com.app.synjones.entity.MomentsListEntity;
import com.app.synjones.mvp.message.MessageModel;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;

import java.util.List;

public class MomentsListPresenter extends BasePresenter<MomentsListContract.IView, MomentsListModel> implements MomentsListContract.IPresenter {


    /**
     * Used only for the chat and general notice status requests; set to null in onDestroy.
     */
    private MessageModel messageModel;

    public MomentsListPresenter(MomentsListContract.IView iView) {
        super(iView);
        mModel = new MomentsListModel();
        messageModel = new MessageModel();
    }

    @Override
    public void getMomentsListData(int page, int pageSize) {
        // A success passes the envelope's values to the view and a failure calls
        // fetchMomentsListDataFaile, so the view learns of both outcomes.
        mModel.fetchMomentsListData(page, pageSize)
                .compose(RxUtils.applySchedulers(mView))
                .subscribe(new RxObserverFilter<BaseEntity<MomentsListEntity>>() {
                    @Override
                    protected void onSuccees(BaseEntity<MomentsListEntity> entity) throws Exception {
                        mView.fetchMomentsListDataSuccess(entity.values);
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {
                        mView.fetchMomentsListDataFaile();
                    }
                });
    }

    @Override
    public void getMessageNotcieStatus() {
        // zip waits for one result from each request and pairs them; if either request fails, the
        // combined stream fails and the empty onFailure leaves the view untouched.
        Observable.zip(messageModel.getChatNoticeStatus(), messageModel.getNoticeStatus(),
                (BiFunction<BaseEntity<MessageNoticeEntity>, BaseEntity<List<MessageNoticeEntity>>, BaseEntity<List<MessageNoticeEntity>>>) (entity, entity1) -> {
                    // When the list envelope or its values are missing, the list result is
                    // returned unchanged and the chat status is not added.
                    if (entity1 == null || entity1.values == null) {
                        return entity1;
                    }
                    // Otherwise the chat status goes into a new MessageNoticeEntity whose only set
                    // field is info_ms_status, and that entity is appended last, so two notices
                    // from the server reach the view as three entries.
                    MessageNoticeEntity statusNotice = new MessageNoticeEntity();
                    statusNotice.setInfo_ms_status(entity.values.getStatus());
                    entity1.values.add(statusNotice);
                    return entity1;
                }).compose(RxUtils.applySchedulers(mView))
                .subscribe(new RxObserverFilter<BaseEntity<List<MessageNoticeEntity>>>() {
                    @Override
                    protected void onSuccees(BaseEntity<List<MessageNoticeEntity>> entity) throws Exception {
                        mView.getMessageNotcieStatusSuccess(entity.values);
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {

                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        messageModel = null;
    }
}
