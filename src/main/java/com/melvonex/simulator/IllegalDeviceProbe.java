/*
 * Judges whether the device looks like an emulator from Build fields, the network operator name
 * and whether any app can handle a dial intent. evaluate runs twelve Build and operator rules in a
 * fixed order and returns the reason code of the first match. If no rule matches, it returns the
 * dial code when dialing is unresolved, and otherwise REASON_NONE; isHit reduces that to a
 * boolean. The other non-private methods build diagnostic text from the same private rule methods,
 * so a rule change shows in both the verdict and the detail. Nothing is cached, and every call
 * rereads Build and the system services.
 */
package com.melvonex.simulator;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 非法设备规则探测
 * <p>
 * 规则：I1-I12（FINGERPRINT/MODEL/SERIAL/MANUFACTURER/BRAND/DEVICE/
 * PRODUCT/运营商）与 步骤1(Intent LW)。
 */
final class IllegalDeviceProbe {

    /**
     * Used only as intent data: the check asks whether anything resolves ACTION_DIAL for this tel:
     * URI, and no call is placed.
     */
    private static final String TEL_URI_LW = "tel:112113";

    // --- 规则命中原因码 ---
    static final String REASON_NONE = "none";
    /**
     * reasonToHuman switches on these values, so each must stay a unique compile-time constant;
     * the I-number prefix matches the rule ids printed in the detail report.
     */
    static final String REASON_FINGERPRINT_GENERIC = "I1_fingerprint_generic";
    static final String REASON_FINGERPRINT_VBOX = "I2_fingerprint_vbox";
    static final String REASON_FINGERPRINT_TEST_KEYS = "I3_fingerprint_test_keys";
    static final String REASON_MODEL_GOOGLE_SDK = "I4_model_google_sdk";
    static final String REASON_MODEL_EMULATOR = "I5_model_emulator";
    static final String REASON_SERIAL_UNKNOWN = "I6_serial_unknown";
    static final String REASON_SERIAL_ANDROID = "I7_serial_android";
    static final String REASON_MODEL_X86_SDK = "I8_model_x86_sdk";
    static final String REASON_MANUFACTURER_GENYMOTION = "I9_genymotion";
    static final String REASON_BRAND_DEVICE_GENERIC = "I10_brand_device_generic";
    static final String REASON_PRODUCT_GOOGLE_SDK = "I11_product_google_sdk";
    static final String REASON_OPERATOR_ANDROID = "I12_operator_android";
    static final String REASON_DIAL_NOT_RESOLVED = "DIAL_not_resolved";

    private IllegalDeviceProbe() {
    }

    /**
     * @return {@link #REASON_NONE} 表示未命中；其余为具体命中原因码
     */
    static String evaluate(Context context) {
        // A null context is reported as no hit, the same as a normal device.
        if (context == null) {
            return REASON_NONE;
        }
        try {
            PackageManager pm = context.getPackageManager();
            // Dial resolution is computed up front but consulted only after all twelve rules, so
            // it decides the result only when no Build or operator rule matches.
            boolean dialResolved = canResolveDialLw(pm);
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            // 按固定顺序探测（I1-I12 + 步骤1），首个命中立即返回其命中原因码
            if (hitI1()) {
                // Order decides the reported code: a fingerprint that starts with generic and
                // contains test-keys satisfies I1 and I3, but only I1 is returned.
                return REASON_FINGERPRINT_GENERIC;
            }
            if (hitI2()) {
                return REASON_FINGERPRINT_VBOX;
            }
            if (hitI3()) {
                return REASON_FINGERPRINT_TEST_KEYS;
            }
            if (hitI4()) {
                return REASON_MODEL_GOOGLE_SDK;
            }
            if (hitI5()) {
                return REASON_MODEL_EMULATOR;
            }
            if (hitI6()) {
                return REASON_SERIAL_UNKNOWN;
            }
            if (hitI7()) {
                return REASON_SERIAL_ANDROID;
            }
            if (hitI8()) {
                return REASON_MODEL_X86_SDK;
            }
            if (hitI9()) {
                return REASON_MANUFACTURER_GENYMOTION;
            }
            if (hitI10()) {
                return REASON_BRAND_DEVICE_GENERIC;
            }
            if (hitI11()) {
                return REASON_PRODUCT_GOOGLE_SDK;
            }
            // A null TelephonyManager makes I12 false rather than a hit, so the decision falls
            // through to the dial check.
            if (hitI12(tm)) {
                return REASON_OPERATOR_ANDROID;
            }
            if (!dialResolved) {
                return REASON_DIAL_NOT_RESOLVED;
            }
            return REASON_NONE;
        } catch (Exception e) {
            // Any exception thrown inside the try is printed and reported as REASON_NONE, so a
            // failed evaluation reads as a pass.
            e.printStackTrace();
            return REASON_NONE;
        }
    }

