/*
 * Describes drawing a red packet by id: the presenter triggers the model request, and the view
 * receives either the drawn packet's data or a failure callback.
 */
package com.app.synjones.mvp.drawRedPacket;

import com.app.module_base.base.BaseView;
import com.app.module_base.entity.BaseEntity;
import com.app.synjones.entity.DrawRedPacketEntity;

import io.reactivex.Observable;

public interface DrawRedPacketContract {
	interface IModel {
		Observable<BaseEntity<DrawRedPacketEntity>> performDrawRedPacket(String redPacketId);
	}

	interface IPresenter {
		void performDrawRedPacket(String redPacketId);
	}

	interface IView extends BaseView {
		void drawRedPacketSuccess(DrawRedPacketEntity data);

		void drawRedPacketSuccessFaile();
	}
}
