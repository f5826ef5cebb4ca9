/*
 * Shows one tab of the user's coupons, where the tab index passed to instantiate becomes the
 * status used both to fetch coupons and to configure the adapter. Each fetch goes through
 * reuqestData to the presenter, and the presenter reports back through fetchMineCouponListSuccess
 * or fetchMineCouponListFailure; both stop the refresh spinner. Fetches start from initData, from
 * pull-to-refresh, from the tab becoming visible, from a retry, and from closing a coupon's QR
 * dialog. Tapping a coupon's shop link first asks the presenter whether the shop is online, and
 * only then opens the merchant page.
 */
package com.app.synjones.ui.fragment;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.module_base.base.BaseFragment;
import com.app.module_base.utils.TDevice;
import com.app.module_base.widget.CommonDialog;
import com.app.synjones.entity.CouponEntity;
import com.app.synjones.module_home.R;
import com.app.synjones.mvp.busines.mine.MineCouponContract;
import com.app.synjones.mvp.busines.mine.MineCouponPresenter;
import com.app.synjones.ui.activity.MerchantPageActivity;
import com.app.synjones.ui.adapter.BusinesCouponAdapter;
import com.app.synjones.util.QRCodeUtil;
import com.app.synjones.util.SpaceItemTopDecoration;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;

import java.util.List;

public class MineCouponFragment extends BaseFragment<MineCouponPresenter> implements MineCouponContract.IView {

    /**
     * Set to true before every request, so a successful response replaces the list rather than
     * appending to it.
     */
    private boolean isRefresh;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRvCoupon;

    private BusinesCouponAdapter businesCouponAdapter;
    /**
     * Tab index read from the "position" argument; 0 is the only value for which coupons can be
     * shown as a QR code.
     */
    private int status;

    /**
     * Stores the tab index under "position", which initWidget reads back into status, so the
     * fragment must be created here or given that argument.
     */
    public static Fragment instantiate(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        Fragment fragment = new MineCouponFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void setupPresenter() {
        mPresenter = new MineCouponPresenter(this);
    }

    @Override
    protected void initWidget(View view) {
        mSwipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mSwipeRefreshLayout.setOnRefreshListener(() -> refresh());
        mRvCoupon = view.findViewById(R.id.recycleview);
        // With clipToPadding off, items scroll through the 15dp side and bottom padding instead of
        // being cut off at it.
        mRvCoupon.setPadding(SizeUtils.dp2px(15),0,SizeUtils.dp2px(15),(int)TDevice.dp2px(15));
        mRvCoupon.setClipToPadding(false);
        status = getArguments().getInt("position");
        businesCouponAdapter = new BusinesCouponAdapter(status);
        mRvCoupon.setAdapter(businesCouponAdapter);
        mRvCoupon.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvCoupon.addItemDecoration(new SpaceItemTopDecoration(0, (int) TDevice.dp2px(16), 0, 0, false));

        businesCouponAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child views are told apart by id; the position indexes the adapter's current
                // data, so it must match the list last set.
                if (view.getId() == R.id.draw_coupon) {
                    if (status == 0) {
                        createQRCodeBitmap(businesCouponAdapter.getData().get(position).getCouponId());
                    }
                } else if (view.getId() == R.id.onlick_business_detail) {
                    String coupon_shopId = businesCouponAdapter.getData().get(position).getCoupon_shopId();
                    verifyBusinessOnlineStatus(coupon_shopId);
                }
            }
        });

    }

    private void verifyBusinessOnlineStatus(String shopId) {
        mPresenter.verifyBusinessOnlineStatus(shopId);
    }

    /**
     * The presenter check skips refreshes that arrive before setupPresenter has run; once it is
     * set, each time the tab is shown the list is reloaded.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mPresenter != null) {
            refresh();
        }
        Logger.i("setUserVisibleHint :" + status);
    }

    /**
     * Shows the spinner by hand, because the data request itself does not; the success and failure
     * callbacks hide it again.
     */
    private void refresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        reuqestData();
    }

    public void stopRefresh() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Renders the content as a 230dp square QR image, shows it in a dialog with the same content
     * printed as text, and reloads the list when the dialog closes, in case the coupon was used
     * while it was shown.
     */
    private void createQRCodeBitmap(String content) {
        Bitmap bitmap = new QRCodeUtil().createQRImage(content, SizeUtils.dp2px(230), SizeUtils.dp2px(230));
        CommonDialog commonDialog = new CommonDialog(mActivity, R.layout.dialog_qr_code);
        commonDialog.show();
        ImageView ivQr = (ImageView) commonDialog.getView().findViewById(R.id.iv_qr);
        TextView tvCode = (TextView) commonDialog.getView().findViewById(R.id.tv_code);
        ImageView ivDelete = (ImageView) commonDialog.getView().findViewById(R.id.iv_delete);
        tvCode.setText(content);
        ivQr.setImageBitmap(bitmap);
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });

        // Runs however the dialog closes, whether by the delete icon or otherwise.
        commonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                refresh();
            }
        });

    }

    @Override
    protected void initData() {
        reuqestData();
    }

    private void reuqestData() {
        isRefresh = true;
        mPresenter.fetchMineCouponList(status);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_busines_coupon;
    }

    @Override
    protected boolean hasBaseLayout() {
        return true;
    }

    /**
     * A null list counts as empty. A non-empty list replaces the adapter data, for example 3
     * coupons after a refresh become the whole list. An empty refresh clears the data and shows a
     * white empty view with a tip. Load-more is turned off after every response, so the list is
     * never paged.
     */
    @Override
    public void fetchMineCouponListSuccess(List<CouponEntity> list) {
        stopRefresh();
        int length = list == null ? 0 : list.size();
        if (length > 0) {
            if (isRefresh) {
                businesCouponAdapter.setNewData(list);
            } else {
                businesCouponAdapter.addData(list);
            }
        } else {
            if (isRefresh) {
                if (businesCouponAdapter != null) {
                    businesCouponAdapter.setNewData(null);
                    View emptyView = LayoutInflater.from(mActivity).inflate(R.layout.empty_scratch, null, true);
                    TextView tvEmptyTip = emptyView.findViewById(R.id.tv_empty_tip);
                    emptyView.findViewById(R.id.fl_content).setBackgroundColor(Color.WHITE);
                    tvEmptyTip.setText("暂无数据");
                    businesCouponAdapter.setEmptyView(emptyView);
                }
            }
        }
        businesCouponAdapter.setEnableLoadMore(false);
        Logger.i("updataData # status:" + status + " values.length:" + length);
    }

    @Override
    public void fetchMineCouponListFailure() {
        stopRefresh();
    }

    /**
     * The status parameter hides the tab field of the same name; 1 opens the merchant page with
     * the given id, and any other value only shows a toast.
     */
    @Override
    public void verifyBusinessOnlineStatusSuccess(int status, String merchantId) {
        if(status == 1){
            Bundle bundle = new Bundle();
            bundle.putString("merchantId", merchantId);
            ActivityUtils.startActivity(bundle, MerchantPageActivity.class);
        }else{
            showToastCenter("商家已下架");
        }
    }

    /**
     * Shows the base layout's progress view, then repeats the same request that initData makes.
     */
    @Override
    public void onClickRetry() {
        super.onClickRetry();
        showProgressView();
        reuqestData();
    }
}
