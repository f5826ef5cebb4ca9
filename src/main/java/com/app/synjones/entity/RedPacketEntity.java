/*
 * Represents one amount with two flags that callers toggle through setters.
 */
package com.app.synjones.entity;

public class RedPacketEntity {

    private double amount;
    private boolean isAlreadyDraw;
    private boolean needAnimal;

    /**
     * Sets only the amount; isAlreadyDraw and needAnimal start false until a setter changes them.
     */
    public RedPacketEntity(double amount) {
        this.amount = amount;
    }

    public boolean isNeedAnimal() {
        return needAnimal;
    }

    public void setNeedAnimal(boolean needAnimal) {
        this.needAnimal = needAnimal;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public boolean isAlreadyDraw() {
        return isAlreadyDraw;
    }

    public void setAlreadyDraw(boolean alreadyDraw) {
        isAlreadyDraw = alreadyDraw;
    }
}
