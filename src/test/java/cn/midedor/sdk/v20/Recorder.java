/*
 * Records the SDK's callbacks as strings and gives tests helpers that let the app run until a
 * condition holds, and that read or click the texts of the latest Robolectric dialog. Both dialog
 * helpers collect the dialog's whole view tree depth-first through views, so texts come in tree
 * order and click acts on the first matching text in that order.
 */
package cn.midedor.sdk.v20;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.midedor.sdk.v20.enums.SDKResultCode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import launcher.Phone;

import org.robolectric.shadows.ShadowDialog;

/** The game's SDK callback, keeping what it hears; and waiting for it, and reading and clicking dialogs. */
public class Recorder implements BaseSdkManage.SdkManageCallBack {
    /**
     * A copy-on-write list, so the waiting thread can read its size while callbacks from other
     * threads add to it.
     */
    public final List<String> results = new CopyOnWriteArrayList<>();

    public void onSuccess(SDKResultCode code, String msg) { results.add(code + " " + msg); }
    /**
     * The message is dropped, so a failure is matched by its code name alone.
     */
    public void onFailure(SDKResultCode code, String msg) { results.add(code.name()); }
    public void onCancel() { results.add("cancel"); }
    public void onStart(SDKResultCode code, Object data) { }

    /** Lets the app run until it has heard n results (at most 10 s). */
    public void await(int n) throws Exception {
        until(() -> results.size() >= n);
    }

    public static void until(BooleanSupplier condition) throws Exception {
        // Each round is one settle(50); when the condition never holds the loop just ends without
        // failing, leaving the caller's own assertions to report.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Phone.settle(50);
        }
    }

    /** The texts that the latest dialog shows. */
    public static List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        for (View view : views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>())) {
            if (view instanceof TextView) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    /** Clicks the view of the latest dialog that shows this text; a list row is picked as a user would. */
    public static void click(String text) {
        for (View view : views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>())) {
            if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
                View row = view;
                // Climbs from the text to the child of the nearest enclosing AdapterView, so a
                // text nested inside a row layout selects its whole row.
                while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
                    row = (View) row.getParent();
                }
                if (row.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) row.getParent();
                    // The row is passed as the item view, its position comes from the list, and
                    // the id is given as 0.
                    list.performItemClick(row, list.getPositionForView(row), 0);
                } else {
                    // Outside any list the text view itself is clicked, not one of its ancestors.
                    view.performClick();
                }
                return;
            }
        }
        // The failure lists every text the dialog does show.
        throw new AssertionError("no " + text + " in " + dialogTexts());
    }

    private static List<View> views(View view, List<View> all) {
        all.add(view);
        // Pre-order: a view is added before its children, and for a non-group view the loop
        // condition fails at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            views(((ViewGroup) view).getChildAt(i), all);
        }
        return all;
    }
}
