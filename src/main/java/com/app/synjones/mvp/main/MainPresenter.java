package com.app.synjones.mvp.main;

import com.app.module_base.base.BasePresenter;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.RxObserverFilter;
import com.app.module_base.utils.RxUtils;

public class MainPresenter extends BasePresenter<MainContract.IView, MainModel> implements MainContract.IPresenter {

    public MainPresenter(MainContract.IView view) {
        super(view);
        mModel = new MainModel();
    }

    @Override
    public void requestTvLast() {
        mModel.requestTvLastNumb()
                .compose(RxUtils.applySchedulers(mView))
                .subscribe(new RxObserverFilter<BaseEntity>() {
                    @Override
                    protected void onSuccees(BaseEntity entity) throws Exception {
                        mView.requestTvLastNumbSuccess(toCount(entity.values));
                    }

                    @Override
                    protected void onFailure(Throwable e) throws Exception {

                    }
                });
    }

    /**
     * values is untyped: Gson gives a Double for a JSON number, a String for a quoted one.
     * Anything else counts as no unread videos.
     */
    private static int toCount(Object values) {
        if (values instanceof Number) {
            return ((Number) values).intValue();
        }
        if (values instanceof String) {
            try {
                return (int) Double.parseDouble((String) values);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }
}
