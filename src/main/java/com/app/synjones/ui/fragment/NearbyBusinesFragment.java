/*
 * Shows nearby merchants two ways: as a paged list that slides over a map, and as logo markers for
 * the part of the map on screen. Location permission is requested on first display. Location fixes
 * set latitude and longitude, and the first fix, or the first fix after permission returns,
 * recenters the map and reloads page 1 of the list. Each time the camera stops, markers for the
 * visible bounds are fetched, and the presenter's callbacks fill the adapter and the marker set.
 * Orientation sensor events and idle scrolls update a compass in each visible row. Shared state
 * includes the coordinates (zero means unknown), currentPage with isRefresh, markerList and
 * mLastClickMarker.
 */
package com.app.synjones.ui.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.app.module_base.utils.TDevice;
import com.app.module_base.widget.CommonDialog;
import com.app.module_base.widget.GlideCircleBorderTransform;
import com.app.synjones.entity.BusinesEntity;
import com.app.synjones.entity.BusinessMarkerEntity;
import com.app.synjones.module_home.R;
import com.app.synjones.mvp.busines.nearby.BusinesContract;
import com.app.synjones.mvp.busines.nearby.BusinesPresenter;
import com.app.synjones.ui.activity.MainActivity;
import com.app.synjones.ui.activity.MerchantPageActivity;
import com.app.synjones.ui.activity.MineCouponActivity;
import com.app.synjones.ui.adapter.NearbyBusinesAdapter;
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
import com.orhanobut.logger.Logger;
import com.brameza.lib_amap.AmapInitialize;
import com.brameza.lib_amap.pointer.MyLatLng;
import com.brameza.lib_amap.pointer.Util;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPreview;

/**
 * Acts as its own listener for the orientation sensor, the presenter's view callbacks, map camera
 * and marker events, clicks and location fixes. Each of these is registered in initWidget,
 * setupMap, initLocation or onSupportVisible.
 */
