/*
 * Lists the user's red packet records page by page, grouping them under month headers. initData
 * requests the first page at offset 0, and the adapter's load-more callback requests the next
 * offset. Each result goes through setData, which tags every record with an item type, inserts
 * header entries and appends everything to the adapter. currentPage counts completed loads and is
 * shared by loading, retry and the empty-view check.
 */
package com.app.synjones.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.module_base.base.BaseActivity;
import com.app.synjones.entity.RedPacketRecordEntity;
import com.app.synjones.module_home.R;
import com.app.synjones.mvp.redPacketRecord.RedPacketRecordContract;
import com.app.synjones.mvp.redPacketRecord.RedPacketRecordPresenter;
import com.app.synjones.ui.adapter.RedPacketRecordAdapter;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/*
 *   红包记录
 *   */
public class RedPacketRecordActivity extends BaseActivity<RedPacketRecordPresenter> implements RedPacketRecordContract.IView {

    /**
     * Page size, and also the threshold below which a response is treated as the last page.
     */
    public static final int SHOWCOUNT = 10;
    private RecyclerView mRecycleView;
    private RedPacketRecordAdapter adapter;

    List<RedPacketRecordEntity> objects = new ArrayList<>();


    /**
     * Number of pages loaded so far; initData resets it to 0 before the first request.
     */
    private int currentPage = 1;
    /**
     * Year-month format used to decide whether two records fall in the same month.
     */
    private final DateFormat DEFAULT_FORMAT = new SimpleDateFormat("yyyy年MM月");


    @Override
    protected int getContentView() {
        return R.layout.activity_red_packet_record;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        mToolbarLayout.setTitle("红包记录");

        mRecycleView = findViewById(R.id.recycleview);
        adapter = new RedPacketRecordAdapter(objects);
        mRecycleView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecycleView.setLayoutManager(layoutManager);
        adapter.setOnLoadMoreListener(() -> loadMore());
    }

    private void loadMore() {
        // Offset is pages loaded times page size; e.g. after two pages currentPage is 2 and the
        // request skips 20.
        requestData(currentPage * SHOWCOUNT);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        currentPage = 0;
        requestData(0);
    }

    private void requestData(int skipCount) {
        mPresenter.fetchRedPacketRecordList(skipCount);

    }


    @Override
    protected void setupPresenter() {
        mPresenter = new RedPacketRecordPresenter(this);
    }

    @Override
    public void fetchRedPacketRecordListSuccess(List<RedPacketRecordEntity> redPacketRecords) {
        setData(redPacketRecords);
        adapter.setEnableLoadMore(true);
    }

    private void setData(List<RedPacketRecordEntity> redPacketRecordList) {
        int size = redPacketRecordList == null ? 0 : redPacketRecordList.size();
        if (size > 0) {
            convertItemType(redPacketRecordList);
            createTimeItemView(redPacketRecordList);
            adapter.addData(redPacketRecordList);
        } else if (adapter != null && currentPage == 0) {
            adapter.setNewData(null);
            View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_scratch, null, true);
            ImageView iv_empty_img = emptyView.findViewById(R.id.iv_empty_img);
            TextView tv_empty_tip = emptyView.findViewById(R.id.tv_empty_tip);
            iv_empty_img.setImageResource(R.drawable.empty_notice_feedback);
            tv_empty_tip.setText("暂无红包记录");
            adapter.setEmptyView(emptyView);
        }

        // A page with fewer than 10 records ends load-more, while a full page allows another
        // request.
        if (size < SHOWCOUNT) {
            adapter.loadMoreEnd(false);
        } else {
            adapter.loadMoreComplete();
        }
        currentPage += 1;
    }

    /**
     * Marks each record 1 when it starts a new month and 2 when it shares the month of the record
     * before it. For the first record of a later page, the comparison is with the last item
     * already in the adapter, so a month split across pages gets no second header.
     */
    private void convertItemType(List<RedPacketRecordEntity> redPacketRecordList) {
        for (int i = 0; i < redPacketRecordList.size(); i++) {
            if (i == 0) {
                if (adapter.getItemCount() == 0) {
                    RedPacketRecordEntity packetRecord = redPacketRecordList.get(i);
                    packetRecord.setItemType(1);
                } else {
                    if (StringUtils.equals(TimeUtils.millis2String(redPacketRecordList.get(i).getUor_createTime(), DEFAULT_FORMAT),
                            TimeUtils.millis2String(adapter.getItem(adapter.getData().size() - 1).getUor_createTime(), DEFAULT_FORMAT))) {
                        RedPacketRecordEntity entity = redPacketRecordList.get(i);
                        entity.setItemType(2);
                    } else {
                        redPacketRecordList.get(i).setItemType(1);
                    }
                }
            } else {
                if (StringUtils.equals(TimeUtils.millis2String(redPacketRecordList.get(i).getUor_createTime(), DEFAULT_FORMAT),
                        TimeUtils.millis2String(redPacketRecordList.get(i - 1).getUor_createTime(), DEFAULT_FORMAT))) {
                    redPacketRecordList.get(i).setItemType(2);
                } else {
                    redPacketRecordList.get(i).setItemType(1);
                }
            }
        }
    }

    /**
     * Turns each type 1 record into a type 2 row and inserts a type 1 header entity with the same
     * time before it. After the insert, the loop reaches the original record at i+1, which is now
     * type 2, so it is not processed twice. E.g. March, March, February tagged 1, 2, 1 becomes
     * header(March), March, March, header(February), February.
     */
    private void createTimeItemView(List<RedPacketRecordEntity> redPacketRecordList) {
        for (int i = 0; i < redPacketRecordList.size(); i++) {
            RedPacketRecordEntity msg = redPacketRecordList.get(i);
            if (msg.getItemType() == 1) {
                msg.setItemType(2);
                RedPacketRecordEntity entity = new RedPacketRecordEntity();
                entity.setItemType(1);
                entity.setUor_createTime(redPacketRecordList.get(i).getUor_createTime());
                redPacketRecordList.add(i, entity);
            }
        }
    }

    @Override
    public void onClickRetry() {
        super.onClickRetry();
        // Retries the page that would come next, at the same offset loadMore uses.
        requestData(currentPage * SHOWCOUNT);
    }

    @Override
    protected boolean hasBaseLayout() {
        return true;
    }
}
