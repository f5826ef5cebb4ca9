/*
 * Sends the feedback text and the already-encoded photos string to the submitFeedback endpoint,
 * and returns the unsubscribed Observable.
 */
package com.app.synjones.mvp.feedback;

import com.app.module_base.base.BaseModel;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.ApiClient;
import com.app.synjones.api.ApiService;

import io.reactivex.Observable;

public class FeedbackModel extends BaseModel implements FeedbackContract.IModel {
	@Override
	public Observable<BaseEntity> submitFeedback(String content, String photos) {
		return ApiClient.getRetrofit().create(ApiService.class)
				.submitFeedback(content, photos);

	}
}
