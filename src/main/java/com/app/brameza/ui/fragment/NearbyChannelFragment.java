/*
 * Shows channels near the user on a map with a scrollable channel list laid over it, and keeps
 * both in step with the device location and compass. Once location permission is granted, the
 * location client's fixes fill latitude and longitude. Those values drive paged list requests
 * through the presenter, and every finished camera move requests markers for the visible map
 * rectangle. The presenter calls back into the fetch success and failure methods. Marker results
 * are matched against the markers already shown. A tapped marker is enlarged and fills a floating
 * business card. Orientation sensor events turn the compass view in each attached list row.
 */
package com.app.brameza.ui.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.app.module_base.base.BaseFragment;
import com.app.module_base.utils.LaunchPermissionSetting;
import com.app.module_base.utils.StringUtil;
import com.app.module_base.widget.CommonDialog;
import com.app.module_base.widget.GlideCircleBorderTransform;
import com.app.synjones.entity.ChannelMarkerEntity;
import com.app.synjones.mvp.channel.nearby.ChannelContract;
import com.app.synjones.mvp.channel.nearby.ChannelPresenter;
import com.app.synjones.ui.activity.ChannelDetailActivity;
import com.app.synjones.ui.activity.MainActivity;
import com.app.synjones.ui.adapter.ChannelAdapter;
import com.app.synjones.widget.CompassView;
import com.app.synjones.widget.CustomLoadMoreViewBlackStyle;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.lib_tencentvideo.entity.ChannelListEntity;
import com.orhanobut.logger.Logger;
import com.brameza.lib_amap.AmapInitialize;
import com.brameza.lib_amap.pointer.MyLatLng;
import com.brameza.lib_amap.pointer.Util;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述： 附近频道 父fragment
 */
public class NearbyChannelFragment extends BaseFragment<ChannelPresenter> implements AMap.OnCameraChangeListener, View.OnClickListener, ChannelContract.IView, AMap.OnMarkerClickListener, SensorEventListener, AMapLocationListener {

    private TextureMapView mMapView;
    private AMap mAMap;
    private RecyclerView mRecyclerview;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ImageView mIvShowRecyclerView;
    private ImageView mIvBusinessLogo;
    private TextView mTvBusinessName;
    private TextView mTvDistance;
    private TextView mTvVideoPv;
    private TextView mTvLikePv;
    private ConstraintLayout mLayBusiness;

    private MarkerOptions markerOption;
    /**
     * Kept from onCreate because the map view is created later, in initWidget, and needs the same
     * bundle.
     */
    private Bundle savedInstanceState;
    private SensorManager mSensorManager;
    private MyLocationStyle myLocationStyle;
    /**
     * Single marker shown at the stored coordinates when location fails; null whenever it is not
     * on the map.
     */
    private Marker defaultMarker;
    /**
     * Channel attached to the most recently tapped marker; read by the merchant-page click.
     */
    private ChannelMarkerEntity.ResultListBean markerChannelInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored rather than used here, because the view hierarchy and map view do not exist yet.
        this.savedInstanceState = savedInstanceState;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Resumes the map and restarts sensor and location updates each time the fragment becomes
        // visible; onSupportInvisible undoes the sensor and location parts.
        mMapView.onResume();
        // The sensor manager is only set in initWidget, so this check skips registration if
        // visibility is reported before the widgets exist.
        if (mSensorManager != null) {
            mSensorManager.registerListener(this,
                    mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
        // Does nothing once destroyLocation has cleared the client.
        startLocation();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
        // Stops location fixes while hidden, so lat/lng keep their last values until the next
        // start.
        stopLocation();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The map is destroyed before the location client, and both are torn down with the view,
        // so a later startLocation becomes a no-op.
        mMapView.onDestroy();
        destroyLocation();
    }

    /**
     * Fixed view id given to the list header so onClick can tell a header tap apart from the
     * layout's resource ids.
     */
    private int header_view_id = 100;

    @Override
    protected void setupPresenter() {
        mPresenter = new ChannelPresenter(this);
    }


    @Override
    protected void initWidget(View root) {
        // The sensor manager is fetched first so onSupportVisible can register the orientation
        // listener.
        mSensorManager = (SensorManager) mActivity.getSystemService(Context.SENSOR_SERVICE);
        mMapView = root.findViewById(com.app.brameza.module_home.R.id.mapview);
        // The map view must receive onCreate before setupMap calls getMap on it.
        mMapView.onCreate(savedInstanceState);
        setupMap();

        mSwipeRefreshLayout =  root.findViewById(com.app.brameza.module_home.R.id.swipeLayout);
        mSwipeRefreshLayout.setColorSchemeColors(Color.BLACK);
        // Pull-to-refresh reloads page 1 and also recenters the camera on the user.
        mSwipeRefreshLayout.setOnRefreshListener(this::refresh);
        // Moves the refresh spinner's resting point down by 100dp plus the status bar height, so
        // it is not drawn under the status bar.
        mSwipeRefreshLayout.setProgressViewEndTarget(false, SizeUtils.dp2px(100f) + BarUtils.getStatusBarHeight());

        mRecyclerview = root.findViewById(com.app.brameza.module_home.R.id.recycleview);
        mAdapter = new ChannelAdapter();
        mAdapter.setLoadMoreView(new CustomLoadMoreViewBlackStyle());
        mRecyclerview.setAdapter(mAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        mRecyclerview.setLayoutManager(manager);
        // Load-more advances the page; the listener is tied to this RecyclerView so the adapter
        // can detect reaching the end.
        mAdapter.setOnLoadMoreListener(this::loadMore, mRecyclerview);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the avatar, the name and the merchant-page link open the channel detail;
                // other child clicks are ignored.
                if (view.getId() == com.app.brameza.module_home.R.id.iv_avatar || view.getId() == com.app.brameza.module_home.R.id.tv_busines_name || view.getId() == com.app.brameza.module_home.R.id.tv_into_merchant_page) {
                    Bundle bundle = new Bundle();
                    bundle.putString("channelId", mAdapter.getItem(position).getId());

                    ActivityUtils.startActivity(bundle, ChannelDetailActivity.class);
                }
            }
        });
        //RecyclerView和MapView滑动冲突
        View view = new View(mActivity);
        // A blank header 260dp high and screen-wide keeps the top of the list transparent so the
        // map behind stays visible when the list is scrolled to the top.
        view.setMinimumHeight(SizeUtils.dp2px(260f));//260
        view.setMinimumWidth(ScreenUtils.getScreenWidth());
        mAdapter.addHeaderView(view);
        // The id is set so the shared onClick can recognise this view and toggle the list.
        view.setId(header_view_id);
        view.setOnClickListener(this);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Asking the parent not to intercept on every touch stops the RecyclerView from
                // claiming the gesture; returning false still lets the click listener run.
                view.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        root.findViewById(com.app.brameza.module_home.R.id.iv_reset_location).setOnClickListener(this);
        mIvShowRecyclerView =  root.findViewById(com.app.brameza.module_home.R.id.iv_show_recyclerview);
        mIvShowRecyclerView.setOnClickListener(this);

