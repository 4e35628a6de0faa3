package com.torvitra.plugin.jsonBean;

/**
 * One chat line of the game's report JSON.
 */
public class MsgInfos {
    public String roleId;
    public String roleName;
    public String msgContent;
    public int msgType;
    public long msgTime;
    public boolean isReport;
}
