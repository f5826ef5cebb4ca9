/*
 * Holds an int and three strings set once by the constructor; there are no setters, so values
 * don't change after construction.
 */
package com.app.synjones.entity;

public class SelectItemMomentsEntity  {

    private int titleImg;
    private String title;
    private String tipF;
    private String tipS;

    /**
     * Arguments are stored in order titleImg, title, tipF, tipS with no checks, so nulls pass
     * straight through.
     */
    public SelectItemMomentsEntity(int titleImg, String title, String tipF,String tipS) {
        this.titleImg = titleImg;
        this.title = title;
        this.tipF = tipF;
        this.tipS = tipS;
    }

    public int getTitleImg() {
        return titleImg;
    }

    public String getTitle() {
        return title;
    }

    public String getTipF() {
        return tipF;
    }

    public String getTipS() {
        return tipS;
    }
}