    static boolean isHit(Context context) {
        // True for every code other than REASON_NONE, including DIAL_not_resolved.
        return !REASON_NONE.equals(evaluate(context));
    }

    /** 规则因子自检详情（验证/调试用），末尾追加结论与原因码 */
    static String getIllegalRuleCheckDetail(Context context) {
        if (context == null) {
            return "context=null";
        }
        // Unlike evaluate, this method has no try/catch, so an exception from a service lookup or
        // rule reaches the caller.
        PackageManager pm = context.getPackageManager();
        boolean dialResolved = canResolveDialLw(pm);
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operatorName = "n/a";
        if (tm != null) {
            // String.valueOf turns a null operator name into the text null, while a missing
            // TelephonyManager leaves n/a.
            operatorName = String.valueOf(tm.getNetworkOperatorName());
        }

        StringBuilder sb = new StringBuilder();
        // Each row calls the same hit method that evaluate uses and prints the raw field beside
        // it, so a row shows why a rule did or did not match.
        appendRule(sb, "I1", "FINGERPRINT 以 generic 开头", hitI1(), Build.FINGERPRINT);
        appendRule(sb, "I2", "FINGERPRINT 含 vbox", hitI2(), Build.FINGERPRINT);
        appendRule(sb, "I3", "FINGERPRINT 含 test-keys", hitI3(), Build.FINGERPRINT);
        appendRule(sb, "I4", "MODEL 含 google_sdk", hitI4(), Build.MODEL);
        appendRule(sb, "I5", "MODEL 含 Emulator", hitI5(), Build.MODEL);
        appendRule(sb, "I6", "SERIAL=unknown (仅API25-)", hitI6(),
                "SERIAL=" + Build.SERIAL + ", SDK=" + Build.VERSION.SDK_INT);
        appendRule(sb, "I7", "SERIAL=android", hitI7(), Build.SERIAL);
        appendRule(sb, "I8", "MODEL 含 Android SDK built for x86", hitI8(), Build.MODEL);
        appendRule(sb, "I9", "MANUFACTURER 含 Genymotion", hitI9(), Build.MANUFACTURER);
        appendRule(sb, "I10", "BRAND+DEVICE 均以 generic 开头", hitI10(),
                "BRAND=" + Build.BRAND + ", DEVICE=" + Build.DEVICE);
        appendRule(sb, "I11", "PRODUCT=google_sdk", hitI11(), Build.PRODUCT);
        appendRule(sb, "I12", "运营商名=android", hitI12(tm), "operator=" + operatorName);
        // DIAL
        sb.append("  [DIAL] LW: ACTION_DIAL + tel:112113, resolveActivity=")
          .append(dialResolved ? "true(通过)" : "false(判模拟器)").append('\n');
        if (!dialResolved) {
            sb.append("       含义: 系统没有可处理拨号 Intent 的 App（模拟器常无拨号器）\n");
            sb.append("       提示: Manifest 需合并 queries(VIEW+tel 与 DIAL+tel)\n");
        }
        // evaluate runs again here, repeating the rules and dial resolution, so the conclusion
        // line reflects that second run rather than the rows printed above.
        String reason = evaluate(context);
        sb.append("  => 步骤1结论: ").append(REASON_NONE.equals(reason) ? "通过" : "命中 " + reason)
          .append(" — ").append(reasonToHuman(reason));
        return sb.toString();
    }

