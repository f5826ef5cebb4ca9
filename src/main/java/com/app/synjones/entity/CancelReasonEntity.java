package com.app.synjones.entity;

/**
 * 取消订单的一条原因，selected 为本地选中状态
 */
public class CancelReasonEntity {

    public CancelReasonEntity() {
    }

    public CancelReasonEntity(String title) {
        this.title = title;
    }

    private String title;
    private boolean selected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
