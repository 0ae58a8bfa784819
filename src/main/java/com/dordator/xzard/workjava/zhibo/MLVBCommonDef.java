package com.dordator.xzard.workjava.zhibo;

/**
 * Shared definitions of the live room.
 */
public class MLVBCommonDef {

    /**
     * How MLVBLiveRoom.setCustomInfo changes a room field: SET stores the value, INC and DEC add
     * or subtract a number from the field (a missing field counts as 0).
     */
    public enum CustomFieldOp {
        SET,
        INC,
        DEC
    }
}
