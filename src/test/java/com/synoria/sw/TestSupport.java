package com.synoria.sw;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.torvitra.plugin.IEvent;
import com.torvitra.plugin.Mentor;
import com.torvitra.plugin.MentorContext;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/** Starts the app as Android does and listens to Mentor as Unity does. */
public final class TestSupport {

    /** The events Unity received, as "code msg". */
    public static final class Events implements IEvent {
        public final List<String> received = new ArrayList<>();

        @Override
        public void onEvent(int event, String msg) {
            received.add(event + " " + msg);
        }
    }

    private TestSupport() {
    }

    /** The launch activity from the manifest, resumed with window focus. */
    public static ActivityController<MainUnityPlayerActivity> launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(MainUnityPlayerActivity.class, launch).setup().windowFocusChanged(true);
    }

    /** Launches the app with a fresh Unity handler set. */
    public static Events launchWithEvents() {
        launch();
        Events events = new Events();
        Mentor.setEventHandle(events);
        idle();
        return events;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the publisher SDK stand-in logged. */
    public static List<String> sdkLog() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TorviTraSdk")) {
            out.add(item.msg);
        }
        return out;
    }

    /** Mentor's state lives in statics that outlive one test: back to a fresh process. */
    public static void resetMentor() {
        ReflectionHelpers.setStaticField(Mentor.class, "eventHandle", null);
        ReflectionHelpers.setStaticField(Mentor.class, "mentorContext", null);
        Object buffer = ReflectionHelpers.getStaticField(Mentor.class, "eventBuffer");
        ReflectionHelpers.setField(buffer, "downstream", null);
        ((ArrayDeque<?>) ReflectionHelpers.getField(buffer, "codes")).clear();
        ((ArrayDeque<?>) ReflectionHelpers.getField(buffer, "msgs")).clear();
        ReflectionHelpers.setStaticField(MentorContext.class, "eventHandle", null);
        ReflectionHelpers.setStaticField(MentorContext.class, "mainActivity", null);
        ((ArrayDeque<?>) ReflectionHelpers.getStaticField(MentorContext.class, "sStashCodes")).clear();
        ((ArrayDeque<?>) ReflectionHelpers.getStaticField(MentorContext.class, "sStashMsgs")).clear();
    }
}
