/*
 * Declares the roles for a personal info screen: the presenter offers portrait and nickname
 * uploads, logout and Wx bind and unbind, the model covers only the two uploads, and the view gets
 * a success callback for each action.
 */
package com.app.synjones.mvp.personal;

import com.app.module_base.base.BaseView;
import com.app.module_base.entity.BaseEntity;

import io.reactivex.Observable;

public interface PersonalInfoContract {
    interface IView extends BaseView {
        void uploadPortraitSuccess(Object values);

        void uploadNickNameSuccess(Object values);

        void loginOutSuccess();

        void bindWxSuccess();

        void unbindWxSuccess();
    }

    interface IModel {
        /**
         * Raw BaseEntity, so success payloads reach the view as Object.
         */
        Observable<BaseEntity> uploadPortrait(String portraitUrl);

        Observable<BaseEntity> uploadNickName(String nickName);
    }

    interface IPresenter {
        void uploadPortrait(String portraitUrl);

        void uploadNickName(String nickName);

        void loginOut();

        void bindWx(String openId, String nickName, String portraitUrl, String gender, String city,
                String province, String country);

        void unbindWx();
    }
}
