/*
 * Robolectric tests of Mentor, the static bridge between Unity and the publisher SDK, plus
 * GsonUtils parsing. Most tests launch the app with a TestSupport.Events handler and then call
 * Mentor methods or broadcast the SDK's intents to the app's own package. They drain the main
 * looper with idle() and compare the "code msg" strings Unity received, or the SDK calls read from
 * the log. Unity events are posted to the main looper, so event asserts come after idle(). Log
 * asserts can follow the calls directly, since those SDK calls log as they run. sendLogin and send
 * wrap the broadcasts, and last reads the newest event.
 */
package com.torvitra.plugin;

import static com.synoria.sw.TestSupport.idle;
import static com.synoria.sw.TestSupport.launchWithEvents;
import static com.synoria.sw.TestSupport.sdkLog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.synoria.sw.MainUnityPlayerActivity;
import com.synoria.sw.TestSupport;
import com.torvitra.sdk.TorviTraSdk;
import com.torvitra.sdk.entity.GameActivityEntity;
import com.torvitra.sdk.entity.GameUserAccountBindEntity;
import com.torvitra.sdk.entity.GameUserInfoEntity;
import com.torvitra.sdk.entity.PayChargeEntity;
import com.torvitra.sdk.tripartite.YGTripartiteApi;
import com.torvitra.sdk.user.YGUserApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MentorTest {

    /**
     * The entity always carries open user id "u1", token "tok" and language "ar"; only the type
     * and nickname vary, and the type selects the event code traced in
     * loginBroadcastTypesMapToEvents.
     */
    private static void sendLogin(int type, String nickName) {
        send(new Intent("com.torvitra.sdk.loginReceiver").putExtra("info_key", new GameUserInfoEntity(type, "u1", nickName, "tok", "ar")));
    }

    private static void send(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the broadcast to this app's receivers, and idle() runs the receiver
        // and its posted events before the caller asserts.
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        idle();
    }

    /**
     * Returns null for an empty list instead of throwing on get(-1).
     */
    private static String last(TestSupport.Events events) {
        return events.received.isEmpty() ? null : events.received.get(events.received.size() - 1);
    }

    @Test
    public void loginBroadcastTypesMapToEvents() {
        TestSupport.Events events = launchWithEvents();
        // Type 1 yields three events in order: 1051 with the user JSON, 1055 with the language
        // "ar", then 1003 with the agreement version.
        sendLogin(1, "Kim");
        assertEquals(Arrays.asList(
                "1051 {\"nickname\":\"Kim\",\"openuserid\":\"u1\",\"accessToken\":\"tok\",\"type\":1}",
                "1055 ar", "1003 " + YGUserApi.AGREEMENT_VERSION), events.received);
        events.received.clear();
        // Types 3 and 2 produce no event at all.
        sendLogin(3, "Kim");
        sendLogin(2, "Kim");
        assertTrue(events.received.isEmpty());
        int[][] codes = {{-1, 1052}, {-1001, 1103}, {-1000, 1102}, {-1002, 1101}, {0, 1053}, {-1003, 1104}, {4, 1105}};
        for (int[] c : codes) {
            sendLogin(c[0], "Kim");
        }
        assertEquals(Arrays.asList("1052 Kim", "1103 Kim", "1102 ", "1101 ", "1053 ", "1104 ", "1105 "), events.received);
        events.received.clear();
        // With no extras the receiver answers 1052 "no extras"; with extras but no info_key it
        // answers 1052 "no user info".
        send(new Intent("com.torvitra.sdk.loginReceiver"));
        send(new Intent("com.torvitra.sdk.loginReceiver").putExtra("other", 1));
        assertEquals(Arrays.asList("1052 no extras", "1052 no user info"), events.received);
    }

    @Test
    public void sdkBroadcastsForPayDropBindAndLanguage() {
        TestSupport.Events events = launchWithEvents();
        PayChargeEntity order = GsonUtils.jsonToBean("{\"productId\":\"gem\"}", PayChargeEntity.class);
        send(new Intent("com.torvitra.sdk.payDropOrderReceiver").putExtra("pay_order_info", order).putExtra("pay_order_id_key", "o1"));
        send(new Intent("com.torvitra.sdk.payDropOrderReceiver").putExtra("pay_order_id_key", "o1"));
        send(new Intent("com.torvitra.sdk.payDropOrderReceiver").putExtra("x", "y"));
        assertEquals(Arrays.asList("1093 dropOrder:{\"productId\":\"gem\"}", "1093 dropOrder:o1", "1093 dropOrder:"), events.received);

        events.received.clear();
        send(new Intent("com.torvitra.sdk.accountBindReceiver").putExtra("bind_info_key",
                new GameUserAccountBindEntity("u1", Arrays.asList("google"))));
        // A bind broadcast without bind_info_key produces no event.
        send(new Intent("com.torvitra.sdk.accountBindReceiver").putExtra("x", "y"));
        assertEquals(Arrays.asList("1113 {\"openUserId\":\"u1\",\"bindList\":[\"google\"]}"), events.received);

        send(new Intent("com.torvitra.sdk.languageReceiver").putExtra("language_info_key", "tr"));
        // An empty language is ignored, so GetLanguage keeps "tr".
        send(new Intent("com.torvitra.sdk.languageReceiver").putExtra("language_info_key", ""));
        assertEquals("tr", Mentor.GetLanguage());
    }

    @Test
    public void eventsBufferUntilHandlerAndStashWhileActivityFinishes() throws Exception {
        // Clears Mentor's statics so the buffer starts empty and no handler is set, since statics
        // persist across tests.
        TestSupport.resetMentor();
        ActivityController<MainUnityPlayerActivity> controller = Robolectric.buildActivity(MainUnityPlayerActivity.class).setup();
        // 70 events arrive with no handler; the buffer keeps the newest 64, so 70 - 64 = 6 and
        // delivery starts at "6 m6".
        for (int i = 0; i < 70; i++) {
            Mentor.OnEvent(i, "m" + i);
        }
        idle();
        TestSupport.Events events = new TestSupport.Events();
        // setEventHandle flushes the buffer itself: the asserts follow without another idle().
        Mentor.setEventHandle(events);
        assertEquals(64, events.received.size());
        assertEquals("6 m6", events.received.get(0));
        assertEquals("69 m69", last(events));

        // Events while the activity finishes wait for the next activity, 64 at most.
        events.received.clear();
        controller.get().finish();
        // 66 events during finish; the stash keeps the newest 64, so 66 - 64 = 2 and replay starts
        // at "2 s2".
        for (int i = 0; i < 66; i++) {
            Mentor.OnEvent(i, "s" + i);
        }
        idle();
        assertTrue(events.received.isEmpty());
        Activity next = Robolectric.buildActivity(Activity.class).create().get();
        // The stash is replayed only once a new activity is given to Mentor, and only after the
        // looper runs.
        Mentor.updateActivity(next);
        idle();
        assertEquals(64, events.received.size());
        assertEquals("2 s2", events.received.get(0));

        // An event from another thread reaches Unity on the main thread.
        events.received.clear();
        Thread worker = new Thread(() -> Mentor.OnEvent(99, "bg"));
        worker.start();
        worker.join();
        // After join the event still hasn't arrived, since it was posted to the main looper rather
        // than called on the worker thread.
        assertTrue(events.received.isEmpty());
        idle();
        assertEquals(Arrays.asList("99 bg"), events.received);
    }

    @Test
    public void sdkInfoAndLanguages() {
        TestSupport.Events events = launchWithEvents();
        Mentor.GetSDKVersionName();
        Mentor.GetSdkEnvironmnet();
        Mentor.GetLogStatus();
        idle();
        // Replies come in call order: 15 with the version name, 11 with the environment, 13 with
        // the log status.
        assertEquals(Arrays.asList("15 1.0.0-standin_", "11 2", "13 0"), events.received);
        Mentor.SetLanguage("ja");
        assertEquals("ja", Mentor.GetLanguage());
        assertTrue(Mentor.GetLanguageList().containsAll(Arrays.asList("en", "zhtc", "id")));
        // The language from a login broadcast feeds GetSdkLanguage, which is separate from the
        // value SetLanguage sets.
        send(new Intent("com.torvitra.sdk.loginReceiver").putExtra("info_key", new GameUserInfoEntity(1, "u1", "Kim", "tok", "pt")));
        assertEquals("pt", Mentor.GetSdkLanguage());
    }

    @Test
    public void signInWaysAndAccount() {
        TestSupport.Events events = launchWithEvents();
        Mentor.Logout();
        idle();
        Mentor.GetPhoneBindState();
        Mentor.SetNickName();
        Mentor.GetCustomerMsg("r1", "s1");
        idle();
        // Before sign-in: logout answers 1053, bind state 1119 is 0, nickname 1112 is "null", and
        // the customer message request fails with ERROR_NOT_SIGNED_IN.
        assertEquals(Arrays.asList("1053 ", "1119 0", "1112 null", "1128 " + TorviTraSdk.ERROR_NOT_SIGNED_IN), events.received);

        // Each of the four sign-in routes must first answer 1051 with a Guest nickname.
        for (Runnable signIn : new Runnable[]{Mentor::Login, Mentor::LoginSilent, () -> Mentor.LoginWithChannel(3), Mentor::ShowLoginView}) {
            events.received.clear();
            signIn.run();
            idle();
            assertTrue(events.received.get(0).startsWith("1051 {\"nickname\":\"Guest"));
        }
        events.received.clear();
        Mentor.ShowPhoneBindView();
        idle();
        Mentor.GetPhoneBindState();
        Mentor.GetAccountBindState();
        Mentor.SetNickName();
        Mentor.GetCustomerMsg("r1", "s1");
        idle();
        String nick = com.torvitra.sdk.login.YGLoginApi.getInstance().getUser().getNickName();
        // After the phone bind view, the state reads 1 and the bind list holds guest and phone;
        // the open user id is "guest-" plus the device id.
        assertEquals(Arrays.asList("1119 1", "1117 {\"openUserId\":\"guest-" + Mentor.GetDeviceId() + "\",\"bindList\":[\"guest\",\"phone\"]}",
                "1111 " + nick, "1127 0"), events.received);

        ShadowLog.clear();
        Mentor.CheckBind();
        Mentor.CheckAccountBindState();
        Mentor.OpenAccountManager();
        Mentor.OpenSetting("r1", "s1");
        Mentor.ShowAccountBindView();
        // CheckBind and CheckAccountBindState both log checkBindStat; OpenSetting passes its
        // arguments on as roleId r1 and serverId s1.
        assertEquals(Arrays.asList("checkBindStat", "checkBindStat", "openAccountManager", "showSettingsView serverId=s1 roleId=r1",
                "showAccountBindView"), sdkLog());
    }

    @Test
    public void finiPluginReleasesActivityAndPayment() {
        TestSupport.Events events = launchWithEvents();
        Mentor.FiniPlugin();
        // After FiniPlugin a sign-in sends Unity nothing, while Pay still answers with 1094 3.
        Mentor.LoginWithChannel(1);
        idle();
        assertTrue(events.received.isEmpty());
        Mentor.Pay("{\"productId\":\"gem\"}", "r1", "s1");
        idle();
        assertEquals(Arrays.asList("1094 3"), events.received);
    }

    @Test
    public void roleSyncAnswersWithRole() {
        TestSupport.Events events = launchWithEvents();
        Mentor.Login();
        idle();
        events.received.clear();
        Mentor.SyncRole("r1", "Ann", "3", "0", "s1", "2");
        Mentor.ChangeRoleInfo("r2", "Bob", "3", "0", "s1", "2");
        Mentor.Logout();
        idle();
        Mentor.SyncRole("r1", "Ann", "3", "0", "s1", "2");
        idle();
        // Signed in, SyncRole and ChangeRoleInfo both answer 1135 with the role; after logout
        // (1053) SyncRole answers 1136 instead.
        assertEquals(Arrays.asList("1135 {\"roleId\":\"r1\",\"roleName\":\"Ann\"}", "1135 {\"roleId\":\"r2\",\"roleName\":\"Bob\"}",
                "1053 ", "1136 {\"roleId\":\"r1\",\"roleName\":\"Ann\"}"), events.received);
    }

    @Test
    public void reportsAndCustomerService() {
        launchWithEvents();
        ShadowLog.clear();
        Mentor.ShowReportCustomMsgView("s1", "r1", "r2", "chat",
                "{\"chatMsgList\":[{\"roleId\":\"r2\",\"roleName\":\"Bob\",\"msgContent\":\"hi\",\"msgType\":1,\"msgTime\":5,\"isReport\":true},null]}");
        // Only the first call logs: the null chat entry is dropped, and "{}" or text that isn't
        // JSON logs no report view; each chat logs as roleId/name:content(type,time,isReport).
        Mentor.ShowReportCustomMsgView("s1", "r1", "r2", "chat", "{}");
        Mentor.ShowReportCustomMsgView("s1", "r1", "r2", "chat", "not json");
        Mentor.Report("r1", "r2", "s1");
        Mentor.ShowCustomerView(2);
        assertEquals(Arrays.asList("showReportCustomMsgView serverId=s1 roleId=r1 reported=r2 scene=chat chats=[r2/Bob:hi(1,5,true)]",
                "showReportView roleId=r1 reported=r2 serverId=s1", "showCustomerView type=2"), sdkLog());
    }

    @Test
    public void customEventsGoToAnalytics() {
        launchWithEvents();
        ShadowLog.clear();
        Mentor.CustomEvent("open", 1, "");
        Mentor.CustomEvent("buy", 2, "{\"gold\":5}");
        Mentor.CustomEvent("bad", 2, "{oops");
        Mentor.CustomEvent("plain", 2, null);
        // Type 1 logs onEvent without parameters; type 2 adds onThirdEvent, and Gson reads the
        // number as the double 5.0. Bad JSON gives {}, and null gives no map for onEvent but {}
        // for onThirdEvent.
        assertEquals(Arrays.asList("onEvent open", "onEvent buy {gold=5.0}", "onThirdEvent buy {gold=5.0}",
                "onEvent bad {}", "onThirdEvent bad {}", "onEvent plain", "onThirdEvent plain {}"), sdkLog());
    }

    @Test
    public void agreementState() {
        TestSupport.Events events = launchWithEvents();
        Mentor.CheckAgreementState();
        Mentor.GetAgreementVersion();
        Mentor.PostAgreementRecord();
        Mentor.CheckAgreementState();
        idle();
        // The state reads false until PostAgreementRecord, then true, with 1002 and 1001 as the
        // two codes; the version request answers 1003 1.
        assertEquals(Arrays.asList("1002 checkAgreementState false", "1003 1", "1001 checkAgreementState true"), events.received);
    }

    @Test
    public void gameServices() {
        TestSupport.Events events = launchWithEvents();
        YGTripartiteApi.getInstance().setGameDomains(Collections.emptyList());
        Mentor.GetGameDomains();
        Mentor.GetActivityInfos("s1", "r1");
        idle();
        YGTripartiteApi.getInstance().setGameDomains(Arrays.asList("a.example", "b.example"));
        YGUserApi.getInstance().setActivityInfos(Arrays.asList(new GameActivityEntity("7", "Sale", "https://x.example")));
        Mentor.GetGameDomains();
        Mentor.GetActivityInfos("s1", "r1");
        idle();
        // An empty domain list answers 1307 ERROR_NO_DATA, and the first GetActivityInfos, before
        // any infos are set, adds no event; once data exists they answer 1306 and 43.
        assertEquals(Arrays.asList("1307 " + TorviTraSdk.ERROR_NO_DATA, "1306 [\"a.example\",\"b.example\"]",
                "43 {\"activityList\":[{\"activityId\":\"7\",\"title\":\"Sale\",\"url\":\"https://x.example\"}]}"), events.received);

        ShadowLog.clear();
        Mentor.ShowGameCommunityView("r1", "s1");
        Mentor.CheckNetStatus("u1", "r1");
        Mentor.StartOnline("r1", 9);
        Mentor.FacebookHomepage("page");
        // StartOnline's second argument is logged as serverId.
        assertEquals(Arrays.asList("showGameCommunityView roleId=r1 serverId=s1", "showNetCheckView userId=u1 roleId=r1",
                "startOnline roleId=r1 serverId=9", "openFacebookPage page"), sdkLog());
    }

    @Test
    public void openOutsideApps() {
        launchWithEvents();
        Activity activity = TestSupport.launch().get();
        // A launched activity is given to Mentor so the starts below are recorded on its shadow.
        Mentor.updateActivity(activity);
        String store = "https://store.example/app";
        Mentor.OpenAppOrStore(activity.getPackageName(), store);
        assertEquals("com.synoria.sw.MainUnityPlayerActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A package that isn't installed falls back to the store URL.
        Mentor.OpenAppOrStore("com.example.absent", store);
        assertEquals(store, shadowOf(activity).getNextStartedActivity().getDataString());
        Mentor.OpenAppByUrlScheme("other://open", store);
        assertEquals("other://open", shadowOf(activity).getNextStartedActivity().getDataString());
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(store)), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Mentor.OpenAppByUrlScheme("other://open", store);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        assertEquals(store, shadowOf(activity).getNextStartedActivity().getDataString());
        Mentor.OpenWebView("https://news.example", "News");
        assertEquals("https://news.example", shadowOf(activity).getNextStartedActivity().getDataString());
        // An empty package, an empty store URL or an empty web URL starts nothing.
        Mentor.OpenAppOrStore("", store);
        Mentor.OpenAppByUrlScheme("other://open", "");
        Mentor.OpenWebView("", "t");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void gsonUtilsReadAndRejectBadInput() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.json");
        try (FileWriter w = new FileWriter(file)) {
            w.write("{\"a\":\n1}\n");
        }
        // The read drops the line breaks, so the two-line file comes back as one line.
        assertEquals("{\"a\":1}", GsonUtils.readJsonFromFile(file.getPath()));
        assertEquals("", GsonUtils.readJsonFromFile(""));
        // An empty path or a missing file gives "" rather than null.
        assertEquals("", GsonUtils.readJsonFromFile(file.getPath() + ".missing"));
        // Malformed JSON gives null from jsonToBean and an empty list from jsonToList.
        assertNull(GsonUtils.jsonToBean("{oops", PayChargeEntity.class));
        assertTrue(GsonUtils.jsonToList("[oops", String.class).isEmpty());
        assertEquals(Arrays.asList("x", "y"), GsonUtils.jsonToList("[\"x\",\"y\"]", String.class));
        assertEquals("null", GsonUtils.beanToJson(null));
        Map<String, Object> map = GsonUtils.JsonToMaps("{\"a\":1,\"b\":\"x\"}");
        // Gson map parsing turns JSON numbers into Double, so 1 reads back as 1.0.
        assertEquals(1.0, map.get("a"));
        assertEquals("x", map.get("b"));
        List<Map<String, Object>> maps = GsonUtils.jsonToListMaps("[{\"a\":2}]");
        assertEquals(2.0, maps.get(0).get("a"));
    }
}
