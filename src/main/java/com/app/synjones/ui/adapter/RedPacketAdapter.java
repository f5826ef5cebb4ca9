/*
 * Binds red-packet records for one tab, chosen by the status passed to the constructor: 0 calls
 * unclaimedStatusLayout, 1 calls alreadyStatusLayout and 2 calls invalidStatusLayout. Each bind
 * builds five packet amounts in bindDataToRdImage and shows them in a nested horizontal list. It
 * also starts a countdown and wires an order-number field whose searches go to
 * OnSerachActionListener with the row position. Afterwards convert stores the draw button, the
 * inner adapter and the amount list on the item, so code that handles clicks on the row can update
 * it.
 */
package com.app.synjones.ui.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.app.module_base.utils.StringUtil;
import com.app.module_base.utils.TDevice;
import com.app.synjones.entity.RedPacketEntity;
import com.app.synjones.entity.ScratchEntity;
import com.app.synjones.module_home.R;
import com.app.synjones.util.SpaceItemTopDecoration;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RedPacketAdapter extends BaseQuickAdapter<ScratchEntity.ListBean, BaseViewHolder> {
    /**
     * Tab selector fixed at construction; switchStatus branches on this and not on the item's own
     * button status.
     */
    private int status;
    /**
     * Holds the CountdownView from the most recent setupCountDown call; onDestory stops that view.
     */
    private CountdownView countDownTimer;
    /**
     * Amount given to the fourth slot in place of cs_card_num4 when card type and coupon flag are
     * both "0".
     */
    public static final double MYSTERY_RED_PACKET = -100;
    private OnSerachActionListener onSerachActionListener;

    public RedPacketAdapter(int status) {
        super(R.layout.item_red_packet_unclainmed, null);
        this.status = status;
    }

    @Override
    protected void convert(BaseViewHolder helper, ScratchEntity.ListBean item) {
        ArrayList<RedPacketEntity> list = new ArrayList<>();
        bindDataToRdImage(list, item); //绑定数据到红包view集合
        RecyclerView recyclerView = helper.getView(R.id.recycleview);
        // A new inner adapter is created on every bind, and it is later stored on the item, so
        // each item refers to the adapter currently showing it.
        RedPacketImageViewAdapter imageViewAdapter = new RedPacketImageViewAdapter(status);
        recyclerView.setAdapter(imageViewAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        imageViewAdapter.addData(list);
        // Recycled rows keep their decoration, so it is added only once per inner RecyclerView;
        // adding it again would stack the spacing.
        if (recyclerView.getItemDecorationCount() <= 0) {

            // Posted because the first child's width is only known after layout; if no child
            // exists yet, no decoration is added.
            recyclerView.post(() -> {
                View view = recyclerView.getChildAt(0);
                if (view != null) {/**
                 具体计算是：  ｛（总宽度）- （ 每个item个数imageViewAdapter.getItemCount() * itemWidth（ 每个item的宽度））｝   *  1f  ／  每个item的间距个数（imageViewAdapter.getItemCount()-1）
                 **/
                    float decore = (recyclerView.getWidth() - view.getWidth() * imageViewAdapter.getItemCount()) * 1f / (imageViewAdapter.getItemCount() - 1);
                    // Example: a 1000px list with five 150px children gives (1000 - 750) / 4 =
                    // 62.5, truncated to 62 before it is passed to SpaceItemTopDecoration.
                    recyclerView.addItemDecoration(new SpaceItemTopDecoration(0, 0, (int) decore, 0, true));
                }
            });
        }

        // The old watcher must be removed before switchStatus, because unclaimedStatusLayout
        // clears and refills this EditText and would otherwise fire the previous bind's watcher.
        // That watcher would then write setOrderNum on the earlier item and change its tip text.
        Object oldWatcher = helper.getView(R.id.et_order_number).getTag();
        if (oldWatcher instanceof TextWatcher)
            ((EditText) helper.getView(R.id.et_order_number)).removeTextChangedListener((TextWatcher) oldWatcher);
        switchStatus(item.getButtonStatus(), helper, item);

        // Registered ids are reported through BaseQuickAdapter's item-child click listener, and
        // the listener is given the row position.
        helper.addOnClickListener(R.id.list_item) //列表item点击
                .addOnClickListener(R.id.item_order_query) //弹窗
                .addOnClickListener(R.id.item_order_draw) //弹窗
                .addOnClickListener(R.id.tv_draw) //已匹配订单，红包拆包操作，刮奖
                .addOnClickListener(R.id.tv_title) //跳转商品详情
                .addOnClickListener(R.id.tv_already_finish_share) //已完成抽取红包列表分享图标
                .addOnClickListener(R.id.tv_already_share) //已抽取红包列表分享图标
                .addOnClickListener(R.id.tv_modify_order_number) //未匹配 打开输入框
                .addOnClickListener(R.id.tv_already_finish_account_look) // 查看account
                .addOnClickListener(R.id.tv_invalid_order_look);  //查看无效account

        //绑定数据

        EditText et_order_number = helper.getView(R.id.et_order_number);
        TextView tv_draw = helper.getView(R.id.tv_draw);
        helper.setText(R.id.tv_title, item.getCg_title());  //商品名
        setupCountDown(helper, item); //设置倒计时

        TextView tv_tip = helper.getView(R.id.tv_tip);
        // tv_tip works as a two-state button keyed by its text: after the watcher sets "确定", a tap
        // hides the keyboard and searches; otherwise it opens the keyboard.
        tv_tip.setOnClickListener(v -> {
            if (tv_tip.getText().toString().equals("确定")) {
                TDevice.hideSoftKeyboard(et_order_number);
                if (onSerachActionListener != null) {
                    String odernum = et_order_number.getText().toString();
                    // An empty field falls back to the order number already on the item, so the
                    // search still sends a value.
                    if (TextUtils.isEmpty(odernum))
                        odernum = item.getOrder_numb();
                    onSerachActionListener.onSearchAction(odernum, helper.getLayoutPosition());
                }


            } else {
                TDevice.showSoftKeyboard(et_order_number);
            }
        });
        // Each bind replaces the watcher left on the EditText by the previous bind.
        TextWatcher orderWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only non-empty text is stored on the item, so clearing the field keeps the last
                // number entered.
                if (s.length() > 0) {
                    item.setOrderNum(s.toString());
                    tv_tip.setText("确定");
                } else {
                    tv_tip.setText("输入订单号");
                }
            }
        };
        // Added after switchStatus has set the text, so prefilling the field does not trigger this
        // watcher.
        et_order_number.addTextChangedListener(orderWatcher);
        et_order_number.setTag(orderWatcher);
        et_order_number.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        break;
                    case MotionEvent.ACTION_UP:

                        break;
                }
                // Returning false lets the EditText handle each touch normally; neither case does
                // anything.
                return false;
            }
        });
        et_order_number.setOnEditorActionListener((v, actionId, event) -> {


            String orderNum = et_order_number.getText().toString().trim();
            // An empty trimmed value shows a toast and returns true, which consumes the action for
            // any actionId.
            if (TextUtils.isEmpty(orderNum)) {
                ToastUtils.showLong("请输入订单号");
                return true;
            }

            // Only the search key triggers a search, with the trimmed number; other actions fall
            // through to return false and their default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                TDevice.hideSoftKeyboard(et_order_number);
                if (onSerachActionListener != null)
                    onSerachActionListener.onSearchAction(orderNum, helper.getLayoutPosition());
            }
            return false;
        });
        // These references let click handlers elsewhere update this row's draw button and packet
        // list without rebinding.
        item.setTvDraw(tv_draw);
        item.setImageViewAdapter(imageViewAdapter);
        item.setImageList(list);
    }

    private void bindDataToRdImage(List<RedPacketEntity> list, ScratchEntity.ListBean itemdata) {
        list.clear();

        // Both flags must equal "0" for the fourth slot to become the hidden packet; any other
        // value, including null, takes the else branch.
        if ("0".equals(itemdata.getCs_card_type()) && "0".equals(itemdata.getCs_isCoupon())) {
            list.add(new RedPacketEntity(itemdata.getCs_card_num1()));
            list.add(new RedPacketEntity(itemdata.getCs_card_num2()));
            list.add(new RedPacketEntity(itemdata.getCs_card_num3()));
            list.add(new RedPacketEntity(MYSTERY_RED_PACKET));
            list.add(new RedPacketEntity(itemdata.getCs_card_num5()));

            if (status == 1) {

                // Compares every index; index 3 is set separately below.
                for (int i = 0; i < list.size(); i++) {
                    //和其他数据比较大小决定红包金额是否选中
                    list.get(i).setAlreadyDraw(list.get(i).getAmount() == itemdata.getCr_card_num());

                }
                // The hidden packet counts as drawn unless another real slot matched the drawn
                // amount.
                list.get(3).setAlreadyDraw(true); //神秘红包默认选中
                // Example: amounts 1, 2, 3, MYSTERY_RED_PACKET, 5 with cr_card_num 2 mark index 1,
                // and this loop then clears index 3. With cr_card_num 7 nothing else matches, so
                // index 3 stays marked.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isAlreadyDraw()) {
                        if (i != 3) {
                            list.get(3).setAlreadyDraw(false);
                            break;
                        }
                    }

                }
            }


        } else {
            list.add(new RedPacketEntity(itemdata.getCs_card_num1()));
            list.add(new RedPacketEntity(itemdata.getCs_card_num2()));
            list.add(new RedPacketEntity(itemdata.getCs_card_num3()));
            list.add(new RedPacketEntity(itemdata.getCs_card_num4()));
            list.add(new RedPacketEntity(itemdata.getCs_card_num5()));

            if (status == 1) {
                // Each slot whose amount equals cr_card_num is marked, so duplicate amounts mark
                // several slots and no match marks none.
                for (int i = 0; i < list.size(); i++) {
                    //和其他数据比较大小决定红包金额是否选中
                    list.get(i).setAlreadyDraw(list.get(i).getAmount() == itemdata.getCr_card_num());

                }
            }
        }


    }

    private void setupCountDown(BaseViewHolder helper, ScratchEntity.ListBean item) {
        // 获取倒计时实例
        countDownTimer = helper.getView(R.id.count_down_view);
        // The deadline is the creation time plus 15 days (1,296,000,000 ms, which fits in an int).
        // Example: if 1,000,000,000 ms have passed since creation, 296,000,000 ms (about 3.4 days)
        // remain.
        refreshTime(item.getCs_card_createTime() + (15 * 24 * 60 * 60 * 1000) - item.getNow(), countDownTimer);
    }

    public void refreshTime(long time, CountdownView countDownView) {
        // Zero or negative remaining time stops the view and shows all zeros instead of starting
        // it.
        if (time > 0) {
            countDownView.start(time);
        } else {
            // 已过期就关闭倒计时
            countDownView.stop();
            countDownView.allShowZero();
        }
    }

    private void switchStatus(int status, BaseViewHolder helper, ScratchEntity.ListBean item) {
        // The parameter named status is the item's button status and goes only to
        // unclaimedStatusLayout; the switch reads the tab field. Tab values other than 0, 1 and 2
        // change nothing.
        switch (this.status) {
            case 0:
                unclaimedStatusLayout(status, helper, item);
                break;
            case 1:
                alreadyStatusLayout(helper, item);
                break;
            case 2:
                invalidStatusLayout(helper, item);
                break;
        }
    }

    private void alreadyStatusLayout(BaseViewHolder helper, ScratchEntity.ListBean item) {
        //改变右上标题和订单号
        helper.setText(R.id.tv_title_1, "已抽取红包");
        helper.getView(R.id.tv_order_numb_right).setVisibility(View.VISIBLE);
        helper.setText(R.id.tv_order_numb_right, "订单号：" + item.getOrderNum());

        // Order status 0 shows the drawn panel; any other value shows the finished panel. Both
        // panels get the same share text logic.
        if (item.getCo_order_status() == 0) {
            helper.getView(R.id.item_et_order_number).setVisibility(View.GONE);
            helper.getView(R.id.item_order_query).setVisibility(View.GONE);
            helper.getView(R.id.item_order_draw).setVisibility(View.GONE);
            helper.getView(R.id.item_invalid_red_packet).setVisibility(View.GONE);
            helper.getView(R.id.item_already_red_packet).setVisibility(View.VISIBLE);
            helper.getView(R.id.item_already_finish_red_packet).setVisibility(View.GONE);

            helper.setText(R.id.tv_already_money, item.getCr_card_num() + "元");
            TextView tv_already_share = helper.getView(R.id.tv_already_share); //已匹配红包分享图标可见性调整
            // A null or "0" share id means nothing has been shared yet: the text invites sharing
            // and carries an icon; otherwise it offers viewing and the icon is removed.
            if (item.getCs_csh_id() == null || "0".equals(item.getCs_csh_id())) {
                tv_already_share.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.share_publish_black), null, null, null);
                tv_already_share.setCompoundDrawablePadding(5);
                tv_already_share.setText("分享购物心得，红包翻倍");

            } else {
                tv_already_share.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                tv_already_share.setText("查看购物心得");
            }

            // A positive bonus amount replaces the plain text with amount plus bonus; the 14 font
            // size set after the second append applies to the bonus part.
            if (item.getCrd_card_num() > 0) {
                SpannableStringBuilder builder = new SpanUtils()
                        .append(StringUtil.decimalFormatToInt(item.getCr_card_num()) + "元")
                        .append("+" + StringUtil.decimalFormatToInt(item.getCrd_card_num()) + "元")
                        .setFontSize(14, true)
                        .create();
                helper.setText(R.id.tv_already_money, builder);
                helper.getView(R.id.iv_double_already_red_packet).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.iv_double_already_red_packet).setVisibility(View.INVISIBLE);
            }
        } else {
            helper.getView(R.id.item_et_order_number).setVisibility(View.GONE);
            helper.getView(R.id.item_order_query).setVisibility(View.GONE);
            helper.getView(R.id.item_order_draw).setVisibility(View.GONE);
            helper.getView(R.id.item_invalid_red_packet).setVisibility(View.GONE);
            helper.getView(R.id.item_already_red_packet).setVisibility(View.GONE);
            helper.getView(R.id.item_already_finish_red_packet).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_already_finish_money, item.getCr_card_num() + "元");
            TextView tv_already_share = helper.getView(R.id.tv_already_finish_share); //已完成红包分享图标可见性调整
            //设置分享状态
            if (item.getCs_csh_id() == null || "0".equals(item.getCs_csh_id())) {
                tv_already_share.setText("分享购物心得，红包翻倍");

                tv_already_share.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.share_publish_black), null, null, null);
                tv_already_share.setCompoundDrawablePadding(5);

            } else {
                tv_already_share.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                tv_already_share.setText("查看购物心得");
            }
            if (item.getCrd_card_num() > 0) {
                helper.getView(R.id.iv_double_finish_red_packet).setVisibility(View.VISIBLE);
                SpannableStringBuilder builder = new SpanUtils()
                        .append(item.getCr_card_num() + "元")
                        .append("+" + StringUtil.decimalFormatToInt(item.getCrd_card_num()) + "元")
                        .setFontSize(14, true)
                        .create();
                helper.setText(R.id.tv_already_finish_money, builder);
            } else {
                helper.getView(R.id.iv_double_finish_red_packet).setVisibility(View.INVISIBLE);
            }
        }
    }

    private void invalidStatusLayout(BaseViewHolder helper, ScratchEntity.ListBean item) {
        //改变右上标题和订单号
        helper.setText(R.id.tv_title_1, "失效红包");
        helper.getView(R.id.tv_order_numb_right).setVisibility(View.VISIBLE);

        // An invalid order shows the order id and the invalid-order panel; otherwise the row is
        // labelled "已过期" and shows the invalid-packet panel.
        if (item.isInvalidOrder()) {
            helper.setText(R.id.tv_order_numb_right, "订单号：" + item.getCr_orderId());
            helper.getView(R.id.item_et_order_number).setVisibility(View.GONE);
            helper.getView(R.id.item_order_query).setVisibility(View.GONE);
            helper.getView(R.id.item_order_draw).setVisibility(View.GONE);
            helper.getView(R.id.item_invalid_order).setVisibility(View.VISIBLE);
            helper.getView(R.id.item_invalid_red_packet).setVisibility(View.GONE);


        } else {
            helper.setText(R.id.tv_order_numb_right, "已过期");
            helper.getView(R.id.item_et_order_number).setVisibility(View.GONE);
            helper.getView(R.id.item_order_query).setVisibility(View.GONE);
            helper.getView(R.id.item_order_draw).setVisibility(View.GONE);
            helper.getView(R.id.item_invalid_red_packet).setVisibility(View.VISIBLE);
            helper.getView(R.id.item_invalid_order).setVisibility(View.GONE);
        }
    }

    private void unclaimedStatusLayout(int status, BaseViewHolder helper, ScratchEntity.ListBean item) {

        //加载订单号数据状态
        EditText et_order_number = helper.getView(R.id.et_order_number);
        // Cleared on each bind so text from a recycled row does not remain; the old watcher was
        // already removed in convert.
        helper.setText(R.id.et_order_number, null); //清空上次的遗留数据
        // Type 0 gets the first hint text; every other type value gets the second.
        et_order_number.setHint(item.getType() == 0 ? "请输入淘宝商品订单号抽取红包" : "请输入京东商品订单号抽取红包");
        switch (status) {
            case 2: //未匹配
                // Case 2 prefills the field only when the item has a real order number, treating
                // "0" the same as empty.
                if (!TextUtils.isEmpty(item.getOrderNum()) && !"0".equals(item.getOrderNum())) {
                    et_order_number.setText(item.getOrderNum());
                }
                helper.getView(R.id.item_et_order_number).setVisibility(View.VISIBLE);
                helper.getView(R.id.item_order_query).setVisibility(View.GONE);
                helper.getView(R.id.item_order_draw).setVisibility(View.GONE);
                helper.getView(R.id.count_down_view).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_title_1, "未匹配订单");
                break;
            case 0: //匹配中
                helper.getView(R.id.item_et_order_number).setVisibility(View.GONE);
                helper.getView(R.id.item_order_query).setVisibility(View.VISIBLE);
                helper.getView(R.id.item_order_draw).setVisibility(View.GONE);
                helper.setText(R.id.tv_order_number, "订单号：" + item.getOrderNum());
                helper.getView(R.id.count_down_view).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_title_1, "匹配订单中");
                break;
            case 1: //匹配成功去拆红包
                helper.getView(R.id.item_et_order_number).setVisibility(View.GONE);
                helper.getView(R.id.item_order_query).setVisibility(View.GONE);
                helper.getView(R.id.item_order_draw).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_order_number_draw, "订单号：" + item.getOrderNum());
                helper.setText(R.id.tv_title_1, "已匹配订单");
                break;
        }
    }


    public void setOnSerachActionListener(OnSerachActionListener onSerachActionListener) {
        this.onSerachActionListener = onSerachActionListener;
    }

    public void onDestory() {
        if (countDownTimer != null) {
            countDownTimer.stop();
        }
    }


    public interface OnSerachActionListener {
        void onSearchAction(String orderId, int index);
    }
}
