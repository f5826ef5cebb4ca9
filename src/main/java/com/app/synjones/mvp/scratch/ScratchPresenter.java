/*
 * Drives the scratch-card screen: each public method starts one ScratchModel request, applies an
 * RxUtils scheduler transformer bound to the view, and subscribes an RxObserverFilter whose
 * onSuccees and onFailure hooks pass the outcome to the matching IView callback. mModel and mView
 * are inherited from BasePresenter, and the constructor sets the model. Requests are independent,
 * and responses reach the view in whatever order they arrive.
 */
package com.app.synjones.mvp.scratch;

import com.app.module_base.base.BasePresenter;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.RxObserverFilter;
import com.app.module_base.utils.RxUtils;
import com.app.synjones.entity.ScratchEntity;
import com.app.synjones.entity.ScratchInvalidEntity;
import com.app.synjones.entity.ScratchStatusEntity;

public class ScratchPresenter extends BasePresenter<ScratchContract.IView, ScratchModel> implements ScratchContract.IPresenter {


    public ScratchPresenter(ScratchContract.IView iView) {
        super(iView);
        // Every request method dereferences mModel, so it must be set here.
        mModel = new ScratchModel();

    }

    /**
     * pageCount is final so the anonymous observer can capture it and hand the same value back to
     * the view with the page of items.
     */
    @Override
    public void getScratchData(int type, int page, final int pageCount, boolean isPullRefresh) {
        mModel.getScratchData(type, page, pageCount)
                .compose(RxUtils.applySchedulers(mView))
                .subscribe(new RxObserverFilter<BaseEntity<ScratchEntity>>() {

                    @Override
                    protected void onSuccees(BaseEntity<ScratchEntity> value) throws Exception {
                        // Unwraps two levels: BaseEntity.values holds the ScratchEntity, whose
                        // getList gives the ListBean items.
                        mView.fetchDataSuccess(value.values.getList(), pageCount);
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {
                        mView.fetchDataFailure();
                    }

                });
    }

    /**
     * Uses the WithLoading transformer, as recall does, while the list and draw calls use the
     * plain one; order and layoutPosition are final so the observer can echo them back with the
     * status.
     */
    @Override
    public void queryScratchOrderNumber(final String order, String roomId, String token, final int layoutPosition, int orderType) {

        mModel.queryScratchOrderNumber(order, roomId, token, orderType)
                .compose(RxUtils.applySchedulersWithLoading(mView))
                .subscribe(new RxObserverFilter<BaseEntity<ScratchStatusEntity>>() {

                    @Override
                    protected void onSuccees(BaseEntity<ScratchStatusEntity> value) throws Exception {
                        mView.fetchQueryScratchOrderNumbSuccess(value.values, layoutPosition, order);
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {

                    }

                });

    }

    /**
     * Only the layout position reaches the view on success; the response body is not read.
     */
    @Override
    public void recallScratchOrderNumb(final String order, final int layoutPosition) {

        mModel.recallScratchOrderNumb(order)
                .compose(RxUtils.applySchedulersWithLoading(mView))
                .subscribe(new RxObserverFilter<BaseEntity>() {

                    @Override
                    protected void onSuccees(BaseEntity value) throws Exception {
                        mView.recallScratchOrderNumbSuccess(layoutPosition);
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {

                    }

                });

    }

    @Override
    public void goDrawScratch(final String order, final String roomId, String token, int drawType) {
        mModel.goDrawScratch(order, roomId, token)
                .compose(RxUtils.applySchedulers(mView))
                .subscribe(new RxObserverFilter<BaseEntity>() {

                    @Override
                    protected void onSuccees(BaseEntity value) throws Exception {

                        // Concatenating with an empty string converts values through
                        // String.valueOf, so a null values arrives as the text "null" and a number
                        // 3 as "3".
                        mView.drawScratchSuccess(value.values + "");
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {
                        mView.drawScrartchFaile();
                    }

                });

    }

    /**
     * Same shape as getScratchData, but the ScratchInvalidEntity is passed whole rather than
     * unwrapped to a list, and pageCount is not forwarded.
     */
    @Override
    public void getScratchInvalidData(int type, int page, final int pageCount, boolean isPullRefresh) {
        mModel.fetchScratchInvalidData(type, page, pageCount)
                .compose(RxUtils.applySchedulers(mView))
                .subscribe(new RxObserverFilter<BaseEntity<ScratchInvalidEntity>>() {

                    @Override
                    protected void onSuccees(BaseEntity<ScratchInvalidEntity> value) throws Exception {
                        mView.fetchScratchInvalidSuccess(value.values);
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {
                        mView.fetchScratchInvalidFaile();
                    }

                });
    }
}
