/*
 * Message centre screen with entries for system, wallet, feedback and moments notices, plus a
 * banner that prompts the user to enable notifications. Each onResume asks the presenter for
 * notice statuses and the chat notice status and checks whether notifications are enabled; the
 * callbacks show or hide each entry's indicator view and the banner. hashMap links each clickable
 * entry to the notice id from the last status response, so a tap first asks the presenter to reset
 * that notice and then opens the matching screen.
 */
package com.app.synjones.ui.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.app.module_base.base.BaseActivity;
import com.app.module_base.utils.LaunchPermissionSetting;
import com.app.synjones.entity.MessageNoticeEntity;
import com.app.synjones.module_home.R;
import com.app.synjones.mvp.message.MessageContract;
import com.app.synjones.mvp.message.MessagePresenter;
import com.app.synjones.util.NotificationUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.List;

public class MessageActivity extends BaseActivity<MessagePresenter> implements View.OnClickListener, MessageContract.IView {

    private View system_notice;
    private View wallet_notice;
    /**
     * Maps a clickable row's view id to its info_ms_id from the latest status response; it is
     * rebuilt on every getNoticeStatusSuccess.
     */
    private HashMap<Integer,String> hashMap=new HashMap<>();
    private View feedback_notice;
    private View permission_notice;
    private View moments_notice;


    @Override
    protected int getContentView() {
        return R.layout.activity_message;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        mToolbarLayout.setTitle("消息中心");
        system_notice = findViewById(R.id.system_notice);
        wallet_notice = findViewById(R.id.wallet_notice);
        feedback_notice = findViewById(R.id.feedback_notice);
        permission_notice = findViewById(R.id.permission_notice);
        moments_notice = findViewById(R.id.moments_notice);
        findViewById(R.id.item_click_system_notice).setOnClickListener(this);
        findViewById(R.id.item_click_wallet_notice).setOnClickListener(this);
        findViewById(R.id.item_click_feedback_notice).setOnClickListener(this);
        findViewById(R.id.item_click_moments_notice).setOnClickListener(this);
        // The banner itself takes the click, unlike the other rows, which use their item_click_
        // containers.
        permission_notice.setOnClickListener(this);
    }

    private void checknotificationEnabled() {
        // Below API 19 the banner keeps its layout visibility.
        if (Build.VERSION.SDK_INT >= 19) {
            boolean notificationEnabled = NotificationUtils.isNotificationEnabled(this);
            Logger.i("notificationEnabled:" + notificationEnabled);
            permission_notice.setVisibility(notificationEnabled?View.GONE:View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Done on every resume, so indicators refresh after returning from a notice screen or from
        // system settings.
        mPresenter.getNoticeStatus();
        mPresenter.getChatNoticeStatus();
        checknotificationEnabled();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void setupPresenter() {
        mPresenter = new MessagePresenter(this);
    }


    @Override
    public void onClick(View v) {
        // The moments row and the banner never get an id in the map, and neither does a row
        // missing from the last response, so those taps skip the reset.
        String id = hashMap.get(v.getId());
        if (!TextUtils.isEmpty(id)){
            mPresenter.resetNoticeStatus(id);
        }
        if (v.getId() == R.id.item_click_system_notice){
            readyGo(SystemNoticeActivity.class);
        }else if (v.getId() == R.id.item_click_wallet_notice){
            readyGo(WalletNoticeActivity.class);
        }else if (v.getId() == R.id.item_click_feedback_notice){
            readyGo(FeedbackNoticeActivity.class);
        }else if (v.getId() == R.id.permission_notice){
            LaunchPermissionSetting.GoToSetting((Activity) this.mContext);
        }else if (v.getId() == R.id.item_click_moments_notice){
            ActivityUtils.startActivity(ChatNoticeActivity.class);
        }
    }

    @Override
    public void getNoticeStatusSuccess(List<MessageNoticeEntity> data) {
        // Cleared first so ids from an earlier response don't linger; an empty list leaves the map
        // empty and the indicators as they were.
        hashMap.clear();
        if (data.isEmpty()){
            return;
        }
        for (int i=0;i<data.size();i++){
            // Type "0" is feedback, "1" system and "2" wallet; status "1" shows the indicator and
            // any other status hides it. Other types are ignored, and a repeated type overwrites
            // the earlier entry.
            if ("0".equals(data.get(i).getInfo_ms_type())){
                feedback_notice.setVisibility("1".equals(data.get(i).getInfo_ms_status())?View.VISIBLE:View.GONE);
                hashMap.put(R.id.item_click_feedback_notice,data.get(i).getInfo_ms_id());
            }else if ("1".equals(data.get(i).getInfo_ms_type())){
                system_notice.setVisibility("1".equals(data.get(i).getInfo_ms_status())?View.VISIBLE:View.GONE);
                hashMap.put(R.id.item_click_system_notice, data.get(i).getInfo_ms_id());
            }else if ("2".equals(data.get(i).getInfo_ms_type())){
                hashMap.put(R.id.item_click_wallet_notice, data.get(i).getInfo_ms_id());
                wallet_notice.setVisibility("1".equals(data.get(i).getInfo_ms_status())?View.VISIBLE:View.GONE);
            }
        }
    }

    @Override
    public void getChatNoticeStatusSuccess(MessageNoticeEntity data) {
        // Status "1" shows the moments indicator; anything else hides it.
        moments_notice.setVisibility("1".equals(data.getStatus())?View.VISIBLE:View.GONE);
    }
}
