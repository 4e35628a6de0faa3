/* Stand-in for one chat line attached to a player report. */
package com.torvitra.sdk.entity;

public class GameReportChatEntity {
    private final String roleId;
    private final String roleName;
    private final String msgContent;
    private final int msgType;
    private final long msgTime;
    private final boolean isReport;

    public GameReportChatEntity(String roleId, String roleName, String msgContent, int msgType, long msgTime, boolean isReport) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.msgContent = msgContent;
        this.msgType = msgType;
        this.msgTime = msgTime;
        this.isReport = isReport;
    }

    @Override
    public String toString() {
        return roleId + "/" + roleName + ":" + msgContent + "(" + msgType + "," + msgTime + "," + isReport + ")";
    }
}
