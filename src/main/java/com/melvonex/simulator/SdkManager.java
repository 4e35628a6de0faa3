/*
 * Decides whether the app runs on an emulator, using one of three probes chosen by checkType or
 * all three combined, and can also write a human-readable report. detect is the public entry. It
 * calls compute for the verdict, then, only when DetectLog says logging is on, builds a
 * Chinese-language report through buildReport and its per-step helpers and hands that report to
 * DetectLog. The class keeps no state, and each call reads probe results fresh from
 * IllegalDeviceProbe, the sensor service or SystemPropDetector.
 */
package com.melvonex.simulator;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

/**
 * 模拟器检测管理对外入口。
 *
 * checkType: 1=ILLEGAL_DEVICE 2=LIGHT_SENSOR 3=SYSTEM_PROP 其它=ALL（三项命中任一即为模拟器）
 */
public final class SdkManager {

    private SdkManager() {
    }

    /**
     * Any exception from the probes or from logging is caught and returned as false, so a failure
     * looks like a real device to the caller; a null context also yields false.
     */
    public static boolean detect(Context context, int checkType) {
        if (context == null) {
            return false;
        }
        try {
            boolean isSimulator = compute(context, checkType);
            // The report is built only when logging is on. buildReport runs the probes again, so
            // the report reflects a second evaluation, not the value in isSimulator.
            if (DetectLog.isEnabled(context)) {
                String report = buildReport(context, checkType, isSimulator);
                DetectLog.logReport(context, report);
            }
            return isSimulator;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Each of the three named types runs its probe alone. Any other checkType value runs all three
     * in the order illegal device, light sensor, system properties, and returns on the first hit,
     * so later probes are skipped. For example, a device with no light sensor returns true at the
     * second check without reading any system property.
     */
    static boolean compute(Context context, int checkType) {
        if (context == null) {
            return false;
        }
        switch (checkType) {
            case DetectType.ILLEGAL_DEVICE:
                return IllegalDeviceProbe.isHit(context);
            case DetectType.LIGHT_SENSOR:
                // The result is inverted because a missing light sensor is the emulator sign.
                // hasLightSensor also returns false for a null SensorManager or an exception, so
                // those cases count as a hit as well.
                return !hasLightSensor(context);
            case DetectType.SYSTEM_PROP:
                return SystemPropDetector.hasEmulatorSystemPropSigns();
            default:
                if (IllegalDeviceProbe.isHit(context)) {
                    return true;
                }
                if (!hasLightSensor(context)) {
                    return true;
                }
                return SystemPropDetector.hasEmulatorSystemPropSigns();
        }
    }

    /** 生成模拟器检测说明:流程 + 入参 + 返回值 + 所有命中标识 + 底层依据 */
    static String buildReport(Context context, int checkType, boolean isSimulator) {
        if (context == null) {
            return "context=null";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("========== 模拟器检测 ==========\n");
        sb.append("【checkType】").append(checkTypeName(checkType)).append(" (").append(checkType).append(")\n");
        sb.append("【结果】").append(isSimulator ? "模拟器 (true)" : "真机 (false)").append('\n');

        // This switch mirrors the one in compute, so a checkType matching none of the three
        // constants gets the full three-step breakdown, which checkTypeName labels ALL.
        switch (checkType) {
            case DetectType.ILLEGAL_DEVICE:
                appendStep1Detail(sb, context);
                break;
            case DetectType.LIGHT_SENSOR:
                appendStep2Detail(sb, context);
                break;
            case DetectType.SYSTEM_PROP:
                appendStep3Detail(sb);
                break;
            default:
                appendFullDetail(sb, context, isSimulator);
                break;
        }
        return sb.toString();
    }

    /**
     * Every probe runs here with no short-circuit, so all three results appear in the report even
     * when compute stopped early. The closing 汇总 line echoes the isSimulator value passed in
     * rather than combining step1, noLight and prop again.
     */
    private static void appendFullDetail(StringBuilder sb, Context context, boolean isSimulator) {
        boolean step1 = IllegalDeviceProbe.isHit(context);
        String step1Reason = IllegalDeviceProbe.evaluate(context);
        boolean noLight = !hasLightSensor(context);
        boolean prop = SystemPropDetector.hasEmulatorSystemPropSigns();

        sb.append("【公式】步骤1 OR 步骤2 OR 步骤3\n");
        sb.append("【判定依据】").append(buildPlainReason(step1, step1Reason, noLight, prop)).append('\n');
        sb.append("【步骤1】").append(step1 ? "命中" : "通过").append('\n');
        if (step1) {
            sb.append("  规则: ").append(step1Reason).append(" — ")
                .append(IllegalDeviceProbe.reasonToHuman(step1Reason)).append('\n');
        }
        sb.append(IllegalDeviceProbe.getIllegalRuleCheckDetail(context)).append('\n');

        // The value is inverted back for display, so a device without a sensor shows
        // hasLight=false followed by the emulator note.
        boolean hasLight = !noLight;
        sb.append("【步骤2】hasLight=").append(hasLight).append(hasLight ? " → 通过" : " → 无光感，判模拟器").append('\n');

        sb.append("【步骤3】").append(prop ? "命中 x86/qemu" : "通过").append('\n');
        sb.append(SystemPropDetector.getRuleCheckDetail()).append('\n');
        sb.append("【Build】").append(IllegalDeviceProbe.getBuildProbeSummary(context)).append('\n');
        sb.append("【汇总】").append(isSimulator ? "isSimulator=true" : "isSimulator=false");
    }

    private static void appendStep1Detail(StringBuilder sb, Context context) {
        String reason = IllegalDeviceProbe.evaluate(context);
        // IllegalDeviceProbe.evaluate signals no hit with the string "none"; any other value is
        // treated as the matched rule and printed with its readable meaning.
        boolean hit = !"none".equals(reason);
        sb.append("【步骤1】").append(hit ? ("命中 " + reason) : "通过").append('\n');
        if (hit) {
            sb.append("  含义: ").append(IllegalDeviceProbe.reasonToHuman(reason)).append('\n');
        }
        sb.append(IllegalDeviceProbe.getIllegalRuleCheckDetail(context));
    }

    private static void appendStep2Detail(StringBuilder sb, Context context) {
        boolean hasLight = hasLightSensor(context);
        sb.append("【步骤2】hasLight=").append(hasLight).append('\n');
        sb.append(hasLight ? "有光感 → 本项不判模拟器" : "无光感 → 本项判模拟器");
    }

    private static void appendStep3Detail(StringBuilder sb) {
        boolean prop = SystemPropDetector.hasEmulatorSystemPropSigns();
        sb.append("【步骤3】").append(prop ? "命中" : "通过").append('\n');
        sb.append(SystemPropDetector.getRuleCheckDetail());
    }

    /**
     * Joins the reasons of the steps that hit, in step order, putting a full-width semicolon
     * before every entry but the first. With step 1 clear and both noLight and prop true, the
     * result is "步骤2: 没有光线传感器；步骤3: CPU/内核属性暴露模拟器特征".
     */
    private static String buildPlainReason(boolean step1Hit, String step1Reason,
            boolean noLight, boolean prop) {
        if (!step1Hit && !noLight && !prop) {
            return "三项均未命中";
        }
        StringBuilder sb = new StringBuilder();
        if (step1Hit) {
            sb.append("步骤1: ").append(IllegalDeviceProbe.reasonToHuman(step1Reason));
        }
        if (noLight) {
            if (sb.length() > 0) {
                sb.append("；");
            }
            sb.append("步骤2: 没有光线传感器");
        }
        if (prop) {
            if (sb.length() > 0) {
                sb.append("；");
            }
            sb.append("步骤3: CPU/内核属性暴露模拟器特征");
        }
        return sb.toString();
    }

    private static String checkTypeName(int checkType) {
        switch (checkType) {
            case DetectType.ILLEGAL_DEVICE:
                return "ILLEGAL_DEVICE";
            case DetectType.LIGHT_SENSOR:
                return "LIGHT_SENSOR";
            case DetectType.SYSTEM_PROP:
                return "SYSTEM_PROP";
            default:
                return "ALL";
        }
    }

    /**
     * 手机是否有光线传感器。
     */
    static boolean hasLightSensor(Context context) {
        if (context == null) {
            return false;
        }
        try {
            SensorManager sensorManager =
                    (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager == null) {
                return false;
            }
            // A null default sensor for TYPE_LIGHT means the device reports no light sensor.
            return sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) != null;
        } catch (Exception e) {
            return false;
        }
    }
}
