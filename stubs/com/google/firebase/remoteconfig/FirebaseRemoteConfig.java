// Replacement for Firebase Remote Config under the names the app calls. The server side is an
// in-memory template: publish() changes it and tells each registered update listener which keys
// changed.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import d5.b_2;
import d5.c_2;
import l3.i_2;

public final class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private final Context context;
    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> template = new HashMap<>();
    private Map<String, String> fetched = new HashMap<>();
    private Map<String, String> active = new HashMap<>();
    private final List<c_2> listeners = new ArrayList<>();

    private FirebaseRemoteConfig(Context context) {
        this.context = context;
    }

    /** The instance of the running app, whose context it finds by itself. */
    public static synchronized FirebaseRemoteConfig getInstance() {
        Context app = ActivityThread.currentApplication();
        if (instance == null || instance.context != app) {
            instance = new FirebaseRemoteConfig(app);
        }
        return instance;
    }

    /** Loads the in-app defaults from an XML resource of defaultsMap / entry / key / value. */
    public void t(int resourceId) {
        try (XmlResourceParser parser = context.getResources().getXml(resourceId)) {
            String tag = null, key = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText().trim();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                    defaults.put(key, parser.getText().trim());
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Unreadable Remote Config defaults", e);
        }
    }

    /** Fetches the template and activates it; the task's result tells whether active values changed. */
    public synchronized i_2 i() {
        fetched = new HashMap<>(template);
        return f();
    }

    /** Activates the last fetched values; the task's result tells whether they changed anything. */
    public synchronized i_2 f() {
        boolean changed = !fetched.equals(active);
        active = fetched;
        return new i_2(changed, null);
    }

    /** The active value as a long, else the default, else 0. */
    public synchronized long l(String key) {
        String value = active.containsKey(key) ? active.get(key) : defaults.get(key);
        return value == null ? 0 : Long.parseLong(value);
    }

    public synchronized void g(c_2 listener) {
        listeners.add(listener);
    }

    /** The server side: publishes new template values and sends the changed keys to each listener. */
    public synchronized void publish(Map<String, String> values) {
        Set<String> changed = new HashSet<>();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            if (!Objects.equals(template.put(entry.getKey(), entry.getValue()), entry.getValue())) {
                changed.add(entry.getKey());
            }
        }
        if (changed.isEmpty()) {
            return;
        }
        fetched = new HashMap<>(template);
        Handler main = new Handler(Looper.getMainLooper());
        for (c_2 listener : listeners) {
            main.post(() -> listener.b(new b_2(changed)));
        }
    }
}
