/*
 * Exercises MainUnityPlayerActivity and the app wiring around it under Robolectric: SDK start-up
 * from the shipped string resources, the alive-activity count, notification clearing, Mentor's
 * hold on the activity, back gestures, the redraw after an image result, configuration forwarding,
 * notification permission, device identity and country lookup. Each test starts the game through
 * TestSupport.launch and, where events matter, sets a TestSupport.Events handler on Mentor. idle()
 * drains the main looper so posted work and events have landed before the asserts. The SDK config,
 * Mentor's handler and AppAliveTracker's count are static and outlive a single activity.
 */
package com.synoria.sw;

import static com.synoria.sw.TestSupport.idle;
import static com.synoria.sw.TestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.window.OnBackInvokedCallback;
import android.window.WindowOnBackInvokedDispatcher;

import com.torvitra.plugin.AppDeclare;
import com.torvitra.plugin.Mentor;
import com.torvitra.sdk.TorviTraSdk;
import com.torvitra.sdk.device.YGDeviceApi;
import com.torvitra.sdk.entity.YGInitConfig;
import com.unity3d.player.UnityPlayer;
import com.welbetra.DeviceInfoHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    /**
     * The Unity view is taken as the first child of the content frame; if the activity puts
     * another view before it, this cast fails.
     */
    private static UnityPlayer unity(Activity activity) {
        return (UnityPlayer) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Counts "Unity"-tagged log lines equal to msg; the crop test counts "UnityPlayer.onPause"
     * lines to measure redraws.
     */
    private static int unityLogCount(String msg) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            if (item.msg.equals(msg)) n++;
        }
        return n;
    }

    @Test
    public void appStartInitialisesSdkFromShippedStrings() {
        // Robolectric builds the manifest's application class, so MainApplication's start-up has
        // already set up the SDK config read below.
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MainApplication);
        YGInitConfig config = TorviTraSdk.getInstance().getInitConfig();
        // The app id is looked up by resource name, so the expected value is whatever the shipped
        // string holds.
        assertEquals(app.getString(app.getResources().getIdentifier("yg_game_app_id", "string", app.getPackageName())), config.appId);
        assertEquals("YOUR_FACEBOOK_APP_ID", config.facebookAppId);
        assertEquals("YOUR_ADJUST_TRACKER_LINK_TOKEN", config.adjustTrackerLinkToken);
        assertTrue(config.enableAdjust && config.enableFacebook && !config.enableAppsFlyer && !config.enableRisk);
        assertEquals(14, TorviTraSdk.getLanguageList().size());
        assertTrue(TorviTraSdk.getTermsService().contains("terms-of-service"));
        assertTrue(TorviTraSdk.getPrivacyPolicy().contains("privacy-policy"));
        assertEquals(1, TorviTraSdk.getNetMode());

        // The count is static and shared by every test in the process, so the current value is the
        // baseline: launching adds one and destroying takes it off, as AppAliveTracker does for
        // any activity that is not PushActivity.
        int alive = AppAliveTracker.aliveActivityCount;
        ActivityController<MainUnityPlayerActivity> controller = launch();
        assertEquals(alive + 1, AppAliveTracker.aliveActivityCount);
        controller.pause().stop().destroy();
        assertEquals(alive, AppAliveTracker.aliveActivityCount);

        // An app without the strings still initialises, with empty values.
        YGSDKHelper.init(new Application() {
            @Override
            public String getPackageName() {
                // A package name with no resources of its own makes each by-name lookup miss while
                // the real resources are still returned; the config then holds empty strings.
                return "com.example.nostrings";
            }

            @Override
            public android.content.res.Resources getResources() {
                return app.getResources();
            }
        });
        assertEquals("", TorviTraSdk.getInstance().getInitConfig().appId);
        assertEquals("", TorviTraSdk.getInstance().getInitConfig().facebookAppId);
    }

    @Test
    public void lifecycleShowsUnityClearsNotificationsAndHandsMentorTheActivity() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        ActivityController<MainUnityPlayerActivity> controller = launch();
        UnityPlayer unity = unity(controller.get());
        assertTrue(unity.isFocused());
        assertEquals("Game view", unity.getContentDescription());

        // Notification 7 is posted so the pause and resume below can be shown to leave the manager
        // holding none.
        nm.notify(7, new Notification.Builder(controller.get(), "c").setSmallIcon(android.R.drawable.stat_sys_download).build());
        controller.pause().resume();
        assertEquals(0, shadowOf(nm).size());

        TestSupport.Events events = new TestSupport.Events();
        Mentor.setEventHandle(events);
        // After FiniPlugin a login yields no event at all; once the activity has gone through
        // restart and resume, the same login yields an event starting with 1051, so Mentor has the
        // activity again.
        Mentor.FiniPlugin();
        Mentor.LoginWithChannel(2);
        idle();
        assertTrue(events.received.isEmpty());
        controller.pause().stop().restart().resume();
        Mentor.LoginWithChannel(2);
        idle();
        assertTrue(events.received.get(0).startsWith("1051 "));

        // A destroyed activity is cleared from Mentor, so events are delivered rather than stashed.
        controller.pause().stop().destroy();
        events.received.clear();
        // With the activity gone, event 11 reaches the handler straight away and is recorded as
        // "11 after".
        Mentor.OnEvent(11, "after");
        idle();
        assertEquals(Arrays.asList("11 after"), events.received);
    }

    @Test
    public void backGestureReachesUnityAsBackKey() {
        // With the opt-in, back gestures go to the window's OnBackInvokedDispatcher instead of
        // arriving as key events, so the activity needs its own callback for Unity to see BACK.
        RuntimeEnvironment.getApplication().getApplicationInfo().setEnableOnBackInvokedCallback(true);
        ActivityController<MainUnityPlayerActivity> controller = launch();
        List<String> keys = new ArrayList<>();
        // Records the action and key code of each key event the Unity view receives.
        unity(controller.get()).setOnKeyListener((v, code, e) -> keys.add(e.getAction() + ":" + code));
        WindowOnBackInvokedDispatcher dispatcher =
                controller.get().getWindow().getDecorView().getViewRootImpl().getOnBackInvokedDispatcher();
        OnBackInvokedCallback callback = dispatcher.getTopCallback();
        // One back gesture must arrive as a full BACK press: a down followed by an up.
        callback.onBackInvoked();
        assertEquals(Arrays.asList(KeyEvent.ACTION_DOWN + ":" + KeyEvent.KEYCODE_BACK,
                KeyEvent.ACTION_UP + ":" + KeyEvent.KEYCODE_BACK), keys);

        // Checked right after onDestroy, before the window and its dispatcher go away.
        List<Object> topAfterDestroy = new ArrayList<>();
        controller.get().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityPostDestroyed(Activity a) { topAfterDestroy.add(dispatcher.getTopCallback()); }
            // The seven base callbacks have no default bodies and must be written out even when
            // empty; only onActivityPostDestroyed, a default method, is overridden for use here.
            public void onActivityCreated(Activity a, Bundle b) { }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
        controller.pause().stop().destroy();
        assertEquals(1, topAfterDestroy.size());
        // After destroy the activity's callback is no longer on top, so it was unregistered during
        // onDestroy.
        assertNotSame(callback, topAfterDestroy.get(0));
    }

    @Test
    public void cropResultRedrawsUnityOnceWhenFocused() {
        ActivityController<MainUnityPlayerActivity> controller = launch();
        TestSupport.Events events = new TestSupport.Events();
        Mentor.setEventHandle(events);
        Uri picked = Uri.parse("content://media/external/images/1");

        // UploadImageAliYun starts a picker for result from the game activity; the test takes that
        // intent back to answer it.
        Mentor.UploadImageAliYun();
        Intent pick = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        // Each redraw shows up as one "UnityPlayer.onPause" log line, so this count is the
        // baseline.
        int pauses = unityLogCount("UnityPlayer.onPause");
        shadowOf(controller.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        idle();
        // An OK result sends event 1201 with the picked URI and, with the window focused, exactly
        // one redraw.
        assertEquals(Arrays.asList("1201 " + picked), events.received);
        assertEquals(pauses + 1, unityLogCount("UnityPlayer.onPause"));

        // Without focus the redraw waits for the next focus gain.
        controller.windowFocusChanged(false);
        Mentor.UploadImageAliYun();
        pick = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        shadowOf(controller.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        idle();
        // Still one: the second OK result came in while the window had no focus.
        assertEquals(pauses + 1, unityLogCount("UnityPlayer.onPause"));
        controller.windowFocusChanged(true);
        idle();
        // The held redraw runs once focus returns, taking the count to two.
        assertEquals(pauses + 2, unityLogCount("UnityPlayer.onPause"));

        // Any other result code forwards to the SDK but does not redraw.
        Mentor.UploadImageAliYun();
        pick = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        shadowOf(controller.get()).receiveResult(pick, Activity.RESULT_CANCELED, null);
        idle();
        // A cancel sends event 1202 with text "0", the value of RESULT_CANCELED.
        assertEquals("1202 0", events.received.get(events.received.size() - 1));
        assertEquals(pauses + 2, unityLogCount("UnityPlayer.onPause"));
    }

    @Test
    public void configurationChangeIsForwardedToSdk() {
        ActivityController<MainUnityPlayerActivity> controller = launch();
        MainUnityPlayerActivity game = controller.get();
        // Copying the current configuration keeps every other field, so only the locale differs.
        Configuration config = new Configuration(game.getResources().getConfiguration());
        config.setLocale(new Locale("pt"));
        // Cleared first so the SDK log can only show the onConfigurationChanged from this change.
        ShadowLog.clear();
        controller.configurationChange(config);
        assertTrue(TestSupport.sdkLog().toString().contains("onConfigurationChanged"));
        // The same, undestroyed instance shows the change was handled in place rather than by
        // recreating the activity, which Android does only when the activity declares it handles
        // that change.
        assertSame(game, controller.get());
        assertFalse(game.isDestroyed());
    }

    @Test
    public void notificationPermissionAnswers() {
        MainUnityPlayerActivity activity = launch().get();
        List<String> answers = new ArrayList<>();
        OnPermissionCallback callback = new OnPermissionCallback() {
            public void onDenied() { answers.add("denied"); }
            public void onGranted() { answers.add("granted"); }
            public void onIgnored() { answers.add("ignored"); }
        };
        String[] perms = {Manifest.permission.POST_NOTIFICATIONS};
        // In a fresh Robolectric app POST_NOTIFICATIONS is not granted.
        assertFalse(activity.hasUserAuthorizedNotificationPermission());
        activity.requestNotificationPermission(callback);
        // The request uses request code 4, so answers come back through
        // onRequestPermissionsResult(4, ...).
        assertEquals(4, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Traced against the list below: granted gives "granted", denied gives "denied", and an
        // empty result array (an interrupted request) also gives "denied".
        activity.onRequestPermissionsResult(4, perms, new int[]{PackageManager.PERMISSION_GRANTED});
        activity.onRequestPermissionsResult(4, perms, new int[]{PackageManager.PERMISSION_DENIED});
        activity.onRequestPermissionsResult(4, perms, new int[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        assertTrue(activity.hasUserAuthorizedNotificationPermission());
        // With the permission already held, the request answers "ignored".
        activity.requestNotificationPermission(callback);
        assertEquals(Arrays.asList("granted", "denied", "denied", "ignored"), answers);
    }

    @Test
    public void deviceIdentity() {
        MainUnityPlayerActivity activity = launch().get();
        // The Android id comes straight from Settings.Secure; an empty value is returned as empty.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        assertEquals("a1b2", activity.getAndroidId());
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "");
        assertEquals("", activity.getAndroidId());
        // Here the advertising id reads as the text "null", not a null reference, and
        // isGoogleValid is false.
        assertEquals("null", activity.getAdvertisingId());
        assertFalse(activity.isGoogleValid());

        // Mentor's device id is the SDK's, and the same value is kept in AppDeclare.DEVICEID.
        assertEquals(YGDeviceApi.getInstance().getDeviceId(), Mentor.GetDeviceId());
        assertEquals(Mentor.GetDeviceId(), AppDeclare.DEVICEID);

        DeviceInfoHelper.InitContext(activity);
        // MCF is either -1 or a run of digits.
        assertTrue(DeviceInfoHelper.getMCF().matches("-1|\\d+"));
        // With no link addresses set, no IPv6 address is found and the result is empty.
        assertEquals("", DeviceInfoHelper.getIPV6());
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        LinkProperties link = new LinkProperties();
        link.addLinkAddress(new LinkAddress("192.168.0.5/24"));
        link.addLinkAddress(new LinkAddress("2001:db8::1/64"));
        link.addLinkAddress(new LinkAddress("fe80::2/64"));
        shadowOf(cm).setLinkProperties(cm.getActiveNetwork(), link);
        // The IPv4 address is dropped; the global and link-local IPv6 addresses are joined with a
        // comma in the order added, with every zero group written out.
        assertEquals("2001:db8:0:0:0:0:0:1,fe80:0:0:0:0:0:0:2", DeviceInfoHelper.getIPV6());
        assertEquals("", DeviceInfoHelper.getOAID());
    }

    @Test
    public void countryFallsBackFromSimToLocaleToUs() {
        launch();
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM country is upper-cased: "sa" gives "SA".
        shadowOf(tm).setSimCountryIso("sa");
        assertEquals("SA", Mentor.GetCountry());
        shadowOf(tm).setSimCountryIso("");
        // With no SIM country the locale's region is used: fr-rCA gives "CA".
        RuntimeEnvironment.setQualifiers("fr-rCA");
        assertEquals("CA", Mentor.GetCountry());
        // A locale with no region falls back to "US", which is also kept in AppDeclare.COUNTRY.
        RuntimeEnvironment.setQualifiers("fr");
        assertEquals("US", Mentor.GetCountry());
        assertEquals("US", AppDeclare.COUNTRY);
    }

    @Test
    public void openAppSettingsStartsDetailsScreen() {
        MainUnityPlayerActivity activity = launch().get();
        // The details screen is opened for the app's own package, passed as a package: URI.
        ImagePickerUtil.openAppSettings(activity);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals("package:com.synoria.endlesssea.gp", started.getDataString());
    }
}
