/* Stand-in for the publisher SDK's signed-in user, sent under "info_key" in the login broadcast. */
package com.torvitra.sdk.entity;

import java.io.Serializable;

public class GameUserInfoEntity implements Serializable {
    private final int type;
    private final String openUserId;
    private final String nickName;
    private final String accessToken;
    private final String lastRegion;

    public GameUserInfoEntity(int type, String openUserId, String nickName, String accessToken, String lastRegion) {
        this.type = type;
        this.openUserId = openUserId;
        this.nickName = nickName;
        this.accessToken = accessToken;
        this.lastRegion = lastRegion;
    }

    public int getType() {
        return type;
    }

    public String getOpenUserId() {
        return openUserId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getLastRegion() {
        return lastRegion;
    }
}
