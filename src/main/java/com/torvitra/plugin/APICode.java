/*
 * Holds integer result codes grouped by feature: login, Facebook, token and account state,
 * nickname, binding, payment, image upload, agreement checks, role data, panel jumps, SDK
 * environment, version, language, activity info, device, country and domain. Every value in the
 * class is distinct, so one code maps to exactly one constant. Most outcomes come as a success and
 * failure pair in which the failure is the success value plus one. The fields are compile-time
 * constants, so Java inlines them into callers, and a changed value only takes effect where the
 * callers are recompiled.
 */
package com.torvitra.plugin;

public final class APICode {

    //SDK初始值
    public static final int kMaxInitialized = 2001;

    //【登录相关】
    public static final int kH5CallGame = 1073;
    /**
     * At 41 this sits among the two-digit codes, not the 105x login block.
     */
    public static final int kShowLoginView = 41;

    //登录成功
    public static final int kLoginSuccess = 1051;
    //点击登录失败
    public static final int kLoginFail = 1052;
    //退出登录
    public static final int kLoginOutSuccess = 1053;
    //注销账号
    public static final int kLogoutFail = 1054;

    /**
     * Facebook friend list pair, 1121 and 1122.
     */
    public static final int kGetFacebookFriendSuccess = 1121;
    public static final int kGetFacebookFriendFail = 1122;

    public static final int kFacebookShareSuccess = 1123;
    public static final int kFacebookShareCancel = 1124;
    /**
     * The share result has three outcomes, and this one uses 1126, so 1125 is left unassigned.
     */
    public static final int kFacebookShareError = 1126;

    //新消息小红点
    public static final int kNewMessageDotSuccess = 1127;
    public static final int kNewMessageDotFail = 1128;

    //【token相关】
    //Token过期
    public static final int kYGTokenOverdue = 1101;
    //账号封禁
    public static final int kYGAccountBlock = 1102;
    /**
     * 1103 and 1104 continue the account-state run after 1101 and 1102.
     */
    public static final int kYGAccountRemote = 1103;
    public static final int kYGAccountExpired = 1104;

    //修改名字成功
    public static final int kSetNickSuccess = 1111;
    //修改名字失败
    public static final int kSetNickFail = 1112;

    //绑定账号成功
    public static final int kBindAccountSuccess = 1113;
    //获取账号绑定状态成功
    public static final int kGetAccountBindStateSuccess = 1117;
    //获取账号绑定状态失败
    public static final int kGetAccountBindStateFail = 1118;
    //获取电话号码绑定状态成功
    public static final int kGetPhoneBindStateSuccess = 1119;
    //获取电话号码绑定状态失败
    public static final int kGetPhoneBindStateFail = 1120;

    /** 支付相关 */
    public static final int kGetProductLocalInfoSuccess = 1091;
    /**
     * Product info uses 1091 and 1092, and payment follows with 1093 and 1094.
     */
    public static final int kGetProductLocalInfoFail = 1092;
    public static final int kPaySuccess = 1093;
    public static final int kPayFail = 1094;

    /** 图片上传相关 */
    public static final int kUploadImageByAliSuccess = 1201;
    /**
     * Upload codes run from 1201 to 1210 in pairs, with odd values for success and even values for
     * failure.
     */
    public static final int kUploadImageByAliFail = 1202;
    public static final int kUploadSendImageByAliSuccess = 1203;
    public static final int kUploadSendImageByAliFail = 1204;
    public static final int kUploadHeadImageByAliSuccess = 1205;
    public static final int kUploadHeadImageByAliFail = 1206;
    public static final int kCreateRoomUploadHeadImageSuccess = 1207;
    public static final int kCreateRoomUploadHeadImageFail = 1208;
    public static final int kUploadRoomIconByAliSuccess = 1209;
    public static final int kUploadRoomIconByAliFail = 1210;

    //【检测隐私协议】
    //检测本地同意隐私协议及版本号成功
    public static final int kCheckAgreementStateSuccess = 1001;
    //检测本地同意隐私协议及版本号失败
    public static final int kCheckAgreementStateFail = 1002;
    //获取隐私协议版本号
    public static final int kGetAgreementVersion = 1003;

    //用户数据中心
    //设置角色信息成功
    public static final int kYGSetRoleInfoSuccess = 1140;
    //设置角色信息失败
    public static final int kYGSetRoleInfoFail = 1141;
    //查询角色信息成功
    public static final int kYGGetRoleInfoSuccess = 1142;
    //查询角色信息失败
    public static final int kYGGetRoleInfoFail = 1143;
    /**
     * 1144 continues the role data block directly after the 1142 and 1143 query pair.
     */
    public static final int kYGSetPropSuccess = 1144;


    //创建角色
    //创建角色成功
    public static final int kYGCreateRoleSuccess = 1131;
    //创建角色失败
    public static final int kYGCreateRoleFail = 1132;

    //删除角色
    public static final int kYGDeleteRoleSuccess = 1133;
    //删除角色失败
    public static final int kYGDeleteRoleFail = 1134;

    //同步角色
    public static final int kYGSyncRoleSuccess = 1135;
    //同步角色失败
    public static final int kYGSyncRoleFail = 1136;

    //修改角色信息成功
    public static final int kYGChangeRoleInfoSuccess = 1137;
    //修改角色信息失败
    public static final int kYGChangeRoleInfoFail = 1138;

    //【面板跳转】
    //跳转面板完成
    public static final int kGoViewSuccess = 1071;

    //[检测SDK环境]
    //检测SDK环境成功
    public static final int kGetSdkEnvironmentSuccess = 11;
    //检测SDK环境失败
    public static final int kGetSdkEnvironmentFail = 12;
    //获取日志状态成功
    public static final int kGetLogStatusSuccess = 13;
    //获取日志状态失败
    public static final int kGetLogStatusFail = 14;

    //【获取SDK版本号】
    //获取SDK版本号成功
    public static final int kGetSDKVersionNameSuccess = 15;
    //获取SDK版本号失败
    public static final int kGetSDKVersionNameFail = 16;

    //【语言码】
    public static final int kYGInitLanguageSuccess = 31;
    /**
     * 1055 sits next to the login codes 1051 to 1054, not near 31.
     */
    public static final int kYGGetUserLastLanguageSuccess = 1055;
    
    //【活动信息代码】
    //获取活动信息成功
    public static final int kGetActivityInfoSuccess = 43;
    //获取活动信息失败
    public static final int kGetActivityInfoFail = 44;

    //【获取设备id】
    public static final int kGetDeviceId = 1303;

    // 获取地区编码
    public static final int kGetCountry = 1305;

    // 获取域名编码
    public static final int kYGGetDoMainSuccess = 1306;
    /**
     * The domain pair is 1306 and 1307, after the single codes 1303 for device id and 1305 for
     * country.
     */
    public static final int kYGGetDoMainFail = 1307;
}
