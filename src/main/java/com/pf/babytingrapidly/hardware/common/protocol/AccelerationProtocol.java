package com.pf.babytingrapidly.hardware.common.protocol;

/**
 * Holds three signed 16-bit acceleration readings; getData is inherited, so it encodes only type
 * and value.
 */
public class AccelerationProtocol extends BaseProtocol{
    /** 加速度 x */
    public short x;
    /** 加速度 y */
    public short y;
    /** 加速度 z */
    public short z;
}
