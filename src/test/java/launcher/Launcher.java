/*
 * Runs one app activity under Robolectric as a command-line driver. launch reads system
 * properties, builds the first intent, then makes all static calls and then all clicks, each
 * followed by step, and finally prints a report and writes a picture. step lets the app run, tears
 * down finished activities and launches the activities of the app's own package and the services
 * started meanwhile. This keeps started listing the live activities in start order with current
 * the top one. Clicks and the report look at every window WindowManagerGlobal holds, dialogs and
 * toasts as well as activities.
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts an activity of the app on the phone that Robolectric stands for, as a user would:
 * <pre>
 * mvn -q test -Dtest=Launcher -Dactivity=cn.midedor.sample.MainActivity -Dclick=check_update_btn,立即更新
 * </pre>
 * -Dcall first makes static calls as the game's native code would, e.g.
 * -Dcall="cn.midedor.jni.MiscHelper.showToast(你好,0)", several separated by ';';
 * -Dclick then clicks views in turn, each named by its id name or its text (a list row by its text),
 * or presses the back key ("back");
 * -Dextras gives the starting intent's extras, "key=value;key=value" (true/false as booleans);
 * -Dwait sets how long each step may run (ms, default 2000).
 * Activities and services the app starts run too. It prints the texts on screen, the toasts, the
 * notifications, the intents started, the stand-ins' log and the native stand-in's record, and
 * writes target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Long.getLong gives 2000 when -Dwait is missing or not a number; each service step adds one
     * more such wait.
     */
    private final long wait = Long.getLong("wait", 2000);
    /**
     * The activity a back press goes to; null once every started activity has finished.
     */
    private Activity current;
    /**
     * Controllers of the live activities in start order; the last one is the top.
     */
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    @Test
    public void launch() throws Exception {
        Phone.prepare(true);
        Intent intent = new Intent(app, Class.forName(System.getProperty("activity")));
        // Entries are split on ';' and each at its first '=', so "debug=true;name=a=b" gives the
        // boolean true for debug and the string "a=b" for name; an entry without '=' makes
        // substring(0, -1) throw.
        for (String extra : System.getProperty("extras", "").split(";")) {
            if (!extra.isEmpty()) {
                String value = extra.substring(extra.indexOf('=') + 1);
                // Only the exact lower-case words become booleans; "True" or "1" stay strings.
                if (value.equals("true") || value.equals("false")) {
                    intent.putExtra(extra.substring(0, extra.indexOf('=')), Boolean.parseBoolean(value));
                } else {
                    intent.putExtra(extra.substring(0, extra.indexOf('=')), value);
                }
            }
        }
        startActivity(intent);
        // Calls run before clicks whatever their order on the command line, and a call's arguments
        // cannot contain ';'.
        for (String call : System.getProperty("call", "").split(";")) {
            if (!call.isEmpty()) {
                call(call.trim());
                step();
            }
        }
        // Split on ',', so a text containing a comma cannot be targeted; empty entries are
        // skipped.
        for (String target : System.getProperty("click", "").split(",")) {
            if (!target.isEmpty()) {
                click(target.trim());
                step();
            }
        }
        report();
    }

    private void startActivity(Intent intent) throws Exception {
        // setup() takes the activity through create, start and resume; the intent must name its
        // component class.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        started.add(controller);
        current = controller.get();
        // step and startActivity call each other, so a chain of activities started at launch is
        // handled before control returns.
        step();
    }

    /** Lets the app run, closes the activities it finished, then runs what it started: its own activities and services. */
    private void step() throws Exception {
        Phone.settle(wait);
        // A copy, because finished controllers are removed from started inside the loop.
        for (ActivityController<? extends Activity> controller : new ArrayList<>(started)) {
            if (controller.get().isFinishing()) {
                started.remove(controller);
                // Drives the finished activity through its remaining lifecycle, so its pause, stop
                // and destroy code runs.
                controller.pause().stop().destroy();
                // The newest remaining activity becomes current again.
                current = started.isEmpty() ? null : started.get(started.size() - 1).get();
            }
        }
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            System.out.println("startActivity: " + intent);
            // Every started intent is printed, but only explicit intents for the app's own package
            // are launched.
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                startActivity(intent);
            }
        }
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            System.out.println("startService: " + intent);
            // Created and given one start command (flags 0, start id 1), then time to run; it is
            // never stopped.
            Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent)
                    .create().startCommand(0, 1);
            Phone.settle(wait);
        }
    }

    private static List<View> windows() {
        // A copy of the framework's private window list, so windows that open or close during a
        // click do not disturb the loop.
        return new ArrayList<>(ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews"));
    }

    private void click(String target) {
        if (target.equals("back")) {
            System.out.println("back: " + current);
            // Throws once every activity has finished and current is null.
            current.onBackPressed();
            return;
        }
        List<View> windows = windows();
        // Searches from the last added window, so a dialog on top is found before the activity
        // beneath it.
        for (int i = windows.size() - 1; i >= 0; i--) {
            View view = find(windows.get(i), target);
            if (view != null) {
                System.out.println("click: " + target);
                // find has already turned a text in a list row into the row, so rows land here and
                // get their real position and item id.
                if (view.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) view.getParent();
                    int position = list.getPositionForView(view);
                    list.performItemClick(view, position, list.getItemIdAtPosition(position));
                } else {
                    view.performClick();
                }
                return;
            }
        }
        throw new IllegalArgumentException("no view on screen for " + target);
    }

    private View find(View view, String target) {
        // A hidden view, or one under a hidden parent, is skipped with its whole subtree.
        if (!view.isShown()) {
            return null;
        }
        // Checked before the text and the children, so the first view in tree order matching by id
        // or text wins; getIdentifier gives 0 for an unknown id name.
        if (view.getId() != View.NO_ID && view.getId() == app.getResources().getIdentifier(target, "id", app.getPackageName())) {
            return view;
        }
        if (view instanceof TextView && target.equals(((TextView) view).getText().toString())) {
            View row = view;
            while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
                row = (View) row.getParent();
            }
            // Same climb as Recorder.click: the row under the nearest AdapterView, or the text
            // view itself outside lists.
            return row.getParent() instanceof AdapterView ? row : view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), target);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A static call such as cn.midedor.jni.MiscHelper.showToast(你好,0). */
    private static void call(String call) throws Exception {
        // For "cn.midedor.jni.MiscHelper.showToast(你好,0)" the class is cn.midedor.jni.MiscHelper,
        // the method showToast, and the arguments "你好" and "0".
        int open = call.indexOf('(');
        String qualified = call.substring(0, open);
        String inside = call.substring(open + 1, call.lastIndexOf(')'));
        // Limit -1 keeps trailing empty arguments, so "f(a,)" passes "a" and "", while "f()"
        // passes none.
        String[] args = inside.isEmpty() ? new String[0] : inside.split(",", -1);
        Class<?> owner = Class.forName(qualified.substring(0, qualified.lastIndexOf('.')));
        // getMethods holds public methods only, inherited ones included; the first matching name
        // and argument count wins, so same-arity overloads are not told apart.
        for (Method method : owner.getMethods()) {
            if (method.getName().equals(qualified.substring(qualified.lastIndexOf('.') + 1))
                    && method.getParameterCount() == args.length) {
                Object[] values = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    Class<?> type = method.getParameterTypes()[i];
                    // Only int and long parameters are converted, after trimming; any other
                    // parameter gets the raw text with its spaces.
                    values[i] = type == int.class ? Integer.valueOf(args[i].trim())
                            : type == long.class ? Long.valueOf(args[i].trim()) : args[i];
                }
                // A null target fits only a static method; a void method prints null.
                System.out.println("call: " + call + " -> " + method.invoke(null, values));
                return;
            }
        }
        throw new IllegalArgumentException("no static method for " + call);
    }

    private void report() throws Exception {
        System.out.println("== screen");
        for (View window : windows()) {
            if (window.isShown()) {
                System.out.println("[window " + window.getClass().getSimpleName() + "]");
                printTexts(window);
            }
        }
        System.out.println("== toasts");
        for (Toast toast : shadowOf(app).getShownToasts()) {
            System.out.println(ReflectionHelpers.<String>getField(Shadow.extract(toast), "text"));
        }
        System.out.println("== notifications");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            System.out.println(notification.extras.get(Notification.EXTRA_TITLE) + " | "
                    + notification.extras.get(Notification.EXTRA_TEXT) + " | progress "
                    + notification.extras.getInt(Notification.EXTRA_PROGRESS));
        }
        System.out.println("== stand-ins");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StandIn")) {
            System.out.println(item.msg);
        }
        // Phone.prepare deletes this file, so only the current run's record appears.
        if (Phone.nativeLog().exists()) {
            System.out.println("== game engine (native stand-in)");
            System.out.print(new String(Files.readAllBytes(Phone.nativeLog().toPath()), "UTF-8"));
        }
        // Relative to the working directory; target must already exist for FileOutputStream.
        writePng(new File("target/launcher.png"));
    }

    private static void printTexts(View view) {
        // Nothing under a hidden view is printed, nor a text view whose text is empty.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof WebView) {
            // A web view shows no text of its own here, so its last loaded URL and extra headers
            // are printed.
            System.out.println("  web page " + shadowOf((WebView) view).getLastLoadedUrl() + " "
                    + shadowOf((WebView) view).getLastAdditionalHttpHeaders());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Draws the windows on one screen, each where its gravity puts it. */
    private void writePng(File file) throws Exception {
        int width = app.getResources().getDisplayMetrics().widthPixels;
        int height = app.getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        for (View window : windows()) {
            if (!window.isShown()) {
                continue;
            }
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
            // Every window is centred horizontally, then moved by params.x: screen 480 wide,
            // window 200 gives x = 140 + params.x.
            float x = (width - window.getWidth()) / 2f + params.x;
            // A bottom-gravity window sits params.y above the bottom edge (height 800, window 50,
            // params.y 64 gives y = 686); any other window is centred and offset by params.y.
            float y = (params.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM
                    ? height - window.getHeight() - params.y : (height - window.getHeight()) / 2f + params.y;
            // save and restore undo each translate, so offsets do not add up across windows.
            canvas.save();
            canvas.translate(x, y);
            window.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: " + file.getPath());
    }
}
