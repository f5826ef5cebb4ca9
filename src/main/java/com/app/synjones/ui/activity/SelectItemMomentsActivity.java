/*
 * Shows a full-screen list of five post categories to pick from before writing a moment. Tapping
 * one opens the publish page with the category title and closes this screen. initData builds the
 * list from four parallel static arrays, matched by index. The close icon and the back key both
 * finish with a slide-out-to-bottom animation.
 */
package com.app.synjones.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.app.module_base.base.BaseActivity;
import com.app.module_base.utils.TDevice;
import com.app.synjones.entity.SelectItemMomentsEntity;
import com.app.synjones.module_home.R;
import com.app.synjones.ui.adapter.SelectItemMomentsAdapter;
import com.app.synjones.util.LayoutUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectItemMomentsActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView mRecycleView;

    /**
     * Parallel arrays: entry i of each forms one category. initData iterates by this array's
     * length, so all four arrays need the same length.
     */
    private static final int[] monents_publish_icon = {
            R.drawable.moments_trans,
            R.drawable.moments_share,
            R.drawable.moments_question,
            R.drawable.moments_help,
            R.drawable.moments_notice
    };
    private static final String[] monents_publish_title = {
            "交易",
            "分享",
            "提问",
            "求助",
            "公告",
    };
    private static final String[] monents_publish_tipF = {
            "#出个闲置#",
            "#考试那些事#",
            "#新生来求罩#",
            "#有偿求助#",
            "#失物招领#",
    };
    private static final String[] monents_publish_tipS = {
            "#二手转让#",
            "#带你吃鸡上王者#",
            "#职场问答#",
            "#同学帮帮忙#",
            "#校园活动行#",
    };


    private SelectItemMomentsAdapter adapter;
    private List<SelectItemMomentsEntity> list = new ArrayList<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Content transitions are requested before super.onCreate because a window feature must be
        // requested before the content view is set.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setupPresenter() {

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_select_item_moments;
    }


    @Override
    protected void initWidget(Bundle savedInstanceState) {
        mRecycleView = findViewById(R.id.recycleview);
        adapter = new SelectItemMomentsAdapter(list);
        mRecycleView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.addItemDecoration(new SpaceItemDecoration());
        View iv_delete = findViewById(R.id.iv_delete);
        // Positions the close icon using 10dp and the status bar height plus 8dp, since no toolbar
        // is shown.
        LayoutUtils.setLayY(iv_delete, (int) TDevice.dp2px(10),
                (int) (BarUtils.getStatusBarHeight() + TDevice.dp2px(8)), 0, 0);
        // Top padding clears the status bar plus 23dp; with clipToPadding off, rows can scroll
        // through the padded area.
        mRecycleView.setPadding(0, (int) TDevice.dp2px(23) + BarUtils.getStatusBarHeight(), 0, 0);
        mRecycleView.setClipToPadding(false);
        iv_delete.setOnClickListener(this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The tapped category's title is passed to the publish page under "titleName";
                // this screen then finishes, so going back from the publish page skips it.
                bundle.putString("titleName", ((SelectItemMomentsEntity) SelectItemMomentsActivity.this.adapter.getItem(position)).getTitle());
                intent.putExtras(bundle);
                SelectItemMomentsActivity.this.readyGo(PublishMomentsActivity.class, bundle);
                finish();
            }
        });
    }

    @Override
    protected boolean isToolbarEnable() {
        return false;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        for (int i = 0; i < monents_publish_icon.length; i++) {
            SelectItemMomentsEntity entity = new SelectItemMomentsEntity(monents_publish_icon[i], monents_publish_title[i], monents_publish_tipF[i], monents_publish_tipS[i]);
            list.add(entity);
        }
        adapter.notifyDataSetChanged();
    }

    private void handleFinish() {
        finish();
        overridePendingTransition(0, R.anim.umeng_socialize_slide_out_from_bottom);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_delete) {
            handleFinish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key press is consumed so that the same exit animation runs as for the close icon.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            handleFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Negative bottom offsets pull the next row up so that rows overlap: 50dp for each row and
     * 28dp for the last.
     */
    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int totalItemCount = state.getItemCount();
            final int childItemPosition = parent.getChildLayoutPosition(view);

            // A view with no layout position, such as one being removed, gets no offset.
            if (childItemPosition == RecyclerView.NO_POSITION) {
                return;
            }

            if (childItemPosition == totalItemCount - 1) {
                outRect.set(0, 0, 0, -SizeUtils.dp2px(28));
            } else {
                outRect.set(0, 0, 0, -SizeUtils.dp2px(50));
            }
        }
    }
}
