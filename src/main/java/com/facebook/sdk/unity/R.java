package com.facebook.sdk.unity;

/**
 * AAR 项目本地 R（仅 string.* id）。
 * 使用： {@code com.facebook.sdk.unity.R.string.fb_login_protocol_scheme}
 */
public final class R {

    private R() {}

    public static final class string {

        private string() {}

        public static int appsflyer_dev_key = 2131886233;
        public static int facebook_app_id = 2131886302;
        public static int facebook_client_token = 2131886303;
        public static int fb_login_protocol_scheme = 2131886304;
        public static int yg_game_app_id = 2131886401;
    }
}
