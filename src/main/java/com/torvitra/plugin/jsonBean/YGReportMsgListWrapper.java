package com.torvitra.plugin.jsonBean;

import java.util.List;

/**
 * The game's report JSON: {"chatMsgList":[...]}.
 */
public class YGReportMsgListWrapper {
    public List<MsgInfos> chatMsgList;
}
