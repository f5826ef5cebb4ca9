/*
 * Runs the feedback model's list and detail requests and routes their results to the view. Both
 * calls pass through RxUtils.applySchedulers with the view and subscribe with an RxObserverFilter.
 * Its success hook passes the response's values on and then switches the view to its content
 * state. Its failure hook shows the error view.
 */
package com.app.synjones.mvp.notice.feedback;

import com.app.module_base.base.BasePresenter;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.RxObserverFilter;
import com.app.module_base.utils.RxUtils;
import com.app.synjones.entity.FeedbackNoticeEntity;

public class FeedbackNoticePresenter extends BasePresenter<FeedbackNoticeContract.IView, FeedbackNoticeModel> implements FeedbackNoticeContract.IPresenter {

    public FeedbackNoticePresenter(FeedbackNoticeContract.IView view) {
        super(view);
        this.mModel = new FeedbackNoticeModel();
    }

    @Override
    public void fetchFeedbackList(int page) {
        mModel.fetchFeedbackNoticeList(page)
                .compose(RxUtils.applySchedulers(mView))
                .subscribe(new RxObserverFilter<BaseEntity<FeedbackNoticeEntity>>() {
                    @Override
                    protected void onSuccees(BaseEntity<FeedbackNoticeEntity> resultBaseEntity) throws Exception {
                        // The data is handed over before showContentView is called, so the content
                        // is already in place when the view switches to it.
                        mView.fetchFeedbackNoticeListSuccess(resultBaseEntity.values);
                        mView.showContentView();
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {
                        // Every failure shows the error view, whatever page was requested.
                        mView.showErrorView();
                    }
                });
    }

    @Override
    public void fetchFeedbackDetailInfo(int feedbackId) {
        mModel.fetchFeedbackDetailInfo(feedbackId)
                .compose(RxUtils.applySchedulers(mView))
                .subscribe(new RxObserverFilter<BaseEntity<FeedbackNoticeEntity.ResultBean>>() {
                    @Override
                    protected void onSuccees(BaseEntity<FeedbackNoticeEntity.ResultBean> entity) throws Exception {
                        // Same order as the list: the data first, then the content state.
                        mView.fetchFeedbackDetailInfoSuccess(entity.values);
                        mView.showContentView();
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {
                        mView.showErrorView();
                    }
                });
    }
}
