/*
 * Connects a game to a platform SDK. Most public methods pass the current activity and the
 * caller's arguments to a singleton SDK API. Their results come back as events: OnEvent sends an
 * APICode constant and a string payload, often JSON from GsonUtils, to the registered IEvent on
 * the main thread. The activity and the event receiver are static, so every instance and the
 * static bind_callBack share them. The constructor, updateActivity, clearActivity and Dispose are
 * what change them. If an event is due while the activity is finishing or destroyed, it waits in a
 * bounded FIFO and is sent again once updateActivity supplies a new activity.
 */
package com.torvitra.plugin;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import androidx.core.os.ConfigurationCompat;

import com.torvitra.plugin.jsonBean.MsgInfos;
import com.torvitra.plugin.jsonBean.RoleBean;
import com.torvitra.plugin.jsonBean.YGActivityList;
import com.torvitra.plugin.jsonBean.YGReportMsgListWrapper;
import com.torvitra.sdk.TorviTraSdk;
import com.torvitra.sdk.device.YGDeviceApi;
import com.torvitra.sdk.diagnosis.YGNetDiagnosis;
import com.torvitra.sdk.entity.GameActivityEntity;
import com.torvitra.sdk.entity.GameReportChatEntity;
import com.torvitra.sdk.entity.GameUserAccountBindEntity;
import com.torvitra.sdk.entity.GameUserInfoEntity;
import com.torvitra.sdk.entity.UpdateAgreementEntity;
import com.torvitra.sdk.event.YGEventApi;
import com.torvitra.sdk.game.YGMiniGameApi;
import com.torvitra.sdk.listener.YGBooleanCallBack;
import com.torvitra.sdk.listener.YGCallBack;
import com.torvitra.sdk.listener.YGUploadCallBack;
import com.torvitra.sdk.login.YGLoginApi;
import com.torvitra.sdk.message.YGMessageApi;
import com.torvitra.sdk.tripartite.YGTripartiteApi;
import com.torvitra.sdk.ui.dialog.listener.UpdateUserNameListener;
import com.torvitra.sdk.user.YGUserApi;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MentorContext {
    /**
     * Shared by all instances and static callbacks, and replaced by each constructor call and
     * updateActivity. It becomes null after a matching clearActivity or Dispose. Methods such as
     * Login pass it to the SDK without a null check, while a few others check it first.
     */
    private static Activity mainActivity;
    /**
     * Every OnEvent goes to this one receiver. While it is null, events are dropped and logged,
     * not stashed.
     */
    private static IEvent eventHandle;
    /**
     * Created lazily by Pay or GetProductLocaleInfo with whatever activity is current at that
     * moment. updateActivity does not rebuild it, so it keeps that activity until Dispose sets it
     * to null and the next payment call creates a new one.
     */
    private Payment payment;
    private static final String TAG = "MentorContext";
    private GameUserInfoEntity entity;
    private int CUSTOMER = 0;

    /**
     * Upper bound on waiting events. When the stash is full, the oldest pair is removed before the
     * new one is added, so the 65th stashed event evicts the first.
     */
    private static final int STASH_CAPACITY = 64;
    /**
     * Bound to the main looper, so runnables posted from any thread, including SDK callback
     * threads, run on the main thread.
     */
    private static final Handler sMainHandler =
            new Handler(Looper.getMainLooper());

    /**
     * 回调 Activity 正在 finish / destroyed 时暂存的事件，FIFO。
     */
    private static final ArrayDeque<Integer> sStashCodes = new ArrayDeque<>();
    /**
     * Holds the message for the code at the same position in sStashCodes. Both deques change only
     * inside the lock on sStashCodes and always together, so they stay the same length and stay
     * paired.
     */
    private static final ArrayDeque<String> sStashMsgs = new ArrayDeque<>();


    /**
     * Because both targets are static, building a second instance redirects events and activity
     * use for every existing instance too.
     */
    public MentorContext(Activity activity, IEvent handle) {
        mainActivity = activity;
        eventHandle = handle;
    }

    /** 更新当前 Activity，并补发暂存的事件 */
    public void updateActivity(Activity activity) {
        // A null activity is ignored: the previous activity stays and stashed events remain
        // waiting.
        if (activity == null) {
            return;
        }
        mainActivity = activity;
        // Replay happens only after the new activity is stored, so the delivery check inside
        // OnEvent sees the new, live activity and not the one being torn down.
        drainStashedEvents();
    }

    /** 清空当前 activity 引用（传入为 null 或与当前 activity 相同时） */
    public void clearActivity(Activity activity) {
        // A non-null activity that is not the current one leaves the reference alone. An older
        // activity's teardown arriving after its replacement was registered therefore cannot wipe
        // the new one.
        if (activity == null || activity == mainActivity) {
            mainActivity = null;
        }
    }

    public void setEventHandle(IEvent handle) {
        eventHandle = handle;
    }

    private static void stashEvent(int code, String msg) {
        // Runs on the main thread from OnEvent's runnable but locks anyway, because
        // drainStashedEvents may be reached from whichever thread calls updateActivity.
        synchronized (sStashCodes) {
            // Both deques are trimmed together so that a code is never left paired with the wrong
            // message.
            if (sStashCodes.size() >= STASH_CAPACITY) {
                sStashCodes.pollFirst();
                sStashMsgs.pollFirst();
            }
            sStashCodes.addLast(code);
            sStashMsgs.addLast(msg);
        }
        DLog.w(TAG, "OnEvent stashed (activity destroying), code=" + code);
    }

    /**
     * Replays waiting events in their original order. Each one goes back through OnEvent, so it is
     * posted again and checked against the activity that is current when it runs. If that activity
     * is also finishing by then, the event is stashed once more.
     */
    private static void drainStashedEvents() {
        ArrayDeque<Integer> codes;
        ArrayDeque<String> msgs;
        synchronized (sStashCodes) {
            if (sStashCodes.isEmpty()) {
                return;
            }
            // Copies and clears the stash while holding the lock, then replays outside it.
            // Re-stashing during replay therefore adds to fresh deques instead of the ones being
            // iterated, and the lock is not held while OnEvent runs.
            codes = new ArrayDeque<>(sStashCodes);
            msgs = new ArrayDeque<>(sStashMsgs);
            sStashCodes.clear();
            sStashMsgs.clear();
        }
        DLog.w(TAG, "drainStashedEvents size=" + codes.size());
        while (!codes.isEmpty()) {
            OnEvent(codes.pollFirst(), msgs.pollFirst());
        }
    }

    /**
     * 发送事件消息到外界，保证在主线程执行
     * @param code 消息标识
     * @param msg  消息内容
     */
    public static void OnEvent(final int code, final String msg) {
        // The receiver is checked when the event is raised and again when it runs, because
        // setEventHandle may change it in between. Events raised with no receiver are lost, not
        // stashed.
        if (eventHandle == null) {
            DLog.w(TAG, "OnEvent drop: no IEvent, code=" + code);
            return;
        }
        // Posting means even a caller already on the main thread gets the event asynchronously.
        // Events reach the game in the order they were posted.
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Activity 正在销毁时先暂存事件，待新 Activity 到来后再补发
                Activity act = mainActivity;
                // A null activity is not treated as destroying. After clearActivity or Dispose,
                // events are delivered immediately instead of waiting for a new activity.
                if (act != null && (act.isFinishing() || act.isDestroyed())) {
                    stashEvent(code, msg);
                    return;
                }
                if (eventHandle != null) {
                    eventHandle.onEvent(code, msg);
                }
            }
        });
    }

    /**
     * 登录
     */
    public void Login() {
        DLog.w(TAG, "start login");
        YGLoginApi.getInstance().login(mainActivity);
    }

    /**
     * 静默登录
     */
    public void LoginSilent() {
        DLog.w(TAG, "start loginSilent");
        // Unlike the other login calls, this one takes no activity.
        YGLoginApi.getInstance().silentGuestLogin();
    }

    /**
     * 登录指定渠道
     */
    public void LoginWithChannel(int channel) {
        // mainActivity 为空时不调用 SDK
        if (mainActivity == null) {
            DLog.w(TAG, "loginWithChannel skip: activity is null, channel=" + channel);
            return;
        }
        DLog.w(TAG, "start loginWithChannel channel=" + channel);
        YGLoginApi.getInstance().loginWithChannel(mainActivity, channel);
    }



    public void Logout(){
        DLog.w(TAG, "start Logout");
        YGUserApi.getInstance().logout();
    }

