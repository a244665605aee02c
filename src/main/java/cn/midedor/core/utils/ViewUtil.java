/*
 * Resolves resource ids at runtime from resource names in this app's package, one helper per
 * resource type, and sets up immersive mode by hiding the navigation bar and attaching
 * ImmersiveModeListener to reapply the flags.
 */
package cn.midedor.core.utils;

import android.content.Context;
import android.view.View;
import android.view.Window;

public class ViewUtil {

	public static int findAnimByName(Context ctx, String name){
		// getIdentifier returns 0 when no resource of that type and name exists, so callers should
		// check for 0 before using the id.
		return ctx.getResources().getIdentifier(name,  "anim", 
				ctx.getPackageName());
	}
	public static int findArrayByName(Context ctx, String name){
		return ctx.getResources().getIdentifier(name,  "array", 
				ctx.getPackageName());
	}

	public static int findColorByName(Context ctx, String name){
		return ctx.getResources().getIdentifier(name,  "color", 
				ctx.getPackageName());
	}

	public static int findDrawableByName(Context ctx, String name){
		return ctx.getResources().getIdentifier(name,  "drawable", ctx.getPackageName());
	}
	
	public static int findIDByName(Context ctx, String name){
			return ctx.getResources().getIdentifier(name,  "id", 
				ctx.getPackageName());
	}

	public static int findLayoutByName(Context ctx, String name){
		return ctx.getResources().getIdentifier(name,  "layout", 
				ctx.getPackageName());
	}

	public static int findStringByName(Context ctx,String name){
		return ctx.getResources().getIdentifier(name, "string", ctx.getPackageName());
	}

	public static int findStyleByName(Context ctx,String name){
		return ctx.getResources().getIdentifier(name, "style", ctx.getPackageName());
	}

	/**
	 * 隐藏底部虚拟按键的方法
	 *
	 */
	public static void hideVirtualBuilding(Window window) {
		// This first call only hides the navigation bar. The listener then applies the full
		// immersive flag set on each later visibility change.
		window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		window.getDecorView().setOnSystemUiVisibilityChangeListener(new ImmersiveModeListener(window));
	}

}
