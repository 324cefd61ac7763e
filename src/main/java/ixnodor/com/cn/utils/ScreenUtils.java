/*
 * Reads screen and system bar sizes in pixels. Width and height come from the default display's
 * metrics. The status bar height is looked up by reflection on an internal dimen class. The
 * navigation bar height is returned only when hasNavigationBar finds the real display larger than
 * the usable area.
 */
package ixnodor.com.cn.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Field;

public class ScreenUtils {

	/**
	 * Width in pixels of the default display's usable area, as getMetrics reports it.
	 */
	public static int getScreenWidth(Context act) {
		WindowManager wm = (WindowManager) act
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;		
	}

	public static int getScreenHeight(Context act) {
		// A null context yields 0.
		if (act == null)
			return 0;
		WindowManager wm = (WindowManager) act
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.heightPixels;
	}

	public static int getStatusBarHeight(Context context) {
		int status = 0;
		try {
			// Reads the system's status_bar_height resource id through the internal R$dimen class.
			// Any failure, such as the class or field being unavailable, makes the method return
			// -1, so callers must check for a negative value.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			status = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
			status = -1;
		}
		return status;
	}

	/**
	 * 获取是否存在NavigationBar
	 */
	public static boolean hasNavigationBar(Activity context) {
		Display d = context.getWindowManager().getDefaultDisplay();

		DisplayMetrics realDisplayMetrics = new DisplayMetrics();
		// Below API 17 getRealMetrics is not called, so the real size stays 0 and the method
		// returns false.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			d.getRealMetrics(realDisplayMetrics);
		}

		int realHeight = realDisplayMetrics.heightPixels;
		int realWidth = realDisplayMetrics.widthPixels;

		DisplayMetrics displayMetrics = new DisplayMetrics();
		d.getMetrics(displayMetrics);

		int displayHeight = displayMetrics.heightPixels;
		int displayWidth = displayMetrics.widthPixels;

		// True when the full display is larger than the usable area in either direction. For
		// example, a real 1080x2400 display against a usable 1080x2280 leaves 120 pixels, which is
		// taken to be a navigation bar.
		return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
	}

	public static int getNavigationBarHeight(Activity context) {
		int result = 0;
		Resources resources = context.getResources();
		// getIdentifier returns 0 when the platform has no such dimen, and then the method returns
		// 0.
		int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
		// 根据资源ID获取响应的尺寸值
		if (resourceId > 0 && hasNavigationBar(context)) {
			result = resources.getDimensionPixelSize(resourceId);
		}
		return result;
	}

}