//region 玩家信息
    public void SyncRole(String roleId, String roleName, String roleLevel, String roleVip, String roleServerId, String roleCastleLevel) {
        // The outcome reaches the game through the syncRoleInfo callback as kYGSyncRoleSuccess or
        // kYGSyncRoleFail.
        syncRoleInfo(roleId, roleName, roleLevel, roleVip, roleServerId, roleCastleLevel);
    }

    /**
     * 获取绑定手机信息
     */
    public void GetPhoneBindState() {
        // Both outcomes use the success code. Only the payload differs: "1" for true and "0" for
        // false.
        YGUserApi.getInstance().getPhoneBindState(new YGBooleanCallBack() {
            @Override
            public void onResult(boolean isSuccess) {
                OnEvent(APICode.kGetPhoneBindStateSuccess, isSuccess ? "1" : "0");
            }
        });
    }

    /**
     * 检查当前登录账号的绑定状态
     */
    public void CheckAccountBindState(){
        // Makes the same SDK call as CheckBind. Nothing is reported back from this method itself.
        YGUserApi.getInstance().checkBindStat(mainActivity);
    }


    /**
     * 获取当前账号绑定的第三方账号信息
     */
    public void GetAccountBindState(){
        // The bind state is read synchronously and serialized. The resulting string is sent under
        // the success code without any empty or null filtering, unlike bind_callBack.
        GameUserAccountBindEntity bindEntity = YGUserApi.getInstance().getBindStat(mainActivity);
        String json = GsonUtils.beanToJson(bindEntity);
        DLog.w(TAG, "绑定信息为：" + json);
        OnEvent(APICode.kGetAccountBindStateSuccess, json);
    }

    /**
     * 显示绑定手机界面
     */
    public void ShowPhoneBindView() {
        DLog.w(TAG, "ShowPhoneBindView");
        // Dereferences the activity immediately to reach its UI thread, then reads the static
        // field again inside the runnable. If the activity was swapped in between, the newer one
        // is passed to the SDK. The dialog's result is ignored.
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                YGUserApi.getInstance().showPhoneBindView(mainActivity, new YGBooleanCallBack() {
                    @Override
                    public void onResult(boolean status) {
                    }
                });
            }
        });
    }

    /**
     * 检查当前账号Bind状态
     */
    public void CheckBind() {
        YGUserApi.getInstance().checkBindStat(mainActivity);
    }

    /**
     * 打开账号管理界面
     */
    public void OpenAccountManager() {
        YGUserApi.getInstance().openAccountManager(mainActivity);
    }

    /**
     * 设置昵称
     */
    public void SetNickName() {
        YGUserApi.getInstance().showUpdateNickNameDialog(mainActivity, new UpdateUserNameListener() {
            @Override
            public void onResult(boolean stat, String userName) {
                // Both outcomes send the name from the callback as the payload. Only the code says
                // whether it was saved.
                if (stat) {
                    DLog.w(TAG, "修改昵称成功, NickName = " + userName);
                    OnEvent(APICode.kSetNickSuccess,userName);
                } else {
                    OnEvent(APICode.kSetNickFail,userName);
                }
            }
        });
    }
