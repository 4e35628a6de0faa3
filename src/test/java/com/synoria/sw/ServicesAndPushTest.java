/*
 * Robolectric tests for the app's Android-facing parts: the emulator check and its mode numbers,
 * the download foreground service's lifetime, the notification channel helper, Firebase push
 * receipt and the push-tap activity. Each test sets device state through Robolectric shadows, such
 * as the package manager, sensors, system properties, Build fields and the main looper. It then
 * asserts on what the code started, logged or sent to Unity. SDK calls are read back through
 * TestSupport.sdkLog and Unity events through TestSupport.Events. Build fields and
 * AppAliveTracker.aliveActivityCount are static, so later asserts in a test depend on the values
 * set by earlier steps.
 */
package com.synoria.sw;

import static com.synoria.sw.TestSupport.idle;
import static com.synoria.sw.TestSupport.launchWithEvents;
import static com.synoria.sw.TestSupport.sdkLog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;

import com.google.firebase.messaging.RemoteMessage;
import com.melvonex.simulator.SdkManager;
import com.torvitra.plugin.Mentor;
import com.torvitra.sdk.message.YGMessageApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ServicesAndPushTest {

    @Test
    public void emulatorCheckRules() {
        Application app = RuntimeEnvironment.getApplication();
        // A null context in mode 0 returns false, not an exception.
        assertFalse(SdkManager.detect(null, 0));
        // No dialer resolves here, which step 1 counts as an emulator; then a phone app.
        assertTrue(SdkManager.detect(app, 1));
        // Registers an activity whose filter matches ACTION_DIAL with the DEFAULT category and a
        // tel scheme, so a dial intent now resolves and mode 1 stops reporting an emulator.
        ComponentName dialer = new ComponentName("com.example.dialer", "Dial");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(dialer);
        IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
        dial.addCategory(Intent.CATEGORY_DEFAULT);
        dial.addDataScheme("tel");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(dialer, dial);
        assertFalse(SdkManager.detect(app, 1));
        // A fingerprint starting with "generic" makes mode 1 report an emulator again, even with a
        // dialer present.
        ReflectionHelpers.setStaticField(Build.class, "FINGERPRINT", "generic/sdk/x");
        assertTrue(SdkManager.detect(app, 1));
        // Restores a release-style fingerprint so the fingerprint check cannot affect the later
        // modes in this test.
        ReflectionHelpers.setStaticField(Build.class, "FINGERPRINT", "brand/phone/1:user/release-keys");

        // No sensors are registered yet, so mode 2 reports an emulator; adding a light sensor
        // turns it false.
        assertTrue(SdkManager.detect(app, 2));
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
        assertFalse(SdkManager.detect(app, 2));

        // Build.SUPPORTED_ABIS and the ABI properties list only ARM, and ro.kernel.qemu is "0", so
        // mode 3 finds nothing.
        ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_ABIS", new String[]{"arm64-v8a"});
        ShadowSystemProperties.override("ro.product.cpu.abi", "arm64-v8a");
        ShadowSystemProperties.override("ro.product.cpu.abilist", "arm64-v8a,armeabi");
        ShadowSystemProperties.override("ro.kernel.qemu", "0");
        assertFalse(SdkManager.detect(app, 3));
        // Clears the log so that index 1 below is the second SdkManager line written by this
        // mode-0 call.
        ShadowLog.clear();
        assertFalse(SdkManager.detect(app, 0));
        assertTrue(ShadowLog.getLogsForTag("SdkManager").get(1).msg.contains("ALL (0)"));
        // Putting an X86 entry first in the ABI list is enough for mode 3, and for mode 7, to
        // return true.
        ShadowSystemProperties.override("ro.product.cpu.abilist", "X86,arm64-v8a");
        assertTrue(SdkManager.detect(app, 3));
        assertTrue(SdkManager.detect(app, 7));
    }

    @Test
    public void downloadServiceRunsInForegroundAndStopsItself() {
        Application app = RuntimeEnvironment.getApplication();
        DownloadForegroundService.startService(app);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DownloadForegroundService.class.getName(), started.getComponent().getClassName());
        ServiceController<DownloadForegroundService> service =
                Robolectric.buildService(DownloadForegroundService.class, started).create().startCommand(0, 1);
        assertTrue(DownloadForegroundService.isServiceRunning());
        // The service must have entered the foreground on its own channel, with this title.
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("download_channel", notification.getChannelId());
        assertEquals("Resource Download", shadowOf(notification).getContentTitle());

        // Not stopped after 9 minutes, stopped by 10, so the service's self-stop is posted on the
        // main looper with a delay above 9 and at most 10 minutes.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(9, TimeUnit.MINUTES);
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(1, TimeUnit.MINUTES);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // The static running flag is cleared only when the service is destroyed, not when it stops
        // itself.
        service.destroy();
        assertFalse(DownloadForegroundService.isServiceRunning());

        // stopService sends a stop request naming the service class, which the shadow records.
        DownloadForegroundService.stopService(app);
        assertEquals(DownloadForegroundService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void notificationChannelHelperMakesTheChannel() {
        // The helper builds the channel from its three arguments, and each one is read back
        // unchanged.
        NotificationChannel channel = NotificationChannelHelper.create("news", "News", NotificationManager.IMPORTANCE_HIGH);
        assertEquals("news", channel.getId());
        assertEquals("News", channel.getName());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
    }

    @Test
    public void pushReceivedGoesToSdkFirst() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        ShadowLog.clear();
        // A message whose data holds YGMessageApi.PUSH_KEY reaches handlePushMessage with
        // own=true; the message without it still reaches the SDK, with own=false, in call order.
        service.onMessageReceived(new RemoteMessage.Builder("to").addData(YGMessageApi.PUSH_KEY, "9").build());
        service.onMessageReceived(new RemoteMessage.Builder("to").addData("game", "1").build());
        assertEquals(Arrays.asList("handlePushMessage own=true data={yg_push_id=9}", "handlePushMessage own=false data={game=1}"), sdkLog());
    }

    @Test
    public void pushTappedOnColdStartLaunchesGameAndReachesItAfterLogin() {
        Application app = RuntimeEnvironment.getApplication();
        // Zero live activities makes the tap behave as on a cold start, with no game activity
        // running.
        AppAliveTracker.aliveActivityCount = 0;
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(3, new Notification.Builder(app, "c").setSmallIcon(android.R.drawable.stat_sys_download).build());
        ShadowLog.clear();
        Intent tap = new Intent(app, PushActivity.class).putExtra("view", "shop");
        // Only create is run: PushActivity reports the click, clears notifications, starts the
        // game and finishes inside onCreate.
        ActivityController<PushActivity> push = Robolectric.buildActivity(PushActivity.class, tap).create();

        assertTrue(push.get().isFinishing());
        assertEquals(Arrays.asList("clickPushMessage view=shop"), sdkLog());
        assertEquals(0, shadowOf(nm).size());
        Intent launched = shadowOf(push.get()).getNextStartedActivity();
        assertEquals(MainUnityPlayerActivity.class.getName(), launched.getComponent().getClassName());
        assertEquals("shop", launched.getStringExtra("view"));

        TestSupport.Events events = launchWithEvents();
        Mentor.Login();
        idle();
        Mentor.GetPushToken();
        idle();
        // Counts matches rather than checking one index, since login and the token request send
        // other events too; the view JSON must arrive exactly once.
        assertEquals(1, events.received.stream().filter(e -> e.equals("1071 {\"view\":\"shop\"}")).count());
    }

    @Test
    public void pushTappedWhileRunningDoesNotLaunchAgain() {
        TestSupport.launch();
        // launch raises the live-activity count above zero, which is the case where PushActivity
        // starts nothing.
        assertTrue(AppAliveTracker.aliveActivityCount > 0);
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), PushActivity.class).putExtra("view", "mail");
        ActivityController<PushActivity> push = Robolectric.buildActivity(PushActivity.class, tap).create();
        assertNull(shadowOf(push.get()).getNextStartedActivity());
        // The tapped view is handed to Mentor as JSON instead of an activity start.
        assertEquals("{\"view\":\"mail\"}", Mentor.GetGoViewjson());
        // The view JSON is a Mentor static, so it is cleared here to keep it out of other tests.
        Mentor.SetGoViewJson(null);
    }
}