        // Cached once and mutated in place by doAnim; a topMargin of 0 means the list is fully
        // shown.
        marginLayoutParams = (ViewGroup.MarginLayoutParams) mRecyclerview.getLayoutParams();

        mIvBusinessLogo = root.findViewById(com.app.brameza.module_home.R.id.iv_business_logo);
        mTvBusinessName = root.findViewById(com.app.brameza.module_home.R.id.tv_busines_name);
        mTvDistance = root.findViewById(com.app.brameza.module_home.R.id.tv_distance);
        mLayBusiness = root.findViewById(com.app.brameza.module_home.R.id.lay_busines);
        mTvVideoPv = root.findViewById(com.app.brameza.module_home.R.id.tv_video_pv);
        mTvLikePv = root.findViewById(com.app.brameza.module_home.R.id.tv_like_pv);

        root.findViewById(com.app.brameza.module_home.R.id.tv_into_merchant_page).setOnClickListener(this);

    }

    /**
     * Shows the spinner, resets to page 1 and marks a refresh so a failure does not roll the page
     * back, then recenters the camera.
     */
    private void refresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        currentPage = 1;
        isRefresh = true;
        requestData();
        resetLoacation();
    }

    /**
     * Same page-1 reload as refresh but without the spinner or camera move; used after permission
     * is granted and on the first location fix.
     */
    private void againRequstData(){
        currentPage = 1;
        isRefresh = true;
        requestData();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Permission is first requested on lazy init, so nothing is fetched until the fragment is
        // first shown.
        requestPermissions(true);
    }

    private void requestData() {
        requestChannelList();
    }

    /**
     * On grant, sets isFirstCreate and needCheckLocation so the next location callback recenters
     * and reloads, and a failing fix may show the dialog once; a page-1 load starts at once with
     * whatever coordinates are stored, possibly 0. On denial the permission dialog is shown.
     */
    private void requestPermissions(boolean isCheckLocation) {
        RxPermissions rxPermissions = new RxPermissions(mActivity);
        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    isFirstCreate = true;
                    needCheckLocation = true;
                    againRequstData();
                } else {
                    alertPermissionDialog();
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.i("isVisible---onHiddenChanged-->hidden:" + hidden);
    }


    /**
     * Markers currently on the map for channels, each carrying its ResultListBean as its object;
     * rebuilt by removeMarkers and addMarkers.
     */
    private List<Marker> markerList = new ArrayList<>();

    private ChannelAdapter mAdapter;
    private ViewGroup.MarginLayoutParams marginLayoutParams;
    /**
     * True from the start to the end of a list slide animation; blocks toggle clicks in between.
     */
    private boolean isAniming;
    /**
     * True while a page-1 load is pending; decides in stopRefresh and fetchChannelListFaliure
     * whether a failure rolls the page back.
     */
    private boolean isRefresh;
    /**
     * One-based page number sent to the presenter; showCount is the page size.
     */
    private int currentPage = 1;
    private int showCount = 10;
    /**
     * A value of 0 is treated as "no position yet" throughout, and later coordinates fill it only
     * while it is still 0.
     */
    private double longitude;
    private double latitude;
    private float bearing;
    /**
     * Updated only by location callbacks: false on error code 12, true on any successful fix.
     */
    private boolean hasLocationPermission;
    /**
     * One-shot flag so a failing location shows the permission dialog at most once per permission
     * request.
     */
    private boolean needCheckLocation;
    private CommonDialog mPermissionDialog;
    /**
     * Forces the next location callback to recenter the camera and reload page 1.
     */
    private boolean isFirstCreate = true;
    /**
     * Last orientation event, reused by notifyCompassView.
     */
    private SensorEvent sensorEvent;
    /**
     * Permission state seen by the previous location callback, used to detect a change from denied
     * to granted.
     */
    private boolean tempLastHasLocationPermission;

    /**
     * The dialog is created once and reused. It is shown only when it is not already showing, the
     * bottom bar has position 2 selected and this fragment is visible; in any other case a showing
     * dialog is dismissed. Its cancel and confirm buttons route to onClick.
     */
    private void alertPermissionDialog() {
        if (mPermissionDialog == null) {
            mPermissionDialog = new CommonDialog(mActivity, com.app.brameza.module_home.R.layout.layout_dialog_location_permission);
        }
        if (!mPermissionDialog.isShowing() && ((MainActivity) mActivity).mBottomNavBar.getCurrentSelectedPosition() == 2 && isSupportVisible()) {
            mPermissionDialog.show();
            mPermissionDialog.getView().findViewById(com.app.brameza.module_home.R.id.tv_cancel).setOnClickListener(this);
            mPermissionDialog.getView().findViewById(com.app.brameza.module_home.R.id.tv_confirm).setOnClickListener(this);
        } else {
            if (mPermissionDialog.isShowing()) {
                mPermissionDialog.dismiss();
            }
        }
    }

    /**
     * For a load-more, a success re-enables loading and a failure with existing rows marks the
     * footer as failed. For a refresh only the flag is reset. Swipe-to-refresh is then enabled
     * only when the list has rows, so an empty list cannot be pulled.
     */
    private void stopRefresh(boolean isFaliure) {
        mSwipeRefreshLayout.setRefreshing(false);
        if (!isRefresh) {
            if (!isFaliure) {
                mAdapter.setEnableLoadMore(true);
            } else {
                if (mAdapter.getData().size() > 0 && isFaliure) mAdapter.loadMoreFail();
            }

        }
        isRefresh = false;
        if (mAdapter.getData().size() > 0) mSwipeRefreshLayout.setEnabled(true);
        else mSwipeRefreshLayout.setEnabled(false);
    }

    /**
     * The page is advanced before the request and is rolled back if the request fails.
     */
    private void loadMore() {
        // Cleared so a failure in fetchChannelListFaliure is treated as a load-more.
        isRefresh = false;
        // Example: after page 2 this requests page 3 with 10 items per page.
        currentPage++;
        requestChannelList();
    }

    private void requestChannelList() {
        // Sends the stored position, which is still 0,0 if no fix or default has arrived.
        mPresenter.fetchChannelList(showCount, currentPage, latitude, longitude);
    }

    /**
     * Configures the map with zoom controls, the location button, rotation and tilt turned off.
     * The built-in location dot uses a custom icon, rotates with the device without recentering,
     * refreshes every 1000 ms and has a transparent accuracy circle. It also registers this
     * fragment for camera and marker events, creates the location client and enables a custom map
     * style.
     */
    private void setupMap() {
        mAMap = mMapView.getMap();
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setMyLocationButtonEnabled(false);//不显示默认的定位按钮
        mAMap.setMapType(AMap.MAP_TYPE_NORMAL);// 地图模式

        mAMap.getUiSettings().setRotateGesturesEnabled(false);//禁止地图方向进行旋转
        mAMap.getUiSettings().setTiltGesturesEnabled(false);//禁止地图进行3D俯视

        myLocationStyle = new MyLocationStyle();

        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.//自定义
                fromResource(com.app.brameza.module_home.R.drawable.location_marker_nearby));

        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);//连续定位
        myLocationStyle.interval(1000);

        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        myLocationStyle.strokeWidth(0);
        mAMap.setMyLocationStyle(myLocationStyle);// 设置定位蓝点的Style


        // Turns on the map's own location layer; this is separate from the AMapLocationClient that
        // feeds latitude and longitude.
        mAMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。

        mAMap.setOnCameraChangeListener(this);

        mAMap.setOnMarkerClickListener(this);

        // Creates the client here, but fixes only start when onSupportVisible calls startLocation.
        initLocation();

        // Called before enabling the custom style, which the map then reads from a fixed file path
        // on external storage.
        AmapInitialize.createAmapFile(mActivity);
        mAMap.setMapCustomEnable(true);
        mAMap.setCustomMapStylePath("/storage/emulated/0/Android/data/brameza.commerce.plat/files/data/style.data");
    }

    private void initLocation() {
        //初始化client
        mlocationClient = new AMapLocationClient(mActivity);
        mLocationOption = getDefaultOption();
        // 设置定位监听
        mlocationClient.setLocationListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return com.app.brameza.module_home.R.layout.fragment_channel;
    }


    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        // Builds options for continuous high-accuracy fixes every 1000 ms, with reverse-geocoded
        // addresses, Wi-Fi scanning, no cached fixes and no sensor use. setLocationProtocol is a
        // static setter, so it is not kept in this option object.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
        mOption.setGpsFirst(false);//可选，设置是否gps优先，只在高精度模式下有效。默认关闭
        mOption.setHttpTimeOut(30000);//可选，设置网络请求超时时间。默认为30秒。在仅设备模式下无效
        mOption.setInterval(1000);//可选，设置定位间隔。默认为2秒
        mOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息。默认是true
        mOption.setOnceLocation(false);//可选，设置是否单次定位。默认是false
        mOption.setOnceLocationLatest(false);//可选，设置是否等待wifi刷新，默认为false.如果设置为true,会自动变为单次定位，持续定位时不要使用
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//可选， 设置网络请求的协议。可选HTTP或者HTTPS。默认为HTTP
        mOption.setSensorEnable(false);//可选，设置是否使用传感器。默认是false
        mOption.setWifiScan(true); //可选，设置是否开启wifi扫描。默认为true，如果设置为false会同时停止主动刷新，停止以后完全依赖于系统刷新，定位位置可能存在误差
        mOption.setLocationCacheEnable(false); //可选，设置是否使用缓存定位，默认为true
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);//可选，设置逆地理信息的语言，默认值为默认语言（根据所在地区选择语言）
        return mOption;

    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        Logger.i("-----> onCameraChangeFinish <------" + "getBearing:" + cameraPosition.bearing +
                " getLatitude." + cameraPosition.target.latitude +
                " getLongitude." + cameraPosition.target.longitude +
                " describeContents." + cameraPosition.target.describeContents());

        Logger.i("  mMapView.getTop():" + (mMapView.getTop()) + "\n" +
                "mMapView.getLeft():" + (mMapView.getLeft()) + "\n" +
                "mMapView.getRight()" + (mMapView.getRight()) + "\n" +
                " mMapView.getBottom():" + (mMapView.getBottom()));

        // Exact alpha comparison: the fade runs only when the card is fully shown; at the end it
        // becomes GONE so it no longer takes touches.
        if (mLayBusiness.getAlpha() == 1) {
            mLayBusiness.animate().alpha(0).setDuration(200).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationStart(animation);
                    mLayBusiness.setVisibility(View.GONE);
                }
            }).start();
        }

        // Shrinks the last tapped marker before new markers arrive, so at most one marker is drawn
        // large.
        resetMakerSize();

        Point curTopLeftPoint = new Point();
        curTopLeftPoint.x = mMapView.getLeft();
        curTopLeftPoint.y = mMapView.getTop();
        Point curLeftBottomPoint = new Point();
        curLeftBottomPoint.x = mMapView.getRight();
        curLeftBottomPoint.y = mMapView.getBottom();

        // Converts the two view corners to map coordinates; these form the bounding box of the
        // marker request.
        LatLng curTopRightLatlng = mAMap.getProjection().fromScreenLocation(curTopLeftPoint);
        LatLng curleftBottomLatlng = mAMap.getProjection().fromScreenLocation(curLeftBottomPoint);
        mPresenter.fetchMarketPointList(latitude, longitude, curTopRightLatlng.latitude, curTopRightLatlng.longitude, curleftBottomLatlng.latitude, curleftBottomLatlng.longitude);

    }

    @Override
    public void onClick(View view) {
        // The blank header and the toggle button both show or hide the list.
        if (view.getId() == header_view_id) {
            showOrHideRecyclerView();
        } else if (view.getId() == com.app.brameza.module_home.R.id.iv_show_recyclerview) {
            //点击出现和显示列表
            showOrHideRecyclerView();
        } else if (view.getId() == com.app.brameza.module_home.R.id.iv_reset_location) {
            //重置
            resetLoacation();
        } else if (view.getId() == com.app.brameza.module_home.R.id.tv_into_merchant_page) {
            //入驻商户主页
            if (markerChannelInfo != null && mLayBusiness.getAlpha() == 1) {
                Bundle bundle = new Bundle();
                bundle.putString("channelId", markerChannelInfo.getId());

                ActivityUtils.startActivity(bundle, ChannelDetailActivity.class);
            }
        } else if (view.getId() == com.app.brameza.module_home.R.id.tv_cancel) {
            //取消定位授权对话框
            if (mPermissionDialog != null) {
                mPermissionDialog.dismiss();
            }
        } else if (view.getId() == com.app.brameza.module_home.R.id.tv_confirm) {
            //确定定位授权对话框
            isFirstCreate = true;
            LaunchPermissionSetting.GoToSetting(mActivity);
            if (mPermissionDialog != null) {
                mPermissionDialog.dismiss();
            }
        }
    }

    /**
     * Recenters with no animation at zoom 14, tilt 0 and bearing 0; skipped while either
     * coordinate is still 0.
     */
    private void resetLoacation() {
        if (mAMap != null) {
            if (latitude != 0 && longitude != 0) {
                LatLng curlatLng = new LatLng(latitude, longitude);
                mAMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(curlatLng, 14, 0, 0)));

            }
        }
    }

    /**
     * 显示隐藏recyclerView
     */
    private void showOrHideRecyclerView() {
        // A click during a running animation is ignored. With topMargin 0 the list slides down by
        // the screen height, off screen; otherwise it is scrolled to the top first and slides back
        // up to 0.
        if (isAniming) {//正在执行动画，不做判断,防止连续点击
        } else {//没有正在执行动画，继续判断，说明当前是可以执行动画
            if (marginLayoutParams.topMargin == 0) {
                doAnim(0, ScreenUtils.getScreenHeight());
            } else {
                mRecyclerview.scrollToPosition(0);
                doAnim(ScreenUtils.getScreenHeight(), 0);
            }
        }
    }

    /**
     * 执行动画
     *
     * @param start
     * @param end
     */
    private void doAnim(int start, int end) {
        // Animates the list's top margin from start to end over 500 ms with acceleration. Each
        // frame writes the value and reapplies the layout params so the list is laid out again.
        // isAniming is raised at the start and cleared at the end.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
        valueAnimator.setDuration(500);
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.addUpdateListener(valueAnimator1 -> {
            int value = (int) valueAnimator1.getAnimatedValue();
            //改变MarginTop值
            marginLayoutParams.topMargin = value;
            //重新设置布局参数
            mRecyclerview.setLayoutParams(marginLayoutParams);
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isAniming = false;

            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                isAniming = true;

            }
        });
        valueAnimator.start();
    }

    @Override
    public void fetchChannelListSuccess(ChannelListEntity channelListEntity) {
        // 获取商户频道列表 成功
        setData(channelListEntity);
        mAdapter.setEnableLoadMore(true);


    }

    @Override
    public void fetchChannelListFaliure() {
        // 获取商户频道列表 faliure
        if (!isRefresh) currentPage--;
        stopRefresh(true);
    }

    @Override
    public void fetchMarketPointListSuccess(ChannelMarkerEntity data) {
        if (latitude == 0) {
            latitude = data.getDefalutLatitude();
        }
        if (longitude == 0) {
            longitude = data.getDefalutLongitude();
        }
        removeMarkers(data);
        addMarkers(data);
    }

    private void addMarkers(ChannelMarkerEntity data) {
        // Each entry's logo is loaded with a center crop and a white circular border into a 27dp
        // ImageView. The marker is only added in onResourceReady, so a failed load produces no
        // marker, and markers appear in the order loads finish, not in list order.
        List<ChannelMarkerEntity.ResultListBean> entities = data.getResultList();
        for (int i = 0; i < entities.size(); i++) {
            // A fresh local MarkerOptions per entry, separate from the markerOption field used by
            // the default marker.
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.draggable(false);

            ImageView imageView = new ImageView(mActivity);
            imageView.setLayoutParams(new ConstraintLayout.LayoutParams(SizeUtils.dp2px(27f), SizeUtils.dp2px(27f)));
            // The index is copied for the callback, which reads the entry again from the entries
            // list when the image arrives.
            int finalI = i;
            Glide.with(this).load(data.getResultList().get(i).getChannel_logo())
                .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new GlideCircleBorderTransform(4, Color.WHITE))))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            imageView.setImageDrawable(resource);
                            // The icon is rendered from the ImageView after the drawable is set,
                            // so it reflects the loaded logo.
                            markerOption.icon(BitmapDescriptorFactory.fromView(imageView));
                            markerOption.anchor(0.5f, 0.5f);
                            markerOption.position(new LatLng(entities.get(finalI).getChannel_latitude(), entities.get(finalI).getChannel_longitude()));
                            Marker marker = mAMap.addMarker(markerOption);

                            // Attaching the entity lets click handling and removeMarkers identify
                            // the channel by its id.
                            marker.setObject(entities.get(finalI));

                            // New markers grow from zero to full size over 200 ms.
                            Animation animation = new ScaleAnimation(0, 1, 0, 1);
                            animation.setDuration(200);
                            marker.setAnimation(animation);
                            marker.startAnimation();

                            marker.setVisible(true);
                            markerList.add(marker);
                            return false;
                        }
                    }).into(imageView);

        }


    }

    /**
     * An empty result clears every marker. Otherwise each incoming entry is matched by channel id
     * against markerList. On a match the entry is dropped from the result list and its marker
     * moved to tempList, and i-- revisits the entry that slid into index i. Unmatched markers are
     * then removed from the map, and markerList becomes the kept ones.
     */
    private void removeMarkers(ChannelMarkerEntity data) {
        if (data.getResultList().isEmpty()) {
            for (Marker marker : markerList) {
                marker.remove();
            }
            markerList.clear();
            return;
        }

        List<Marker> tempList = new ArrayList<>();

        // Example: shown A, B, C and incoming B, D. B is matched and kept, D stays in the result
        // list, and A and C are removed from the map.
        for (int i = 0; i < data.getResultList().size(); i++) {
            for (int j = 0; j < markerList.size(); j++) {
                Marker marker = markerList.get(j);
                if (marker != null) {
                    ChannelMarkerEntity.ResultListBean entity = (ChannelMarkerEntity.ResultListBean) marker.getObject();
                    if (entity != null) {
                        if (data.getResultList().get(i).getId().equals(entity.getId())) {
                            data.getResultList().remove(i);
                            i--;
                            markerList.remove(marker);
                            tempList.add(marker);
                            // Only the first marker with a matching id is kept; any other marker
                            // for the same channel is removed below, as is any marker without an
                            // attached entity.
                            break;
                        }
                    }
                }
            }
        }

        for (Marker marker : markerList) {
            marker.remove();
        }
        markerList.clear();

        markerList.addAll(tempList);

    }


    private void setData(ChannelListEntity channelListEntity) {
        // Page 1 replaces the list, keeping compass values from rows with the same id, and fills
        // coordinates that are still 0 from the first channel. Later pages append. An empty page 1
        // clears the list.
        List<ChannelListEntity.ChannelListBean> data = channelListEntity.getChannelList();
        int size = data == null ? 0 : data.size();
        if (size > 0) {
            if (currentPage == 1) {
                if (latitude == 0) {
                    latitude = data.get(0).getChannel_latitude();
                }
                if (longitude == 0) {
                    longitude = data.get(0).getChannel_longitude();
                }
                setSensorInfo(data);
                mAdapter.setNewData(data);
            } else {
                mAdapter.addData(data);
            }
        } else if (currentPage == 1) {
            mAdapter.setNewData(new ArrayList<>());
        }
        // Example with 10 per page: on page 3 a total of 25 gives 30 ≥ 25, so the footer shows the
        // end; a total of 40 leaves more to load.
        if (currentPage * showCount >= channelListEntity.getTotalCount()) {
            mAdapter.loadMoreEnd(false);
        } else {
            mAdapter.loadMoreComplete();
        }

        // The first time there are rows while the list is GONE, it is made visible and slides up
        // from below the screen.
        if (mRecyclerview.getVisibility() == View.GONE && mAdapter.getData().size() > 0) {
            mRecyclerview.setVisibility(View.VISIBLE);
            doAnim(ScreenUtils.getScreenHeight(), 0);
        }
        stopRefresh(false);
    }

    /**
     * 解决刷新列表时数值重新计算的问题
     * @param data
     */
    private void setSensorInfo(List<ChannelListEntity.ChannelListBean> data) {
        // Copies the stored bearings from current adapter rows into matching new rows by id. This
        // must run before setNewData, while the adapter still holds the old rows. It compares
        // every pair, so the cost grows with old times new row count.
        for (ChannelListEntity.ChannelListBean mData : data) {
            for (ChannelListEntity.ChannelListBean mAdapterData : mAdapter.getData()) {
                if (mData.getId().equals(mAdapterData.getId())) {
                    mData.setLocationBearing(mAdapterData.getLocationBearing());
                    mData.setSensorBearing(mAdapterData.getSensorBearing());
                    Logger.i("setSensorInfo,id:" + mAdapterData.getId());
                }
            }
        }
    }

    /**
     * Marker enlarged by the last tap; resetMakerSize shrinks it again.
     */
    private Marker mLastClickMarker;

    @Override
    public boolean onMarkerClick(Marker marker) {
        doMarkerAnim(marker);
        markerChannelInfo = (ChannelMarkerEntity.ResultListBean) marker.getObject();
        if (markerChannelInfo != null) {
            mTvBusinessName.setText(markerChannelInfo.getChannel_name());
            if (markerChannelInfo.getDistance() > 1000) {
                mTvDistance.setText(StringUtil.decimalFormat(markerChannelInfo.getDistance() / 1000) + "km");
            } else {
                mTvDistance.setText(StringUtil.decimalFormatToInt(markerChannelInfo.getDistance()) + "m");
            }
            Glide.with(this).load(markerChannelInfo.getChannel_logo()).apply(RequestOptions.circleCropTransform()).into(mIvBusinessLogo);
            mTvLikePv.setText(markerChannelInfo.getLikeCount() + "·赞");
            mTvVideoPv.setText(markerChannelInfo.getVideoCount() + "·视频");

        }

        // The card fades in only from exactly transparent, and becomes VISIBLE as the fade starts
        // so it is drawn during the fade.
        if (mLayBusiness.getAlpha() == 0)
            mLayBusiness.animate().alpha(1f).setDuration(200).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    mLayBusiness.setVisibility(View.VISIBLE);
                }
            }).start();
        return true;
    }

    /**
     * ScaleAnimation
     * @param marker
     */
    private void doMarkerAnim(Marker marker) {
        // Options are read before animating; the end callback writes the enlarged icon back into
        // this same options object.
        MarkerOptions options = marker.getOptions();
        // Compares channel ids, not marker objects, so a marker recreated for the same channel
        // still counts as the last tapped one; when nothing was tapped before, or a marker has no
        // attached channel, it never matches.
        if (marker.getObject() != null && mLastClickMarker != null && mLastClickMarker.getObject() != null
                && ((ChannelMarkerEntity.ResultListBean) marker.getObject()).getId().equals(((ChannelMarkerEntity.ResultListBean) mLastClickMarker.getObject()).getId())) {
            // An icon width of 41dp marks the enlarged state, so tapping the already enlarged
            // channel again does nothing.
            if (mLastClickMarker.getOptions().getIcon().getBitmap().getWidth() == SizeUtils.dp2px(41f)) {
                return;
            }
        }

        // Scales 1 to 1.51, about 27dp to 41dp, so the jump is small when the animation ends and
        // the icon is replaced by a real 41dp bitmap.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1.51f, 1, 1.51f);
        scaleAnimation.setDuration(150);//动画时间
        scaleAnimation.setAnimationListener(new com.amap.api.maps.model.animation.Animation.AnimationListener() {
            @Override
            public void onAnimationStart() {
                // Shrinks the previously enlarged marker as the new one starts to grow.
                resetMakerSize();
            }

            @Override
            public void onAnimationEnd() {
                BitmapDescriptor oldIcon = options.getIcon();
                ImageView imageView = new ImageView(mActivity);
                imageView.setLayoutParams(new ConstraintLayout.LayoutParams(SizeUtils.dp2px(41f), SizeUtils.dp2px(41f)));
                // Resizes the current icon bitmap to 41dp; the old descriptor is recycled only
                // after the new icon is set.
                imageView.setImageBitmap(Bitmap.createScaledBitmap(oldIcon.getBitmap(), SizeUtils.dp2px(41f), SizeUtils.dp2px(41f), true));
                options.icon(BitmapDescriptorFactory.fromView(imageView));
                marker.setMarkerOptions(options);
                oldIcon.recycle();
                mLastClickMarker = marker;
            }
        });

        marker.setAnimation(scaleAnimation);
        marker.startAnimation();

    }

    private void resetMakerSize() {
        // Only acts when the last tapped marker's icon is 41dp wide, so repeated calls leave a
        // 27dp icon alone. The icon is rescaled to 27dp and the old descriptor recycled.
        if (mLastClickMarker != null) {
            MarkerOptions options = mLastClickMarker.getOptions();
            if (options.getIcon().getBitmap().getWidth() == SizeUtils.dp2px(41f)) {
                BitmapDescriptor oldIcon = options.getIcon();
                ImageView mlastImageView = new ImageView(mActivity);
                mlastImageView.setLayoutParams(new ConstraintLayout.LayoutParams(SizeUtils.dp2px(27f), SizeUtils.dp2px(27f)));
                mlastImageView.setImageBitmap(Bitmap.createScaledBitmap(oldIcon.getBitmap(), SizeUtils.dp2px(27f), SizeUtils.dp2px(27f), true));
                options.icon(BitmapDescriptorFactory.fromView(mlastImageView));
                mLastClickMarker.setMarkerOptions(options);
                oldIcon.recycle();
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Keeps the newest event so every row can be updated from the same heading.
        sensorEvent = event;
        notifyCompassView();
    }

    private void notifyCompassView() {
        try{
            // No update until a position is known, since bearings to channels need the user's
            // coordinates.
            if (longitude == 0 || latitude == 0 || sensorEvent == null) return;
            // Pairs data index i with child i plus the header count and stops at the first missing
            // child, so only attached rows are updated. Any exception ends the update for this
            // event.
            for (int i = 0; i < mAdapter.getItemCount(); i++) {
                if (mRecyclerview.getChildAt(i + mAdapter.getHeaderLayoutCount()) == null) return;
                if (mAdapter.getData().get(i) == null) return;
                CompassView imageView = mRecyclerview.getChildAt(i + mAdapter.getHeaderLayoutCount()).findViewById(com.app.brameza.module_home.R.id.iv_avatar);
                // Bearing from the user to the channel, while values[0] is the device heading;
                // both are saved on the row so a rebind or page-1 reload can reuse them.
                bearing = (float) Util.getAngle(new MyLatLng(longitude, latitude), new MyLatLng(mAdapter.getData().get(i).getChannel_longitude(), mAdapter.getData().get(i).getChannel_latitude()));
                mAdapter.getData().get(i).setSensorBearing(sensorEvent.values[0]);
                mAdapter.getData().get(i).setLocationBearing(bearing);
                if (imageView != null) {
                    imageView.start(sensorEvent.values[0], bearing);
                }
        }
        }catch (Exception e){

        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    private void startLocation() {
        if (null != mlocationClient) {
            // The option is applied on every start, so a client started again after stopLocation
            // keeps the same settings.
            mlocationClient.setLocationOption(mLocationOption);
            //设置场景模式后最好调用一次stop，再调用start以保证场景模式生效
            mlocationClient.startLocation();
        }
    }

    private void stopLocation() {
        // 停止定位
        if (null != mlocationClient) {
            // Fixes stop but the client is kept for the next start; destroyLocation releases it.
            mlocationClient.stopLocation();
        }
    }

    private void destroyLocation() {
        if (null != mlocationClient) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            mlocationClient.onDestroy();
            // Cleared so later start and stop calls on this fragment do nothing.
            mlocationClient = null;
            mLocationOption = null;
        }
    }

    /**
     * Creates the fallback marker on first use and then only moves it. It is called after error
     * code 12 with the stored coordinates, which may still be 0,0. It assigns the markerOption
     * field.
     */
    private void addDefaultMarker(LatLng current) {

        if (defaultMarker == null) {
            markerOption = new MarkerOptions();
            // 设置Marker在屏幕上,不跟随地图移动
            markerOption.draggable(false);
            markerOption.icon(BitmapDescriptorFactory
                    .fromResource(com.app.brameza.module_home.R.drawable.location_marker_nearby));
            markerOption.anchor(0.5f, 0.5f);//参数需要在0和1之间

            defaultMarker = mAMap.addMarker(markerOption);
        }
        defaultMarker.setPosition(current);
        defaultMarker.setVisible(true);
    }

    /**
     * Called from outside this fragment when its tab is clicked; asks for permission again while
     * there is no permission, the first fix has not been handled yet, or the list is hidden.
     */
    public void onTabClick() {
        Logger.i("channel---->onTabClick");
        if (!hasLocationPermission || isFirstCreate || mRecyclerview.getVisibility() == View.GONE) {
            requestPermissions(false);
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        Logger.i("-----> onMyLocationChange <------" + "getBearing:" + aMapLocation.getBearing() +
                " getLatitude." + aMapLocation.getLatitude() +
                " getLongitude." + aMapLocation.getLongitude() +
                " getProvider." + aMapLocation.getProvider());
        if (null != aMapLocation) {
            if (aMapLocation == null
                    || aMapLocation.getErrorCode() != 0) {

                Log.e("AmapErr", "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo());
                if (12 == aMapLocation.getErrorCode()) {
                    if (needCheckLocation) {
                        alertPermissionDialog();
                        needCheckLocation = false;
                    }
                    hasLocationPermission = false;
                    addDefaultMarker(new LatLng(latitude, longitude));
                }
            } else {
                hasLocationPermission = true;
                latitude = aMapLocation.getLatitude();
                longitude = aMapLocation.getLongitude();
                removeDefaultMarker();
            }
            // && binds tighter than ||. The block runs on the first callback after a permission
            // request or on a change from failing to succeeding. Example: the previous callback
            // failed with code 12 and this one succeeds, so false becomes true and the map
            // recenters and reloads page 1.
            if (isFirstCreate || !tempLastHasLocationPermission && hasLocationPermission) {
                isFirstCreate = false;
                resetLoacation();
                againRequstData();

            }
            // Stored on every callback, so the false-to-true change triggers the reload only once.
            tempLastHasLocationPermission = hasLocationPermission;
        }
    }

    public void removeDefaultMarker() {
        if (defaultMarker != null) {
            defaultMarker.remove();
            // a removed marker cannot be shown again, so let addDefaultMarker create a new one
            defaultMarker = null;
        }
    }
}
