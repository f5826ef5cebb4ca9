/*
 * Represents one record row for a multi-type list: it implements MultiItemEntity, so the list
 * adapter calls getItemType to choose which layout draws the row.
 */
package com.app.synjones.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class RedPacketRecordEntity implements MultiItemEntity {

    private long uor_createTime;
    private String uor_orderId;
    private int itemType;
    private int uor_status;
    private double uor_money;

    /**
     * TYPE_TIME and TYPE_NORMAL are the item types this class offers; itemType starts at 0, which
     * matches neither, until setItemType is called, and only the create time among the data fields
     * has a setter.
     */
    public static final int TYPE_TIME=1;
    public static final int TYPE_NORMAL=2;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public long getUor_createTime() {
        return uor_createTime;
    }

    public int getUor_status() {
        return uor_status;
    }

    public String getUor_orderId() {
        return uor_orderId;
    }

    public void setUor_createTime(long uor_createTime) {
        this.uor_createTime = uor_createTime;
    }

    public double getUor_money() {
        return uor_money;
    }
}
