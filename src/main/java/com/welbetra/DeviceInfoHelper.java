/*
 * Supplies device attributes as strings: the maximum CPU0 frequency in MHz read from sysfs, and
 * the IPv6 addresses of the active network. InitContext must run first, because the IPv6 lookup
 * reads the static m_context and returns an empty string while it is null; the CPU read needs no
 * context. getOAID always returns an empty string and InitOAID only logs. The context lives in
 * static fields, so the last InitContext call applies to every caller.
 */
package com.welbetra;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.os.Build;

import com.torvitra.plugin.DLog;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.Inet6Address;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class DeviceInfoHelper {

    static String TAG = "DeviceInfo";
    static Context m_context = null;
    static DeviceInfoHelper instance = null;

    public static void InitContext(Context context) {
        m_context = context;
        instance = new DeviceInfoHelper();
    }

    public static String getOAID() {
        return "";
    }

    public static void InitOAID() {
        DLog.d(TAG, "InitOAID skipped: oaid_sdk not packaged");
    }

    public static String getMCF() {
        // Returns the MHz value as text, or -1 when the file cannot be opened or read.
        return getMaxCPUFrequencyMHz();
    }

    public static String getIPV6() {
        return getIPv6Address();
    }

    // 获取CPU最大频率
    private static String getMaxCPUFrequencyMHz() {
        String filePath = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";
        try {
            BufferedReader reader = new BufferedReader(new FileReader(filePath));
            String line = reader.readLine();
            reader.close();
            if (line != null) {
                // 单位是千赫兹(kHz)，转换成MHz
                int frequencyKHz = Integer.parseInt(line.trim());
                // Integer division truncates: 1804800 kHz gives 1804, not 1805.
                int frequencyMHz = frequencyKHz / 1000;
                return String.valueOf(frequencyMHz);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Also reached when the file is empty, because readLine then returns null.
        return "-1";
    }

    // 获取当前活动网络的IPv6地址
    private static String getIPv6Address() {
        try {
            if (m_context == null) {
                return "";
            }

            // 获取连接管理器
            ConnectivityManager cm = (ConnectivityManager) m_context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return "";
            }

            // 获取活动网络
            Network activeNetwork = cm.getActiveNetwork();
            if (activeNetwork == null) {
                return "";
            }

            // 获取网络属性
            LinkProperties linkProperties = cm.getLinkProperties(activeNetwork);
            if (linkProperties == null) {
                return "";
            }

            // 收集所有IPv6地址
            List<String> ipv6Addresses = new ArrayList<>();

            // Below Android 7.0 the list stays empty, so the method returns an empty string even
            // when the network has IPv6 addresses.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // 使用流式API（Android 7.0+）
                List<Inet6Address> addresses = linkProperties.getLinkAddresses()
                        .stream()
                        .filter(linkAddress -> linkAddress.getAddress() instanceof Inet6Address)
                        .map(linkAddress -> (Inet6Address) linkAddress.getAddress())
                        .collect(Collectors.toList());

                // Each address is converted to text; scoped link-local addresses carry a %scope
                // suffix in that form.
                for (Inet6Address address : addresses) {
                    ipv6Addresses.add(address.getHostAddress());
                }
            }

            // 返回逗号分隔的IPv6地址字符串
            return String.join(",", ipv6Addresses);

        } catch (Exception e) {
            // Failures return an error message instead of an empty string, so a non-empty result
            // is not always an address list.
            return "error get ipv6 " + e.toString();
        }
    }
}
