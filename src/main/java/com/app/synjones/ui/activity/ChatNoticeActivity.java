package com.app.synjones.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.module_base.base.BaseActivity;
import com.app.module_base.utils.SpManager;
import com.app.synjones.entity.ChatNoticeEntity;
import com.app.synjones.entity.MomentsListEntity;
import com.app.synjones.module_home.R;
import com.app.synjones.mvp.notice.chat.ChatNoticeContract;
import com.app.synjones.mvp.notice.chat.ChatNoticePresenter;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 一句话赏么（私信）消息列表：每行是一个会话，显示对方头像、昵称、最后一句话和所聊的生活圈帖子。
 * 点开进入与对方的私信聊天。分页从第 1 页开始。
 */
public class ChatNoticeActivity extends BaseActivity<ChatNoticePresenter> implements ChatNoticeContract.IView {

    /**
     * 从消息列表进入聊天（从帖子详情进入为 0）
     */
    private static final int FROM_NOTICE_LIST = 1;

    private RecyclerView mRecycleView;
    private ChatNoticeAdapter adapter;
    private int currentPage = 1;
    private int showCount = 10;

    @Override
    protected int getContentView() {
        return R.layout.activity_chat_notice;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        mToolbarLayout.setTitle("一句话赏么");
        mRecycleView = findViewById(R.id.recycleview);
        adapter = new ChatNoticeAdapter();
        mRecycleView.setAdapter(adapter);
        mRecycleView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter.setOnLoadMoreListener(() -> requestData());
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> openChatRoom(adapter.getItem(position)));
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_scratch, null, true);
        ImageView imgEmpty = emptyView.findViewById(R.id.iv_empty_img);
        TextView tvEmpty = emptyView.findViewById(R.id.tv_empty_tip);
        imgEmpty.setImageResource(R.drawable.empty_notice_feedback);
        tvEmpty.setText("暂无私信消息");
        adapter.setEmptyView(emptyView);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestData();
    }

    private void requestData() {
        mPresenter.getChatNoticeList(currentPage, showCount);
    }

    @Override
    protected void setupPresenter() {
        mPresenter = new ChatNoticePresenter(this);
    }

    /**
     * 空页不会回调到这里（presenter 过滤掉了），所以不足一页即视为没有更多
     */
    @Override
    public void fetchChatNotceListSuccess(List<ChatNoticeEntity.ResultBean> chatNoticeList) {
        int size = chatNoticeList == null ? 0 : chatNoticeList.size();
        if (size > 0) {
            if (currentPage == 1) {
                adapter.setNewData(chatNoticeList);
            } else {
                adapter.addData(chatNoticeList);
            }
        }
        adapter.setEnableLoadMore(true);
        if (size < showCount) {
            adapter.loadMoreEnd(false);
        } else {
            adapter.loadMoreComplete();
        }
        currentPage++;
    }

    /**
     * 进入与这个会话对方的私信聊天
     */
    private void openChatRoom(ChatNoticeEntity.ResultBean item) {
        if (item == null) return;
        MomentsListEntity.ResultBean resultBeam = new MomentsListEntity.ResultBean();
        resultBeam.setFrom(FROM_NOTICE_LIST);
        resultBeam.setType(parseInt(item.getType()));
        resultBeam.setLp_id(parseInt(item.getLp_id()));
        resultBeam.setLp_title(item.getLp_title());
        resultBeam.setGoodImgUrl(firstImage(item.getLp_imgurils()));
        resultBeam.setReceiveUserId(otherUserId(item));
        // presenter 已把对方的昵称、头像写进 sendUserNick / sendUserImg
        resultBeam.setReceiveUserNick(item.getSendUserNick());
        resultBeam.setReceiveUserImg(item.getSendUserImg());
        Intent intent = new Intent(this, SimplifyChatRoomActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("ResultBeam", resultBeam);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private static String otherUserId(ChatNoticeEntity.ResultBean item) {
        String userId = SpManager.getSpUserInfo().getString("user_id");
        return TextUtils.equals(userId, item.getReceiveUserId()) ? item.getSendUserId() : item.getReceiveUserId();
    }

    private static int parseInt(Object value) {
        if (value == null) return 0;
        try {
            return (int) Double.parseDouble(value.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String firstImage(Object imgUrls) {
        if (imgUrls == null) return null;
        String urls = imgUrls.toString();
        if (TextUtils.isEmpty(urls)) return null;
        return urls.split(",")[0];
    }

    @Override
    public void onClickRetry() {
        super.onClickRetry();
        requestData();
    }

    /**
     * 会话列表；未读的会话显示小红点
     */
    private class ChatNoticeAdapter extends BaseQuickAdapter<ChatNoticeEntity.ResultBean, BaseViewHolder> {

        ChatNoticeAdapter() {
            super(R.layout.item_chat_notice);
        }

        @Override
        protected void convert(BaseViewHolder helper, ChatNoticeEntity.ResultBean item) {
            Glide.with(mContext).load(item.getSendUserImg())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.drawable.avatar))
                    .into((ImageView) helper.getView(R.id.iv_avatar));
            String time = !TextUtils.isEmpty(item.getFormatTime()) ? item.getFormatTime()
                    : (item.getSendTime() > 0 ? TimeUtils.millis2String(item.getSendTime()) : "");
            helper.setText(R.id.tv_name, TextUtils.isEmpty(item.getSendUserNick()) ? "匿名用户" : item.getSendUserNick())
                    .setText(R.id.tv_content, item.getContent())
                    .setText(R.id.tv_time, time)
                    .setText(R.id.tv_title, item.getLp_title());
            helper.getView(R.id.view_unread).setVisibility("0".equals(item.getIsRead()) ? View.VISIBLE : View.GONE);
            ImageView ivGoods = helper.getView(R.id.iv_goods);
            String image = firstImage(item.getLp_imgurils());
            if (TextUtils.isEmpty(image)) {
                ivGoods.setVisibility(View.GONE);
            } else {
                ivGoods.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(image).apply(new RequestOptions().centerCrop()).into(ivGoods);
            }
        }
    }
}