    /** 命中原因码 → 中文说明 */
    static String reasonToHuman(String reason) {
        // A null reason maps to an empty string, not to the REASON_NONE text.
        if (reason == null) {
            return "";
        }
        switch (reason) {
            case REASON_NONE:
                return "非法设备特征未命中";
            case REASON_FINGERPRINT_GENERIC:
                return "指纹像 AOSP 模拟器(generic)";
            case REASON_FINGERPRINT_VBOX:
                return "指纹含 VirtualBox";
            case REASON_FINGERPRINT_TEST_KEYS:
                return "指纹为调试签名(test-keys)";
            case REASON_MODEL_GOOGLE_SDK:
                return "型号含 google_sdk";
            case REASON_MODEL_EMULATOR:
                return "型号含 Emulator";
            case REASON_SERIAL_UNKNOWN:
                return "序列号为 unknown";
            case REASON_SERIAL_ANDROID:
                return "序列号为 android(模拟器常见)";
            case REASON_MODEL_X86_SDK:
                return "型号为 x86 SDK 镜像";
            case REASON_MANUFACTURER_GENYMOTION:
                return "制造商为 Genymotion";
            case REASON_BRAND_DEVICE_GENERIC:
                return "品牌与设备名均为 generic";
            case REASON_PRODUCT_GOOGLE_SDK:
                return "产品名为 google_sdk";
            case REASON_OPERATOR_ANDROID:
                return "运营商显示名为 android";
            case REASON_DIAL_NOT_RESOLVED:
                return "无法解析拨号组件(无电话/模拟器无拨号器)";
            default:
                // Unknown codes are returned unchanged, so a new reason code still displays, only
                // without a Chinese description.
                return reason;
        }
    }

    /** 运行中 DIAL 探测摘要（验证/调试用） */
    static String getDialProbeSummary(Context context) {
        if (context == null) {
            return "context=null";
        }
        // Calls resolveDialLw directly; this gives the same outcome as the canResolveDialLw call
        // used by evaluate.
        boolean lw = resolveDialLw(context.getPackageManager());
        return new StringBuilder().append("tel:112113+DIAL resolveActivity=").append(lw)
                .append(lw ? "(有拨号器)" : "(无拨号器→LW判模拟器)").toString();
    }

