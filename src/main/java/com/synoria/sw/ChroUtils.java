package com.synoria.sw;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.torvitra.plugin.Mentor;

/**
 * Keeps a tapped push's data for the game: the intent's extras become the "go view" JSON, which
 * MentorContext.GetPushToken hands to the game as event 1071 after the next login.
 */
public final class ChroUtils {

    private ChroUtils() {
        // no instance
    }

    public static void getIntentData(Intent intent) {
        Bundle extras = intent != null ? intent.getExtras() : null;
        if (extras == null || extras.isEmpty()) {
            return;
        }
        JsonObject data = new JsonObject();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            data.addProperty(key, value != null ? value.toString() : null);
        }
        Mentor.SetGoViewJson(data.toString());
    }
}
