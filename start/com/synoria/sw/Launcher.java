package com.synoria.sw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.torvitra.plugin.Mentor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app under Robolectric, the host here, as Android does when its icon is tapped: the
 * Application from the manifest, then the launch activity, resumed with window focus. It plays
 * Unity's part and no more: an event handler that prints each event, the SDK version and a login.
 * Run it with the start command in the README.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    private static void step(String line) {
        System.out.println("[start] " + line);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        step("application created: " + app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        step("launch activity: " + launch.getComponent().getClassName());
        Class<? extends Activity> activityClass =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(activityClass, launch).setup().windowFocusChanged(true);
        step("activity resumed, window focus=" + controller.get().hasWindowFocus());

        Mentor.setEventHandle((code, msg) -> step("event " + code + " " + msg));
        step("Unity calls Mentor.GetSDKVersionName()");
        Mentor.GetSDKVersionName();
        step("Unity calls Mentor.Login()");
        Mentor.Login();
        shadowOf(Looper.getMainLooper()).idle();

        controller.pause().stop().destroy();
        step("activity stopped and destroyed");
    }
}
