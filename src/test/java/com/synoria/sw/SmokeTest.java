package com.synoria.sw;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.torvitra.plugin.Mentor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void launches() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MainApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        ActivityController<MainUnityPlayerActivity> c = Robolectric.buildActivity(MainUnityPlayerActivity.class, launch).setup();
        c.windowFocusChanged(true);
        System.out.println("focus " + c.get().hasWindowFocus());
        Mentor.GetSDKVersionName();
    }
}
