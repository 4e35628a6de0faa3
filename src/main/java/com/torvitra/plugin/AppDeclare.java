/*
 * Shared permission request codes, plus mutable static strings for device id, region and country
 * that start empty and can be assigned from anywhere in the process.
 */
package com.torvitra.plugin;

/**
* 类的作用：公用的变量
*/
final public class AppDeclare {
    // 权限请求码
    public static final int PERMISSION_REQ_ID = 22;
    public static final int PERMISSION_STORAGE_REQ_ID = 23;
    // 设备id
    public static String DEVICEID = "";
    // 区域码
    public static String REGION = "";
    // 国家码
    public static String COUNTRY = "";
}
