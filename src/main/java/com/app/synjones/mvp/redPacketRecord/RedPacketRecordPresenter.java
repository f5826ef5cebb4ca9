/*
 * Loads one page of red packet records from its model and moves the view to the content state with
 * the list, or to the error state on failure.
 */
package com.app.synjones.mvp.redPacketRecord;

import com.app.module_base.base.BasePresenter;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.RxObserverFilter;
import com.app.module_base.utils.RxUtils;
import com.app.synjones.entity.RedPacketRecordEntity;

import java.util.List;

public class RedPacketRecordPresenter extends BasePresenter<RedPacketRecordContract.IView, RedPacketRecordModel> implements RedPacketRecordContract.IPresenter {

    public RedPacketRecordPresenter(RedPacketRecordContract.IView view) {
        super(view);
        mModel = new RedPacketRecordModel();
    }

    @Override
    public void fetchRedPacketRecordList(int page) {
        mModel.fetchRedPacketRecordList(page)
                .compose(RxUtils.applySchedulers(mView))
                .subscribe(new RxObserverFilter<BaseEntity<List<RedPacketRecordEntity>>>() {
                    @Override
                    protected void onSuccees(BaseEntity<List<RedPacketRecordEntity>> entity) throws Exception {
                        // The list is passed on before showContentView; an empty page still counts
                        // as success here and shows the content view.
                        mView.fetchRedPacketRecordListSuccess(entity.values);
                        mView.showContentView();
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {
                        mView.showErrorView();
                    }
                });
    }
}
