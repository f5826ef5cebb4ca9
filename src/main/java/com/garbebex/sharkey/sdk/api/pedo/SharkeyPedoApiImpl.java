/*
 * Turns a PedoData step record plus the user's height and weight into a SportsRes holding distance
 * and calories. Type 1 records go through StepTwoKind with separate run and walk counts, and type
 * 2 records go through StepBase with a single total count. In both paths the step counts must be
 * set before calcDistanceAndKCal is called, and results are read only after that call.
 */
package com.garbebex.sharkey.sdk.api.pedo;

import com.garbebex.sharkey.sdk.api.comm.bean.PedoData;
import com.garbebex.sharkey.sdk.api.pedo.bean.SportsRes;
import com.garbebex.sharkey.sdk.api.pedo.bean.StepBase;
import com.garbebex.sharkey.sdk.api.pedo.bean.StepTwoKind;

/**
 * @ClassName:SharkeyPedoApiImpl
 */
public class SharkeyPedoApiImpl implements ISharkeyPedoApi {

    /**
     * 获取运动结果信息
     * @param pedoData 运动信息
     * @param height 身高
     * @param weight 体重
     */
    @Override
    public SportsRes getSportsRes(PedoData pedoData, int height, int weight) {
        // Zero is allowed and is not an error: a zero height makes the distance 0, and a zero
        // weight makes the calories 0. Only negative values are rejected.
        if (height < 0 || weight < 0) {
            throw new IllegalArgumentException("height or weight cannot less than 0!");
        }
        // 类型 2 为 BASE_TYPE，1 为 WALK_RUN_TYPE
        if (pedoData.getType() != 2
                && pedoData.getType() != 1) {
            // Any type other than 1 or 2 fails here, before any calculator object is built.
            throw new IllegalArgumentException("PedoData type should be BASE_TYPE or WALK_RUN_TYPE!");
        }
        StepBase stepBase;
        SportsRes sportsRes = new SportsRes();
        if (pedoData.getType() == 1) {
            StepTwoKind stepTwoKind = new StepTwoKind(height, weight);
            stepTwoKind.setRunStepNum(pedoData.getRunNumData());
            stepTwoKind.setWalkStepNum(pedoData.getWalkNumData());
            // This call reads the run and walk counts set just above, so it must come after both
            // setters.
            stepTwoKind.calcDistanceAndKCal();
            stepBase = stepTwoKind;
            sportsRes.setDistance(stepBase.getStepDistance());
            sportsRes.setkCal(stepBase.getkCalStep());
            // Only type 1 fills the run and walk fields, and type 2 results leave them at their
            // default of 0.
            sportsRes.setDistanceRun(stepTwoKind.getRunStepDistance());
            sportsRes.setkCalRun(stepTwoKind.getRunStepKCal());
            sportsRes.setDistanceWalk(stepTwoKind.getWalkStepDistance());
            sportsRes.setkCalWalk(stepTwoKind.getWalkStepKCal());
        } else {
            stepBase = new StepBase(height, weight);
            // Type 2 supplies only a total count, so the base class uses a blended walk/run stride
            // for it.
            stepBase.setStepNumAll(pedoData.getAllNumData());
            stepBase.calcDistanceAndKCal();
            sportsRes.setDistance(stepBase.getStepDistance());
            sportsRes.setkCal(stepBase.getkCalStep());
        }
        return sportsRes;
    }
}
