/*
 * Stand-in for the publisher SDK's user centre. Its screens are not drawn: each call is logged with
 * its arguments and, where a callback waits, answered at once from the in-memory state (the
 * signed-in user, the bound phone, the agreement, the activities that were set).
 */
package com.torvitra.sdk.user;

import android.app.Activity;

import com.torvitra.sdk.TorviTraSdk;
import com.torvitra.sdk.entity.GameActivityEntity;
import com.torvitra.sdk.entity.GameReportChatEntity;
import com.torvitra.sdk.entity.GameUserAccountBindEntity;
import com.torvitra.sdk.entity.GameUserInfoEntity;
import com.torvitra.sdk.entity.UpdateAgreementEntity;
import com.torvitra.sdk.listener.YGBooleanCallBack;
import com.torvitra.sdk.listener.YGCallBack;
import com.torvitra.sdk.login.YGLoginApi;
import com.torvitra.sdk.ui.dialog.listener.UpdateUserNameListener;

import java.util.ArrayList;
import java.util.List;

public class YGUserApi {
    public static final String AGREEMENT_VERSION = "1";

    private static final YGUserApi INSTANCE = new YGUserApi();
    private final List<GameActivityEntity> activities = new ArrayList<>();
    private boolean phoneBound;
    private boolean agreed;

    public static YGUserApi getInstance() {
        return INSTANCE;
    }

    private static GameUserInfoEntity user() {
        return YGLoginApi.getInstance().getUser();
    }

    public void logout() {
        TorviTraSdk.log("logout");
        phoneBound = false;
        YGLoginApi.getInstance().signOut();
    }

    public void getPhoneBindState(YGBooleanCallBack callBack) {
        callBack.onResult(user() != null && phoneBound);
    }

    public void checkBindStat(Activity activity) {
        TorviTraSdk.log("checkBindStat");
    }

    public GameUserAccountBindEntity getBindStat(Activity activity) {
        GameUserInfoEntity user = user();
        List<String> bound = new ArrayList<>();
        if (user != null) {
            bound.add("guest");
            if (phoneBound) {
                bound.add("phone");
            }
        }
        return new GameUserAccountBindEntity(user != null ? user.getOpenUserId() : "", bound);
    }

    /** The bind screen binds the phone to the signed-in user. */
    public void showPhoneBindView(Activity activity, YGBooleanCallBack callBack) {
        TorviTraSdk.log("showPhoneBindView");
        phoneBound = user() != null;
        callBack.onResult(phoneBound);
    }

    public void openAccountManager(Activity activity) {
        TorviTraSdk.log("openAccountManager");
    }

    /** The dialog keeps the signed-in user's nickname; without a user it fails. */
    public void showUpdateNickNameDialog(Activity activity, UpdateUserNameListener listener) {
        TorviTraSdk.log("showUpdateNickNameDialog");
        GameUserInfoEntity user = user();
        listener.onResult(user != null, user != null ? user.getNickName() : null);
    }

    public void showSettingsView(Activity activity, String serverId, String roleId) {
        TorviTraSdk.log("showSettingsView serverId=" + serverId + " roleId=" + roleId);
    }

    public void showAccountBindView(Activity activity) {
        TorviTraSdk.log("showAccountBindView");
    }

    public void showReportView(Activity activity, String roleId, String reportedRoleId, String serverId) {
        TorviTraSdk.log("showReportView roleId=" + roleId + " reported=" + reportedRoleId + " serverId=" + serverId);
    }

    public void showReportCustomMsgView(Activity activity, String serverId, String roleId, String reportedRoleId,
                                        String scene, List<GameReportChatEntity> chats) {
        TorviTraSdk.log("showReportCustomMsgView serverId=" + serverId + " roleId=" + roleId
                + " reported=" + reportedRoleId + " scene=" + scene + " chats=" + chats);
    }

    public void showCustomerView(Activity activity, int type) {
        TorviTraSdk.log("showCustomerView type=" + type);
    }

    /** No message reaches the stand-in, so a signed-in user has none unread. */
    public void getCustomerMsg(String roleId, String serverId, YGCallBack<Integer> callBack) {
        if (user() == null) {
            callBack.onFail(TorviTraSdk.ERROR_NOT_SIGNED_IN);
        } else {
            callBack.onSuccess(0);
        }
    }

    public void syncRoleInfo(String roleId, String roleName, String roleLevel, String roleVip, String serverId,
                             String castleLevel, YGBooleanCallBack callBack) {
        TorviTraSdk.log("syncRoleInfo roleId=" + roleId + " roleName=" + roleName + " serverId=" + serverId);
        callBack.onResult(user() != null);
    }

    /** The activities the publisher's server would list for this game. */
    public void setActivityInfos(List<GameActivityEntity> list) {
        activities.clear();
        activities.addAll(list);
    }

    public void getActivityInfos(String serverId, String roleId, YGCallBack<List<GameActivityEntity>> callBack) {
        if (activities.isEmpty()) {
            callBack.onFail(TorviTraSdk.ERROR_NO_DATA);
        } else {
            callBack.onSuccess(new ArrayList<>(activities));
        }
    }

    public void showGameCommunityView(Activity activity, String roleId, String serverId) {
        TorviTraSdk.log("showGameCommunityView roleId=" + roleId + " serverId=" + serverId);
    }

    public void checkAgreementState(YGBooleanCallBack callBack) {
        callBack.onResult(agreed);
    }

    public void getAgreementVersion(YGCallBack<UpdateAgreementEntity> callBack) {
        callBack.onSuccess(new UpdateAgreementEntity(AGREEMENT_VERSION));
    }

    public void postAgreementRecord() {
        TorviTraSdk.log("postAgreementRecord " + AGREEMENT_VERSION);
        agreed = true;
    }
}
