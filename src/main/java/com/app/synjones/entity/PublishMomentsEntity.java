package com.app.synjones.entity;

/**
 * 发布生活圈时的一个话题标签(#tip#)。isNew marks a label the user added, which can be deleted;
 * selected is the chosen one.
 */
public class PublishMomentsEntity {

    public PublishMomentsEntity() {
    }

    public PublishMomentsEntity(String tip, boolean isNew) {
        this.tip = tip;
        this.isNew = isNew;
    }

    private String tip;
    private boolean isNew;
    private boolean selected;

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
