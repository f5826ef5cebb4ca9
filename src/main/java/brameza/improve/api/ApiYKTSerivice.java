/*
 * Declares the Retrofit endpoints used by the splash screen. Each method posts a form-encoded body
 * and returns an RxJava Observable of the server's wrapped response, and SplashScreenModel builds
 * it through the shared Retrofit client.
 */
package brameza.improve.api;

import com.app.module_base.entity.BaseEntity;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import brameza.improve.entity.SplashEntity;

public interface ApiYKTSerivice {

    /**
     * 开屏页广告
     */
    @FormUrlEncoded
    @POST("http://m.splash-host.example/AppServer/indexDodgeInfo/list.do")
    Observable<BaseEntity<List<SplashEntity>>> fetchSplashScreen(@Field("schoolCode") String schoolCode);


    /**
     * 记录开屏广告页PV数
     */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/stats-service/StatsService/dodge/insert")
    Observable<BaseEntity> addupSplashScreenPV(@Field("paramDodgeId") String adId);


    /**
     * 获取apk下载链接
     */
    @FormUrlEncoded
    @POST("http://203.0.113.10:8808/usercenter/userCenter/getDownloadAddress.do")
    Observable<BaseEntity> fetchDownloadApkUrl(@Field("data") String _null);

}
