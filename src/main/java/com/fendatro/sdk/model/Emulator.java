package com.fendatro.sdk.model;

/**
 * 模拟器检测库返回的结果
 */
public class Emulator {

    /** 1：模拟器 */
    private int virtual;

    public int getVirtual() {
        return virtual;
    }
}
