/*
 * Records the default display's width in pixels into a static field, so views can size themselves
 * without a Context.
 */
package com.common.module.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

public class CommonUtils {

    /**
     * The display width in pixels; 0 until setWindowDimensions has run.
     */
    public static int SCREEN_WIDTH;

    public static void setWindowDimensions(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // Without a window service the width keeps its previous value.
        if (wm == null) return;

        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        SCREEN_WIDTH = size.x;
    }
}
