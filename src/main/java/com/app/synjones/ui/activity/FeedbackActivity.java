/*
 * Collects a written feedback text and up to four photos, and submits them through the presenter
 * when the toolbar's right button is tapped. The adapter's photo-path list is shared state: picker
 * results, the delete button and submission all read or change it. Each change is followed by an
 * adapter refresh and an update of the "n/4" counter. A text watcher keeps a live "n/240" count
 * and trims input that goes past the limit. Submission needs trimmed text of at least ten
 * characters, and the success callback closes the screen.
 */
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
import com.app.synjones.module_home.R;
import com.app.synjones.mvp.feedback.FeedbackContract;
import com.app.synjones.mvp.feedback.FeedbackPresenter;
import com.app.synjones.ui.adapter.PhotoAdapter;
import com.app.synjones.util.SpaceItemTopDecoration;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

/**
 * - 用户反馈页面
 */
public class FeedbackActivity extends BaseActivity<FeedbackPresenter> implements FeedbackContract.IView {

    private EditText mEtContent;
    private PhotoAdapter adapter;
    /**
     * Shows how many photos are picked, out of four.
     */
    private TextView tv_photo_numb;
    private TextView tv_numb;

    @Override
    protected int getContentView() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        mToolbarLayout.setTitle("我的意见反馈");
        mToolbarLayout.setRtghtText("提交");
        RecyclerView recycleView = (RecyclerView) findViewById(R.id.recycleview);

        adapter = new PhotoAdapter(this);
        recycleView.setAdapter(adapter);
        // Horizontal photo strip with a 22dp gap set through the decoration.
        recycleView.addItemDecoration(new SpaceItemTopDecoration(0, 0, (int) TDevice.dp2px(22f), 0, true));
        recycleView.setLayoutManager(new LinearLayoutManager(mContext, OrientationHelper.HORIZONTAL, false));
        adapter.setItemClickListener(new PhotoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // View type 1 is the add-photo cell. It opens the picker with the current paths
                // preselected, so earlier picks stay checked. Any other cell opens a preview that
                // starts at the tapped photo.
                if (adapter.getItemViewType(position) == 1) {
                    // The picker's limit of four matches the "/4" shown in the counter.
                    PhotoPicker.builder()
                            .setPhotoCount(4)
                            .setShowCamera(true)
                            .setPreviewEnabled(false)
                            .setSelected(adapter.getPhotoPaths())
                            .start(FeedbackActivity.this);
                } else {
                    PhotoPreview.builder()
                            .setPhotos(adapter.getPhotoPaths())
                            .setCurrentItem(position)
                            .start(FeedbackActivity.this);
                }
            }
        });
        adapter.setItemDeleteClickListener(new PhotoAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDeleteClick(int position) {
                // Removes the path directly from the adapter's own list, then refreshes the whole
                // list and the counter so that both match.
                adapter.getPhotoPaths().remove(position);
                adapter.notifyDataSetChanged();
                tv_photo_numb.setText(adapter.getPhotoPaths().size() + "/4");
            }
        });
        tv_photo_numb = (TextView) findViewById(R.id.tv_photo_numb);
        tv_numb = (TextView) findViewById(R.id.tv_numb);
        mEtContent = (EditText) findViewById(R.id.et_content);
        mEtContent.addTextChangedListener(new TextWatcher() {
            //记录输入的字数

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Keeps the text as it was before the edit; afterTextChanged compares its length
                // with num.
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                TextUtils.isEmpty(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every change, including changes made by the trimming below, so the count
                // follows the final text.
                tv_numb.setText(s.length() + "/240");
                // Both cursor ends are read before any trimming changes the text.
                selectionStart = mEtContent.getSelectionStart();
                selectionEnd = mEtContent.getSelectionEnd();
                // When the pre-edit text already exceeded 240, the character just before the
                // cursor is removed and the cursor placed where it was; for example a keystroke at
                // offset 241 deletes range 240..241.
                if (temp.length() > num) {
                    ToastUtils.showLong("字数已达到最大限制");
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart - 1;
                    // Setting the text moves the cursor, so the saved offset, one less than
                    // before, is put back afterwards.
                    mEtContent.setText(s);
                    mEtContent.setSelection(tempSelection);
                }
            }
        });
    }

    @Override
    protected void setupPresenter() {
        mPresenter = new FeedbackPresenter(this);
    }

    @Override
    protected void onToolbarRightClick() {
        super.onToolbarRightClick();
        performSubmit();
    }

    private void performSubmit() {
        // Checks run on the trimmed text. Empty text gets one message and fewer than 10 characters
        // gets another, so "   hello   " trims to 5 characters and is refused.
        String content = mEtContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showLong("请输入问题和意见");
            return;
        }
        if (content.length() < 10) {
            ToastUtils.showLong("请输入不少于10个字的描述");
            return;
        }
        // Hides the keyboard before the request is handed to the presenter with the current photo
        // paths.
        TDevice.hideSoftKeyboard(mEtContent);
        mPresenter.submitFeedback(content,adapter.getPhotoPaths());
    }

    /**
     * Written by beforeTextChanged and read by afterTextChanged of the same watcher.
     */
    private CharSequence temp;//监听前的文本
    private int selectionStart;
    private int selectionEnd;
    /**
     * Limit used by the length check; the counter text spells out 240 as a literal of its own.
     */
    private int num = 240;//最大输入字数

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public void submitFeedbackSuccess() {
        // Closes the screen once the presenter reports success.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the picker and the preview can return the selected list, so both request codes take
        // the same path.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PhotoPicker.REQUEST_CODE || requestCode == PhotoPreview.REQUEST_CODE) {
                ArrayList<String> photos = null;
                if (data != null) {
                    photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                }
                // The list is cleared before copying, so the returned selection replaces the old
                // one, and a missing result leaves no photos at all.
                adapter.getPhotoPaths().clear();
                if (photos != null) {
                    adapter.getPhotoPaths().addAll(photos);
                }
                adapter.notifyDataSetChanged();
                tv_photo_numb.setText(adapter.getPhotoPaths().size() + "/4");
            }
        }
    }
}
