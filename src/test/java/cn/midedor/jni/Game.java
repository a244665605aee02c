/*
 * Test helper shared by the jni tests. start launches ZJHActivity through Robolectric after
 * Phone.prepare(true). calls and await read the file at Phone.nativeLog(), in which each line is
 * one recorded native call such as nativeSetBattery(90). Tests delete that file to clear the log,
 * so both readers treat a missing file as an empty log.
 */
package cn.midedor.jni;

import cn.midedor.zjh.ZJHActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import launcher.Phone;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The game's side in the tests: starts ZJHActivity and reads the calls that reached the native engine stand-in. */
final class Game {
    private Game() {
    }

    static ActivityController<ZJHActivity> start() throws Exception {
        Phone.prepare(true);
        return Robolectric.buildActivity(ZJHActivity.class).setup();
    }

    /** The native calls recorded since the log was cleared, without the clock's (timer threads make them at any time). */
    static List<String> calls() throws Exception {
        File log = Phone.nativeLog();
        List<String> calls = log.exists() ? Files.readAllLines(log.toPath()) : new ArrayList<String>();
        // Timer calls can land between any two steps of a test, so they are removed to keep exact
        // list comparisons stable.
        calls.removeIf(call -> call.startsWith("nativeSetTime("));
        return calls;
    }

    /** Lets the app run until a native call starting with prefix is recorded (up to ms) and returns it, or null. */
    static String await(String prefix, long ms) throws Exception {
        // Polls in steps of 100 ms and rereads the whole file each time; it returns the first
        // matching line, which can be an older one unless the log was deleted first.
        for (long waited = 0; waited <= ms; waited += 100) {
            File log = Phone.nativeLog();
            for (String call : log.exists() ? Files.readAllLines(log.toPath()) : new ArrayList<String>()) {
                if (call.startsWith(prefix)) {
                    return call;
                }
            }
            Phone.settle(100);
        }
        return null;
    }
}