    /**
     * Build 设备档案整行（原始 Build 字段值与运营商名，验证/调试用）。
     */
    static String getBuildProbeSummary(Context context) {
        if (context == null) {
            return "context=null";
        }
        String operatorName = "n/a";
        // Only the operator lookup is guarded; if it fails, n/a stays and the Build fields are
        // still reported.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                operatorName = String.valueOf(tm.getNetworkOperatorName());
            }
        } catch (Exception ignored) {
            // ignore
        }
        // StringBuilder appends a null Build field as the text null, so the line keeps every key.
        return new StringBuilder()
                .append("BOARD=").append(Build.BOARD)
                .append(", BRAND=").append(Build.BRAND)
                .append(", DEVICE=").append(Build.DEVICE)
                .append(", MANUFACTURER=").append(Build.MANUFACTURER)
                .append(", MODEL=").append(Build.MODEL)
                .append(", FINGERPRINT=").append(Build.FINGERPRINT)
                .append(", SERIAL=").append(Build.SERIAL)
                .append(", operator=").append(operatorName)
                .toString();
    }

    /** 规则运行值一行（验证/调试用） */
    private static void appendRule(StringBuilder sb, String id, String desc, boolean hit, String value) {
        sb.append("  [").append(id).append("] ").append(desc).append(" => ")
          .append(hit ? "命中" : "未命中");
        // A null value, such as a null Build field passed directly, omits the current-value
        // suffix.
        if (value != null) {
            sb.append(" | 当前值: ").append(value);
        }
        sb.append('\n');
    }

    // ================= 规则 I1-I12 =================

    private static boolean hitI1() {
        // Case-sensitive prefix test: Generic does not hit, unlike I2 and I3, which lowercase
        // first.
        return Build.FINGERPRINT != null && Build.FINGERPRINT.startsWith("generic");
    }

    private static boolean hitI2() {
        // Lowercasing makes the match case-insensitive, so VBox or VBOX also hit.
        return Build.FINGERPRINT != null && Build.FINGERPRINT.toLowerCase().contains("vbox");
    }

    private static boolean hitI3() {
        return Build.FINGERPRINT != null && Build.FINGERPRINT.toLowerCase().contains("test-keys");
    }

    private static boolean hitI4() {
        // Case-sensitive substring test; a model containing GOOGLE_SDK does not hit.
        return Build.MODEL != null && Build.MODEL.contains("google_sdk");
    }

    private static boolean hitI5() {
        // Case-sensitive: a model containing emulator in lowercase does not hit I5.
        return Build.MODEL != null && Build.MODEL.contains("Emulator");
    }

    /**
     * Gated to SDK versions below 26 (O); on newer versions this rule never hits whatever SERIAL
     * holds, while I7 has no such gate.
     */
    private static boolean hitI6() {
        // SERIAL=unknown 仅在 API<26 时判定
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                && Build.SERIAL != null && "unknown".equalsIgnoreCase(Build.SERIAL);
    }

    private static boolean hitI7() {
        // Case-insensitive whole-value match: Android or ANDROID hit, android-x does not.
        return Build.SERIAL != null && "android".equalsIgnoreCase(Build.SERIAL);
    }

    private static boolean hitI8() {
        return Build.MODEL != null && Build.MODEL.contains("Android SDK built for x86");
    }

    private static boolean hitI9() {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.contains("Genymotion");
    }

    /**
     * Both prefixes are required: BRAND=generic with DEVICE=foo does not hit.
     */
    private static boolean hitI10() {
        // 品牌与设备名均以 generic 开头 才命中
        return Build.BRAND != null && Build.BRAND.startsWith("generic")
                && Build.DEVICE != null && Build.DEVICE.startsWith("generic");
    }

    private static boolean hitI11() {
        // Exact, case-sensitive equality; calling equals on the literal keeps a null PRODUCT from
        // throwing.
        return "google_sdk".equals(Build.PRODUCT);
    }

    private static boolean hitI12(TelephonyManager tm) {
        if (tm == null) {
            return false;
        }
        String name = tm.getNetworkOperatorName();
        // Hits only when the whole name is android in any case; an operator name that merely
        // contains android does not hit.
        return name != null && "android".equals(name.toLowerCase());
    }

    // ================= DIAL 探测（步骤1） =================

    private static boolean canResolveDialLw(PackageManager pm) {
        // evaluate and the detail report both go through this wrapper, so their dial results come
        // from the same lookup.
        return resolveDialLw(pm);
    }

    /**
     * 是否存在可处理 DIAL tel:112113 的应用。
     */
    private static boolean resolveDialLw(PackageManager pm) {
        // A null PackageManager, like any exception below, counts as unresolved, which evaluate
        // reports as DIAL_not_resolved.
        if (pm == null) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(TEL_URI_LW));
            // On Android 11 and later, package visibility limits what resolveActivity can see,
            // which is why the detail text mentions the manifest queries entries.
            return intent.resolveActivity(pm) != null;
        } catch (Exception ignored) {
            return false;
        }
    }

}
