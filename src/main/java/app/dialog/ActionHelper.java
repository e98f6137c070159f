/*
 * Builds and shows two modal dialogs from layout resources: a yes/no confirmation and a choice
 * sheet with cancel, camera and gallery entries. Both give their window a transparent background,
 * so the layout's own shape shows through. Both turn off dismissal by touching outside. Every
 * button dismisses its dialog, and only the yes and gallery buttons pass the click to the caller's
 * listener. The confirmation dialog also sizes its window from CommonUtils.SCREEN_WIDTH as it
 * stands at call time.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.ids.LayoutIds;
import app.ids.ViewIds;

import com.common.module.utils.CommonUtils;

public class ActionHelper {
    public static void showConfirmDialog(Context context, final View.OnClickListener onClickListener) {
        final Dialog dialog = new Dialog(context);
        // The content view has to be set before the findViewById lookups below, because they
        // search this layout.
        dialog.setContentView(LayoutIds.layoutConfirm);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            // Copying the window's current attributes first keeps its other settings when
            // setAttributes replaces them all.
            layoutParams.copyFrom(window.getAttributes());
            Drawable d = new ColorDrawable(Color.TRANSPARENT);
            window.setBackgroundDrawable(d);

            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

            // The final width is nine tenths of the screen width: for a 1080-pixel screen the
            // padding is 108 and the dialog is 972 wide, with integer division rounding the
            // padding down.
            int paddingHorizontal = CommonUtils.SCREEN_WIDTH / 10;
            layoutParams.width = CommonUtils.SCREEN_WIDTH - paddingHorizontal;

            window.setAttributes(layoutParams);
        }

        final TextView txtNo = dialog.findViewById(ViewIds.txtNo);
        // The caller's listener receives the yes view and runs before the dialog is dismissed.
        dialog.findViewById(ViewIds.txtYes).setOnClickListener(view -> {
            onClickListener.onClick(view);
            dialog.dismiss();
        });

        txtNo.setOnClickListener(view -> dialog.dismiss());
        // Only outside touches are blocked; cancelling with the back key is not changed here.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    public static void showOptionsDialog(Context context, final View.OnClickListener onClickListener) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(LayoutIds.layoutOptions);
        Window window = dialog.getWindow();
        if (window != null) {
            Drawable d = new ColorDrawable(Color.TRANSPARENT);
            window.setBackgroundDrawable(d);
        }

        final TextView txtCancel = dialog.findViewById(ViewIds.txtCancel);
        final TextView txtCamera = dialog.findViewById(ViewIds.txtCamera);
        final TextView txtGallery = dialog.findViewById(ViewIds.txtGallery);
        txtCancel.setOnClickListener(view -> dialog.dismiss());
        txtCamera.setOnClickListener(view -> dialog.dismiss());
        // Unlike the confirmation dialog, this one dismisses first and then calls the listener
        // with the gallery view.
        txtGallery.setOnClickListener(view -> {
            dialog.dismiss();
            onClickListener.onClick(view);
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
