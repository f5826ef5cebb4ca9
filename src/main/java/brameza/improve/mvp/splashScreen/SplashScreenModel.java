/*
 * Supplies the splash-screen Observables. The three contract methods create a Retrofit service
 * from ApiClient on every call and return its request Observable without subscribing.
 * getSplashScreenFromSP replays the image address that the presenter cached under the
 * "spalsh_screen" key.
 */
package brameza.improve.mvp.splashScreen;

import com.app.module_base.base.BaseModel;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.ApiClient;
import com.app.module_base.interceptor.HttpInterceptor;
import com.app.module_base.utils.SpManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

import brameza.improve.api.ApiYKTSerivice;
import brameza.improve.entity.SplashEntity;

public class SplashScreenModel  extends BaseModel implements SplashScreenContract.IModel{

    @Override
    public Observable<BaseEntity<List<SplashEntity>>> fetchSplashScreen() {
        // The school code is read when this method runs, not when the returned Observable is
        // subscribed.
        String schoolCode = HttpInterceptor.getSchoolCode();
        return ApiClient.getRetrofit().create(ApiYKTSerivice.class).fetchSplashScreen(schoolCode);
    }

    @Override
    public Observable<BaseEntity> addupSplashScreenPV(String adId) {
        return ApiClient.getRetrofit().create(ApiYKTSerivice.class).addupSplashScreenPV(adId);
    }

    @Override
    public Observable<BaseEntity> fetchDownloadApkUrl() {
        return ApiClient.getRetrofit().create(ApiYKTSerivice.class).fetchDownloadApkUrl(null);
    }



    /**
     * SP开屏广告
     */
    public Observable<String> getSplashScreenFromSP() {
        // The stored value is read eagerly. A later write by the presenter is not seen by an
        // Observable that was built earlier. On subscription the Observable emits this one string
        // and completes.
        final String splash_screen = SpManager.getSpConfig().getString("spalsh_screen");
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                e.onNext(splash_screen);
                e.onComplete();
            }
        });
    }
}