public class NearbyBusinesFragment extends BaseFragment<BusinesPresenter> implements SensorEventListener,
        BusinesContract.IView, AMap.OnCameraChangeListener,
        View.OnClickListener, AMap.OnMarkerClickListener, AMapLocationListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerview;
    private ImageView mIvShowRecyclerView;
    private TextureMapView mMapView;
    private ImageView mIvBusinessLogo;
    private TextView mTvBusinessName;
    private ConstraintLayout mLayBusiness;
    private TextView mTvDistance;

    private AMap mAMap;

    private MarkerOptions markerOption;

    private MyLocationStyle myLocationStyle;

    /**
     * Page number starting at 1. loadMore increments it before requesting, and
     * fetchBusinesListFalire rolls it back after a failed load-more.
     */
    private int currentPage = 1;

    private NearbyBusinesAdapter adapter;

    /**
     * Set while doAnim runs, so that showOrHideRecyclerView ignores taps until the slide finishes.
     */
    private boolean isAniming;
    /**
     * True when the request in flight replaces page 1, and false for load-more. The failure path
     * uses it to decide whether to undo the page increment, and stopRefresh uses it to decide
     * whether to touch the load-more footer.
     */
    private boolean isRefresh;

    /**
     * The same params object the RecyclerView uses. A topMargin of 0 means the list covers the
     * screen, and a topMargin of screen height means it is slid off the bottom.
     */
    private ViewGroup.MarginLayoutParams marginLayoutParams;

    private SensorManager mSensorManager;
    /**
     * While true, the next location callback recenters the camera and requests the list. A
     * permission grant and a trip to the settings screen set it back to true.
     */
    private boolean isFirstCreate = true;
    /**
     * Assigned to the list header view so that onClick can recognise a tap on it.
     */
    private int header_view_id = 100;

    /**
     * Login and logout broadcasts trigger a full refresh, so the list and any coupon claim state
     * match the new account.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("login_update") || action.equals("logout")) {
                refresh();
            }
        }
    };

    private CommonDialog mPermissionDialog;
    private AMapLocationClientOption mLocationOption;
    private AMapLocationClient mlocationClient;
    /**
     * Set from the most recent location result: true on error code 0 and false on error code 12.
     */
    private boolean hasLocationPermission;
    /**
     * Both coordinates use zero as "no position yet". The compass, resetLoacation and the
     * server-default fallbacks all check for zero, and server values fill them in only while they
     * are zero.
     */
    private double latitude;  // 纬度
    private double longitude; // 经度
    /**
     * The permission flag from the previous location callback. A change from false to true
     * triggers a recenter and a reload.
     */
    private boolean tempLastHasLocationPermission;
    private static final int showCount = 10;
    /**
     * Merchant markers currently on the map. Each one carries its ResultListBean as its object,
     * and removeMarkers matches them by id to reuse them across camera moves.
     */
    private List<Marker> markerList = new ArrayList<>();
    /**
     * The merchant of the last tapped marker. The info card shows it, and tv_into_merchant_page
     * opens its page.
     */
    private BusinessMarkerEntity.ResultListBean mMapbusinesEntity;
    /**
     * The marker last enlarged to 41dp. resetMakerSize shrinks it back before another marker grows
     * or after the camera moves.
     */
    private Marker mLastClickMarker;
    private int firstVisibleItemPosition;
    private int lastVisibleItemPosition;
    /**
     * Top of the first visible child, captured when scrolling goes idle. It is only logged in
     * onTabClick.
     */
    private int topOffset;
    /**
     * Kept from onCreate because the map view needs the saved state later, when initWidget calls
     * mMapView.onCreate.
     */
    private Bundle savedInstanceState;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_busines;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        //注册
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("login_update");
        intentFilter.addAction("logout");
        // Registered on the activity passed here. onDestroy unregisters through mActivity, so both
        // calls must refer to the same host.
        activity.registerReceiver(mReceiver, intentFilter);
    }

    @Override
    protected void setupPresenter() {
        mPresenter = new BusinesPresenter(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initWidget(View root) {
        mMapView = root.findViewById(R.id.mapview);
        // The TextureMapView lifecycle is forwarded by hand: onCreate here, onResume and onPause
        // in the visibility callbacks, then onSaveInstanceState and onDestroy.
        mMapView.onCreate(savedInstanceState);
        // setupMap also creates the location client, so startLocation does nothing until this has
        // run.
        setupMap();
        mSensorManager = (SensorManager) mActivity.getSystemService(Context.SENSOR_SERVICE);

        mSwipeRefreshLayout = root.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setColorSchemeColors(Color.BLACK);
        mSwipeRefreshLayout.setOnRefreshListener(() -> refresh());
        // The refresh spinner comes to rest 100dp plus the status bar height below the top, so it
        // clears the status bar.
        mSwipeRefreshLayout.setProgressViewEndTarget(false, SizeUtils.dp2px(100) + BarUtils.getStatusBarHeight());

        mRecyclerview = root.findViewById(R.id.recycleview);
        adapter = new NearbyBusinesAdapter();
        adapter.setLoadMoreView(new CustomLoadMoreViewBlackStyle());
        mRecyclerview.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        mRecyclerview.setLayoutManager(layoutManager);
        // A blank header at least 260dp tall sits above the merchant rows. Tapping it toggles the
        // list. Because of it, every row's adapter position is one more than its data index.
        View view = new View(mActivity);
        view.setMinimumHeight(SizeUtils.dp2px(260f));
        view.setMinimumWidth(ScreenUtils.getScreenWidth());
        adapter.addHeaderView(view);
        // The id is set so that onClick can match the header against header_view_id.
        view.setId(header_view_id);
        view.setOnClickListener(this);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //解决嵌套滑动冲突
                view.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        mIvShowRecyclerView = root.findViewById(R.id.iv_show_recyclerview);
        mIvShowRecyclerView.setOnClickListener(this);
        root.findViewById(R.id.iv_reset_location).setOnClickListener(this);
        // Cached so that doAnim can change topMargin on this same object every frame.
        marginLayoutParams = (ViewGroup.MarginLayoutParams) mRecyclerview.getLayoutParams();
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, mRecyclerview);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the flyer image opens a full-screen preview of that single image.
                // Tapping any other child view opens the merchant page with the row's id.
                if (view.getId() == R.id.iv_flyer) {
                    ArrayList<String> urls = new ArrayList<>();
                    urls.add(((BusinesEntity.BusinessesBean) NearbyBusinesFragment.this.adapter.getItem(position)).getFlier().getImgUrl());
                    PhotoPreview.builder()
                            .setPhotos(urls)
                            .setShowDeleteButton(false)
                            .setShowToolbar(false)
                            .start(mActivity);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("merchantId", ((BusinesEntity.BusinessesBean) NearbyBusinesFragment.this.adapter.getItem(position)).getId());
                    ActivityUtils.startActivity(bundle, MerchantPageActivity.class);
                }
            }
        });
        // parentPosition counts the header, hence the minus one to get the data index. When
        // checkLoginStatus returns true the tap is dropped. An ifHava of 1 opens the coupon list.
        // Any other value asks the presenter to claim the coupon, and the presenter reports back
        // to getCouponByIdSuccess with the same two positions. Index or null errors are only
        // logged.
        adapter.setOnInternalItemClickListener((parentPosition, childPosition) -> {
            Logger.i("parentPosition:" + parentPosition + " childPosition:" + childPosition);
            try {
                if (TDevice.checkLoginStatus(mActivity)) return;
                int coupons_hava = adapter.getItem(parentPosition - 1).getCoupons().get(childPosition).getIfHava();
                if (coupons_hava == 1) {//已领取
                    ActivityUtils.startActivity(MineCouponActivity.class);
                } else {
                    mPresenter.getCouponById(adapter.getItem(parentPosition - 1).getCoupons().get(childPosition).getId(), parentPosition, childPosition);
                }
            } catch (Exception e) {
                Logger.e("draw coupon of exception:" + e.toString() + " parentPosition:" + parentPosition + " childPosition" + childPosition);
            }
        });
        mRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only on idle, so that per-frame scrolling does not recompute compasses. Rows
                // that scrolled into view get their bearing here rather than waiting for the next
                // sensor event.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    notifyCompassView();
                    topOffset = layoutManager.getChildAt(0).getTop();
                }
            }
        });
        mIvBusinessLogo = root.findViewById(R.id.iv_business_logo);
        mTvBusinessName = root.findViewById(R.id.tv_busines_name);
        mTvDistance = root.findViewById(R.id.tv_distance);
        mLayBusiness = root.findViewById(R.id.lay_busines);
        root.findViewById(R.id.tv_into_merchant_page).setOnClickListener(this);

    }

    /**
     * Configures the map: no zoom, locate, rotate or tilt controls, a custom location dot with a
     * transparent accuracy circle, and camera and marker listeners. It then creates the location
     * client and applies a custom style file from a fixed path.
     */
    private void setupMap() {
        mAMap = mMapView.getMap();
        mAMap.getUiSettings().setZoomControlsEnabled(false);//去掉地图缩放间距按钮
        mAMap.getUiSettings().setMyLocationButtonEnabled(false);//去掉地图手动触发定位按钮
        mAMap.setMyLocationType(1);
        mAMap.getUiSettings().setRotateGesturesEnabled(false);//关闭地图旋转
        mAMap.getUiSettings().setTiltGesturesEnabled(false);//关闭地图倾斜
        // 自定义系统定位蓝点
        myLocationStyle = new MyLocationStyle();
        // 自定义定位蓝点图标
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.
                fromResource(R.drawable.location_marker_nearby));
        myLocationStyle.myLocationType(5);
        // 自定义精度范围的圆形边框颜色
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        // Refresh interval of the location dot, in milliseconds.
        myLocationStyle.interval(1000);
        // 自定义精度范围的圆形边框宽度 0 无宽度
        myLocationStyle.strokeWidth(0);
        // 自定义精度范围的圆形填充颜色
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        // 将自定义的 myLocationStyle 对象添加到地图上
        mAMap.setMyLocationStyle(myLocationStyle);
        // 显示定位蓝点
        mAMap.setMyLocationEnabled(true);
        mAMap.setOnCameraChangeListener(this);
        mAMap.setOnMarkerClickListener(this);//设置marker点击事件监听
        // Only creates the client. Fixes start in startLocation, called from onSupportVisible.
        initLocation();
        // Runs before the custom style path is set and custom styling is enabled.
        AmapInitialize.createAmapFile(mActivity);
        mAMap.setMapCustomEnable(true);
        mAMap.setCustomMapStylePath("/storage/emulated/0/Android/data/brameza.commerce.plat/files/data/style.data");

    }

    /**
     * Builds the location client and keeps the option separately. startLocation applies the option
     * on every start.
     */
    private void initLocation() {
        /**
         * 初始化定位
         */
        mlocationClient = new AMapLocationClient(mActivity);
        /**
         * 设置定位参数
         */
        mLocationOption=getDefaultOption();
        mlocationClient.setLocationListener(this);
    }

    /**
     * Paired with onSupportInvisible. The sensor, the map view and location updates all run only
     * while the fragment is visible.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // 注册传感器
        if (mSensorManager != null) {
            mSensorManager.registerListener(this,
                    mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
        mMapView.onResume();
        startLocation();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        //注销传感器
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);//注销传感器监听
        }
        mMapView.onPause();
        stopLocation();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwarded so the map view can restore its state from the bundle passed to onCreate.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Always asks for 10 items per page, using the current coordinates, which may still be zero
     * before the first fix.
     */
    private void requestData() {
        mPresenter.fetchBusinesList(latitude, longitude, currentPage, 10);
    }

    /**
     * On grant, it marks a recenter-and-reload as pending for the next fix, arms the one-time
     * permission dialog for error code 12, and reloads page 1 right away. On denial, it shows the
     * permission dialog.
     */
    @SuppressLint("CheckResult")
    private void requestPermissions(boolean needCloseRecyclerview) {
        RxPermissions rxPermissions = new RxPermissions(mActivity);
        rxPermissions
                .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {//已获取权限
                            isFirstCreate = true;
                            needCheckLocation = true;
                            againRequstData();
                        } else {
                            alertPermissionDialog();
                        }
                    }
                });

    }

    /**
     * Shows the dialog only if it is not already showing, the bottom nav is at index 2, and this
     * fragment is visible. Otherwise it dismisses any dialog that is showing. The cast assumes the
     * host is MainActivity. Button listeners are attached after show.
     */
    private void alertPermissionDialog() {
        if (mPermissionDialog == null) {
            mPermissionDialog = new CommonDialog(mActivity, R.layout.layout_dialog_location_permission);
        }
        if (!mPermissionDialog.isShowing() && ((MainActivity) mActivity).mBottomNavBar.getCurrentSelectedPosition() == 2 && isSupportVisible()) {
            mPermissionDialog.show();
            mPermissionDialog.getView().findViewById(R.id.tv_cancel).setOnClickListener(this);
            mPermissionDialog.getView().findViewById(R.id.tv_confirm).setOnClickListener(this);
        } else {
            if (mPermissionDialog.isShowing()) {
                mPermissionDialog.dismiss();
            }
        }
    }

    /**
     * Used by the swipe gesture and the login broadcast. Unlike againRequstData, it also shows the
     * spinner and recenters the map.
     */
    private void refresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        currentPage = 1;
        isRefresh = true;
        requestData();
        resetLoacation();
    }

    private void againRequstData() {
        currentPage = 1;
        isRefresh = true;
        requestData();
    }

    /**
     * isRefresh is false here, so a failure rolls currentPage back and the footer shows the
     * load-failed state.
     */
    private void loadMore() {
        isRefresh = false;
        currentPage++;
        requestData();
    }

    /**
     * For a refresh, only the spinner stops. For a load-more, success re-enables loading, and
     * failure marks the footer failed if the adapter holds more than one item (the header counts).
     * Swipe-to-refresh is enabled only while the list has data.
     */
    private void stopRefresh(boolean isFailed) {
        mSwipeRefreshLayout.setRefreshing(false);
        if (!isRefresh) {
            if (!isFailed) {
                adapter.setEnableLoadMore(true);
            } else if (adapter.getItemCount() > 1 && isFailed) {
                adapter.loadMoreFail();
            }
        }
        if (adapter.getData().size() > 0) {
            mSwipeRefreshLayout.setEnabled(true);
        } else {
            mSwipeRefreshLayout.setEnabled(false);
        }
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Runs the first time the fragment becomes visible, so permission is requested lazily.
        requestPermissions(true);
    }

    /**
     * The latest orientation event. For TYPE_ORIENTATION, values[0] is the azimuth in degrees, and
     * notifyCompassView reads it.
     */
    private SensorEvent sensorEvent;

    @Override
    public void onSensorChanged(SensorEvent event) {
        sensorEvent = event;
        notifyCompassView();
    }

    /**
     * Nothing happens until both coordinates are non-zero and at least one sensor event has
     * arrived.
     */
    private void notifyCompassView() {
        try {
            if (longitude == 0 || latitude == 0) return;
            if (sensorEvent == null) return;
            // Each visible child is paired with the data item at its adapter position minus the
            // header count. Children without a data item are skipped, and the loop stops at the
            // first missing item. Any exception is swallowed, so a compass failure never reaches
            // the sensor or scroll callbacks.
            for (int c = 0; c < mRecyclerview.getChildCount(); c++) {
                View child = mRecyclerview.getChildAt(c);
                int i = mRecyclerview.getChildAdapterPosition(child) - adapter.getHeaderLayoutCount();
                if (i < 0 || i >= adapter.getData().size()) {
                    continue;
                }
                if (adapter.getData().get(i) == null) {
                    return;
                }
                CompassView avatarView = child.findViewById(R.id.iv_avatar);
                // Bearing from the user to the merchant. Both MyLatLng values are built with
                // longitude first.
                bearing = (float) Util.getAngle(new MyLatLng(longitude, latitude), new MyLatLng(adapter.getItem(i).getBusiness_longitude(), adapter.getItem(i).getBusiness_latitude()));
                // Stores the heading and bearing on the item when the heading changes.
                // setSensorInfo copies these onto reloaded items so the compass keeps its state.
                if (adapter.getData().get(i).getSensorBearing() != sensorEvent.values[0]) {
                    adapter.getItem(i).setSensorBearing(sensorEvent.values[0]);
                    adapter.getItem(i).setLocationBearing(bearing);
                }
                // Rows without an iv_avatar view keep their stored values but draw nothing.
                if (avatarView != null) {
                    avatarView.start(sensorEvent.values[0], bearing);
                    Logger.i(" position:" + i + " bearing:" + bearing + " longitude:" + adapter.getItem(i).getBusiness_longitude() + " latitude():" + adapter.getItem(i).getBusiness_latitude());
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration in onAttach. The map view and location client are released after
        // it.
        mActivity.unregisterReceiver(mReceiver);
        mMapView.onDestroy();
        destroyLocation();
    }


    /**
     * On page 1 it seeds any zero coordinate from the first merchant, carries compass state over
     * to the new list, and replaces the data. Later pages are appended. If a page is empty but
     * more pages exist, it requests the next page and returns without stopping the spinner.
     * Otherwise it closes the load-more footer, reveals a hidden list with a slide-up, and stops
     * refreshing.
     */
    @Override
    public void fetchBusinesListSuccess(BusinesEntity businesEntity) {
        List<BusinesEntity.BusinessesBean> list = businesEntity.getBusinesses();
        int size = list == null ? 0 : list.size();
        if (size > 0) {
            if (currentPage == 1) {
                if (latitude == 0) {
                    latitude = businesEntity.getBusinesses().get(0).getBusiness_latitude();
                }
                if (longitude == 0) {
                    longitude = businesEntity.getBusinesses().get(0).getBusiness_longitude();
                }
                // Must run before setNewData, because it reads the old adapter data to match ids.
                setSensorInfo(list);
                adapter.setNewData(list);
            } else {
                adapter.addData(list);
            }
        } else {
            // Example: totalPage 3, page 1 arrives empty, so currentPage becomes 2 and page 2 is
            // requested immediately.
            if (isNeedFetchData(businesEntity)) {//本页为空但还有后续页，继续拉取
                currentPage++;
                requestData();
                return;
            }
        }
        // Example: with totalPage 2 and currentPage 2, loading has ended. With currentPage 1, the
        // footer stays ready for another page.
        if (!isNeedFetchData(businesEntity)) {
            adapter.loadMoreEnd(false);
        } else {
            adapter.loadMoreComplete();
        }
        if (mRecyclerview.getVisibility() == View.GONE && adapter.getData().size() > 0) {
            mRecyclerview.setVisibility(View.VISIBLE);
            // Animates topMargin from screen height to 0, sliding the list up over the map.
            doAnim(ScreenUtils.getScreenHeight(), 0);
        }
        stopRefresh(false);
    }

    private boolean isNeedFetchData(BusinesEntity businesEntity) {
        // Example: currentPage 2 with totalPage 3 gives true. If the server reports 0 pages, this
        // is always false.
        return currentPage < businesEntity.getTotalPage();
    }

    /**
     * 给新拉取的数据设置定位信息
     *
     * @param list
     */
    private void setSensorInfo(List<BusinesEntity.BusinessesBean> list) {
        // Matches items by id with a nested loop. Unmatched new items keep whatever bearing values
        // they arrived with.
        for (BusinesEntity.BusinessesBean newBusiness : list) {
            for (BusinesEntity.BusinessesBean oldBusiness : adapter.getData()) {
                if (newBusiness.getId().equals(oldBusiness.getId())) {
                    newBusiness.setLocationBearing(oldBusiness.getLocationBearing());
                    newBusiness.setSensorBearing(oldBusiness.getSensorBearing());
                    Logger.i("setSensorInfo,id:" + oldBusiness.getId());
                }
            }
        }
    }

    @Override
    public void fetchBusinesListFalire() {
        // Only load-more advanced the page. Example: loading page 3 fails, currentPage drops back
        // to 2, and the next loadMore asks for page 3 again.
        if (!isRefresh) {
            currentPage--;
        }
        stopRefresh(true);

    }

    @Override
    public void fetchMarketPointListSuccess(BusinessMarkerEntity entity) {
        // Server default coordinates are used only while no location fix or list result has
        // supplied one.
        if (latitude == 0) {
            latitude = entity.getDefalutLatitude();
        }
        if (longitude == 0) {
            longitude = entity.getDefalutLongitude();
        }
        //先移除无用的marker
        removeMarkers(entity);
        addMarkers(entity);
    }

    /**
     * Each marker is created asynchronously when Glide delivers its logo, circle-cropped with a
     * white border at 27dp. If a logo fails to load, that merchant gets no marker. Markers join
     * markerList in completion order, carry their merchant bean as the object, and scale in from 0
     * over 200ms.
     */
    private void addMarkers(BusinessMarkerEntity entity) {
        final List<BusinessMarkerEntity.ResultListBean> resultList = entity.getResultList();
        for (int i = 0; i < resultList.size(); i++) {
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.draggable(false);//设置Marker不可拖动
            ImageView imageView = new ImageView(mActivity);
            imageView.setLayoutParams(new ConstraintLayout.LayoutParams(SizeUtils.dp2px(27), SizeUtils.dp2px(27)));
            // A final copy of the loop index, because the listener runs after the loop has moved
            // on.
            final int finalI = i;
            Glide.with(this)
                    .load(entity.getResultList().get(i).getBusiness_logo_url())
                    .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new GlideCircleBorderTransform(4f, Color.WHITE))))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            imageView.setImageDrawable(resource);
                            markerOption.icon(BitmapDescriptorFactory.fromView(imageView));
                            //设置锚点在图片的中间
                            markerOption.anchor(0.5f, 0.5f);
                            // The position is read from the list captured at call time, which
                            // removeMarkers has already pruned.
                            markerOption.position(new LatLng(resultList.get(finalI).getBusiness_latitude(), resultList.get(finalI).getBusiness_longitude()));
                            Marker marker = mAMap.addMarker(markerOption);
                            marker.setObject(resultList.get(finalI));
                            ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f);
                            scaleAnimation.setDuration(200);
                            marker.setAnimation(scaleAnimation);
                            marker.startAnimation();
                            marker.setVisible(true);
                            markerList.add(marker);
                            return false;
                        }
                    })
                    .into(imageView);
        }
    }

    /**
     * Example: the map has markers A, B and C, and the new result is B and D. B is dropped from
     * the result and kept, A and C are removed from the map, markerList becomes [B], and
     * addMarkers then creates only D. An empty result removes every marker.
     */
    private void removeMarkers(BusinessMarkerEntity entity) {
        if (entity.getResultList().isEmpty()) {
            for (Marker marker : markerList) {
                marker.remove();
            }
            markerList.clear();
            return;
        }
        List<Marker> reservedmarkerList = new ArrayList<>();
        //去掉重复请求可以复用的marker
        for (int i = 0; i < entity.getResultList().size(); i++) {
            for (int j = 0; j < markerList.size(); j++) {
                Marker marker = markerList.get(j);
                if (marker == null) continue;
                BusinessMarkerEntity.ResultListBean originResultListBena = (BusinessMarkerEntity.ResultListBean) marker.getObject();
                if (originResultListBena == null) continue;
                if (entity.getResultList().get(i).getId().equals(originResultListBena.getId())) {
                    entity.getResultList().remove(i);
                    // Steps back after removing a result item, so the item that shifted into slot
                    // i is not skipped.
                    i--;
                    // The inner loop breaks right after this removal, so its index is never used
                    // on the shortened list.
                    markerList.remove(marker);
                    reservedmarkerList.add(marker);
                    break;
                }
            }
        }
        //移除无效marker
        for (Marker marker : markerList) {
            marker.remove();
        }
        markerList.clear();
        markerList.addAll(reservedmarkerList);
    }

    /**
     * Marks the coupon as claimed in the data, then redraws only that coupon cell in the nested
     * list if the row is on screen. If anything throws, the whole parent row is redrawn instead.
     */
    @Override
    public void getCouponByIdSuccess(int parentPosition, int childPosition) {
        try {
            adapter.getItem(parentPosition - 1).getCoupons().get(childPosition).setIfHava(1);
            // Uses parentPosition unchanged, because layout-manager positions include the header.
            View view = mRecyclerview.getLayoutManager().findViewByPosition(parentPosition);
            if (view != null) {
                RecyclerView recyclerView = view.findViewById(R.id.rv_coupon);
                if (recyclerView != null) {
                    recyclerView.getAdapter().notifyItemChanged(childPosition);
                }
            }
        } catch (Exception e) {
            adapter.notifyItemChanged(parentPosition);
            Logger.e("parentPosition:" + parentPosition + " childPosition:" + childPosition + " e:" + e.toString());
        }
        Logger.i("parentPosition:" + parentPosition + " childPosition:" + childPosition);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    /**
     * Each camera stop fades out the info card, shrinks the enlarged marker, and projects the map
     * view's corners to coordinates. It then fetches markers for that box together with the user's
     * coordinates.
     */
    @Override
    public void onCameraChangeFinish(final CameraPosition cameraPosition) {
        Logger.i("onCameraChangeFinish----->business");
        // Fades only a fully opaque card. It is set to GONE once it reaches 0, so onMarkerClick
        // can fade it back in.
        if (mLayBusiness.getAlpha() == 1) {
            mLayBusiness.animate().alpha(0).setDuration(200).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mLayBusiness.setVisibility(View.GONE);
                }
            }).start();
        }
        resetMakerSize();
        Point pointLeftTop = new Point();
        pointLeftTop.x = mMapView.getLeft();// 地图左上角点x
        pointLeftTop.y = mMapView.getTop(); // 地图左上角点y
        Point pointRightBottom = new Point();
        pointRightBottom.x = mMapView.getRight();// 地图右下角点x
        pointRightBottom.y = mMapView.getBottom(); // 地图右下角点y
        LatLng pointL = mAMap.getProjection().fromScreenLocation(pointLeftTop);
        LatLng pointR = mAMap.getProjection().fromScreenLocation(pointRightBottom);
        mPresenter.fetchMarketPointList(latitude, longitude, pointL.latitude, pointL.longitude, pointR.latitude, pointR.longitude);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == header_view_id) {//recyclerView headerView;
            showOrHideRecyclerView();
        } else if (v.getId() == R.id.iv_show_recyclerview) {
            showOrHideRecyclerView();
        } else if (v.getId() == R.id.iv_reset_location) {
            resetLoacation();
        } else if (v.getId() == R.id.tv_into_merchant_page) {

            // Ignored unless a merchant was tapped and the card is fully shown, so a tap during a
            // fade does nothing.
            if (mMapbusinesEntity != null && mLayBusiness.getAlpha() == 1) {
                Bundle bundle = new Bundle();
                bundle.putString("merchantId", mMapbusinesEntity.getId());
                ActivityUtils.startActivity(bundle, MerchantPageActivity.class);
            }
        } else if (v.getId() == R.id.tv_cancel) {
            if (mPermissionDialog != null) {
                mPermissionDialog.dismiss();
            }
        } else if (v.getId() == R.id.tv_confirm) {
            // Re-arms the recenter-and-reload, so the first fix after returning from settings
            // reloads the list.
            isFirstCreate = true;
            LaunchPermissionSetting.GoToSetting(mActivity);
            if (mPermissionDialog != null) {
                mPermissionDialog.dismiss();
            }
        }
    }

    /**
     * 重置定位
     */
    private void resetLoacation() {
        if (mAMap != null) {
            if (latitude != 0 && longitude != 0) {
                LatLng latLng = new LatLng(latitude, longitude);
                mAMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 14, 0, 0)));
            }
        }
    }

    /**
     * A topMargin of 0 means the list is showing, so it slides down off screen. Otherwise the list
     * jumps to its top first and then slides up.
     */
    private void showOrHideRecyclerView() {
        if (isAniming) return;
        if (marginLayoutParams.topMargin == 0) {
            doAnim(0, ScreenUtils.getScreenHeight());
        } else {
            mRecyclerview.scrollToPosition(0);
            doAnim(ScreenUtils.getScreenHeight(), 0);
        }
    }


    /**
     * Animates topMargin from start to end over 500ms, accelerating. Layout params are reassigned
     * on each frame so the new margin takes effect. isAniming covers the whole run.
     */
    private void doAnim(int start, int end) {

        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
        valueAnimator.setDuration(500);
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.addUpdateListener(animation -> {
            int topMargin = (int) animation.getAnimatedValue();
            marginLayoutParams.topMargin = topMargin;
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

    /**
     * Markers without an object, such as the fallback location marker, are ignored. Returning true
     * marks every click as handled.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker.getObject() == null) {
            return true;
        }
        doMarkerAnim(marker);
        mMapbusinesEntity = (BusinessMarkerEntity.ResultListBean) marker.getObject();
        if (mMapbusinesEntity != null) {
            mTvBusinessName.setText(mMapbusinesEntity.getBusiness_title());
            // Distance is in metres. For example, 2500 is shown as 2500 / 1000 with a km suffix,
            // and 800 stays in metres.
            if (mMapbusinesEntity.getDistance() > 1000) {
                mTvDistance.setText(StringUtil.decimalFormat(mMapbusinesEntity.getDistance() / 1000) + "km");
            } else {
                mTvDistance.setText(StringUtil.decimalFormatToInt(mMapbusinesEntity.getDistance() ) + "m");
            }
            Glide.with(this).load(mMapbusinesEntity.getBusiness_logo_url())
                    .apply(new RequestOptions().circleCrop())
                    .into(mIvBusinessLogo);
        }
        // Fades the card in only when fully transparent, making it visible at the start so the
        // fade can be seen.
        if (mLayBusiness.getAlpha() == 0) {
            mLayBusiness.animate().alpha(1).setDuration(200).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    mLayBusiness.setVisibility(View.VISIBLE);
                }
            }).start();
        }
        return true;
    }

    /**
     * Animates unless the tapped marker is the last one and is already 41dp wide. The 1.51 scale
     * takes a 27dp icon to about 41dp (27 × 1.51 ≈ 40.8). When the animation ends, the icon is
     * rebuilt at 41dp to match, and the old descriptor's bitmap is recycled. The previous marker
     * shrinks when the animation starts.
     */
    private void doMarkerAnim(Marker marker) {
        MarkerOptions ms = marker.getOptions();
        if (!((BusinessMarkerEntity.ResultListBean) marker.getObject()).getId().equals(mLastClickMarker != null ? ((BusinessMarkerEntity.ResultListBean) mLastClickMarker.getObject()).getId() : null)
                || mLastClickMarker.getOptions().getIcon().getBitmap().getWidth() != SizeUtils.dp2px(41)) {
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.51f, 1.0f, 1.51f);
            scaleAnimation.setDuration(150);
            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart() {
                    resetMakerSize();
                }

                @Override
                public void onAnimationEnd() {
                    BitmapDescriptor oldIcon = ms.getIcon();
                    ImageView imageView = new ImageView(mActivity);
                    imageView.setLayoutParams(new ConstraintLayout.LayoutParams(SizeUtils.dp2px(41), SizeUtils.dp2px(41)));
                    imageView.setImageBitmap(oldIcon.getBitmap());
                    ms.icon(BitmapDescriptorFactory.fromView(imageView));
                    marker.setMarkerOptions(ms);
                    oldIcon.recycle();
                    mLastClickMarker = marker;
                }
            });
            marker.setAnimation(scaleAnimation);
            marker.startAnimation();
        }
    }

    /**
     * Detects the enlarged state by comparing the icon bitmap's pixel width with 41dp converted to
     * pixels, then rebuilds the icon at 27dp. mLastClickMarker is kept, so calling this again does
     * nothing.
     */
    private void resetMakerSize() {
        if (mLastClickMarker != null) {
            MarkerOptions ms = mLastClickMarker.getOptions();
            if (ms.getIcon().getBitmap().getWidth() == SizeUtils.dp2px(41)) {
                BitmapDescriptor oldIcon = ms.getIcon();
                ImageView imageView = new ImageView(mActivity);
                imageView.setLayoutParams(new ConstraintLayout.LayoutParams(SizeUtils.dp2px(27), SizeUtils.dp2px(27)));
                imageView.setImageBitmap(oldIcon.getBitmap());
                ms.icon(BitmapDescriptorFactory.fromView(imageView));
                mLastClickMarker.setMarkerOptions(ms);
                oldIcon.recycle();
            }
        }
    }

    /**
     * Scratch value for notifyCompassView, overwritten for each row.
     */
    private float bearing;


    /**
     * 开始定位
     */
    private void startLocation() {
        if (mlocationClient != null) {
            mlocationClient.setLocationOption(mLocationOption);
            // 启动定位
            mlocationClient.startLocation();
        }
    }

    /**
     * 暂停定位
     */
    private void stopLocation() {
        // 停止定位
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
        }
    }

    /**
     * 销毁定位
     */
    private void destroyLocation() {
        // Both the client and the option are cleared, so startLocation and stopLocation become
        // no-ops after this.
        if (null != mlocationClient) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            mlocationClient.onDestroy();
            mlocationClient = null;
            mLocationOption = null;
        }
    }
    /**
     * A one-shot flag. A permission request arms it, and the first code-12 location error shows
     * the dialog and clears it.
     */
    private boolean needCheckLocation;

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        //可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //可选，设置是否gps优先，只在高精度模式下有效。默认关闭
        mOption.setGpsFirst(false);
        //可选，设置网络请求超时时间。默认为30秒。在仅设备模式下无效
        mOption.setHttpTimeOut(30000);
        //可选，设置定位间隔。默认为2秒
        mOption.setInterval(2000);
        //可选，设置是否返回逆地理地址信息。默认是true
        mOption.setNeedAddress(true);
        //可选，设置是否单次定位。默认是false
        mOption.setOnceLocation(false);
        //可选，设置是否等待wifi刷新，默认为false.如果设置为true,会自动变为单次定位，持续定位时不要使用
        mOption.setOnceLocationLatest(false);
        //可选，设置网络定位的协议
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        //可选，设置是否使用传感器。默认是false
        mOption.setSensorEnable(false);
        //可选，设置是否开启wifi扫描。默认为true，如果设置为false会同时停止主动刷新，停止以后完全依赖于系统刷新，定位位置可能存在误差
        mOption.setWifiScan(true);
        //可选，设置是否使用缓存定位，默认为true
        mOption.setLocationCacheEnable(false);
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
        return mOption;
    }


    /**
     * Error code 0 stores the position and removes the fallback marker. Code 12 may show the
     * permission dialog once, clears hasLocationPermission, and places the fallback marker at the
     * last known coordinates. The list reloads on the first fix after isFirstCreate was set, or
     * when permission changes from false to true. An example of the latter is the user granting it
     * in settings and coming back.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {

            Logger.i("-----> onMyLocationChange  business <------getBearing:" + amapLocation.getBearing() + " getLatitude." + amapLocation.getLatitude() + " getLongitude." + amapLocation.getLongitude() + " getProvider." + amapLocation.getProvider() + " Latitude: " + latitude + " longitude :" + longitude);
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    hasLocationPermission = true;
                    latitude = amapLocation.getLatitude();
                    longitude = amapLocation.getLongitude();
                    removeDefaultMarker();
                }else {
                    Log.e("AmapErr",  "定位失败," + amapLocation.getErrorCode()+ ": " + amapLocation.getErrorInfo());
                    if(12 == amapLocation.getErrorCode()){
                        if(needCheckLocation){
                            alertPermissionDialog();
                            needCheckLocation = false;
                        }
                        hasLocationPermission = false;
                        addDefaultMarker(new LatLng(latitude, longitude));
                    }
                }
                // Parsed as isFirstCreate || (!tempLastHasLocationPermission &&
                // hasLocationPermission).
                if (isFirstCreate || !tempLastHasLocationPermission && hasLocationPermission) {
                    isFirstCreate = false;
                    resetLoacation();
                    requestData();
                }
                tempLastHasLocationPermission = hasLocationPermission;
            }

        }
    }

    /**
     * A single fallback marker using the location-dot icon. It is created once, moved on each
     * code-12 error, and removed on the next good fix.
     */
    private Marker defaultMarker;

    private void addDefaultMarker(LatLng  latLng) {
        if (defaultMarker == null) {
            markerOption = new MarkerOptions();
            markerOption.draggable(false);//设置Marker不可拖动
            markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker_nearby));
            //设置锚点在图片的中间
            markerOption.anchor(0.5f, 0.5f);
            // No object is attached, so onMarkerClick ignores this marker.
            defaultMarker = mAMap.addMarker(markerOption);
        }
        defaultMarker.setPosition(latLng);
        defaultMarker.setVisible(true);
    }

    public void removeDefaultMarker() {
        if (defaultMarker != null) {
            defaultMarker.remove();
            defaultMarker = null;
        }
    }

    /**
     * Called from outside this class when the tab is tapped. It asks for permission again if no
     * fix has been confirmed, a reload is still pending, or the list is hidden. Granting
     * permission reloads page 1.
     */
    public void onTabClick(){
        Logger.i("business---->onTabClick  hasLocationPermission"+hasLocationPermission +" isFirstCreate:"+ isFirstCreate  );
       if(!hasLocationPermission || isFirstCreate || mRecyclerview.getVisibility() == View.GONE){
           requestPermissions(false);
       }
        Logger.i( "mRecyclerview.getTranslationY():"+mRecyclerview.getTranslationY() +"mRecyclerview.getScrollY():"+mRecyclerview.getScrollY()+ "topOffset:"+topOffset);
    }
}
