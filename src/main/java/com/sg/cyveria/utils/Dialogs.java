/*
 * Shows the app's modal dialogs. Each method puts its own layout into a new Dialog, clears the
 * window background to transparent and sets the width from AppConfig.screenWidth, so
 * AppUtils.loadScreenSize must have run first. It then wires the buttons and shows the dialog.
 * Callers get no handle to the dialog: their listeners run from button taps, and the dialog closes
 * itself.
 */
package com.sg.cyveria.utils;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.common.module.model.AdsOfThisCategory;
import com.sg.cyveria.R;

public class Dialogs {

    /**
     * tvYes runs onShareClicked and tvNo runs onDeleteClicked, each followed by cancel, so the
     * callback runs while the dialog is still on screen.
     */
    public static void showShareDeleteDialog(Context context, View.OnClickListener onShareClicked, View.OnClickListener onDeleteClicked){
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_delete_ask_for_share_bitmap);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        // When the dialog has no window, sizing is skipped and the layout keeps its default size.
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = MATCH_PARENT;
            lp.height = WRAP_CONTENT;
            // The width is nine tenths of the screen: 1080 gives 1080 − 108 = 972 pixels. The
            // integer division drops remainders, so 1085 gives 1085 − 108 = 977.
            lp.width = AppConfig.screenWidth - (AppConfig.screenWidth/10);
            window.setAttributes(lp);
        }

        AppCompatTextView tvYes = dialog.findViewById(R.id.tvYes);
        AppCompatTextView tvNo = dialog.findViewById(R.id.tvNo);

        tvYes.setOnClickListener(view -> {
            onShareClicked.onClick(view);
            dialog.cancel();
        });

        tvNo.setOnClickListener(view -> {
            onDeleteClicked.onClick(view);
            dialog.cancel();
        });

        dialog.show();
    }

    /**
     * The back key may close this dialog but taps outside it may not; its single button only
     * dismisses it.
     */
    public static void showBuyAdFreeDialog(Context context){

        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_buy_adfree_pending);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = MATCH_PARENT;
            lp.height = WRAP_CONTENT;
            lp.width = AppConfig.screenWidth - (AppConfig.screenWidth/10);
            window.setAttributes(lp);
        }
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);

        AppCompatTextView tvBuy = dialog.findViewById(R.id.tvBuy);

        tvBuy.setOnClickListener(view -> {dialog.dismiss();});
        dialog.show();
    }

    /**
     * tvUpdateNow sends the user to the store listing through AppUtils.openPlayStore and then
     * closes the dialog; tvLater only closes it. Taps outside are ignored.
     */
    public static void showUpdateCheckDialog(Context context){
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_update_check_temp);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = MATCH_PARENT;
            lp.height = WRAP_CONTENT;
            lp.width = AppConfig.screenWidth - (AppConfig.screenWidth/10);
            window.setAttributes(lp);
        }
        TextView tvUpdateNow = dialog.findViewById(R.id.tvUpdateNow);
        TextView tvLater = dialog.findViewById(R.id.tvLater);

        tvUpdateNow.setOnClickListener(view -> {
            AppUtils.openPlayStore(context);
            dialog.cancel();
        });
        tvLater.setOnClickListener(view -> {dialog.cancel();});
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * OK runs the caller's listener and then cancels. The cancel button only closes the dialog, so
     * the listener never runs on cancel.
     */
    public static void showDeleteConfirmDialog(Context context, View.OnClickListener onOkClicked){
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_delete_confirmation);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = MATCH_PARENT;
            lp.height = WRAP_CONTENT;
            lp.width = AppConfig.screenWidth - (AppConfig.screenWidth/10);
            window.setAttributes(lp);
        }

        AppCompatTextView tvOk = dialog.findViewById(R.id.btnOk);
        AppCompatTextView tvNo = dialog.findViewById(R.id.btnCancel);

        tvOk.setOnClickListener(view -> {
            onOkClicked.onClick(view);
            dialog.cancel();
        });

        tvNo.setOnClickListener(view -> {
            dialog.cancel();
        });

        dialog.show();
    }

    /**
     * The version text is the new_version string with appVersion appended directly, with no
     * separator added. The update button gets updateNowListener as is, so the dialog stays open
     * unless that listener closes it; Later only closes it, and taps outside are ignored.
     */
    public static void showAppUpdateDialog(Context context, String appVersion, View.OnClickListener updateNowListener){
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_app_update_available);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = MATCH_PARENT;
            lp.height = WRAP_CONTENT;
            lp.width = AppConfig.screenWidth - (AppConfig.screenWidth/10);
            window.setAttributes(lp);
        }
        TextView tvAppVersion = dialog.findViewById(R.id.tvAppVersion);
        TextView tvUpdateNow = dialog.findViewById(R.id.tvUpdateNow);
        TextView tvLater = dialog.findViewById(R.id.tvLater);

        String version = context.getResources().getString(R.string.new_version).concat(appVersion);
        tvAppVersion.setText(version);
        tvUpdateNow.setOnClickListener(updateNowListener);
        tvLater.setOnClickListener(view -> {
            dialog.cancel();
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Only the close icon dismisses it in this code; back and outside taps follow the Dialog
     * defaults.
     */
    public  static void showInternetConnectionDialog(Context context){
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_internet_connection);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = MATCH_PARENT;
            lp.height = WRAP_CONTENT;
            lp.width = AppConfig.screenWidth - (AppConfig.screenWidth/10);
            window.setAttributes(lp);
        }
        AppCompatImageView ivClose = dialog.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Fills the logo and app name from adOfThisCategory through
     * MediaFileUtils.showImageWithCaption. It builds the question from two string resources placed
     * around the app name. Yes dismisses before calling the listener, the reverse of the
     * share/delete dialog; No only dismisses. Taps outside are ignored.
     */
    public static void showPlayStoreDialog(Activity context, AdsOfThisCategory adOfThisCategory, View.OnClickListener onDialogYesClickListener){
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_navigate_playstore);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = MATCH_PARENT;
            lp.height = WRAP_CONTENT;
            lp.width = AppConfig.screenWidth - (AppConfig.screenWidth/10);
            window.setAttributes(lp);
        }


        AppCompatImageView ivLogo = dialog.findViewById(R.id.ivAdvAppLogo);
        AppCompatTextView tvAppName = dialog.findViewById(R.id.tvAdvAppName);
        AppCompatTextView tvDescriptionTitle = dialog.findViewById(R.id.tvAdvDescription);
        AppCompatTextView tvYes = dialog.findViewById(R.id.tvYes);
        AppCompatTextView tvNo = dialog.findViewById(R.id.tvNo);

        MediaFileUtils.showImageWithCaption(ivLogo,adOfThisCategory.getAppLogo(), adOfThisCategory.getAppName(), tvAppName, context);
        String dialogDescription = context.getResources().getString(R.string.are_you_sure_you_want_to_open)
                .concat(adOfThisCategory.getAppName().concat(context.getResources().getString(R.string.in_playstore)));
        tvDescriptionTitle.setText(dialogDescription);

        tvYes.setOnClickListener(view -> {
            dialog.dismiss();
            onDialogYesClickListener.onClick(view);});
        tvNo.setOnClickListener(view -> dialog.dismiss());

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }



}
