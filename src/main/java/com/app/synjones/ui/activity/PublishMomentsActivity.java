package com.app.synjones.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.app.module_base.base.BaseActivity;
import com.app.module_base.utils.TDevice;
import com.app.synjones.entity.PublishMomentsEntity;
import com.app.synjones.module_home.R;
import com.app.synjones.mvp.moments.publish.PublishMomentsContract;
import com.app.synjones.mvp.moments.publish.PublishMomentsPresenter;
import com.app.synjones.ui.adapter.PhotoAdapter;
import com.app.synjones.ui.adapter.PublishMomentLabelAdapter;
import com.app.synjones.util.SpaceItemTopDecoration;
import com.app.synjones.widget.InputDialog;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

/**
 * 发布生活圈：类型（交易/分享/提问/求助/公告）由上一页选定，这里写内容、选图片、选一个话题标签后发布。
 * 话题可用预设的，也可以自己添加。
 */
public class PublishMomentsActivity extends BaseActivity<PublishMomentsPresenter> implements PublishMomentsContract.IView {

    /**
     * 类型名称，下标即发布时的 lp_type
     */
    private static final String[] TYPE_NAMES = {"交易", "分享", "提问", "求助", "公告"};
    /**
     * 每种类型的预设话题
     */
    private static final String[][] TYPE_TAGS = {
            {"出个闲置", "二手转让"},
            {"考试那些事", "带你吃鸡上王者"},
            {"新生来求罩", "职场问答"},
            {"有偿求助", "同学帮帮忙"},
            {"失物招领", "校园活动行"},
    };
    private static final int MAX_LENGTH = 240;

    private EditText mEtContent;
    private TextView mTvNumb;
    private PhotoAdapter photoAdapter;
    private PublishMomentLabelAdapter labelAdapter;
    private final List<PublishMomentsEntity> labels = new ArrayList<>();
    private int type;

    @Override
    protected int getContentView() {
        return R.layout.activity_publish_moments;
    }

    @Override
    protected void setupPresenter() {
        mPresenter = new PublishMomentsPresenter(this);
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        String titleName = getIntent().getExtras() == null ? null : getIntent().getExtras().getString("titleName");
        type = indexOfType(titleName);
        mToolbarLayout.setTitle("发布" + TYPE_NAMES[type]);
        mToolbarLayout.setRtghtText("发布");

        mEtContent = findViewById(R.id.et_content);
        mTvNumb = findViewById(R.id.tv_numb);
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > MAX_LENGTH) {
                    s.delete(MAX_LENGTH, s.length());
                    showToast("字数已达到最大限制");
                }
                mTvNumb.setText(s.length() + "/" + MAX_LENGTH);
            }
        });

        RecyclerView photoView = findViewById(R.id.recycleview_photo);
        photoAdapter = new PhotoAdapter(this);
        photoView.setAdapter(photoAdapter);
        photoView.addItemDecoration(new SpaceItemTopDecoration(0, 0, (int) TDevice.dp2px(22f), 0, true));
        photoView.setLayoutManager(new LinearLayoutManager(mContext, OrientationHelper.HORIZONTAL, false));
        photoAdapter.setItemClickListener(position -> {
            if (photoAdapter.getItemViewType(position) == PhotoAdapter.TYPE_ADD) {
                PhotoPicker.builder()
                        .setPhotoCount(PhotoAdapter.MAX)
                        .setShowCamera(true)
                        .setPreviewEnabled(false)
                        .setSelected(photoAdapter.getPhotoPaths())
                        .start(PublishMomentsActivity.this);
            } else {
                PhotoPreview.builder()
                        .setPhotos(photoAdapter.getPhotoPaths())
                        .setCurrentItem(position)
                        .start(PublishMomentsActivity.this);
            }
        });
        photoAdapter.setItemDeleteClickListener(position -> {
            photoAdapter.getPhotoPaths().remove(position);
            photoAdapter.notifyDataSetChanged();
        });

        RecyclerView labelView = findViewById(R.id.recycleview_label);
        for (String tag : TYPE_TAGS[type]) {
            labels.add(newLabel(tag, false));
        }
        labels.get(0).setSelected(true);
        // 最后一格固定是“添加话题”
        labels.add(newLabel("", false));
        labelAdapter = new PublishMomentLabelAdapter(labels);
        labelView.setAdapter(labelAdapter);
        labelView.setLayoutManager(new LinearLayoutManager(mContext, OrientationHelper.HORIZONTAL, false));
        labelView.addItemDecoration(new SpaceItemTopDecoration(0, 0, (int) TDevice.dp2px(10f), 0, true));
        labelAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (position == labels.size() - 1) {
                alertAddLabelDialog();
            } else {
                selectLabel(position);
            }
        });
        labelAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_delete && position < labels.size() - 1) {
                boolean wasSelected = labels.get(position).isSelected();
                labels.remove(position);
                if (wasSelected && labels.size() > 1) {
                    labels.get(0).setSelected(true);
                }
                labelAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    private static int indexOfType(String titleName) {
        for (int i = 0; i < TYPE_NAMES.length; i++) {
            if (TYPE_NAMES[i].equals(titleName)) return i;
        }
        return 0;
    }

    private static PublishMomentsEntity newLabel(String tip, boolean isNew) {
        PublishMomentsEntity entity = new PublishMomentsEntity();
        entity.setTip(tip);
        entity.setNew(isNew);
        entity.setSelected(false);
        return entity;
    }

    private void selectLabel(int position) {
        for (int i = 0; i < labels.size(); i++) {
            labels.get(i).setSelected(i == position);
        }
        labelAdapter.notifyDataSetChanged();
    }

    /**
     * 自己添加一个话题，加在“添加话题”格前面并选中
     */
    private void alertAddLabelDialog() {
        InputDialog dialog = new InputDialog(this);
        dialog.setOnInputFinsihedListener(tag -> {
            String tip = tag.replace("#", "");
            if (TextUtils.isEmpty(tip)) return;
            labels.add(labels.size() - 1, newLabel(tip, true));
            selectLabel(labels.size() - 2);
        });
        dialog.show();
    }

    private PublishMomentsEntity selectedLabel() {
        for (int i = 0; i < labels.size() - 1; i++) {
            if (labels.get(i).isSelected()) return labels.get(i);
        }
        return null;
    }

    @Override
    protected void onToolbarRightClick() {
        super.onToolbarRightClick();
        performPublish();
    }

    private void performPublish() {
        if (TDevice.checkLoginStatus(this)) return;
        String content = mEtContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("请输入要发布的内容");
            return;
        }
        PublishMomentsEntity label = selectedLabel();
        String tag = label == null ? "" : label.getTip();
        // 自己添加的话题标记为 1，预设话题为 0
        int labelType = label != null && label.isNew() ? 1 : 0;
        TDevice.hideSoftKeyboard(mEtContent);
        mPresenter.performPublishMoments(type, new ArrayList<>(photoAdapter.getPhotoPaths()), content, content,
                "", tag, labelType, 0, 0);
    }

    @Override
    public void publishMomentsSuccess() {
        showToastCenter("发布成功");
        // 回到生活圈并刷新列表
        Intent intent = new Intent(this, MomentsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK
                && (requestCode == PhotoPicker.REQUEST_CODE || requestCode == PhotoPreview.REQUEST_CODE)) {
            ArrayList<String> photos = data == null ? null : data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            photoAdapter.getPhotoPaths().clear();
            if (photos != null) {
                photoAdapter.getPhotoPaths().addAll(photos);
            }
            photoAdapter.notifyDataSetChanged();
        }
    }
}
