package com.network.gemcb.device;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import testsupport.UnityGame;

/**
 * The game's side, which Unity plays on a device: starts App and UnityPlayerActivity, then makes the
 * calls of the file named by -Dunity.calls, one a line: {@code acgemcb_name arg ...} (arguments in
 * '...' or "..." may hold spaces or JSON), {@code lifecycle pause|resume|stop|start|destroy|relaunch}
 * (relaunch: the activity ends and the app starts again over what it kept), {@code wait SECONDS}
 * and {@code #} comments. Run on request only: {@code mvn -q test -Dtest=UnityHost -Dunity.calls=FILE}.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    private ActivityController<UnityPlayerActivity> controller;
    private boolean stopped;
    private Map<View, View> onScreen = new IdentityHashMap<>();

    @Test
    public void play() throws Exception {
        launch();
        settle(new HashSet<>());
        System.out.println("STARTED " + controller.get().getClass().getName());
        screen();
        String file = System.getProperty("unity.calls", "");
        if (file.isEmpty()) return;
        for (String line : Files.readAllLines(Paths.get(file))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            List<String> words = split(line);
            if (words.get(0).equals("lifecycle")) {
                lifecycle(words.get(1));
            } else if (words.get(0).equals("wait")) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(words.get(1))));
                settle(new HashSet<>());
                System.out.println("WAITED " + words.get(1) + " s");
                screen();
            } else {
                call(words.get(0), words.subList(1, words.size()));
            }
        }
    }

    /** Opens the game as the launcher does, its window shown after resume as a device shows it. */
    private void launch() {
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).create().start().resume().visible();
        stopped = false;
    }

    private void lifecycle(String step) {
        switch (step) {
            case "pause": controller.pause(); break;
            case "resume": controller.resume(); break;
            case "stop": controller.stop(); stopped = true; break;
            case "start": if (stopped) controller.restart(); else controller.start(); stopped = false; break;
            case "destroy": controller.destroy(); break;
            case "relaunch":
                if (!stopped) controller.pause().stop();
                controller.destroy();
                settle(new HashSet<>());
                UnityGame.nextLaunch();
                launch();
                break;
            default: throw new IllegalArgumentException("lifecycle " + step);
        }
        settle(new HashSet<>());
        System.out.println("LIFECYCLE " + step);
        screen();
    }

    /** Calls the activity's public method of that name and argument count whose parameter types the arguments best fit. */
    private void call(String name, List<String> args) {
        Method best = null;
        Object[] bestValues = null;
        int bestScore = -1;
        for (Method m : UnityPlayerActivity.class.getMethods()) {
            if (!m.getName().equals(name) || m.getParameterCount() != args.size() || Modifier.isStatic(m.getModifiers())) continue;
            Object[] values = new Object[args.size()];
            int score = 0;
            try {
                for (int i = 0; i < values.length; i++) {
                    Class<?> type = m.getParameterTypes()[i];
                    values[i] = convert(args.get(i), type);
                    if (type != String.class) score++;
                }
            } catch (RuntimeException | org.json.JSONException e) {
                continue;
            }
            if (score > bestScore) {
                best = m;
                bestValues = values;
                bestScore = score;
            }
        }
        String shown = name + "(" + String.join(", ", args) + ")";
        if (best == null) {
            System.out.println("CALL " + shown + " -> no such method");
            return;
        }
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        String result;
        try {
            Object value = best.invoke(controller.get(), bestValues);
            result = best.getReturnType() == void.class ? "void" : String.valueOf(value);
        } catch (InvocationTargetException e) {
            result = "threw " + e.getCause();
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        settle(before);
        System.out.println("CALL " + shown + " -> " + result);
        screen();
    }

    /** As Unity's AndroidJavaObject.Call passes them: Java primitives, strings, and a HashMap for a dictionary (a JSON object here). */
    private static Object convert(String arg, Class<?> type) throws org.json.JSONException {
        if (arg.equals("null") && !type.isPrimitive()) return null;
        if (type == String.class) return arg;
        if (type == int.class || type == Integer.class) return Integer.parseInt(arg);
        if (type == long.class || type == Long.class) return Long.parseLong(arg);
        if (type == double.class || type == Double.class) return Double.parseDouble(arg);
        if (type == float.class || type == Float.class) return Float.parseFloat(arg);
        if (type == boolean.class || type == Boolean.class) {
            if (!arg.equals("true") && !arg.equals("false")) throw new IllegalArgumentException(arg);
            return Boolean.parseBoolean(arg);
        }
        if (Map.class.isAssignableFrom(type)) {
            JSONObject json = new JSONObject(arg);
            Map<String, String> map = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, json.getString(key));
            }
            return map;
        }
        throw new IllegalArgumentException(type.getName());
    }

    /** Prints the views that came on the game's screen ({@code SCREEN + class WxH}) or left it ({@code SCREEN - class}) since the last look. */
    private void screen() {
        Map<View, View> now = new IdentityHashMap<>();
        collect(controller.get().findViewById(android.R.id.content), now);
        for (Map.Entry<View, View> e : now.entrySet()) {
            View v = e.getKey();
            if (!onScreen.containsKey(v) && (onScreen.containsKey(e.getValue()) || !now.containsKey(e.getValue()))) {
                System.out.println("SCREEN + " + v.getClass().getName() + " " + v.getWidth() + "x" + v.getHeight());
            }
        }
        for (Map.Entry<View, View> e : onScreen.entrySet()) {
            if (!now.containsKey(e.getKey()) && (now.containsKey(e.getValue()) || !onScreen.containsKey(e.getValue()))) {
                System.out.println("SCREEN - " + e.getKey().getClass().getName());
            }
        }
        onScreen = now;
    }

    /** The group's shown descendants, each with its parent. */
    private static void collect(ViewGroup group, Map<View, View> views) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) continue;
            views.put(child, group);
            if (child instanceof ViewGroup) collect((ViewGroup) child, views);
        }
    }

    /** Runs the main looper until it is idle and the threads the call started are no longer running (5 s at most). */
    private static void settle(Set<Thread> before) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = false;
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (!before.isEmpty() && !before.contains(t) && t.getState() == Thread.State.RUNNABLE) busy = true;
            }
            if (!busy && shadowOf(Looper.getMainLooper()).isIdle() || System.currentTimeMillis() > end) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Words split at spaces; '...' and "..." (with \" inside) keep their spaces. */
    static List<String> split(String line) {
        List<String> words = new ArrayList<>();
        int i = 0;
        while (i < line.length()) {
            char c = line.charAt(i);
            if (c == ' ' || c == '\t') {
                i++;
                continue;
            }
            StringBuilder word = new StringBuilder();
            if (c == '\'' || c == '"') {
                int j = i + 1;
                while (j < line.length() && line.charAt(j) != c) {
                    if (c == '"' && line.charAt(j) == '\\' && j + 1 < line.length()) j++;
                    word.append(line.charAt(j++));
                }
                i = j + 1;
            } else {
                while (i < line.length() && line.charAt(i) != ' ' && line.charAt(i) != '\t') word.append(line.charAt(i++));
            }
            words.add(word.toString());
        }
        return words;
    }
}
