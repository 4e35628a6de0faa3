/*
 * Reads CPU and kernel properties for emulator signs: a qemu kernel flag, or an x86 entry in the
 * primary ABI, the ABI list or Build.SUPPORTED_ABIS. hasEmulatorSystemPropSigns combines the four
 * checks P1 to P4 with OR, while getRuleCheckDetail evaluates each one and prints its raw value
 * for the report SdkManager builds. Property strings come from getSystemProperty, which turns a
 * missing or unreadable property into an empty string, so an absent property reads as no hit.
 */
package com.melvonex.simulator;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * CPU / 内核架构属性检测（用于模拟器判定）。
 *
 * <p>规则 P1～P4 任一命中 → {@link #hasEmulatorSystemPropSigns()} 为 true。
 */
public final class SystemPropDetector {

    private static final String PROP_KERNEL_QEMU = "ro.kernel.qemu";
    private static final String PROP_CPU_ABI = "ro.product.cpu.abi";
    private static final String PROP_CPU_ABILIST = "ro.product.cpu.abilist";

    private SystemPropDetector() {
    }

    /** 是否为 CPU/内核暴露模拟器特征。 */
    public static boolean hasEmulatorSystemPropSigns() {
        // Evaluation stops at the first true check, so a qemu kernel returns true without reading
        // the ABI properties.
        return isQemuKernel()
                || isX86PrimaryCpuAbi()
                || isX86CpuAbiList()
                || isX86SupportedAbis();
    }

    /** 规则检测明细（与 {@link #hasEmulatorSystemPropSigns()} 的 P1～P4 逐条对应）。 */
    public static String getRuleCheckDetail() {
        // All four rules are evaluated up front so each line shows its own result. The closing
        // conclusion calls hasEmulatorSystemPropSigns, which reads the properties a second time.
        boolean p1 = isQemuKernel();
        boolean p2 = isX86PrimaryCpuAbi();
        boolean p3 = isX86CpuAbiList();
        boolean p4 = isX86SupportedAbis();

        StringBuilder sb = new StringBuilder();
        appendPropRule(sb, "P1", PROP_KERNEL_QEMU + " 等于 1", p1,
                getSystemProperty(PROP_KERNEL_QEMU));
        appendPropRule(sb, "P2", PROP_CPU_ABI + " 含 x86", p2,
                getSystemProperty(PROP_CPU_ABI));
        appendPropRule(sb, "P3", PROP_CPU_ABILIST + " 含 x86", p3,
                getSystemProperty(PROP_CPU_ABILIST));
        appendPropRule(sb, "P4", "Build.SUPPORTED_ABIS 含 x86", p4,
                supportedAbisString());

        sb.append("  => 步骤3结论: ")
                .append(hasEmulatorSystemPropSigns() ? "命中(确定模拟器)" : "未命中");
        return sb.toString();
    }

    private static void appendPropRule(StringBuilder sb, String id, String desc,
            boolean match, String val) {
        sb.append("  [").append(id).append("] ").append(desc)
                .append(" => ").append(match ? "命中" : "未命中");
        if (val != null) {
            sb.append(" | 当前值: ").append(val);
        }
        sb.append('\n');
    }

    public static boolean isQemuKernel() {
        // Only the exact string "1" counts; "0", an empty string or any other value is a miss.
        return "1".equals(getSystemProperty(PROP_KERNEL_QEMU));
    }

    public static boolean isX86PrimaryCpuAbi() {
        String abi = getSystemProperty(PROP_CPU_ABI);
        if (TextUtils.isEmpty(abi)) {
            return false;
        }
        // The match is case-sensitive, so "x86" and "x86_64" hit while "arm64-v8a" does not.
        return abi.contains("x86");
    }

    public static boolean isX86CpuAbiList() {
        String abilist = getSystemProperty(PROP_CPU_ABILIST);
        if (TextUtils.isEmpty(abilist)) {
            return false;
        }
        // The list is lower-cased first so upper-case values also match; "arm64-v8a,armeabi-v7a"
        // is a miss.
        String low = abilist.toLowerCase();
        return low.contains("x86_64") || low.contains("x86");
    }

    public static boolean isX86SupportedAbis() {
        if (Build.SUPPORTED_ABIS == null) {
            return false;
        }
        // Null entries are skipped. After lower-casing, entries such as "x86" or "x86_64" hit,
        // while "arm64-v8a" does not.
        for (String abi : Build.SUPPORTED_ABIS) {
            if (abi == null) {
                continue;
            }
            String low = abi.toLowerCase();
            if (low.contains("x86_64") || low.startsWith("x86")) {
                return true;
            }
        }
        return false;
    }

    /** 参与判定的原始属性摘要。 */
    public static String getProbeSummary() {
        // Prints the raw values, so a missing property shows as its key followed by "=" and
        // nothing else.
        return PROP_KERNEL_QEMU + '=' + getSystemProperty(PROP_KERNEL_QEMU)
                + ", " + PROP_CPU_ABI + '=' + getSystemProperty(PROP_CPU_ABI)
                + ", " + PROP_CPU_ABILIST + '=' + getSystemProperty(PROP_CPU_ABILIST)
                + ", SUPPORTED_ABIS=" + supportedAbisString();
    }

    static String getSystemProperty(String key) {
        try {
            // android.os.SystemProperties is a hidden platform class, so it is reached by
            // reflection. Its get(String) is static, which is why the receiver is null. Any
            // reflection failure or null result becomes "", and every rule treats that as no
            // match.
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);
            Object out = get.invoke(null, key);
            return out == null ? "" : String.valueOf(out);
        } catch (Exception e) {
            return "";
        }
    }

    private static String supportedAbisString() {
        // Returns "" for a null or empty array; otherwise the entries are joined with commas and
        // no spaces, for example "arm64-v8a,armeabi-v7a".
        if (Build.SUPPORTED_ABIS == null || Build.SUPPORTED_ABIS.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < Build.SUPPORTED_ABIS.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(Build.SUPPORTED_ABIS[i]);
        }
        return sb.toString();
    }
}
