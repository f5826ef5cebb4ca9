/*
 * Exposes four values through getters only. With no setters or constructor, they keep the defaults
 * 0, null and 0.0 unless reflection assigns them.
 */
package com.app.synjones.entity;

public class DrawRedPacketEntity {
    private int isPop;
    private String status;
    private double money;
    private int firstMatch;

    public int getIsPop() {
        return isPop;
    }

    public String getStatus() {
        return status;
    }

    public double getMoney() {
        return money;
    }

    public int getFirstMatch() {
        return firstMatch;
    }
}
