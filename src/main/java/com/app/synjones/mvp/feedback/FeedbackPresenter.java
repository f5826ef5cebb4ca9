/*
 * Submits feedback with optional images. With no image paths it sends the text alone. Otherwise it
 * compresses the images with Luban on an io thread, base64-encodes each file, joins the results
 * with commas and submits that string with the text. Both paths apply the loading schedulers from
 * RxUtils and tell the view only on success.
 */
package com.app.synjones.mvp.feedback;

import com.app.module_base.base.BasePresenter;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.global.AppContext;
import com.app.module_base.http.RxObserverFilter;
import com.app.module_base.utils.FileUitls;
import com.app.module_base.utils.RxUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;

public class FeedbackPresenter extends BasePresenter<FeedbackContract.IView, FeedbackModel> implements FeedbackContract.IPresenter {

	public FeedbackPresenter(FeedbackContract.IView mView) {
		super(mView);
		mModel = new FeedbackModel();
	}

	@Override
	public void submitFeedback(final String content, ArrayList<String> result) {
		// result must not be null. An empty list skips all image work and sends null as the photos
		// argument.
		if (result.isEmpty()) {
			mModel.submitFeedback(content, null)
					.compose(RxUtils.applySchedulersWithLoading(mView))
					.subscribe(new RxObserverFilter<BaseEntity>() {
						@Override
						protected void onSuccees(BaseEntity result) throws Exception {
							mView.submitFeedbackSuccess();
						}

						@Override
						protected void onFailure(Throwable e) throws Exception {

						}
					});
			// Without this return, the empty-list case would also run through the image pipeline
			// below.
			return;
		}

		// Starting from the path list, observeOn moves the compression and encoding below off the
		// calling thread, since Luban's get() works synchronously.
		Observable.just(result)
				.observeOn(Schedulers.io())
				.map(new Function<ArrayList<String>, List<File>>() {
					@Override
					public List<File> apply(ArrayList<String> paths) throws Exception {
						return Luban.with(AppContext.getContext()).load(paths).get();
					}
				})
				.map(new Function<List<File>, List<String>>() {
					@Override
					public List<String> apply(List<File> fileList) throws Exception {
						List<String> strs = new ArrayList<>();
						for (File file : fileList) {
							String base64 = FileUitls.fileToBase64(file);
							strs.add(base64);
						}
						return strs;
					}
				})
				.map(new Function<List<String>, String>() {
					@Override
					public String apply(List<String> strings) throws Exception {
						// Joins with commas and no trailing comma: for encoded strings a, b, c the
						// result is a,b,c, and a single image yields just its own string.
						String everyImageStr="";
						for (int i=0;i<strings.size();i++){
							if(i==strings.size()-1){
								everyImageStr=everyImageStr+strings.get(i);
							}else {
								everyImageStr=everyImageStr+strings.get(i)+",";
							}
						}
						return everyImageStr;
					}
				}).flatMap(new Function<String, ObservableSource<BaseEntity>>() {
			@Override
			public ObservableSource<BaseEntity> apply(String photos) throws Exception {
				// The submission starts only after the joined string is ready.
				return mModel.submitFeedback(content, photos);
			}
		}).compose(RxUtils.applySchedulersWithLoading(mView))
				.subscribe(new RxObserverFilter<BaseEntity>() {
					@Override
					protected void onSuccees(BaseEntity result) throws Exception {
						mView.submitFeedbackSuccess();
					}

					@Override
					protected void onFailure(Throwable e) throws Exception {

					}
				});
	}

}
