/*
 * Drives a channel application form that either starts blank or shows an existing application read
 * from a serialized ChannelEntity extra. Avatar and location come back through onActivityResult
 * from a photo picker activity and a map picker, filling base64String, latitude and longitude. The
 * apply button's current text serves as the form's state. On a press, onClick either submits
 * through onApply, which validates and passes every field to the presenter, or unlocks a rejected
 * application for editing. Status 2 opens the form locked with a reapply button; other non-3
 * statuses and createChannelSuccess leave it locked as pending.
 */
package com.example.lib_tencentvideo.createChannel.activity;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.module_base.base.BaseActivity;
import com.app.module_base.interceptor.HttpInterceptor;
import com.app.module_base.utils.FileUitls;
import com.app.module_base.utils.PermissionsDeniedHelper;
import com.app.module_base.utils.SpManager;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.lib_tencentvideo.R;
import com.example.lib_tencentvideo.createChannel.mvp.CreateChannelContract;
import com.example.lib_tencentvideo.createChannel.mvp.CreateChannelPresenter;
import com.example.lib_tencentvideo.entity.ChannelEntity;
import com.orhanobut.logger.Logger;
import com.brameza.lib_amap.AmapUtils;
import com.brameza.lib_amap.VideoMapOptionActivity;

public class CreateChannelActivity extends BaseActivity<CreateChannelPresenter> implements View
        .OnClickListener, CreateChannelContract.IView {

    private TextView mUploadAvater;
    /**
     * These request codes let onActivityResult tell the photo result apart from the location
     * result.
     */
    public static final int TO_SELECT_PHOTO = 3;
    public static final int FOR_RESULT_LOCATION = 101;
    private TextView mTvLoaction;
    private ImageView mIvAvater;
    private double latitude;
    private double longitude;
    /**
     * Sent as the avatar field and must be non-empty to submit. It holds the encoded picked file,
     * or, for a loaded application, the logo value fullUI copies unchanged.
     */
    private String base64String;
    private TextView mBtnApply;
    private TextView mTvApplyStatus;
    private EditText mEtUserName;
    private EditText mEtMobile;
    private EditText mEtQQ;
    private EditText mEtChannelName;
    private ChannelEntity mChannelEntity;
    /**
     * Set only from a loaded application; null on a first application.
     */
    private String channelId;

    @Override
    protected int getContentView() {
        return R.layout.activity_create_channel;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        mToolbarLayout.setTitle("创建频道");
        mToolbarLayout.mIvBack.setImageResource(R.drawable.delete_left_black);
        mToolbarLayout.mIvBack.setPadding(SizeUtils.dp2px(10), 0, 0, 0);
        mUploadAvater = findViewById(R.id.tv_upload_avater);
        mTvLoaction = findViewById(R.id.tv_location);
        mIvAvater = findViewById(R.id.iv_avater);
        mBtnApply = findViewById(R.id.tv_apply);
        mTvApplyStatus = findViewById(R.id.tv_des);
        mEtUserName = findViewById(R.id.et_username);
        mEtMobile = findViewById(R.id.et_mobile);
        mEtQQ = findViewById(R.id.et_qq);
        mEtChannelName = findViewById(R.id.et_channel_name);

        mUploadAvater.setOnClickListener(this);
        mTvLoaction.setOnClickListener(this);
        mBtnApply.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        // With no extras or no entity the form stays blank, channelId stays null and a submit uses
        // type 0.
        if (extras == null) {
            return;
        }
        mChannelEntity = (ChannelEntity) extras.getSerializable("channelEntity");
        if (mChannelEntity == null) {
            return;
        }
        if (mChannelEntity.getStatus() == 3) {
            //创建频道
            return;
        } else {
            //填充数据
            fullUI();
        }

    }

    private void fullUI() {
        ChannelEntity.ChannelBean channel = mChannelEntity.getChannel();
        if (channel == null) {
            return;
        }

        Glide.with(this).load(channel.getChannel_logo()).apply(new RequestOptions().circleCrop())
                .into(mIvAvater);

        mIvAvater.setVisibility(View.VISIBLE);
        // Clearing the upload label leaves only the circular logo visible in the avatar slot.
        mUploadAvater.setText(null);
        mEtUserName.setText(channel.getChannel_apply());
        mTvLoaction.setText(channel.getChannel_location());
        mEtChannelName.setText(channel.getChannel_name());
        mEtMobile.setText(channel.getChannel_phone());
        mEtQQ.setText(channel.getChannel_qq());
        mTvLoaction.setTextColor(Color.WHITE);
        mTvApplyStatus.setVisibility(View.VISIBLE);
        // Status 2 shows the reason from getContent. The button stays enabled, but the fields stay
        // locked until it is pressed once.
        if (mChannelEntity.getStatus() == 2) {
            mTvApplyStatus.setText("审核失败\n" + channel.getContent());
            mBtnApply.setText("重新申请");
            mBtnApply.setBackgroundColor(Color.parseColor("#ff540b"));
            mBtnApply.setEnabled(true);

            setEditextEnable(false);
            mUploadAvater.setEnabled(false);
            mTvLoaction.setEnabled(false);

        } else {
            //审核中
            setEditextEnable(false);
            mUploadAvater.setEnabled(false);
            mTvLoaction.setEnabled(false);
            mTvApplyStatus.setText("申请成功，等待审核，我们将尽快与你取得联系，\n" +
                    "核实情况，请耐心等待…");
            mBtnApply.setText("审核中...");
            mBtnApply.setBackgroundColor(Color.parseColor("#474747"));
            mBtnApply.setEnabled(false);
        }
        // Copied back so a reapply resends the stored coordinates, logo and id unless the user
        // picks new ones.
        latitude = channel.getChannel_latitude();
        longitude = channel.getChannel_longitude();
        base64String = channel.getChannel_logo();
        channelId = channel.getId();
    }

    @Override
    protected void setupPresenter() {
        mPresenter = new CreateChannelPresenter(this);
    }

    @Override
    protected int getBarColorTheme() {

        return getResources().getColor(R.color.color_1c1);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.tv_upload_avater) {
            //上传头像
            uploadAvater();
        } else if (v.getId() == R.id.tv_location) {
            //选择位置
            selectLocation();
        } else if (v.getId() == R.id.tv_apply) {
            // The label decides the action, so every method that changes it also changes what the
            // next press does; any other label does nothing.
            if ("申请创建".equals(mBtnApply.getText())) {
                //添加申请
                if (mChannelEntity != null && mChannelEntity.getStatus() == 2) {
                    // Type 1 resubmits a rejected application; type 0 is a first submission.
                    onApply(1);
                    //重新申请
                } else {
                    //初次申请
                    onApply(0);
                }

            } else if ("重新申请".equals(mBtnApply.getText())) {
                // The first press after a rejection only unlocks the form and changes the label;
                // the next press submits.
                changeUIWithApplyAgain();
            }
        }
    }

    private void changeUIWithApplyAgain() {
        mTvApplyStatus.setVisibility(View.GONE);
        mBtnApply.setText("申请创建");
        //重新申请时editText可编辑
        setEditextEnable(true);
        mUploadAvater.setEnabled(true);
        mTvLoaction.setEnabled(true);

        // Puts the cursor at the end of each prefilled field.
        mEtChannelName.setSelection(mEtChannelName.getText().length());
        mEtMobile.setSelection(mEtMobile.getText().length());
        mEtQQ.setSelection(mEtQQ.getText().length());
        mEtUserName.setSelection(mEtUserName.getText().length());
    }

    /**
     * Locks a field by removing focus and clickability rather than disabling it, so the field
     * keeps its look but takes no typing.
     */
    private void editTextable(EditText editText, boolean b) {
        if (!b) {
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
            editText.setClickable(false);
        } else {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.setClickable(true);
        }
    }
    private void onApply(int type) {
        String channelName = mEtChannelName.getText().toString();
        String userName = mEtUserName.getText().toString();
        String mobile = mEtMobile.getText().toString();
        String QQ = mEtQQ.getText().toString();
        String locationDes = mTvLoaction.getText().toString();
        // The placeholder label counts as no location, so validation rejects it.
        if ("选择".equals(locationDes)) {
            locationDes = null;
        }
        if (!prepareForRequest(channelName, userName, mobile, QQ, locationDes)) {
            return;
        }
        String schoolCode = HttpInterceptor.getSchoolCode();
        // Defaults to 0 when the launching intent carries no channelType.
        int channelType = getIntent().getIntExtra("channelType", 0);
        mPresenter.createChannel(base64String, channelName, locationDes, userName, mobile, QQ,
                latitude, longitude, schoolCode, type, channelId, channelType);

    }

    /**
     * Checks run in this order and stop at the first failure with a centred toast: avatar, name,
     * location, applicant, phone, phone length of exactly 11 characters, QQ.
     */
    private boolean prepareForRequest(String channelName, String userName, String mobile,
                                      String QQ, String locationDes) {
        if (TextUtils.isEmpty(base64String)) {
            showToastCenter("请上传头像");
            return false;
        }
        if (TextUtils.isEmpty(channelName)) {
            showToastCenter("请输入频道名称");
            return false;
        }
        if (TextUtils.isEmpty(locationDes)) {
            showToastCenter("请m");
            return false;
        }

        if (TextUtils.isEmpty(userName)) {
            showToastCenter("请输入申请人");
            return false;
        }
        if (TextUtils.isEmpty(mobile)) {
            showToastCenter("请输入电话");
            return false;
        }
        if (mobile.length() != 11) {
            showToastCenter("手机号格式不正确");
            return false;
        }
        if (TextUtils.isEmpty(QQ)) {
            showToastCenter("请输入QQ");
            return false;
        }

        return true;
    }

    @Override
    protected void onToolbarLeftClick() {
        super.onToolbarLeftClick();
        handleFinish();
    }

    /**
     * Finishes with a slide-out exit animation and no enter animation.
     */
    private void handleFinish() {
        finish();
        overridePendingTransition(0, R.anim.umeng_socialize_slide_out_from_bottom);
    }

    private void selectLocation() {

        // Gets a current fix first, then opens the map picker with its coordinates and the current
        // label; the picker's result arrives under FOR_RESULT_LOCATION. A location error shows a
        // permission-denied dialog instead.
        AmapUtils.getInstance(this).activate(new AmapUtils.OnLocationChangedListener() {
            @Override
            public void onLocationSuccess(Location location) {
                Bundle bundle=new Bundle();
                bundle.putDouble("latitude",location.getLatitude());
                bundle.putDouble("longitude",location.getLongitude());
                bundle.putString("locationDes",mTvLoaction.getText().toString());
                readyGoForResult(VideoMapOptionActivity.class,FOR_RESULT_LOCATION,bundle);
            }

            @Override
            public void onLoactionError() {
                new PermissionsDeniedHelper.Builder(CreateChannelActivity.this)
                        .setMessage("定位").bulid();
                Logger.e("AMapLocation # onLoactionError:");
            }
        });

    }

    @Override
    public void createChannelSuccess() {
        // Sets the same locked pending state that fullUI shows for an application under review.
        setEditextEnable(false);
        mTvApplyStatus.setVisibility(View.VISIBLE);
        mTvApplyStatus.setText("申请成功，等待审核，我们将尽快与你取得联系，\n" +
                "核实情况，请耐心等待…");
        mBtnApply.setText("审核中...");
        mBtnApply.setBackgroundColor(Color.parseColor("#474747"));
        mBtnApply.setEnabled(false);

        mTvLoaction.setEnabled(false);
        mUploadAvater.setEnabled(false);
    }

    private void setEditextEnable(boolean b) {
        editTextable(mEtUserName, b);
        editTextable(mEtMobile, b);
        editTextable(mEtQQ, b);
        editTextable(mEtChannelName, b);
    }

    private void uploadAvater() {
        // Launches an activity in another package by explicit class name; it must return the
        // chosen file under photo_path.
        Intent intent = new Intent().setClassName("brameza.commerce.plat",
                "brameza.commerce.activity.SelectPicActivity");
        startActivityForResult(intent, TO_SELECT_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result changes nothing, and super is called either way.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TO_SELECT_PHOTO:
                    String imagePath = data.getStringExtra("photo_path");
                    Logger.i("imagePath:"+imagePath);
                    // The path is also saved in user preferences under imagePath, then encoded
                    // into base64String for the next submit.
                    SpManager.getSpUserInfo().put("imagePath",imagePath);
                    base64String = FileUitls.fileBase64String(imagePath);
                    mIvAvater.setVisibility(View.VISIBLE);
                    mUploadAvater.setText(null);
                    Glide.with(this).load(imagePath).apply(new RequestOptions().circleCrop())
                            .into(mIvAvater);
                    break;
                case FOR_RESULT_LOCATION:
                    // Missing coordinates default to 0.0; the returned address replaces the
                    // placeholder and is shown in white like prefilled values.
                    latitude = data.getDoubleExtra("latitude", 0);
                    longitude = data.getDoubleExtra("longitude", 0);
                    String address = data.getStringExtra("address");
                    mTvLoaction.setText(address);
                    mTvLoaction.setTextColor(Color.WHITE);
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


}
