/* Stand-in for one in-game activity that the publisher's server lists. */
package com.torvitra.sdk.entity;

public class GameActivityEntity {
    private final String activityId;
    private final String title;
    private final String url;

    public GameActivityEntity(String activityId, String title, String url) {
        this.activityId = activityId;
        this.title = title;
        this.url = url;
    }
}
