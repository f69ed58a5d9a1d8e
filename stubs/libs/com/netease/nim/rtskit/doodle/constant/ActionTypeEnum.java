// Stand-in for the NetEase NIM rtskit module (whiteboard); not the vendor's code.
package com.netease.nim.rtskit.doodle.constant;

/** What a touch draws. */
public enum ActionTypeEnum {
    Path(1);

    private final int value;

    ActionTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
