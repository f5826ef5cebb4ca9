/*
 * Pairs an int with a String, both set once by the constructor; the class offers no setters to
 * change them.
 */
package com.app.synjones.entity;

public class CardEntity {

    private int drawable;
    private String textStr;

    public CardEntity(int drawable, String textStr) {
        this.drawable = drawable;
        this.textStr = textStr;
    }

    public int getDrawable() {
        return drawable;
    }

    public String getTextStr() {
        return textStr;
    }


}
