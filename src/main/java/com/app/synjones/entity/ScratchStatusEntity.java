/*
 * Holds a rebate double and a status int, both read-only since there are no setters.
 */
package com.app.synjones.entity;

public class ScratchStatusEntity {

    private double rebate;
    private int status;

    public double getRebate() {
        return rebate;
    }

    public int getStatus() {
        return status;
    }
}
