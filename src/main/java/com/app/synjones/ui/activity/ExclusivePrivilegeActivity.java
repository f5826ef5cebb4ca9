/*
 * Shows a vertical list of reward-packet entries, with the accumulated reward total in a header
 * line above them. initWidget builds the list, adds the spacer and total views, and sets the tap
 * handler. initData then asks the presenter for page 1 of entries and for the total. The two
 * success callbacks fill the list and rewrite the header text. Tapping an entry opens one of two
 * screens chosen by its status, and the toolbar's right button opens a help web page.
 */
package com.app.synjones.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.app.module_base.base.BaseActivity;
import com.app.module_base.entity.WebParamBuilder;
import com.app.module_base.utils.StringUtil;
import com.app.module_base.utils.TDevice;
import com.app.synjones.entity.ExclusivePrivilegeEntity;
import com.app.synjones.module_home.R;
import com.app.synjones.mvp.exclusivePrivilege.ExclusivePrivilegeContract;
import com.app.synjones.mvp.exclusivePrivilege.ExclusivePrivilegePresenter;
import com.app.synjones.ui.adapter.ExclusivePrivilegeAdapter;
import com.app.synjones.util.SpaceItemTopDecoration;
import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

public class ExclusivePrivilegeActivity extends BaseActivity<ExclusivePrivilegePresenter> implements ExclusivePrivilegeContract.IView {

    /**
     * Holds the reward entries; the click listener reads them back from here by position.
     */
    private ExclusivePrivilegeAdapter adapter;
    /**
     * Created in initWidget and rewritten by fetchExclusivePrivilegeAmountSuccess, so it must
     * exist before the amount request returns.
     */
    private TextView mTvHeaderAmount;

    @Override
    protected int getContentView() {
        return R.layout.activity_exclusive_privilege;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        mToolbarLayout.setTitle("附加收益");
        mToolbarLayout.setRtghtText("使用提示");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        adapter = new ExclusivePrivilegeAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        // The decoration adds a 10dp gap between rows.
        recyclerView.addItemDecoration(new SpaceItemTopDecoration(0, 0, 0, (int) TDevice.dp2px(10f), true));

        // Header views stack in the order they are added, so this 15dp blank view sits above the
        // total line; a matching 15dp blank footer closes the list.
        View headerSpace = new View(mContext);
        headerSpace.setMinimumHeight((int) TDevice.dp2px(15f));
        adapter.addHeaderView(headerSpace);
        mTvHeaderAmount = new TextView(mContext);
        // sp2px already returns pixels, so the size is given in COMPLEX_UNIT_PX so that it is not
        // scaled a second time.
        mTvHeaderAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, TDevice.sp2px(13));
        mTvHeaderAmount.setText("当前累计购物奖励金额为：¥ 0.00");
        adapter.addHeaderView(mTvHeaderAmount);
        View footerSpace = new View(mContext);
        footerSpace.setMinimumHeight((int) TDevice.dp2px(15f));
        adapter.addFooterView(footerSpace);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads through the outer field, not the listener's own adapter parameter, and
                // casts on the assumption that every row is a RedListBean.
                ExclusivePrivilegeEntity.RedListBean item = (ExclusivePrivilegeEntity.RedListBean) ExclusivePrivilegeActivity.this.adapter.getItem(position);
                // Status 0 opens the draw screen, status 1 opens the income record, and any other
                // value ignores the tap.
                switch (item.getStatus()) {
                    case 0://待抽取
                        ActivityUtils.startActivity(DrawRedPacketActivity.class);
                        break;
                    case 1://已抽取
                        readyGo(IncomeRecordActivity.class);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The entry list and the total each have their own success callback, so neither request
        // waits on the other.
        mPresenter.getExclusivePrivilegeData(1);
        mPresenter.getExclusivePrivilegeAmount();
    }

    @Override
    protected void setupPresenter() {
        mPresenter = new ExclusivePrivilegePresenter(this);
    }


    @Override
    public void fetchExclusivePrivilegeSuccess(ExclusivePrivilegeEntity entity) {
        // addData appends, so each call adds rows below those already shown.
        adapter.addData(entity.getRedList());
    }

    @Override
    public void fetchExclusivePrivilegeAmountSuccess(String amount) {
        // The raw amount is formatted by StringUtil.decimalFormat before it is joined to the fixed
        // label.
        mTvHeaderAmount.setText("当前累计购物奖励金额为：¥ " + StringUtil.decimalFormat(amount));
    }

    @Override
    protected void onToolbarRightClick() {
        CommonWebActivity.skipTo(this, WebParamBuilder.create().setUrl("http://m.shop.example/#/income_tip"));
    }
}
