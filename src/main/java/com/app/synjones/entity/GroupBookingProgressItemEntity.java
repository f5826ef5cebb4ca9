/*
 * Holds one progress step as mutable data: a tip string, a step number and two flags, with no
 * logic.
 */
package com.app.synjones.entity;

public class GroupBookingProgressItemEntity{
    private String progressTip;
    private int step;
    private boolean isSelected;
    private boolean isSelecting;

    public String getProgressTip() {
        return progressTip;
    }

    public void setProgressTip(String progressTip) {
        this.progressTip = progressTip;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    /**
     * isSelected is read through getIsSelected, while isSelecting uses the isSelecting getter;
     * both flags start false and can both be true.
     */
    public boolean getIsSelected(){
        return isSelected;
    }

    public void setIsSelected(boolean select) {
        isSelected = select;
    }

    public boolean isSelecting() {
        return isSelecting;
    }

    public void setSelecting(boolean selecting) {
        isSelecting = selecting;
    }
}
