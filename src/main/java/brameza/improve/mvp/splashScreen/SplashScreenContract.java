/*
 * Defines the splash-screen MVP contract. The presenter gets Observables from the model and
 * reports each outcome to the view through a paired success or failure callback.
 */
package brameza.improve.mvp.splashScreen;

import com.app.module_base.entity.BaseEntity;

import io.reactivex.Observable;

import java.util.List;

import brameza.improve.entity.SplashEntity;

public interface SplashScreenContract {
    interface IView {
        /**
         * The view is given only the first list entry, and only when that entry's image address is
         * non-empty.
         */
        void fetchSplashScreenSuccess(SplashEntity bean);
        void fetchSplashScreenFaile();

        void fetchDownloadApkUrlSuccess(String data);
        void fetchDownloadApkUrlFailure();
    }

    interface IPresenter {
        void fetchSplashScreen();
        void addupSplashScreenPV(String adId);
        void fetchDownloadApkUrl();
    }

    interface IModel {
        Observable<BaseEntity<List<SplashEntity>>> fetchSplashScreen();
        Observable<BaseEntity> addupSplashScreenPV(String adId);
        Observable<BaseEntity> fetchDownloadApkUrl();
    }
}
