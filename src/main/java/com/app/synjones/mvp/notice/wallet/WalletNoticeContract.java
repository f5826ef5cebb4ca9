/*
 * Declares the three roles for paging wallet notices: the presenter takes a page number, asks the
 * model for an observable, and hands the list to the view.
 */
package com.app.synjones.mvp.notice.wallet;

import com.app.module_base.base.BaseView;
import com.app.module_base.entity.BaseEntity;
import com.app.synjones.entity.WalletNoticeEntity;

import io.reactivex.Observable;

import java.util.List;

public interface WalletNoticeContract {
    interface IView extends BaseView {
        void fetchWalletNotcieListSuccess(List<WalletNoticeEntity> list);
    }

    interface IModel {
        Observable<BaseEntity<List<WalletNoticeEntity>>> fetchWalletNotcieList(int page);
    }

    interface IPresenter {
        void fetchWalletNotcieList(int page);
    }
}
