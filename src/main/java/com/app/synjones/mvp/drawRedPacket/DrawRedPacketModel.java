/*
 * Maps a red-packet draw to the drawRedPacket API call for the given id. It returns the
 * Observable, so the presenter decides threading and result handling.
 */
package com.app.synjones.mvp.drawRedPacket;

import com.app.module_base.base.BaseModel;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.ApiClient;
import com.app.synjones.api.ApiService;
import com.app.synjones.entity.DrawRedPacketEntity;

import io.reactivex.Observable;

public class DrawRedPacketModel extends BaseModel implements DrawRedPacketContract.IModel {
	@Override
	public Observable<BaseEntity<DrawRedPacketEntity>> performDrawRedPacket(String redPacketId) {
		return ApiClient.getRetrofit().create(ApiService.class).drawRedPacket(redPacketId);
	}
}
