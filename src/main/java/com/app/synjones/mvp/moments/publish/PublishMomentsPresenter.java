/*
 * Publishes a moment by compressing the chosen images, encoding them and sending them with the
 * text fields in one request. The steps form one Rx chain: Luban compression, Base64 encoding of
 * each file, joining, then the model's request through flatMap. Width and height are written by an
 * earlier step and read by the flatMap lambda, so that step must run first.
 */
package com.app.synjones.mvp.moments.publish;

import android.graphics.Bitmap;

import com.app.module_base.base.BasePresenter;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.global.AppContext;
import com.app.module_base.http.RxObserverFilter;
import com.app.module_base.utils.FileUitls;
import com.app.module_base.utils.RxUtils;
import com.blankj.utilcode.util.ImageUtils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;

public class PublishMomentsPresenter extends BasePresenter<PublishMomentsContract.IView, PublishMomentsModel> implements PublishMomentsContract.IPresenter {


    public PublishMomentsPresenter(PublishMomentsContract.IView iView) {
        super(iView);
        mModel = new PublishMomentsModel();
    }


    @Override

    public void performPublishMoments(int type, ArrayList<String> images, String content, String title, String location, String tag, int status, double longitude, double latitude) {
        // One-element arrays let the lambdas below write the dimensions; both stay 0 unless
        // exactly one image comes out of compression.
        final int[] width = {0};
        final int[] height = {0};
        // Switches to the io scheduler before compression, so Luban's synchronous get and the file
        // encoding run off the calling thread.
        Observable.just(images)
                .observeOn(Schedulers.io())
                .map(list -> Luban.with(AppContext.getContext()).load(list).get())
                .map(list -> {
                    // a single image also reports its dimensions
                    if (list != null && list.size() == 1) {
                        // The dimensions are read from the compressed file, not from the original
                        // path.
                        Bitmap bitmap = ImageUtils.getBitmap(list.get(0));
                        height[0] = bitmap.getHeight();
                        width[0] = bitmap.getWidth();
                    }
                    List<String> strings = new ArrayList<>();
                    for (File file : list) {
                        strings.add(FileUitls.fileToBase64(file));
                    }

                    return strings;
                })
                .map(list -> {
                    // Joins the Base64 strings with commas and no trailing comma, so three images
                    // give a,b,c and one gives just a; an empty list gives an empty string.
                    String base64 = "";
                    for (int i = 0; i < list.size(); i++) {
                        if (i == (list.size() - 1)) {
                            base64 = base64 + list.get(i);
                        } else {
                            base64 = base64 + list.get(i) + ",";
                        }
                    }
                    return base64;
                })
                .flatMap(s -> mModel.performPublishMoments(type, s, content, title, location, tag, status,  width[0], height[0], longitude, latitude))
                .compose(RxUtils.applySchedulersWithLoading(mView))
                .subscribe(new RxObserverFilter<BaseEntity>() {
                    @Override
                    protected void onSuccees(BaseEntity entity) throws Exception {
                        mView.publishMomentsSuccess();
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {

                    }
                });
    }
}
