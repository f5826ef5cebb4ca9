/*
 * Drives the splash screen. Each presenter method subscribes to a SplashScreenModel Observable on
 * the io scheduler, delivers results on the Android main thread and hands the Disposable to
 * addDisposable. fetchSplashScreen shows the first ad and stores its image address under
 * "spalsh_screen", the key that getSplashScreenFromSP reads. The PV call ignores both result and
 * error. The download call passes the response's values to the view as a String.
 */
package brameza.improve.mvp.splashScreen;

import com.alibaba.android.arouter.utils.TextUtils;
import com.app.module_base.base.BasePresenter;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.utils.GsonUtil;
import com.app.module_base.utils.SpManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import brameza.improve.entity.SplashEntity;

public class SplashScreenPresenter extends BasePresenter implements SplashScreenContract.IPresenter {

    private SplashScreenContract.IView view;
    private SplashScreenModel model;

    /**
     * The superclass constructor receives null, and the view is kept in this class's own field.
     */
    public SplashScreenPresenter(SplashScreenContract.IView view) {
        super(null);
        this.view = view;
        this.model = new SplashScreenModel();
    }

    @Override
    public void fetchSplashScreen() {
        Disposable disposable = model.fetchSplashScreen()
                .subscribeOn(Schedulers.io())
                .doOnNext(new Consumer<BaseEntity<List<SplashEntity>>>() {
                    @Override
                    public void accept(BaseEntity<List<SplashEntity>> entity) throws Exception {
                        if (null != entity.values && !entity.values.isEmpty()) {
                            String imgUrl = entity.values.get(0).getId_url();
                            if (!TextUtils.isEmpty(imgUrl)) {
                                GsonUtil.getInstance().toJson(entity.values.get(0));
                            }
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseEntity<List<SplashEntity>>>() {
                    @Override
                    public void accept(BaseEntity<List<SplashEntity>> entity) throws Exception {
                        //展示第一条广告，并缓存其图片地址
                        if (null != entity.values && !entity.values.isEmpty()) {
                            // Only index 0 is checked. For example, values [{id_url empty},
                            // {id_url set}] still ends in fetchSplashScreenFaile.
                            String imgUrl = entity.values.get(0).getId_url();
                            if (!TextUtils.isEmpty(imgUrl)) {
                                view.fetchSplashScreenSuccess(entity.values.get(0));
                                // The address is cached only after a successful view callback.
                                // Failure paths never write here, so the previously cached address
                                // stays in place.
                                SpManager.getSpConfig().put("spalsh_screen", imgUrl);
                            } else {
                                view.fetchSplashScreenFaile();
                            }
                        } else {
                            // A null or empty list fails the same way as an empty image address or
                            // a request error.
                            view.fetchSplashScreenFaile();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        //出错时回调失败
                        view.fetchSplashScreenFaile();
                    }
                });
        addDisposable(disposable);
    }

    @Override
    public void addupSplashScreenPV(String adId) {
        // The PV call is fire-and-forget. The error consumer is empty, but having one stops a
        // failed request from going to RxJava's global error handler.
        Disposable disposable = model.addupSplashScreenPV(adId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseEntity>() {
                    @Override
                    public void accept(BaseEntity entity) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
        addDisposable(disposable);
    }

    @Override
    public void fetchDownloadApkUrl() {
        Disposable disposable = model.fetchDownloadApkUrl()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseEntity>() {
                    @Override
                    public void accept(BaseEntity entity) throws Exception {
                        // If values is not a String, the cast throws. RxJava passes that exception
                        // to the error consumer below, so the view gets
                        // fetchDownloadApkUrlFailure. A null values passes the cast and reaches
                        // the view as null.
                        String data = (String) entity.values;
                        view.fetchDownloadApkUrlSuccess(data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.fetchDownloadApkUrlFailure();
                    }
                });
        addDisposable(disposable);
    }
}
