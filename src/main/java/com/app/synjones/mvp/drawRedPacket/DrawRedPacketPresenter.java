/*
 * Runs the red-packet draw. It gets the request Observable from DrawRedPacketModel, applies the
 * view-bound schedulers from RxUtils, and reports the result to the view.
 */
package com.app.synjones.mvp.drawRedPacket;

import com.app.module_base.base.BasePresenter;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.RxObserverFilter;
import com.app.module_base.utils.RxUtils;
import com.app.synjones.entity.DrawRedPacketEntity;

public class DrawRedPacketPresenter extends BasePresenter<DrawRedPacketContract.IView, DrawRedPacketModel> implements DrawRedPacketContract.IPresenter {
	public DrawRedPacketPresenter(DrawRedPacketContract.IView mView) {
		super(mView);
		mModel = new DrawRedPacketModel();
	}

	@Override
	public void performDrawRedPacket(String redPacketId) {
		mModel.performDrawRedPacket(redPacketId)
				.compose(RxUtils.applySchedulers(mView))
				.subscribe(new RxObserverFilter<BaseEntity<DrawRedPacketEntity>>() {
					@Override
					protected void onSuccees(BaseEntity<DrawRedPacketEntity> result) throws Exception {
						// Only the values payload of the response is passed on; the wrapper is
						// dropped here.
						DrawRedPacketEntity data = result.values;
						mView.drawRedPacketSuccess(data);
					}

					@Override
					protected void onFailure(Throwable e) throws Exception {
						// Unlike the collection presenter, a failure here calls the view's own
						// failure callback rather than showing an error view.
						mView.drawRedPacketSuccessFaile();
					}
				});
	}

}