//endregion


//region 支付
    public void Pay(String json, String characterId, String ign) {
        // The first payment call decides which activity the shared Payment instance is built with.
        if (payment == null)
            payment = new Payment(mainActivity);
        payment.pay(json, characterId, ign);
    }

    public void GetProductLocaleInfo(String json) {
        if (payment == null)
            payment = new Payment(mainActivity);
        // Uses the same Payment instance as Pay, created here if Pay has not run yet.
        payment.GetProductLocaleInfo(json);
    }

//endregion


    public void OpenSetting(String characterId, String ign) {
        YGUserApi.getInstance().showSettingsView(mainActivity, ign, characterId);
    }



    public void ShowAccountBindView(){
        YGUserApi.getInstance().showAccountBindView(mainActivity);
    }

    /**
     * Static so that code without an instance can report a bind result. A null entity, or
     * serialization that yields an empty string, produces no event at all.
     */
    public static void bind_callBack(GameUserAccountBindEntity bindInfo) {
        // beanToJson turns a missing entity into "null", so only a present one is turned into JSON.
        String json = bindInfo != null ? GsonUtils.beanToJson(bindInfo) : null;
        DLog.e(TAG, "绑定返回" + json);
        if (json != null && !json.isEmpty()) {
            Activity activity = mainActivity;
            if (activity != null) {
                // With an activity present, the event first hops to the UI thread and then OnEvent
                // posts again to the main handler, so it arrives two main-thread turns later.
                // Without an activity, OnEvent alone does the posting.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DLog.e(TAG, "通知游戏绑定返回");
                        OnEvent(APICode.kBindAccountSuccess, json);
                    }
                });
            } else {
                OnEvent(APICode.kBindAccountSuccess, json);
            }
        }
    }

    public void Report(String characterId, String reportedName, String  gameServerId) {
        YGUserApi.getInstance().showReportView(mainActivity, characterId, reportedName, gameServerId);
    }


    public void SetLanguage(String language) {
        DLog.w(TAG, "set language type = " + language);
        TorviTraSdk.setLanguage(language);
    }


    public void FacebookHomepage(String url) {
        YGTripartiteApi.getInstance().openFacebookPage(mainActivity, url);
    }

    public void GetPushToken() {
        // The token is only logged and is not sent to the game.
        YGMessageApi.getInstance().getPushToken(new YGCallBack<String>() {
            @Override
            public void onSuccess(String updateToken) {
                DLog.w(TAG, "推送Token：" + updateToken);
            }

            @Override
            public void onFail(final int errorCode) {
                DLog.w(TAG, "推送Token获取失败：" + errorCode);
            }
        });

        // 有待处理的 GoView 数据时通知游戏，并清空
        if (Mentor.GetGoViewjson() != null && Mentor.GetGoViewjson().length() != 0) {
            // Sent through Mentor's OnEvent, not this class's. The stored value is then set to
            // null, so a later GetPushToken does not send it again.
            Mentor.OnEvent(APICode.kGoViewSuccess, Mentor.GetGoViewjson());
            Mentor.SetGoViewJson(null);
            DLog.w(TAG, "Enter Lobby Scene,  GO View Launcher ------------>>>>>>>>>>>");
        }
    }

    // 内部方法：判断参数是否存在
    private boolean hasEventParams(String jsonStr) {
        // Both null and "" mean there are no parameters.
        return jsonStr != null && !jsonStr.isEmpty();
    }

    // 内部方法：解析JSON为Map，解析失败时返回空Map
    private Map<String, Object> parseEventParams(String jsonStr) {
        if (!hasEventParams(jsonStr)) return new HashMap<>();
        // Parses into a raw HashMap. If the parse yields null, a fresh empty map is used instead,
        // so callers never receive null from this method.
        Map<String, Object> map = GsonUtils.jsonToBean(jsonStr, HashMap.class);
        if (map == null) {
            DLog.e(TAG, "parseEventParams jsonToBean null, use empty map, json=" + jsonStr);
            return new HashMap<>();
        }
        return map;
    }

    /**
     * 自定义事件主入口
     * @param eventName 事件名
     * @param eventType 事件类型(2=三方上报)
     * @param jsonStr 参数JSON字符串
     */
    public void CustomEvent(String eventName, int eventType, String jsonStr) {
        // Traced: CustomEvent("a", 2, "") has no params, so it calls onEvent("a") and then
        // onThirdEvent("a", {}). CustomEvent("a", 1, "{\"k\":1}") calls only onEvent("a", map).
        // Any exception is caught and logged, so a throw from the first report skips the
        // third-party one.
        try {
            DLog.w(TAG, "CustomEvent name:" + eventName + ", eventType:" + eventType + ", json:" + jsonStr);
            boolean hasParams = hasEventParams(jsonStr);
            // Stays null when there are no parameters, which is why the third-party branch
            // substitutes its own empty map. A non-empty string that fails to parse still gives an
            // empty map here and takes the with-params path.
            Map<String, Object> map = hasParams ? parseEventParams(jsonStr) : null;
            // 默认上报到YGEventApi.onEvent
            if (hasParams) {
                DLog.w(TAG, "CustomEvent call YGEventApi.onEvent(name, map) name:" + eventName);
                YGEventApi.onEvent(eventName, map);
            } else {
                DLog.w(TAG, "CustomEvent call YGEventApi.onEvent(name) name:" + eventName);
                YGEventApi.onEvent(eventName);
            }
            // 若eventType==2，则额外上报到ThirdEvent
            if (eventType == 2) {
                // 无参数时传空 map
                Map<String, Object> thirdMap = hasParams ? map : new HashMap<>();
                DLog.w(TAG, "CustomEvent call YGEventApi.onThirdEvent name:" + eventName + ", withParams:" + hasParams);
                YGEventApi.onThirdEvent(eventName, thirdMap);
            }
        } catch (Exception e) {
            DLog.e(TAG, "CustomEvent exception: " + e);
        }
    }


    public void UploadImageAliYun() {
        YGTripartiteApi.getInstance().updatePicture(mainActivity, 1, 5, new YGUploadCallBack() {
            @Override
            public void onSuccess(String url) {
                OnEvent(APICode.kUploadImageByAliSuccess, url);
            }

            @Override
            public void onCancel() {
                // A cancel is reported with the fail code and the payload "0", the same form used
                // for error codes.
                OnEvent(APICode.kUploadImageByAliFail, Integer.toString(0));
            }

            @Override
            public void onFail(int errorCode) {
                OnEvent(APICode.kUploadImageByAliFail,Integer.toString( errorCode));
            }
        });
    }



    public void CheckNetState(String userId,String roleId) {
        DLog.w(TAG, "CheckNetState  userId:"+userId+",  roleId:" +roleId);
        YGNetDiagnosis.getInstance().showNetCheckView(mainActivity, userId, roleId);
    }

    // 游戏内举报
    public void ShowReportCustomMsgView(String RoleLogicSvrId, String RoleId, String RoleIdTo, String plat, String chatjson) {
        // The chat list is rebuilt from JSON into SDK entities before the view opens. The whole
        // body is wrapped so that a malformed payload is logged and no view is shown.
        try {
            DLog.w(TAG, "gameServerId：" + RoleLogicSvrId + ", reportRoleId：" + RoleId + ", beReportRoleId：" + RoleIdTo + ", scene：" + plat + ", chatjson: " + chatjson);

            if (mainActivity == null) {
                DLog.e(TAG, "ShowReportCustomMsgView abort: mainActivity is null");
                return;
            }

            YGReportMsgListWrapper msgListWrapper = GsonUtils.jsonToBean(chatjson, YGReportMsgListWrapper.class);
            // A JSON value with no chatMsgList aborts here, while an empty list passes and opens
            // the view with no messages.
            if (msgListWrapper == null || msgListWrapper.chatMsgList == null) {
                DLog.e(TAG, "ShowReportCustomMsgView abort: wrapper/chatMsgList null, json=" + chatjson);
                return;
            }

            List<GameReportChatEntity> reportChatEntityList = new ArrayList<>();
            for (MsgInfos msgInfos : msgListWrapper.chatMsgList) {
                // Null entries are skipped, so the entity list can be shorter than chatMsgList.
                if (msgInfos == null) {
                    continue;
                }
                // The six fields are copied one-to-one and in order from each message into the SDK
                // entity.
                GameReportChatEntity chatEntity = new GameReportChatEntity(
                        msgInfos.roleId,
                        msgInfos.roleName,
                        msgInfos.msgContent,
                        msgInfos.msgType,
                        msgInfos.msgTime,
                        msgInfos.isReport);
                reportChatEntityList.add(chatEntity);
            }


            YGUserApi.getInstance().showReportCustomMsgView(mainActivity, RoleLogicSvrId, RoleId, RoleIdTo, plat, reportChatEntityList);
        } catch (Exception e) {
            DLog.e(TAG, "ShowReportCustomMsgView exception: " + e);
        }
    }

    /**
     * 客服中心入口
     * @param type 打开类型
     */
    public void ShowCustomerView(int type) {
        YGUserApi.getInstance().showCustomerView(mainActivity, type);
    }

    /**
     * 获取客服消息
     * @param characterId 角色id
     * @param ign 区服id
     */
    public void GetCustomerMsg(String characterId, String ign) {
        YGUserApi.getInstance().getCustomerMsg(characterId, ign, new YGCallBack<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                try {
                    // A null count is sent as "0", so the game always gets a number string.
                    String countStr = (count == null ? "0" : count.toString());
                    DLog.w(TAG, "获取到客服消息数量+" + countStr);
                    OnEvent(APICode.kNewMessageDotSuccess, countStr);
                } catch (Exception e) {
                    DLog.e(TAG, "GetCustomerMsg onSuccess exception: " + e);
                }
            }
            @Override
            public void onFail(int errorCode) {
                // The error code is sent as a decimal string under the fail code.
                OnEvent(APICode.kNewMessageDotFail, Integer.toString(errorCode));
            }
        });
    }



    /***
     * 同步角色信息
     * @param roleId 角色id
     * @param roleName 角色名
     * @param roleLevel 角色等级
     * @param roleVip vip等级
     * @param roleServerId 区服id
     * @param roleCastleLevel 主城等级
     */
    private void syncRoleInfo(String roleId, String roleName, String roleLevel, String roleVip, String roleServerId, String roleCastleLevel) {
        DLog.w(TAG, "syncRoleInfo, roleId:" +roleId +",  roleName:" +roleName +", roleServerId:" +roleServerId);
        // Both outcomes carry the same JSON, which echoes only roleId and roleName from this
        // call's arguments. The other role fields are not included.
        YGUserApi.getInstance().syncRoleInfo(roleId, roleName, roleLevel, roleVip, roleServerId, roleCastleLevel, new YGBooleanCallBack() {
            @Override
            public void onResult(boolean success) {
                RoleBean roleBean = new RoleBean();
                roleBean.roleId = roleId;
                roleBean.roleName = roleName;

                String json = GsonUtils.beanToJson(roleBean);
                if (success) {
                    DLog.w(TAG, "玩家信息同步成功");
                    OnEvent(APICode.kYGSyncRoleSuccess, json);
                } else {
                    DLog.w(TAG, "玩家信息同步失败");
                    OnEvent(APICode.kYGSyncRoleFail, json);
                }
            }
        });
    }

    /**
     * 获取活动信息
     *
     * @param ign                游戏区服
     * @param characterId        游戏用户ID
     *
     */
    public void GetActivityInfos(String ign, String characterId) {
        YGUserApi.getInstance().getActivityInfos(ign, characterId, new YGCallBack<List<GameActivityEntity>>() {
            @Override
            public void onSuccess(List<GameActivityEntity> activityEntityList) {
                try {
                    // A null list is counted as 0, so the count can be logged without throwing.
                    int activityCount = (activityEntityList == null ? 0 : activityEntityList.size());
                    DLog.w(TAG, "获取活动信息成功" + activityCount);
                    // Only a non-empty list produces an event. An empty or null list, and any
                    // failure, leave the game without a reply.
                    if(activityEntityList != null && activityCount > 0){
                        YGActivityList activityList = new YGActivityList();
                        activityList.activityList = activityEntityList;
                        OnEvent(APICode.kGetActivityInfoSuccess, GsonUtils.beanToJson(activityList));
                    }
                } catch (Exception e) {
                    DLog.e(TAG, "GetActivityInfos onSuccess exception: " + e);
                }
            }

            @Override
            public void onFail(int errorCode) {
                DLog.w(TAG, "获取活动信息失败:" + errorCode);
            }
        });
    }



    /**
     * 展示游戏社区
     * @param characterId 角色id
     * @param ign 区服id
     */
    public void ShowGameCommunityView(String characterId, String ign) {
        YGUserApi.getInstance().showGameCommunityView(mainActivity, characterId, ign);
    }

    /**
     * 检测隐私协议状态
     */
    public void CheckAgreementState() {
        YGUserApi.getInstance().checkAgreementState(new YGBooleanCallBack() {
            @Override
            public void onResult(boolean accepted) {
                // Each outcome has its own code, and the payload text only repeats the result.
                if (!accepted) {
                    OnEvent(APICode.kCheckAgreementStateFail, "checkAgreementState false");
                } else {
                    OnEvent(APICode.kCheckAgreementStateSuccess, "checkAgreementState true");
                }
            }
        });
    }

    public  void  getAgreementVersion() {
        YGUserApi.getInstance().getAgreementVersion(new YGCallBack<UpdateAgreementEntity>() {
            @Override
            public void onSuccess(UpdateAgreementEntity updateAgreementEntity) {
                try {
                    // A null entity returns without an event, whereas a present entity with a
                    // missing version sends an empty payload.
                    if (updateAgreementEntity == null) {
                        DLog.w(TAG, "玩家隐私协议版本没有配置");
                        return;
                    }
                    String version = updateAgreementEntity.getUserVersionCode();
                    if (version != null && !version.isEmpty()) {
                        DLog.w(TAG, "玩家隐私协议版本号为:" + version);
                        OnEvent(APICode.kGetAgreementVersion, version);
                    } else {
                        DLog.w(TAG, "玩家隐私协议版本号为空");
                        OnEvent(APICode.kGetAgreementVersion, "");
                    }
                } catch (Exception e) {
                    DLog.e(TAG, "getAgreementVersion onSuccess exception: " + e);
                }
            }
            @Override
            public void onFail(int errorCode) {
                DLog.w(TAG, "getAgreementVersion onFail code=" + errorCode);
            }
        });
    }


    /**
     * 获取设备id
     * @return deviceId
     */
    public String GetDeviceId() {
        // Each call fetches the device id again and overwrites the shared AppDeclare.DEVICEID
        // before returning it.
        AppDeclare.DEVICEID = YGDeviceApi.getInstance().getDeviceId();
        return AppDeclare.DEVICEID;
    }


    /**
     * 获取国家码
     * @return 大写国家码，取不到时为 US
     */
    public  String GetCountry() {
        // Tries the SIM's country first, then the first system locale's country, then
        // Locale.getDefault() if that lookup throws, and finally "US". For example, with no SIM
        // country and a system locale of fr_FR the result is "FR"; with a locale of plain "en" the
        // country is "" and the result becomes "US".
        String countryCode = null;
        try {
            // Without an activity the SIM step is skipped and the locale fallback decides.
            Context ctx = (mainActivity != null ? mainActivity.getApplicationContext() : null);

            if (ctx != null) {
                TelephonyManager phoneMgr = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
                if (phoneMgr != null) {
                    countryCode = phoneMgr.getSimCountryIso();
                }
            }

            if (countryCode != null) {
                DLog.w(TAG, "getSimCountryIso   " + countryCode.toUpperCase(Locale.US));
            }

            // The literal text "null" is treated the same as a missing or empty code.
            if (countryCode == null || "null".equals(countryCode) || countryCode.length() == 0) {
                Locale locale;
                try {
                    Configuration config = Resources.getSystem().getConfiguration();
                    locale = ConfigurationCompat.getLocales(config).get(0);
                } catch (Exception e) {
                    locale = Locale.getDefault();
                }
                countryCode = (locale != null ? locale.getCountry() : "");
            }
        } catch (Exception e) {
        }

        // The outer catch can leave the code null, so it is normalized here before upper-casing.
        if (countryCode == null) {
            countryCode = "";
        }

        // Locale.US keeps upper-casing independent of the device language. For example, "sa"
        // becomes "SA", and an empty code becomes "US". The result is also kept in
        // AppDeclare.COUNTRY.
        String country = countryCode.toUpperCase(Locale.US);
        if (country.equals("")) {
            country = "US";
        }
        DLog.w(TAG, "GetCountry   " + country);
        AppDeclare.COUNTRY = country;
        return country;
    }

    /**
     * 获取游戏域名列表
     */
    public void GetGameDomains() {
        DLog.w(TAG, "GetGameDomains start, eventHandle=" + (eventHandle != null ? eventHandle.getClass().getName() : "null"));

        YGTripartiteApi.getInstance().getGameDomains(new YGCallBack<List<String>>() {
            @Override
            public void onSuccess(List<String> domainList) {
                // The list is serialized as given, so a null list is still sent under the success
                // code in whatever form beanToJson produces.
                String domainsJson = GsonUtils.beanToJson(domainList);
                DLog.w(TAG, "GetGameDomains onSuccess size=" + (domainList != null ? domainList.size() : -1) + " json=" + domainsJson);
                OnEvent(APICode.kYGGetDoMainSuccess, domainsJson);
                DLog.w(TAG, "GetGameDomains OnEvent 1306 done");
            }

            @Override
            public void onFail(int errorCode) {
                DLog.w(TAG, "GetGameDomains onFail code=" + errorCode);
                // The error code is sent as a decimal string.
                OnEvent(APICode.kYGGetDoMainFail, String.valueOf(errorCode));
            }
        });
    }


    /**
    *  记录玩家同意隐私协议
    */
    public void postAgreementRecord() {
        DLog.w(TAG, "玩家同意隐私协议");
        YGUserApi.getInstance().postAgreementRecord();
    }

    /**
     * 直接打开指定包名的应用，如果应用未安装则打开应用商店
     * @param packageName 目标应用的包名
     * @param storeUrl 应用商店URL
     */
    public void openAppOrStore(String packageName, String storeUrl) {
        // Both arguments are required even when the app is installed, since the store URL is the
        // fallback for every failure below.
        if (packageName == null || packageName.isEmpty()) {
            DLog.w(TAG, "packageName is empty");
            return;
        }
        if (storeUrl == null || storeUrl.isEmpty()) {
            DLog.w(TAG, "storeUrl is empty");
            return;
        }
        try {
            PackageManager packageManager = mainActivity.getPackageManager();
            // 检查应用是否已安装
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            if (intent != null) {
                // 应用已安装，直接打开
                DLog.w(TAG, "应用已安装，正在打开: " + packageName);
                // The flag asks Android to start the other app in its own task and not on top of
                // this activity's task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mainActivity.startActivity(intent);
            } else {
                // 应用未安装，打开应用商店
                DLog.w(TAG, "应用未安装，打开应用商店: " + storeUrl);
                openStoreUrl(storeUrl);
            }
        } catch (Exception e) {
            // Any failure while resolving or starting the app falls back to the store URL.
            DLog.w(TAG, "打开应用失败: " + e.getMessage() + "，尝试打开应用商店");
            openStoreUrl(storeUrl);
        }
    }

    /**
     * 打开应用商店
     * @param storeUrl 应用商店URL
     */
    private void openStoreUrl(String storeUrl) {
        // Shared fallback for both open methods. If the store cannot be opened either, the user
        // sees a short toast and no exception propagates.
        try {
            Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl));
            storeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mainActivity.startActivity(storeIntent);
            DLog.w(TAG, "成功打开应用商店: " + storeUrl);
        } catch (Exception e) {
            DLog.w(TAG, "打开应用商店失败: " + e.getMessage());
            Toast.makeText(mainActivity, "无法打开应用商店", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 使用URL Scheme直接打开应用，如果应用未安装则打开应用商店
     * @param urlScheme URL Scheme（如：mybank://transfer）
     * @param storeUrl 应用商店URL
     */
    public void openAppByUrlScheme(String urlScheme, String storeUrl) {
        if (urlScheme == null || urlScheme.isEmpty()) {
            DLog.w(TAG, "urlScheme is empty");
            return;
        }
        if (storeUrl == null || storeUrl.isEmpty()) {
            DLog.w(TAG, "storeUrl is empty");
            return;
        }
        try {
            // 尝试通过URL Scheme打开应用
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlScheme));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            DLog.w(TAG, "尝试通过URL Scheme打开应用: " + urlScheme);

            // 尝试启动应用
            mainActivity.startActivity(intent);
            DLog.w(TAG, "成功通过URL Scheme打开应用");

        } catch (ActivityNotFoundException e) {
            // 无法处理URL Scheme，打开应用商店
            DLog.w(TAG, "无法处理URL Scheme，打开应用商店: " + storeUrl);
            openStoreUrl(storeUrl);
        } catch (Exception e) {
            DLog.w(TAG, "通过URL Scheme打开应用失败: " + e.getMessage() + "，尝试打开应用商店");
            openStoreUrl(storeUrl);
        }
    }

    /**
     * 打开网页链接
     * 
     * @param url 要打开的网页URL
     * @param title Web页面标题（当前未使用）
     */
    public void openWebView(String url, String title) {
        try {
            // 检查必要参数
            if (mainActivity == null || url == null || url.isEmpty()) {
                DLog.w(TAG, "openWebView skip: activity/url invalid");
                return;
            }
            
            // 创建Intent打开浏览器
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mainActivity.startActivity(intent);
            
            DLog.w(TAG, "打开网页链接" + url);
        } catch (Exception e) {
            DLog.w(TAG, "打开网页失败: " + e.getMessage());
        }
    }


    // ==================== 以下方法为空实现，仅输出日志 ====================

    public void CreateRole(String roleId, String roleName, String level, String vipLevel, String logicName, String castleLevel) {
        DLog.w(TAG, "CreateRole stub");
    }

    public void DeleteRole(String roleId, String roleServerId, String reason) {
        DLog.w(TAG, "DeleteRole stub");
    }

    public void ChangeRoleInfo(String roleId, String roleName, String level, String vipLevel, String logicName, String castleLevel) {
        DLog.w(TAG, "ChangeRoleInfo -> SyncRole");
        // Forwards to SyncRole, with logicName passed as the server id and castleLevel as the
        // castle level.
        SyncRole(roleId, roleName, level, vipLevel, logicName, castleLevel);
    }

    public void RoomReport(String reportType, String roleId, String roleServerId, String reportedRoleId, String reportedServiceId, String roomId, int roomMode, int roomType) {
        DLog.w(TAG, "RoomReport stub");
    }

    public void GetFacebookFriends() {
        DLog.w(TAG, "GetFacebookFriends stub");
    }

    public void FacebookShareLink(String title, String descr) {
        DLog.w(TAG, "FacebookShareLink stub");
    }

    public void FacebookSharePhoto(String photoInfo) {
        DLog.w(TAG, "FacebookSharePhoto stub");
    }

    public void RoleCreate() {
        DLog.w(TAG, "RoleCreate stub");
    }

    public void GameEnter() {
        DLog.w(TAG, "GameEnter stub");
    }

    public void RoleLevelUp() {
        DLog.w(TAG, "RoleLevelUp stub");
    }

    public void SDKLoginFail() {
        DLog.w(TAG, "SDKLoginFail stub");
    }

    public void SDKLoginFailException() {
        DLog.w(TAG, "SDKLoginFailException stub");
    }

    public void SDKOrderFail() {
        DLog.w(TAG, "SDKOrderFail stub");
    }

    public void SDKPayFail() {
        DLog.w(TAG, "SDKPayFail stub");
    }

    public void SDKUserLoginVerifyFail() {
        DLog.w(TAG, "SDKUserLoginVerifyFail stub");
    }

    public void ShowLoginView() {
        // Same as Login.
        Login();
    }

    public void Dispose() {
        // Clears the payment instance and the activity but not eventHandle or the stash. Later
        // events are therefore still delivered, immediately and without stashing.
        payment = null;
        mainActivity = null;
    }

    public void TrackAdRevenueAdjust(double revenue, String currency, String mediationPlatform, String network, String conversionValue) {
        DLog.w(TAG, "TrackAdRevenueAdjust stub");
    }

    public void TrackAdRevenueFireBase(double revenue, String currency, String mediationPlatform, String network, String conversionValue, String placement) {
        DLog.w(TAG, "TrackAdRevenueFireBase stub");
    }

    public void TrackApplovinRevenue(double revenue, String currency, String mediationPlatform, String network, String conversionValue, String placement) {
        DLog.w(TAG, "TrackApplovinRevenue stub");
    }

    public void InitializeMAXSdk(String adUnitId) {
        DLog.w(TAG, "InitializeMAXSdk stub");
    }

    public void requestAdDataLog(String roleId, int gameServerId, int adType, String adScene,
                                 String adCpNo, int adOpt, String adSourceName) {
        DLog.w(TAG, "requestAdDataLog stub");
    }

    public void requestPropLog(String propLogJson) {
        DLog.w(TAG, "requestPropLog stub");
    }

    public void setRoleInfo(String roleID, String roleInfoList) {
        DLog.w(TAG, "setRoleInfo stub");
    }

    public void getRoleInfo(String roleId) {
        DLog.w(TAG, "getRoleInfo stub");
    }

    public void startOnline(String characterId, int ign) {
        // Unlike the other methods here, ign is taken and forwarded as an int.
        YGMiniGameApi.getInstance().startOnline(characterId, ign);
    }

}
