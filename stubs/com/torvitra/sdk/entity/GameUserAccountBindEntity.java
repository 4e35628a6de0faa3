/* Stand-in for the publisher SDK's account-bind state: the user and the channels bound to it. */
package com.torvitra.sdk.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GameUserAccountBindEntity implements Serializable {
    private final String openUserId;
    private final ArrayList<String> bindList;

    public GameUserAccountBindEntity(String openUserId, List<String> bindList) {
        this.openUserId = openUserId;
        this.bindList = new ArrayList<>(bindList);
    }
}
