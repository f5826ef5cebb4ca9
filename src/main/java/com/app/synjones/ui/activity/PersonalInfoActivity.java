/*
 * Shows and edits the user's profile: avatar, nickname, Weixin binding and logout. fullUI fills
 * the avatar and nickname from user preferences. Editing starts other screens for a result, using
 * TO_SETTING_NICKNAME or TO_SELECT_PHOTO. onActivityResult either shows the returned nickname or
 * Base64-encodes the chosen image file and uploads it through the presenter. The bind button's
 * label doubles as state: updateTextViewWx sets it from whether "unionid" is stored, and
 * handleBindWeixin picks bind or unbind by comparing that label. Presenter callbacks refresh
 * preferences and views, and logout clears preferences and opens the login screen.
 */
package com.app.synjones.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import code.UmLoginUtil;

import com.app.module_base.base.BaseActivity;
import com.app.module_base.utils.FileUitls;
import com.app.module_base.utils.SpManager;
import com.app.module_base.widget.SynDialog;
import com.app.synjones.module_home.R;
import com.app.synjones.mvp.personal.PersonalInfoContract;
import com.app.synjones.mvp.personal.PersonalInfoPresenter;
import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class PersonalInfoActivity extends BaseActivity<PersonalInfoPresenter> implements PersonalInfoContract.IView , View.OnClickListener {


    /**
     * 跳转设置昵称
     */
    public static final int TO_SETTING_NICKNAME = 1;

    /**
     * 跳转选择图片
     */
    public static final int TO_SELECT_PHOTO = 3;


    private ImageView mAvatar;
    private TextView mTvNickName;
    private TextView mTvBindWeixin;

    @Override
    protected int getContentView() {
        return R.layout.activity_personal_info;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        mToolbarLayout.setTitle("我的信息");
        initViewById();

        updateTextViewWx();
    }

    private void updateTextViewWx(){
        // An empty or absent "unionid" gives the bind label, and anything else gives the unbind
        // label. handleBindWeixin compares against the unbind label's exact text, so the two
        // strings must stay identical.
        if (TextUtils.isEmpty(
                SpManager.getSpUserInfo().getString("unionid"))){
            mTvBindWeixin.setText("绑定");
        }else{
            mTvBindWeixin.setText("解绑");
        }

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }


    private void initViewById() {
        mAvatar = (ImageView) findViewById(R.id.iv_avatar);
        mTvNickName = (TextView) findViewById(R.id.tv_nickname);
        mTvBindWeixin = (TextView) findViewById(R.id.tv_bindWeixin);

        findViewById(R.id.click_logout).setOnClickListener(this);
        findViewById(R.id.tv_bindWeixin).setOnClickListener(this);

        // Runs after the view fields are assigned, because fullUI writes into mAvatar and
        // mTvNickName.
        fullUI();


    }

    @Override
    protected void setupPresenter() {
        mPresenter = new PersonalInfoPresenter(this);
    }


    /**
     * 设置头像
     */
    public void onClickAvatar(View view) {
        // Opens the picker by package and class name, so it only resolves when that external
        // activity is installed.
        // Started directly: utilcode's startActivityForResult overloads need androidx classes.
        Intent intent = new Intent().setClassName(
                "brameza.commerce.plat",
                "brameza.commerce.activity.SelectPicActivity");
        // The picked file path is expected back in the "photo_path" extra and is handled in
        // onActivityResult under TO_SELECT_PHOTO.
        startActivityForResult(intent, TO_SELECT_PHOTO);
    }

    /**
     * 设置昵称
     */
    public void onClickNickName(View view) {
        Bundle bundle = new Bundle();
        // Passes the nickname currently shown as the prefill; NickActivity ignores it if it
        // contains "*".
        bundle.putString("nickName", mTvNickName.getText().toString());
        readyGoForResult(NickActivity.class, TO_SETTING_NICKNAME, bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK skip both cases and only reach super and UmLoginUtil below.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TO_SETTING_NICKNAME://设置昵称
                    // NickActivity has already stored the new value in preferences, so only the
                    // label needs updating here.
                    String nickname = data.getStringExtra("nickname");
                    mTvNickName.setText(nickname);
                    break;
                case TO_SELECT_PHOTO:
                    String imagPath = data.getStringExtra("photo_path");
                    Logger.i("imagePath:" + imagPath);
                    // The local path is stored before the upload is attempted.
                    SpManager.getSpUserInfo().put("imagePath", imagPath);
                    // The image file is read and encoded as a Base64 string, and that string is
                    // the payload sent to uploadPortrait.
                    String base64 = FileUitls.fileBase64String(imagPath);//回调的图片是本地的,转为Base64的String
                    mPresenter.uploadPortrait(base64);

                    break;
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
        // UmLoginUtil receives every result, whatever its request or result code.
        UmLoginUtil.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }


    @Override
    public void uploadPortraitSuccess(Object o) {
        // The presenter's result is used as the new portrait URL. It is saved under the key fullUI
        // reads, then loaded circle-cropped with the default avatar as placeholder and a 500 ms
        // cross-fade.
        SpManager.getSpUserInfo().put("portrait_url", o.toString());
        Glide.with(this)
                .load(o)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.drawable.avatar))
                .transition(DrawableTransitionOptions.withCrossFade(500))
                .into(mAvatar);

    }

    @Override
    public void uploadNickNameSuccess(Object o) {

    }

    @Override
    public void loginOutSuccess() {
        // Closes this screen, wipes all stored user info, sends a broadcast with the "logout"
        // action, then opens the Weixin login screen.
        finish();
        SpManager.getSpUserInfo().clear();
        sendBroadcast(new Intent("logout"));
        ActivityUtils.startActivity(LoginByWxActivity.class);
    }

    @Override
    public void bindWxSuccess() {
        // Both calls reread preferences, so the label, avatar and nickname show whatever the bind
        // stored there.
        updateTextViewWx();
        fullUI();
    }

    private void fullUI() {
        String portraitUrl = SpManager.getSpUserInfo().getString("portrait_url");
        String nickNname =SpManager.getSpUserInfo().getString("nick_name");
        Glide.with(this)
                .load(portraitUrl)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.drawable.avatar))
                .transition(DrawableTransitionOptions.withCrossFade(500))
                .into(mAvatar);
        mTvNickName.setText(nickNname);
    }

    @Override
    public void unbindWxSuccess() {
        // Refreshes the label from preferences, then removes the Weixin authorization through
        // UmLoginUtil.
        updateTextViewWx();
        deleteOauth();
    }

    private void deleteOauth(){
        UmLoginUtil.getInstance().deleteOauth(this,this, SHARE_MEDIA.WEIXIN);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.click_logout){
            handleLoginOut();

        }else if (v.getId() == R.id.tv_bindWeixin){
            handleBindWeixin();

        }
    }


    /**
     * 处理退出登录
     */
    private void handleLoginOut(){
        // Logout is requested only from the confirm (right) button; cancel and dismiss do nothing.
        SynDialog.getInstance().dialog2Btn(mContext, "确定退出登录吗？", "取消", "确定", new SynDialog.Dialog2Listener() {
            @Override
            public void rightOnclick() {
                mPresenter.loginOut();
            }

            @Override
            public void leftOnclick() {

            }

            @Override
            public void dismiss() {

            }
        });
        // Runs after dialog2Btn and reaches the shown dialog's views through the shared SynDialog
        // instance to recolor the cancel and message text.
        TextView tvCancel = SynDialog.getInstance().getLayoutView().findViewById(R.id.tv_cancel);
        TextView tvMsg = SynDialog.getInstance().getLayoutView().findViewById(R.id.show_2_btn_dialog_msg_tv);
        tvCancel.setTextColor(Color.parseColor("#999990"));
        tvMsg.setTextColor(Color.parseColor("#333333"));

    }

    /**
     * 处理绑定微信
     */
    private void handleBindWeixin(){
        // Chooses the action from the label text, not from stored preferences.
        if ("解绑".equals(mTvBindWeixin.getText().toString())){
            unbindWx();
        }else{
            bindWx();

        }
    }


    /**
     * 绑定微信
     */
    private void bindWx(){
        performBindWx();
    }


    private void performBindWx(){
        // onStart shows the progress dialog, and failure or cancel hide it again; the success
        // branch does not hide it here.
        UmLoginUtil.getInstance().loginByWeiXin(this,new UmLoginUtil.PlatformLoginInfoCallback() {
            @Override
            public void onStart() {
                startProgressDialog("绑定中..");
            }

            @Override
            public void onSuccess(Map<String, String> wxInfoMap) {
                // Reads the profile fields from the returned map by key; a missing key yields
                // null, which is passed on to the presenter as is.
                String nickName = wxInfoMap.get("screen_name");
                String portraitUrl = wxInfoMap.get("profile_image_url");
                String unionId =  wxInfoMap.get("unionid");
                String gender = wxInfoMap.get("gender");
                String province = wxInfoMap.get("province");
                String city =  wxInfoMap.get("city");
                String lan =   wxInfoMap.get("language");
                mPresenter.bindWx(unionId,nickName,portraitUrl,gender,province,city,lan);

            }

            @Override
            public void onFaliure(Throwable throwable) {
                stopProgressDialog();
            }

            @Override
            public void onCancel() {
                stopProgressDialog();
            }
        });

    }


    /**
     * 解绑微信
     */
    private void unbindWx(){
        // Unbinding happens only after the user confirms with the right button.
        SynDialog.getInstance().dialog2Btn(mContext, "确定要解绑微信吗，解绑后将不能使用微信一键登录", "取消", "确定解绑", new SynDialog.Dialog2Listener() {
            @Override
            public void rightOnclick() {
                performUnbindWx();
            }

            @Override
            public void leftOnclick() {

            }

            @Override
            public void dismiss() {

            }
        });
        TextView tvCancel = SynDialog.getInstance().getLayoutView().findViewById(R.id.tv_cancel);
        TextView tvMsg = SynDialog.getInstance().getLayoutView().findViewById(R.id.show_2_btn_dialog_msg_tv);
        tvCancel.setTextColor(Color.parseColor("#999990"));
        tvMsg.setTextColor(Color.parseColor("#333333"));
    }


    private void performUnbindWx(){
        // The outcome arrives through unbindWxSuccess.
        mPresenter.unbindWx();
    }

}
