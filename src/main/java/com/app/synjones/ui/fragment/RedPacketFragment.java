/*
 * Shows one tab of scratch-card red packets, chosen by the "position" argument: unclaimed (0),
 * claimed (1) or invalid (2). Requests go from requsetData to ScratchPresenter, and answers come
 * back through the IView callbacks. Those callbacks feed updataData, which handles paging and
 * empty views; invalid-tab answers are first reshaped by convertList. Item clicks start
 * order-number edits, draws, or jumps to web, publish and income screens. A draw shares position_,
 * index and isAnimationRuning with PreviewHandler, which highlights the item's images in turn
 * until onStopDrawAnimal clears its messages.
 */
package com.app.synjones.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.app.module_base.base.BaseFragment;
import com.app.module_base.entity.WebParamBuilder;
import com.app.module_base.utils.RxUtils;
import com.app.module_base.utils.TDevice;
import com.app.module_base.widget.CommonDialog;
import com.app.synjones.entity.ScratchEntity;
import com.app.synjones.entity.ScratchInvalidEntity;
import com.app.synjones.entity.ScratchStatusEntity;
import com.app.synjones.module_home.R;
import com.app.synjones.mvp.scratch.ScratchContract;
import com.app.synjones.mvp.scratch.ScratchPresenter;
import com.app.synjones.ui.activity.CommonWebActivity;
import com.app.synjones.ui.activity.DrawRedPacketActivity;
import com.app.synjones.ui.activity.IncomeRecordActivity;
import com.app.synjones.ui.activity.PublishDetailByPrivateActivity;
import com.app.synjones.ui.activity.PublishShoppingHeartActivity;
import com.app.synjones.ui.activity.ScratchActivity;
import com.app.synjones.ui.adapter.RedPacketAdapter;
import com.app.synjones.ui.adapter.RedPacketImageViewAdapter;
import com.app.synjones.util.SpaceItemTopDecoration;
import com.blankj.utilcode.util.ActivityUtils;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * mActivity and mPresenter are inherited from BaseFragment; setupPresenter, initWidget, initData
 * and getLayoutId override its hooks, and the IView methods receive the presenter's results.
 */
public class RedPacketFragment extends BaseFragment<ScratchPresenter> implements ScratchContract.IView {

    /**
     * 未领取
     */
    public static final int unclainmed = 0;
    /**
     * 已领取
     */
    public static final int already = 1;
    /**
     * 失效订单
     */
    public static final int invalid = 2;
    /**
     * Tab kind read from the "position" argument and compared with unclainmed, already and
     * invalid; it picks the request method, and for unclaimed it blocks refresh and loading
     * entirely.
     */
    private int status;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView recycleview;
    private RedPacketAdapter adapter;

    /**
     * Page size of 6; a response shorter than this ends load-more, and getItemCount never reports
     * fewer than this.
     */
    private int pageCount = 6;
    /**
     * Number of pages loaded so far: reset to 0 on refresh and incremented in updataData after
     * each answer, so loadMore can turn it into an offset.
     */
    private int currentPage;
    /**
     * Remembered by requsetData so updataData knows, when the answer arrives, whether to replace
     * the list or append to it.
     */
    private boolean isRefresh;

    /**
     * Set when a draw starts and cleared in drawScratchSuccess or drawScrartchFaile; while true,
     * further draw taps only show a toast.
     */
    public boolean isAnimationRuning;

    /**
     * Index of the image PreviewHandler highlights next; it wraps back to 0 after the last image
     * and is reset by onStopDrawAnimal.
     */
    private int index;

    /**
     * The handler keeps a reference to this fragment so handleMessage can reach adapter, position_
     * and index; its pending messages are removed in performStartDrawAnimal, onStopDrawAnimal and
     * onDestroyView.
     */
    private PreviewHandler mHandler = new PreviewHandler(this);
    /**
     * Read by drawScratchSuccess, onStopDrawAnimal and PreviewHandler, so only one draw can be
     * tracked at a time, which the isAnimationRuning check enforces.
     */
    private int position_;//当前抽取红包的 item position


