package com.app.module_base.utils;

import android.app.Activity;

import com.app.module_base.widget.SynDialog;

/**
 * 权限被拒绝时的提示：说明缺少的权限，并引导去设置页开启
 */
public class PermissionsDeniedHelper {

    private final Activity activity;
    private final String message;

    private PermissionsDeniedHelper(Builder builder) {
        this.activity = builder.activity;
        this.message = builder.message;
    }

    private void show() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String msg = "在设置-应用-权限中开启" + (message == null ? "" : message) + "权限，以正常使用此功能";
        SynDialog.getInstance().dialog2Btn(activity, msg, "取消", "去设置", new SynDialog.Dialog2Listener() {
            @Override
            public void leftOnclick() {
            }

            @Override
            public void rightOnclick() {
                LaunchPermissionSetting.GoToSetting(activity);
            }

            @Override
            public void dismiss() {
            }
        });
    }

    public static class Builder {
        private final Activity activity;
        private String message;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * @param message 权限名称，如"定位"、"读取存储卡"
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public PermissionsDeniedHelper bulid() {
            PermissionsDeniedHelper helper = new PermissionsDeniedHelper(this);
            helper.show();
            return helper;
        }
    }
}
