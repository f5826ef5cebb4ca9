package com.app.synjones.mvp.main;

import com.app.module_base.base.BaseView;
import com.app.module_base.entity.BaseEntity;

import io.reactivex.Observable;

/**
 * 主界面：TV 标签上的未读视频数角标。
 */
public interface MainContract {

    interface IView extends BaseView {
        // 关注频道的未读视频数，0 隐藏角标
        void requestTvLastNumbSuccess(int number);
    }

    interface IModel {
        Observable<BaseEntity> requestTvLastNumb();
    }

    interface IPresenter {
        void requestTvLast();
    }
}
