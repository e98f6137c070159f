/*
 * Wraps runtime permission checks and requests. It shows one explanatory dialog, kept in a static
 * field so that dismissDialog can close it from elsewhere.
 */
package com.sg.cyveria.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionDialogs {

    /**
     * The one permission dialog on screen, if any; dismissDialog closes it.
     */
    private static Dialog dialog;

    /**
     * All must be granted; an empty array gives true.
     */
    public static boolean hasAllPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when the system would show a rationale for any of the permissions.
     */
    public static boolean shouldShowRationale(Activity activity, String[] permissions) {
        // Any one is enough; an empty array gives false.
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // The answer arrives in the activity's onRequestPermissionsResult with this requestCode.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Explains why the permissions are needed. The listeners are called with a null view.
     */
    public static void showCustomPermissionDialog(Activity activity, String title, String description,
                                                  View.OnClickListener onConfirm, View.OnClickListener onCancel) {
        // A second call replaces the stored dialog without closing the first, so dismissDialog
        // reaches only the latest. Both listeners must be non-null, since each button calls its
        // listener.
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(description)
                .setPositiveButton(android.R.string.ok, (d, which) -> onConfirm.onClick(null))
                .setNegativeButton(android.R.string.cancel, (d, which) -> onCancel.onClick(null))
                .show();
    }

    public static void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            // Cleared so a second dismissDialog does nothing.
            dialog = null;
        }
    }
}
