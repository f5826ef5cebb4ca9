/*
 * Contract for the paged list of shared orders: the presenter passes type, page and pageCount to
 * the model, whose Observable yields a NavShareEntity, and the view receives that entity or a
 * failure signal.
 */
package com.app.synjones.mvp.shoppingHeart.navShareDisplay;

import com.app.module_base.base.BaseView;
import com.app.module_base.entity.BaseEntity;
import com.app.synjones.entity.NavShareEntity;

import io.reactivex.Observable;

public interface ShareDisplayContract {

    interface IView extends BaseView {
        void fetchShareDisplayListSuccess(NavShareEntity values);//获取所有分享订单总列表


        void fetchDataFial();

    }

    interface IModel {
        Observable<BaseEntity<NavShareEntity>> fetchShareDisplayList(int type, int page, int pageCount);
    }

    interface IPresenter {

        void getShareDisplayList(int type, int page, int pageCount);
    }
}
