/*
 * Methods a view exposes so callers can switch between content, empty and error states, show
 * toasts and run progress dialogs.
 */
package com.app.module_base.base;

public interface BaseView {
    void showContentView();
    void showEmptyView();
    void showErrorView();
    void showToastCenter(String msg);
    void showToast(String msg);
    void startProgressDialog();
    void startProgressDialog(String msg);
    void stopProgressDialog();

}
