/*
 * Holds int codes for choosing which detection runs: 0 selects all checks, and one code each
 * selects the illegal-device, light-sensor or system-property check.
 */
package com.melvonex.simulator;

/**
 * 检测类型常量
 */
public final class DetectType {

    public static final int ALL = 0;
    public static final int ILLEGAL_DEVICE = 1;
    public static final int LIGHT_SENSOR = 2;
    public static final int SYSTEM_PROP = 3;

    private DetectType() {
    }
}
