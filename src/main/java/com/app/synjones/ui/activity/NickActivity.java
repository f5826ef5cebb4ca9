/*
 * Edits the nickname. The field is prefilled from the "nickName" extra, and tapping the toolbar's
 * right button sends the typed text to the presenter. On success the text is stored under
 * "nick_name" in user preferences and returned with RESULT_OK under the "nickname" extra, which
 * PersonalInfoActivity reads. Of the view callbacks, only uploadNickNameSuccess does anything
 * here.
 */
package com.app.synjones.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.app.module_base.base.BaseActivity;
import com.app.module_base.utils.SpManager;
import com.app.synjones.module_home.R;
import com.app.synjones.mvp.personal.PersonalInfoContract;
import com.app.synjones.mvp.personal.PersonalInfoPresenter;
import com.blankj.utilcode.util.ToastUtils;

public class NickActivity extends BaseActivity<PersonalInfoPresenter> implements PersonalInfoContract.IView {

    private EditText mEtNickName;

    @Override
    protected int getContentView() {
        return R.layout.activity_nick;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        mToolbarLayout.setTitle("设置昵称");
        mToolbarLayout.setRtghtText("保存");
        mEtNickName = (EditText) findViewById(R.id.et_nick_name);

        Intent intent = getIntent();
        String nickName = intent.getStringExtra("nickName");
        try {
            // A missing value, or one containing "*", leaves the field empty; otherwise the cursor
            // is placed after the prefilled text.
            if (!TextUtils.isEmpty(nickName) && !nickName.contains("*")) {
                mEtNickName.setText(nickName);
                mEtNickName.setSelection(nickName.length());
            }
        } catch (Exception e) {
        }

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void setupPresenter() {
        mPresenter = new PersonalInfoPresenter(this);
    }


    @Override
    protected void onToolbarRightClick() {
        super.onToolbarRightClick();
        String nickName = mEtNickName.getText().toString();
        // Whitespace-only input counts as empty and only shows a toast. Non-empty input is sent as
        // typed, without trimming.
        if (TextUtils.isEmpty(nickName.trim())) {
            ToastUtils.showLong("请输入昵称");
        } else {
            mPresenter.uploadNickName(nickName);
        }


    }

    @Override
    public void uploadPortraitSuccess(Object o) {

    }

    @Override
    public void uploadNickNameSuccess(Object o) {
        // The stored and returned value is read from the field again at the moment of success.
        SpManager.getSpUserInfo().put("nick_name", mEtNickName.getText().toString());
        Intent intent = new Intent();
        intent.putExtra("nickname", mEtNickName.getText().toString());
        setResult(RESULT_OK, intent);
        this.finish();
    }

    @Override
    public void loginOutSuccess() {

    }

    @Override
    public void bindWxSuccess() {

    }

    @Override
    public void unbindWxSuccess() {

    }
}
