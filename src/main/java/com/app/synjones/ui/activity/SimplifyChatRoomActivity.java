/*
 * Shows one private chat thread as a bottom-anchored list and lets the user send text or goods
 * cards into it. requestData reads the partner and goods context from the launching intent into
 * resultBeam and asks the presenter for messages. fetchChatListSuccess hands the response to
 * setData, which maps each server type to a view type, fills in names and avatars, and appends the
 * rows. A send inserts a local row at position 0 straight away, in the pending state. The
 * presenter's publish callbacks find that row by its timestamp and mark it sent or failed. A
 * keyboard listener moves the input bar above the soft keyboard.
 */
package com.app.synjones.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.module_base.base.BaseActivity;
import com.app.module_base.utils.SpManager;
import com.app.synjones.entity.MomentsListEntity;
import com.app.synjones.entity.SimplifyChatRoomEntity;
import com.app.synjones.module_home.R;
import com.app.synjones.mvp.chatRoom.SimplifyChatRoomContract;
import com.app.synjones.mvp.chatRoom.SimplifyChatRoomPresenter;
import com.app.synjones.ui.adapter.SimplifyChatRoomAdapter;
import com.app.synjones.widget.InputManagerHelper;
import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class SimplifyChatRoomActivity extends BaseActivity<SimplifyChatRoomPresenter> implements SimplifyChatRoomContract.IView,View.OnClickListener {
    private RecyclerView mRecycleView;
    private TextView mTvSend;
    private SimplifyChatRoomAdapter adapter;
    private EditText et_content;
    private String sendMessage;
    /**
     * Partner and goods context from the "ResultBeam" extra. performSendLetter, setData,
     * insertFooterGoods and insertUserInfo all read it, so requestData must have run before any of
     * them.
     */
    private MomentsListEntity.ResultBean resultBeam;
    /**
     * Starts at 1 and goes up by one after each successful response in setData. A failed fetch
     * leaves it unchanged, so the next load asks for the same page.
     */
    private int currentPage = 1;
    /**
     * Sent as the page size. No list size can reach Integer.MAX_VALUE, so the numbers < showCount
     * check in setData ends load-more after each response.
     */
    private int showCount = Integer.MAX_VALUE;

    @Override
    protected int getContentView() {
        return R.layout.activity_simplify_chat_room;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        findViewById_();
        mRecycleView = findViewById(R.id.recycleview);
        adapter = new SimplifyChatRoomAdapter();
        mRecycleView.setAdapter(adapter);
        // Reverse layout draws position 0 at the bottom, next to the input bar. Rows added at
        // index 0 show as the newest, and scrollToPosition(0) shows the latest message.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true);
        layoutManager.setStackFromEnd(true);
        mRecycleView.setLayoutManager(layoutManager);
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.shape_rect_line));
        mRecycleView.addItemDecoration(divider);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, mRecycleView);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The row holding tv_insert is removed, and performSendLetter(1) then adds a new
                // goods card at position 0. The card's content is whatever sendMessage last held,
                // which is null if no text has been sent yet.
                if (view.getId() == R.id.tv_insert) {
                    adapter.remove(position);
                    insertNewGoods();
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only goods cards open the detail screen: type 1 for cards this user sent and
                // type 5 for cards this user received, as setData maps them.
                if(SimplifyChatRoomActivity.this.adapter.getItem(position).getItemType()==1||SimplifyChatRoomActivity.this.adapter.getItem(position).getItemType()==5){
                    Intent intent = new Intent(SimplifyChatRoomActivity.this, MomentsItemDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // For type 5 this user is the receiver, so the detail screen gets the sender's
                    // nick and avatar. For type 1 it gets the receiver's.
                    if(SimplifyChatRoomActivity.this.adapter.getItem(position).getItemType()==5){
                        bundle.putString("nickName",SimplifyChatRoomActivity.this.adapter.getItem(position).getSendUserNick());
                        bundle.putString("avatarUrl",SimplifyChatRoomActivity.this.adapter.getItem(position).getSendUserImg());
                    }else {
                        bundle.putString("nickName",SimplifyChatRoomActivity.this.adapter.getItem(position).getReceiveUserNick());
                        bundle.putString("avatarUrl",SimplifyChatRoomActivity.this.adapter.getItem(position).getReceiveUserImg());
                    }
                    bundle.putInt("itemId",SimplifyChatRoomActivity.this.adapter.getItem(position).getLp_id());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        View lay_bottom = findViewById(R.id.lay_bottom);
        InputManagerHelper inputAdaptive = InputManagerHelper.attachToActivity(this);
        inputAdaptive.bind(mRecycleView).offset(0);

        //键盘高度
        et_content = findViewById(R.id.et_content);
        // A height of 300 or more is taken as an open keyboard, and the bar's bottom margin is set
        // to that height. For example, 820 gives bottomMargin 820, while 0 or any value under 300
        // resets it to 0.
        KeyboardUtils.registerSoftInputChangedListener(this, height -> {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) lay_bottom.getLayoutParams();
            if (height >= 300) {
                lp.bottomMargin = height;
                mRecycleView.scrollToPosition(0);
            } else {
                lp.bottomMargin = 0;
            }
            lay_bottom.requestLayout();
            // Scrolls again after the layout request on both branches, so the newest row stays in
            // view whether the keyboard opened or closed.
            mRecycleView.scrollToPosition(0);
            Logger.i("KeyboardUtils,keyboardHeight:" + height);
        });






        mTvSend.setOnClickListener(this);

        // Returning false lets the list still scroll. The touch is used only to hide the keyboard.
        mRecycleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (KeyboardUtils.isSoftInputVisible(SimplifyChatRoomActivity.this)) {
                    KeyboardUtils.hideSoftInput(et_content);
                }
                return false;
            }
        });

        // Same handling for touches on the root content view outside the list.
        findViewById(android.R.id.content).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (KeyboardUtils.isSoftInputVisible(SimplifyChatRoomActivity.this)) {
                    KeyboardUtils.hideSoftInput(et_content);
                }
                return false;
            }
        });

    }

    private void insertNewGoods() {
        performSendLetter(1);
    }

    private void findViewById_() {
        mTvSend = findViewById(R.id.tv_send);

    }


    private void loadMore() {
        requestData();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestData();
    }

    /**
     * Builds one goods row (view type 4) from resultBeam and puts it at the front of this
     * response's list, so it sits before that page's messages.
     */
    private void insertFooterGoods(List<SimplifyChatRoomEntity.ResultListBean> data) {
        SimplifyChatRoomEntity.ResultListBean headerSimplifyChatRoomEntity = new SimplifyChatRoomEntity.ResultListBean();
        headerSimplifyChatRoomEntity.setType(resultBeam.getType());
        headerSimplifyChatRoomEntity.setLp_title(resultBeam.getLp_title());
        headerSimplifyChatRoomEntity.setLp_imgurils(resultBeam.getGoodImgUrl());
        headerSimplifyChatRoomEntity.setLp_id(resultBeam.getLp_id());
        headerSimplifyChatRoomEntity.setItemType(4);
        data.add(0, headerSimplifyChatRoomEntity);
    }

    private void requestData() {
        // The launching intent must carry a Serializable "ResultBeam" extra. It is read again on
        // every page request.
        resultBeam = (MomentsListEntity.ResultBean) getIntent().getExtras().getSerializable("ResultBeam");
        // The value passed as loginUserId is the partner's receiver id from the extra, not the
        // stored user id.
        String loginUserId = resultBeam.getReceiveUserId() + "";
        int chatType = resultBeam.getFrom();
        mPresenter.getChatList(loginUserId, currentPage, showCount, chatType);
        mToolbarLayout.setTitle(resultBeam.getReceiveUserNick());
    }


    @Override
    protected void setupPresenter() {
        mPresenter = new SimplifyChatRoomPresenter(this);
    }


    @Override
    public void fetchChatListSuccess(SimplifyChatRoomEntity SimplifyChatRoomEntity) {
        setData(SimplifyChatRoomEntity);
        // Load-more is re-enabled after each successful response, including one that just called
        // loadMoreEnd.
        adapter.setEnableLoadMore(true);
    }

    @Override
    public void fetchChatListFaile() {
        // Shows the load-more failure state. currentPage is not advanced, so a retry fetches the
        // same page.
        adapter.loadMoreFail();
    }

    @Override
    public void publishLetterSuccess(long curTimeMillis) {
        //更新数据刷新方式
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Matches on the timestamp set by performSendLetter. The search starts at index 0, the
            // newest row, and stops at the first match, so at most one row changes.
            if (curTimeMillis == adapter.getData().get(i).getInsertCurTimeMillis()) {
                SimplifyChatRoomEntity.ResultListBean insertSimplifyChatRoomEntity = adapter.getItem(i);
                insertSimplifyChatRoomEntity.setRefreshStatus(SimplifyChatRoomEntity.REFRESH_STATUS.REFRESH_SUCCESS);
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void publishLetterFaile(long insertCurTimeMillis) {
        //更新数据刷新方式
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Same timestamp lookup as the success path, but the matched row is marked failed.
            if (insertCurTimeMillis == adapter.getData().get(i).getInsertCurTimeMillis()) {
                SimplifyChatRoomEntity.ResultListBean insertSimplifyChatRoomEntity = adapter.getItem(i);
                insertSimplifyChatRoomEntity.setRefreshStatus(SimplifyChatRoomEntity.REFRESH_STATUS.REFRESH_FAILE);
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_send) {
            // Stored in a field because performSendLetter reads it. Whitespace-only input trims to
            // empty and is rejected with a toast.
            sendMessage = et_content.getText().toString().trim();
            if (TextUtils.isEmpty(sendMessage)) {
                showToastCenter("请输入发送内容");
                return;
            }
            performSendLetter(0);
        }


    }

    private void performSendLetter(int type) {
        // This timestamp is sent to the presenter and also stored on the local row. It is the key
        // the publish callbacks use to find that row.
        long currentSystemTimeMillis = System.currentTimeMillis();
        String receiverId = resultBeam.getReceiveUserId();
        String receiverName = resultBeam.getReceiveUserNick();
        String receiveUserAvatar = resultBeam.getReceiveUserImg();
        String lp_title = resultBeam.getLp_title();
        int lp_id = resultBeam.getLp_id();
        String goodImgUrl = resultBeam.getGoodImgUrl();
        // The extra's from value is passed to the presenter as newGoods.
        int newGoods = resultBeam.getFrom();

        String userNick = SpManager.getSpUserInfo().getString("nick_name");
        String userAvatar = SpManager.getSpUserInfo().getString("portrait_url");
        mPresenter.publishLetter(receiverId, receiverName, receiveUserAvatar, lp_title, type, userNick, userAvatar, sendMessage, newGoods, lp_id, goodImgUrl, currentSystemTimeMillis);
        // Clearing the field here does not touch the message: its text has already been captured
        // in sendMessage.
        et_content.setText(null);

        //填充数据
        SimplifyChatRoomEntity.ResultListBean simplifyChatRoomEntity = new SimplifyChatRoomEntity.ResultListBean();
        simplifyChatRoomEntity.setReceiveUserId(receiverId);
        simplifyChatRoomEntity.setType(type);
        simplifyChatRoomEntity.setReceiveUserNick(receiverName);
        simplifyChatRoomEntity.setReceiveUserImg(receiveUserAvatar);
        simplifyChatRoomEntity.setFormatTime("刚刚");
        simplifyChatRoomEntity.setSendUserId(SpManager.getSpUserInfo().getString("user_id"));
        simplifyChatRoomEntity.setSendUserNick(userNick);
        simplifyChatRoomEntity.setSendUserImg(userAvatar);
        simplifyChatRoomEntity.setContent(sendMessage);
        simplifyChatRoomEntity.setLp_title(lp_title);
        simplifyChatRoomEntity.setLp_imgurils(goodImgUrl);
        // The row starts in the pending state until publishLetterSuccess or publishLetterFaile
        // updates it.
        simplifyChatRoomEntity.setRefreshStatus(SimplifyChatRoomEntity.REFRESH_STATUS.REFRESHING);
        simplifyChatRoomEntity.setLp_id(lp_id);
        simplifyChatRoomEntity.setInsertCurTimeMillis(currentSystemTimeMillis);
        // Text sent by this user shows as item type 3, and goods as type 1, as setData maps them.
        simplifyChatRoomEntity.setItemType(simplifyChatRoomEntity.getType() == 0 ? 3 : 1);
        // Inserted before the server answers, at the visible bottom of the reversed list.
        adapter.addData(0, simplifyChatRoomEntity);
        mRecycleView.scrollToPosition(0);
    }

    /**
     * Maps server types to view types. Type 0 (text) becomes 2 if this user is the receiver,
     * otherwise 3. Type 4 becomes 4. Any other type (goods) becomes 5 if this user is the
     * receiver, otherwise 1.
     */
    public void setData(SimplifyChatRoomEntity SimplifyChatRoomEntity) {
        // Counts only server items, taken before the footer goods row is added. A null entity or a
        // null list gives 0.
        int numbers = SimplifyChatRoomEntity == null ? 0 : SimplifyChatRoomEntity.getResultList() == null ? 0 : SimplifyChatRoomEntity.getResultList().size();

        if (numbers > 0) {
            // The stored user id is compared with each row's receiver id to decide the side. For
            // example, a text row with receiver "42" becomes type 2 when the stored user id is
            // "42", and type 3 otherwise.
            String loginUserId = SpManager.getSpUserInfo().getString("user_id");
            for (int i = 0; i < SimplifyChatRoomEntity.getResultList().size(); i++) {
                SimplifyChatRoomEntity.ResultListBean resultListBean = SimplifyChatRoomEntity.getResultList().get(i);
                if (resultListBean.getType() == 0) {//消息
                    if (loginUserId.equals(resultListBean.getReceiveUserId())) {
                        resultListBean.setItemType(2);
                    } else {
                        resultListBean.setItemType(3);
                    }
                } else if (4 == resultListBean.getType()) {//刷新商品
                    resultListBean.setItemType(4);
                } else {//重新上架
                    if (loginUserId.equals(resultListBean.getReceiveUserId())) {
                        resultListBean.setItemType(5);
                    } else {
                        resultListBean.setItemType(1);
                    }
                }
            }
        }

        List<SimplifyChatRoomEntity.ResultListBean> resultList = SimplifyChatRoomEntity.getResultList();
        if (resultList == null) {
            resultList = new ArrayList<>();
        }

        //追加商品落地页
        if (4 == resultBeam.getType()) {
            insertFooterGoods(resultList);
        }
        //对每条数据补齐用户信息
        insertUserInfo(resultList);

        // Only the first page scrolls to the newest row. Later pages append without moving the
        // view.
        if (currentPage == 1) {
            mRecycleView.scrollToPosition(0);
        }

        // Appended after the existing rows, which under the reverse layout places older pages
        // above the ones already shown.
        adapter.addData(resultList);

        // loadMoreEnd(true) hides the end-of-list footer, while loadMoreComplete leaves load-more
        // active for another page.
        if (numbers < showCount) {
            adapter.loadMoreEnd(true);
        } else {
            adapter.loadMoreComplete();
        }
        currentPage++;
    }

    /**
     * Overwrites names and avatars on every row, including the footer goods row. The receiver side
     * comes from resultBeam and the sender side from the stored user info, whatever the row's real
     * direction.
     */
    private void insertUserInfo(List<SimplifyChatRoomEntity.ResultListBean> data) {
        String userNick = SpManager.getSpUserInfo().getString("nick_name");
        String userAvatar = SpManager.getSpUserInfo().getString("portrait_url");
        for (SimplifyChatRoomEntity.ResultListBean item : data) {
            item.setReceiveUserImg(resultBeam.getReceiveUserImg());
            item.setReceiveUserNick(resultBeam.getReceiveUserNick());
            item.setSendUserImg(userAvatar);
            item.setSendUserNick(userNick);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the keyboard listener registered in initWidget.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
    }
}
