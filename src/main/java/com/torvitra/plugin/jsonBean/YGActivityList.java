package com.torvitra.plugin.jsonBean;

import com.torvitra.sdk.entity.GameActivityEntity;

import java.util.List;

/**
 * Activity list sent to the game.
 */
public class YGActivityList {
    public List<GameActivityEntity> activityList;
}
