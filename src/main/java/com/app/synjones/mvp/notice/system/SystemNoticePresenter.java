/*
 * Runs the system notice requests for the view. The list request passes through
 * RxUtils.applySchedulers and an RxObserverFilter, which hands the values to the view and shows
 * the content, or shows the error view on failure. The page-view report ignores both outcomes.
 */
package com.app.synjones.mvp.notice.system;

import com.app.module_base.base.BaseActivity;
import com.app.module_base.base.BasePresenter;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.RxObserverFilter;
import com.app.module_base.utils.RxUtils;
import com.app.synjones.entity.SystemNoticeEntity;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SystemNoticePresenter extends BasePresenter<SystemNoticeContract.IView, SystemNoticeModel> implements SystemNoticeContract.IPresenter {
    public SystemNoticePresenter(SystemNoticeContract.IView view) {
        super(view);
        this.mModel = new SystemNoticeModel();
    }

    @Override
    public void fetchNoticeList(int page) {
        mModel.fetchSystemNoticeList(page)
                .compose(RxUtils.applySchedulers(mView))
                .subscribe(new RxObserverFilter<BaseEntity<SystemNoticeEntity>>() {
                    @Override
                    protected void onSuccees(BaseEntity<SystemNoticeEntity> resultBaseEntity) throws Exception {
                        mView.fetchNoticeListSuccess(resultBaseEntity.values);
                        mView.showContentView();
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {
                        mView.showErrorView();
                    }
                });
    }

    @Override
    public void statisticSystemNoticePV(int noticeId) {
        mModel.statisticSystemNoticePV(noticeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RxObserverFilter<BaseEntity>() {
                    // Both hooks are empty, so the statistic result and any failure are dropped
                    // without notifying the view.
                    @Override
                    protected void onFailure(Throwable e) throws Exception {

                    }

                    @Override
                    protected void onSuccees(BaseEntity entity) throws Exception {

                    }
                });
    }
}
