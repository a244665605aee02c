/*
 * Keeps a window in immersive mode by putting the system UI flags back every time the system
 * reports a change in bar visibility, for example after the user swipes the bars into view.
 * ViewUtil.hideVirtualBuilding registers it on the decor view. The window it is given is the only
 * state it holds, and each callback rewrites that window's decor-view flags.
 */
package cn.midedor.core.utils;

import android.os.Build;
import android.view.View;
import android.view.Window;

final class ImmersiveModeListener implements View.OnSystemUiVisibilityChangeListener {

    private final Window window;

    ImmersiveModeListener(Window window) {
        this.window = window;
    }

    /**
     * 系统UI可见性发生改变的时候会被触发
     *
     * @param visibility 系统UI所处的可见状态
     */
    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        // The reported visibility value is ignored, so every change, in either direction, triggers
        // a reapply. Below JELLY_BEAN the method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            int uiOptions;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // From KITKAT on, IMMERSIVE_STICKY makes bars that the user swipes in hide again
                // on their own. The LAYOUT_* flags keep the content laid out as if the bars were
                // hidden.
                uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            } else {
                // Before KITKAT the sticky flag is not available, so LOW_PROFILE is set in its
                // place. In that case this listener alone has to hide the bars again after each
                // change.
                uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN;
            }
            window.getDecorView().setSystemUiVisibility(uiOptions);
        }
    }
}
