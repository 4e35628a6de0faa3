package com.synoria.sw;

/**
 * 实现runtime permission结果回调
 * */
public interface OnPermissionCallback {
    //拒绝授权
    void onDenied();
    //已授权
    void onGranted();
    //无须授权
    void onIgnored();
}
