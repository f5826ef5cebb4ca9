package com.garbebex.sharkey.sdk.api.comm.bean;

public class PedoData {

    /**
     * 走路/跑步运动数据包
     */
    public static final int WALK_RUN_TYPE = 1;
    /**
     * 普通模式运动数据包
     */
    public static final int BASE_TYPE     = 2;

    private int type;
    
    private int allNumData;
    
    private int walkNumData;

    
    private int runNumData;
    
    
    
    public int getAllNumData() {
        return allNumData;
    }

    public int getRunNumData() {
        return runNumData;
    }

    public int getType() {
        return type;
    }

    public int getWalkNumData() {
        return walkNumData;
    }

    public void setAllNumData(final int allNumData) {
        this.allNumData = allNumData;
    }

    public void setRunNumData(final int runNumData) {
        this.runNumData = runNumData;
    }

    public void setType(final int type) {
        this.type = type;
    }

    public void setWalkNumData(final int walkNumData) {
        this.walkNumData = walkNumData;
    }

}
