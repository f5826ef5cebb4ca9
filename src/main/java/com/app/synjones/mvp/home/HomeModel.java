package com.app.synjones.mvp.home;

import com.app.module_base.base.BaseModel;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.ApiClient;
import com.app.module_base.interceptor.HttpInterceptor;
import com.app.module_base.utils.JsonUtils;
import com.app.synjones.api.ApiService;
import com.app.synjones.entity.HomeAdPlaceEntity;
import com.app.synjones.entity.HomeBannerEntity;
import com.app.synjones.entity.HomeEntity;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

/**
 * 首页数据请求。Banners and the ad place are per school: the school code chosen in the guide is
 * sent with them.
 */
public class HomeModel extends BaseModel implements HomeContract.IModel {

    @Override
    public Observable<BaseEntity<List<HomeBannerEntity>>> fetchHomeBanner() {
        HashMap<String, String> map = new HashMap<>(1);
        map.put("schoolCode", HttpInterceptor.getSchoolCode());
        return ApiClient.getRetrofit().create(ApiService.class).fetchHomeBanner(JsonUtils.mapToJson(map));
    }

    @Override
    public Observable<BaseEntity<List<HomeBannerEntity>>> fetchHomeTopBanner() {
        return ApiClient.getRetrofit().create(ApiService.class).fetchHomeTopBanner(HttpInterceptor.getSchoolCode());
    }

    @Override
    public Observable<BaseEntity<HomeAdPlaceEntity>> applyAdPlace() {
        return ApiClient.getRetrofit().create(ApiService.class).applyAdPlace(HttpInterceptor.getSchoolCode());
    }

    @Override
    public Observable<BaseEntity> addUpAdPlacePV(String adPlaceId) {
        return ApiClient.getRetrofit().create(ApiService.class).addUpAdPlacePV(adPlaceId);
    }

    @Override
    public Observable<BaseEntity<List<HomeEntity>>> getHomeData() {
        return ApiClient.getRetrofit().create(ApiService.class).getHomeData(null);
    }
}
