package com.app.module_base.utils;

import android.Manifest;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

/**
 * 运行时权限申请
 */
public class PermissionUtil {

    public interface RequestPermission {
        /**
         * 权限申请成功
         */
        void onRequestPermissionSuccess();

        /**
         * 权限申请失败
         */
        void onRequestPermissionFailure();
    }

    /**
     * 申请外部存储(读写)权限
     */
    public static void externalStorageand(final RequestPermission requestPermission, RxPermissions rxPermissions) {
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            requestPermission.onRequestPermissionSuccess();
                        } else {
                            requestPermission.onRequestPermissionFailure();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        requestPermission.onRequestPermissionFailure();
                    }
                });
    }
}
