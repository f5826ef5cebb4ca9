/*
 * Describes feedback submission: the presenter takes text and a list of image paths, the model
 * sends the text plus a single photos string, and the view is told on success.
 */
package com.app.synjones.mvp.feedback;

import com.app.module_base.base.BaseView;
import com.app.module_base.entity.BaseEntity;

import io.reactivex.Observable;

import java.util.ArrayList;

public interface FeedbackContract {
	interface IView extends BaseView {
		void submitFeedbackSuccess();
	}

	interface IModel {
		Observable<BaseEntity> submitFeedback(String content, String photos);
	}

	interface IPresenter {
		void submitFeedback(String content, ArrayList<String> result);
	}
}