    /**
     * Stores the tab index under "position"; initWidget and initData read it back as status.
     */
    public static Fragment instantiate(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        Fragment f = new RedPacketFragment();
        f.setArguments(bundle);
        return f;
    }

    /**
     * 广播接受者，收到点赞翻倍广播后重新请求数据
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Resets paging to the first page and reloads as a refresh; on the unclaimed tab
            // requsetData returns without a request.
            if (intent.getAction().equals("dian_zan_double")) {
                currentPage = 0;
                requsetData(true, currentPage, pageCount);
                Logger.i("BroadcastReceiver # BROADCAST_ACTION_DIAN_ZAN_DOUBLE ");
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        // Registered here and unregistered in onDestroy; the two calls must stay paired, because
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        super.onAttach(activity);
        IntentFilter filter = new IntentFilter();
        filter.addAction("dian_zan_double");
        mActivity.registerReceiver(mReceiver, filter);
    }

    @Override
    protected void setupPresenter() {
        mPresenter = new ScratchPresenter(this);
    }

    @Override
    protected void initWidget(View v) {
        // status is read here and again in initData.
        status = getArguments().getInt("position");
        mSwipeRefreshLayout = v.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));

        // Pulling down restarts from page 0 through refresh.
        mSwipeRefreshLayout.setOnRefreshListener(() -> refresh());
        adapter = new RedPacketAdapter(status);
        adapter.setOnLoadMoreListener(() -> loadMore());
        recycleview = v.findViewById(R.id.recycleview);
        recycleview.setLayoutManager(new LinearLayoutManager(mActivity));
        recycleview.setAdapter(adapter);
        // The top spacing is given in dp and converted to pixels with TDevice.dp2px.
        recycleview.addItemDecoration(new SpaceItemTopDecoration(0, (int) TDevice.dp2px(21), 0, 0, true));

        // One listener handles every child click and tells them apart by view id; position indexes
        // the adapter's current data.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            List<ScratchEntity.ListBean> listBeans = this.adapter.getData();
            if (view.getId() == R.id.tv_modify_order_number) {
                /*
                 * 修改订单号
                 * */
                mPresenter.recallScratchOrderNumb(listBeans.get(position).getCs_cardId(), position);
            } else if (view.getId() == R.id.tv_draw) {//去抽取 和抽取中
                /*
                 * 去抽取或抽取中 抽取成功
                 * */
                if (isAnimationRuning) {
                    // The flag is set before the animation starts, so taps made during the roughly
                    // two-second wait before the server call are rejected here.
                    showToast("正在抽取中...");
                    return;
                }
                isAnimationRuning = true;
                onStartDrawAnimal(view, position);

            } else if (view.getId() == R.id.tv_title) {
                /*
                 * 跳转网页
                 * */
                CommonWebActivity.skipTo(mActivity, WebParamBuilder.create().setUrl(listBeans.get(position).getCg_linkurl()));
            } else if (view.getId() == R.id.tv_already_share) {
                /*
                 * 已领取 立即分享
                 * */
                redirtPublishActivity(position);
            } else if (view.getId() == R.id.tv_already_finish_share || view.getId() == R.id.tv_invalid_order_look) {
                /*
                 *  分享完成,立即分享，失效看看
                 * */
                redirtPublishActivity(position);
            } else if (view.getId() == R.id.tv_already_finish_account_look) {
                /*
                 *  到账查看
                 * */
                Intent intent = new Intent(mActivity, IncomeRecordActivity.class);
                // Opens the income record screen without extras.
                mActivity.startActivity(intent);
            }
        });

        // The presenter queries the typed order number with the item's card id, good id and type;
        // the answer returns to fetchQueryScratchOrderNumbSuccess with the same position.
        adapter.setOnSerachActionListener((url, position) -> {
            mPresenter.queryScratchOrderNumber(url, adapter.getData().get(position).getCs_cardId(),
                    adapter.getData().get(position).getCg_goodId(), position, adapter.getData().get(position).getType());
        });
        // The unclaimed tab never loads data: refresh is disabled, the list is cleared and an
        // empty view offers a button into DrawRedPacketActivity.
        if (status == unclainmed) {
            mSwipeRefreshLayout.setEnabled(false);
            adapter.setNewData(null);
            View emptyView = LayoutInflater.from(mActivity).inflate(R.layout.empty_scratch_unclainmed, null, true);
            emptyView.findViewById(R.id.go_draw).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.startActivity(DrawRedPacketActivity.class);
                }
            });
            adapter.setEmptyView(emptyView);
        }
    }

    /**
     * Does nothing on the unclaimed tab; otherwise it shows the spinner, resets to page 0 and
     * requests. stopRefresh undoes the spinner and the load-more lock once the answer or failure
     * arrives.
     */
    private void refresh() {
        if (status != unclainmed) {
            mSwipeRefreshLayout.setRefreshing(true);

            // Load-more stays off while the first page is fetched, so a load-more answer cannot
            // append to a list that is about to be replaced.
            adapter.setEnableLoadMore(false);
            currentPage = 0;

            requsetData(true, currentPage, pageCount);

        }

    }

    /**
     * Picks the screen by shopping-note id: null or "0" opens PublishShoppingHeartActivity to
     * publish a new note; any other value opens PublishDetailByPrivateActivity with that id. Both
     * receive cardId and goodId.
     */
    private void redirtPublishActivity(int position) {
        String cs_csh_id = adapter.getItem(position).getCs_csh_id();
        if (cs_csh_id == null || "0".equals(cs_csh_id)) {
            /*
             * 购物心得ID 为null或者0 时，走发布流程
             * */
            Intent intent = new Intent(mActivity, PublishShoppingHeartActivity.class);
            intent.putExtra("cardId", adapter.getItem(position).getCs_cardId());
            intent.putExtra("goodId", adapter.getItem(position).getCg_goodId());
            mActivity.startActivity(intent);
        } else {
            Intent intent = new Intent(mActivity, PublishDetailByPrivateActivity.class);
            intent.putExtra("cardId", adapter.getItem(position).getCs_cardId());
            intent.putExtra("goodId", adapter.getItem(position).getCg_goodId());
            intent.putExtra("shoppingHeartId", cs_csh_id);
            mActivity.startActivity(intent);
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The tab reloads each time it becomes visible, but only once setupPresenter has created
        // mPresenter.
        if (isVisibleToUser && mPresenter != null) {
            refresh();
        }
        Logger.i("setUserVisibleHint :" + status);
    }

    private void loadMore() {
        // Offset is pages loaded times page size; after two pages of 6 this asks for items from
        // offset 12.
        requsetData(false, currentPage * pageCount, pageCount);
    }

    /**
     * 执行抽卡动画  第二秒执行抓取服务器网络
     */
    private void onStartDrawAnimal(View view, int position) {
        // Stored before subscribing because the handler loop, the stop routine and
        // drawScratchSuccess all read it.
        position_ = position;
        // interval(0, 1s) with take(3) emits at 0, 1 and 2 seconds and then completes, so the
        // server draw is requested about two seconds after the tap while the animation runs.
        Observable
                .interval(0, 1, TimeUnit.SECONDS)
                .take(3)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtils.bindToLifecycle(RedPacketFragment.this))
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The visuals start on subscription, before the first tick.
                        performStartDrawAnimal(position);
                    }

                    @Override
                    public void onNext(Long aLong) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error is handled as completion, so the server draw is still requested
                        // and the flag can still be cleared by its callbacks.
                        onComplete();
                    }

                    // Uses the captured position, which must still point at the same item; the
                    // result comes back through drawScratchSuccess or drawScrartchFaile.
                    @Override
                    public void onComplete() {
                        //抽取服务器的状态
                        mPresenter.goDrawScratch(adapter.getItem(position).getCg_goodId(), adapter.getData().get(position).getOrderNum()
                                , adapter.getData().get(position).getCs_cardId(), position);

                    }
                });
    }

    private void performStartDrawAnimal(int position) {
        // The item's draw button comes from getTvDraw and may be null, in which case only the
        // image animation runs.
        View v = (View) adapter.getData().get(position).getTvDraw();
        TextView tv_draw = (TextView) v;
        if (tv_draw != null) {
            tv_draw.setText("正在抽取");
            tv_draw.setEnabled(false);
        }
        // Removes pending messages before posting the first one, so only one highlight loop runs.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessageDelayed(1, 260);
    }

    @Override
    protected void initData() {
        status = getArguments().getInt("position");
        // Loads the first page once widgets exist; setUserVisibleHint may trigger another refresh
        // when the tab is shown.
        refresh();
        Logger.e("status:" + status);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adapter.onDestory();
        // Removing the messages stops the highlight loop from touching the adapter after the view
        // is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void fetchDataSuccess(List<ScratchEntity.ListBean> values, int totalCount) {
        updataData(values);

        stopRefresh();
    }

    @Override
    public void fetchDataFailure() {
        stopRefresh();
    }


    /**
     * Called on success and on failure: re-enables the load-more that refresh turned off and hides
     * the spinner.
     */
    public void stopRefresh() {
        adapter.setEnableLoadMore(true);
        mSwipeRefreshLayout.setRefreshing(false);
    }


    /**
     * 更新数据，并且判断加载更多的逻辑
     *
     * @param values
     */
    private void updataData(List<ScratchEntity.ListBean> values) {

        // A null list is treated as empty.
        int length = values == null ? 0 : values.size();
        if (length > 0) {
            if (isRefresh) {
                adapter.setNewData(values);
            } else
                adapter.addData(values);
        } else {
            // An empty refresh clears the list and shows the empty_scratch layout, hiding its tip
            // on the invalid tab; an empty load-more leaves the list as it is.
            if (isRefresh) {
                if (adapter != null) {
                    adapter.setNewData(null);
                    View view = LayoutInflater.from(mActivity).inflate(R.layout.empty_scratch, null, true);
                    view.findViewById(R.id.tv_empty_tip).setVisibility(status == invalid ? View.GONE : View.VISIBLE);
                    adapter.setEmptyView(view);
                }
            }
        }

        // With 6 per page, 4 returned items call loadMoreEnd(false) and stop further loads, while
        // 6 call loadMoreComplete and allow another page; an empty page also ends loading.
        if (length < pageCount)
            adapter.loadMoreEnd(false);
        else
            adapter.loadMoreComplete();
        // Incremented after every answer, empty or not, so the next loadMore offset moves forward.
        currentPage++;

        Logger.i("updataData # status:" + status + " values.length:" + length);
    }

    @Override
    public void fetchQueryScratchOrderNumbSuccess(ScratchStatusEntity scratchOrderEntity, int position, String editetIng) {
        // The returned status becomes the item's button status and the typed number is stored.
        // Status 0 opens the matching-failed dialog and 2 shows a centred toast saying the order
        // already got a packet; any other value only redraws the item.
        ScratchEntity.ListBean entity = adapter.getData().get(position);
        entity.setButtonStatus(scratchOrderEntity.getStatus());
        entity.setOrderNum(editetIng);
        adapter.notifyItemChanged(position);
        if (scratchOrderEntity.getStatus() == 0) {
            alertMatchingFaileDialog();
        } else if (scratchOrderEntity.getStatus() == 2) {
            Toast toast = Toast.makeText(mActivity, "该订单已领取过购物红包", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        Logger.i("layoutPosition:" + position + " orderNumber:" + editetIng);
    }

    /**
     * 图片个数 不足6个 补 6个 进行占位
     *
     * @return
     */
    public int getItemCount() {
        // Never below the page size: 4 items give 6, 6 give 6, 9 give 9.
        int itemCount = pageCount;
        if (adapter != null && adapter.getData() != null) {
            if (adapter.getData().size() > pageCount) {
                itemCount = adapter.getData().size();
            }
        }
        return itemCount;
    }

    /**
     * 请求服务端网络
     */
    private void requsetData(boolean isRefresh, int currentPage, int pageSize) {
        // Saved before the branch so updataData sees the mode even though the answer arrives
        // later; the unclaimed tab returns without a request, so no callback follows.
        this.isRefresh = isRefresh;
        if (status == unclainmed) {
            //未领取
            return;
        } else if (status == invalid) {
            //失效
            mPresenter.getScratchInvalidData(status, currentPage, pageSize, this.isRefresh);
        } else {
            //已领取
            mPresenter.getScratchData(status, currentPage, pageSize, this.isRefresh);
        }
    }

    @Override
    public void recallScratchOrderNumbSuccess(int position) {
        // After the order number is recalled, the item's button status is set to 2 and only that
        // row is redrawn.
        adapter.getData().get(position).setButtonStatus(2);
        adapter.notifyItemChanged(position);
    }

    @Override
    public void drawScratchSuccess(String money) {
        // The animation is stopped before the row is removed, because onStopDrawAnimal reads the
        // item at position_ and removing it shifts later rows up.
        onStopDrawAnimal(true);
        adapter.remove(position_);
        CommonDialog commonDialog = new CommonDialog(mActivity, R.layout.dialog_order_success);
        commonDialog.show();
        // Outside taps do not dismiss the dialog; tapping its view dismisses it and switches the
        // host to fragment 1, which needs the host to be ScratchActivity for the cast to succeed.
        commonDialog.setCanceledOnTouchOutside(false);
        TextView tv_money = (TextView) commonDialog.getView().findViewById(R.id.tv_money);
        tv_money.setText(money);
        commonDialog.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
                ((ScratchActivity) mActivity).switcheFragment(1);

            }
        });
        // Cleared last, after the row is removed and the dialog shown.
        isAnimationRuning = false;
    }

    @Override
    public void drawScrartchFaile() {
        // Restores the "去抽取" label and clears the flag so the user can try again.
        onStopDrawAnimal(false);
        isAnimationRuning = false;
    }

    /////////////////////////////////////失效订单////////////////////////////////////////////

    @Override
    public void fetchScratchInvalidSuccess(ScratchInvalidEntity scratchInvalidEntity) {
        // Invalid-tab answers are reshaped into the shared item type, then follow the same paging
        // path as the other tabs.
        List<ScratchEntity.ListBean> values = new ArrayList<>();
        convertList(values,scratchInvalidEntity);
        updataData(values);
        stopRefresh();
    }

    @Override
    public void fetchScratchInvalidFaile() {
        stopRefresh();
    }

    /**
     * 转化数据，统一adapter的实体，失效订单的 body 去拿到失效的数据。
     * @param values
     * @param scratchInvalidEntity
     */
    private void convertList(List<ScratchEntity.ListBean> values, ScratchInvalidEntity scratchInvalidEntity) {
        // Rebate-expired entries come first, with invalidOrder false, and order-expired entries
        // follow with invalidOrder true plus order id, note id, card type and coupon flag. The
        // page length that updataData compares with pageCount is therefore the sum of both lists.
        for(int i =0;i < scratchInvalidEntity.getRebateExpireList().size();i++){
            ScratchInvalidEntity.RebateExpireListBean entity = scratchInvalidEntity.getRebateExpireList().get(i);
            ScratchEntity.ListBean bean = new ScratchEntity.ListBean();
            bean.setCs_cardId(entity.getCs_cardId());
            bean.setCg_goodId(entity.getCg_goodId());
            bean.setCg_linkurl(entity.getCg_linkurl());
            bean.setCs_card_num1(entity.getCs_card_num1());
            bean.setCs_card_num2(entity.getCs_card_num2());
            bean.setCs_card_num3(entity.getCs_card_num3());
            bean.setCs_card_num4(entity.getCs_card_num4());
            bean.setCs_card_num5(entity.getCs_card_num5());
            bean.setCg_title(entity.getCg_title());
            bean.setCs_cardId(entity.getCs_cardId());
            bean.setInvalidOrder(false);
            values.add(bean);
        }
        for(int i =0;i < scratchInvalidEntity.getOrderExpireList().size();i++){
            ScratchInvalidEntity.OrderExpireListBean entity = scratchInvalidEntity.getOrderExpireList().get(i);
            ScratchEntity.ListBean bean = new ScratchEntity.ListBean();
            bean.setCs_cardId(entity.getCs_cardId());
            bean.setCg_goodId(entity.getCg_goodId());
            bean.setCg_linkurl(entity.getCg_linkurl());
            bean.setCs_card_num1(entity.getCs_card_num1());
            bean.setCs_card_num2(entity.getCs_card_num2());
            bean.setCs_card_num3(entity.getCs_card_num3());
            bean.setCs_card_num4(entity.getCs_card_num4());
            bean.setCs_card_num5(entity.getCs_card_num5());
            bean.setCg_title(entity.getCg_title());
            bean.setCr_orderId(entity.getCr_orderId());
            bean.setCs_cardId(entity.getCs_cardId());

            bean.setCs_csh_id(entity.getCs_csh_id());
            bean.setCs_card_type(entity.getCs_card_type());
            bean.setCs_isCoupon(entity.getCs_isCoupon());
            bean.setInvalidOrder(true);
            values.add(bean);
        }
    }

    /*********************************抽卡******************************************/
    private void alertMatchingFaileDialog() {
        // Outside taps do not dismiss this dialog; only a tap on its view closes it.
        CommonDialog commonDialog = new CommonDialog(mActivity, R.layout.dialog_order_failed);
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.show();
        commonDialog.getView().setOnClickListener((v) -> commonDialog.dismiss());
    }


    /**
     * The parameter named status hides the field of the same name: true keeps the "正在抽取" label for
     * a row about to be removed, and false restores "去抽取". Either way it re-enables the button,
     * resets index, clears every image's animation flag, redraws the image list and stops the
     * handler loop.
     */
    public void onStopDrawAnimal(boolean status) {
        index = 0;
        View v = (View) adapter.getData().get(position_).getTvDraw();
        TextView tv_draw = (TextView) v;
        if (tv_draw != null) {
            tv_draw.setText(status ? "正在抽取" : "去抽取");
            tv_draw.setEnabled(true);
        }
        for (int i = 0; i < adapter.getData().get(position_).getImageList().size(); i++) {
            adapter.getData().get(position_).getImageList().get(i).setNeedAnimal(false);
        }
        ((RedPacketImageViewAdapter) adapter.getData().get(position_).getImageViewAdapter()).notifyDataSetChanged();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onAttach.
        mActivity.unregisterReceiver(mReceiver);
    }

    /**
     * 设置加载动画
     */
    private static class PreviewHandler extends Handler {

        /**
         * Read on each message to reach the adapter, position_ and index.
         */
        RedPacketFragment redPacketFragment;

        public PreviewHandler(RedPacketFragment redPacketFragment) {
            this.redPacketFragment = redPacketFragment;
        }


        /**
         * Each message marks only the image at index as animated, redraws the image list and
         * advances index. With three images the highlight goes 0, 1, 2, 0, and so on every 260 ms.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            for (int i = 0; i < redPacketFragment.adapter.getData().get(redPacketFragment.position_).getImageList().size(); i++) {
                if (redPacketFragment.index == i) {
                    redPacketFragment.adapter.getData()
                            .get(redPacketFragment.position_).getImageList().get(i).setNeedAnimal(true);
                } else {
                    redPacketFragment.adapter.getData()
                            .get(redPacketFragment.position_).getImageList().get(i).setNeedAnimal(false);
                }
            }
            ((RedPacketImageViewAdapter) redPacketFragment.adapter.getData().get(redPacketFragment.position_).getImageViewAdapter()).notifyDataSetChanged();
            Logger.i("redPacketFragment.position_:" + redPacketFragment.position_);
            redPacketFragment.index++;
            // Wraps after the last image so the highlight cycles.
            if (redPacketFragment.index == redPacketFragment.adapter.getData().get(redPacketFragment.position_).getImageList().size()) {
                redPacketFragment.index = 0;
            }
            // The handler reposts itself, so the loop continues until removeCallbacksAndMessages
            // is called in onStopDrawAnimal, performStartDrawAnimal or onDestroyView.
            sendEmptyMessageDelayed(1, 260);
        }
    }

}
