/*
 * Declares the roles for publishing a moment: the presenter takes image paths as a list, and the
 * model takes them already joined into one string, together with the image width and height the
 * presenter works out.
 */
package com.app.synjones.mvp.moments.publish;

import com.app.module_base.base.BaseView;
import com.app.module_base.entity.BaseEntity;

import io.reactivex.Observable;

import java.util.ArrayList;

public interface PublishMomentsContract {

    interface IView extends BaseView {

        void publishMomentsSuccess();
    }

    interface IModel {
        Observable<BaseEntity> performPublishMoments(int type, String images, String content, String title, String location, String tag, int status,  int width, int height, double longitude, double latitude);

    }

    interface IPresenter {
        void performPublishMoments(int type, ArrayList<String> images, String content, String title, String location, String tag, int status,  double longitude, double latitude);
    }
}
