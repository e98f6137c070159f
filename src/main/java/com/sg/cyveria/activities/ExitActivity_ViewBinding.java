/*
 * Connects ExitActivity to its layout. The constructor looks up every required view by id, stores
 * it in the activity's fields, and gives the two buttons, the policy row and the four ad tiles
 * debounced click listeners that all route to the one onViewClicked(View) handler. unbind reverses
 * this in two passes: first it nulls the activity fields, then it detaches the stored click views.
 * It may be called only once.
 */
package com.sg.cyveria.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sg.cyveria.R;

public class ExitActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity. It becomes null after unbind, which marks the bindings as cleared.
     */
    private ExitActivity target;

    /**
     * Views that received click listeners are kept here so unbind can detach them. Views without
     * handlers need no such reference.
     */
    private View btnYesView;
    private View btnNoView;
    private View rlPolicyView;
    private View llAds1View;
    private View llAds2View;
    private View llAds3View;
    private View llAds4View;

    /**
     * findRequiredView and findRequiredViewAsType throw when an id is missing from the inflated
     * layout, so every id used here must exist in it.
     */
    public ExitActivity_ViewBinding(ExitActivity target, View source) {
        this.target = target;

        View view;
        // Views that have both a field and a click handler are fetched untyped, then cast, so the
        // same View can also receive the listener.
        view = Utils.findRequiredView(source, R.id.btnYes, "field 'btnYes' and method 'onViewClicked'");
        target.btnYes = Utils.castView(view, R.id.btnYes, "field 'btnYes'", AppCompatButton.class);
        btnYesView = view;
        // Every clickable view forwards to onViewClicked(View), which branches on the view id. The
        // debouncing listener drops taps repeated in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnNo, "field 'btnNo' and method 'onViewClicked'");
        target.btnNo = Utils.castView(view, R.id.btnNo, "field 'btnNo'", AppCompatButton.class);
        btnNoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These two layouts are bound only as fields and get no click handling.
        target.rlContent = Utils.findRequiredViewAsType(source, R.id.rlContent, "field 'rlContent'", RelativeLayout.class);
        target.rlExitActivityRoot = Utils.findRequiredViewAsType(source, R.id.rlExitActivityRoot, "field 'rlExitActivityRoot'", RelativeLayout.class);
        // The policy row is wired like the buttons, and its taps open the privacy screen through
        // the shared handler.
        view = Utils.findRequiredView(source, R.id.rlPolicy, "field 'rlPolicy' and method 'onViewClicked'");
        target.rlPolicy = Utils.castView(view, R.id.rlPolicy, "field 'rlPolicy'", RelativeLayout.class);
        rlPolicyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Each ad tile binds an image and a caption as plain fields. Its surrounding LinearLayout
        // is the clickable part that receives the listener.
        target.ivAds1 = Utils.findRequiredViewAsType(source, R.id.ivAds1, "field 'ivAds1'", ImageView.class);
        target.tvAds1 = Utils.findRequiredViewAsType(source, R.id.tvAds1, "field 'tvAds1'", TextView.class);
        // A tap on tile one reaches the handler with the llAds1 id, which selects the ad stored at
        // adIndex1.
        view = Utils.findRequiredView(source, R.id.llAds1, "field 'llAds1' and method 'onViewClicked'");
        target.llAds1 = Utils.castView(view, R.id.llAds1, "field 'llAds1'", LinearLayout.class);
        llAds1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivAds2 = Utils.findRequiredViewAsType(source, R.id.ivAds2, "field 'ivAds2'", ImageView.class);
        target.tvAds2 = Utils.findRequiredViewAsType(source, R.id.tvAds2, "field 'tvAds2'", TextView.class);
        // Tile two follows the same pattern as tile one, and its tap selects adIndex2.
        view = Utils.findRequiredView(source, R.id.llAds2, "field 'llAds2' and method 'onViewClicked'");
        target.llAds2 = Utils.castView(view, R.id.llAds2, "field 'llAds2'", LinearLayout.class);
        llAds2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The row containing tiles one and two is bound as a field only, so showAds can switch its
        // visibility.
        target.llHorizontal1 = Utils.findRequiredViewAsType(source, R.id.llHorizontal1, "field 'llHorizontal1'", LinearLayout.class);
        target.ivAds3 = Utils.findRequiredViewAsType(source, R.id.ivAds3, "field 'ivAds3'", ImageView.class);
        target.tvAds3 = Utils.findRequiredViewAsType(source, R.id.tvAds3, "field 'tvAds3'", TextView.class);
        // Tile three is wired the same way, and its tap selects adIndex3.
        view = Utils.findRequiredView(source, R.id.llAds3, "field 'llAds3' and method 'onViewClicked'");
        target.llAds3 = Utils.castView(view, R.id.llAds3, "field 'llAds3'", LinearLayout.class);
        llAds3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivAds4 = Utils.findRequiredViewAsType(source, R.id.ivAds4, "field 'ivAds4'", ImageView.class);
        target.tvAds4 = Utils.findRequiredViewAsType(source, R.id.tvAds4, "field 'tvAds4'", TextView.class);
        // Tile four is wired the same way, and its tap selects adIndex4.
        view = Utils.findRequiredView(source, R.id.llAds4, "field 'llAds4' and method 'onViewClicked'");
        target.llAds4 = Utils.castView(view, R.id.llAds4, "field 'llAds4'", LinearLayout.class);
        llAds4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The second row and the whole ad area are bound last. showAds toggles both depending on
        // how many ads exist.
        target.llHorizontal2 = Utils.findRequiredViewAsType(source, R.id.llHorizontal2, "field 'llHorizontal2'", LinearLayout.class);
        target.rlAdLayout = Utils.findRequiredViewAsType(source, R.id.rlAdLayout, "field 'rlAdLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ExitActivity target = this.target;
        // Reading and clearing target before the nulling starts makes a repeated unbind throw
        // instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity fields drops its references to the layout views once binding ends.
        target.btnYes = null;
        target.btnNo = null;
        target.rlContent = null;
        target.rlExitActivityRoot = null;
        target.rlPolicy = null;
        target.ivAds1 = null;
        target.tvAds1 = null;
        target.llAds1 = null;
        target.ivAds2 = null;
        target.tvAds2 = null;
        target.llAds2 = null;
        target.llHorizontal1 = null;
        target.ivAds3 = null;
        target.tvAds3 = null;
        target.llAds3 = null;
        target.ivAds4 = null;
        target.tvAds4 = null;
        target.llAds4 = null;
        target.llHorizontal2 = null;
        target.rlAdLayout = null;

        // Removing each click listener before dropping the stored view stops later taps from
        // reaching the activity.
        btnYesView.setOnClickListener(null);
        btnYesView = null;
        btnNoView.setOnClickListener(null);
        btnNoView = null;
        rlPolicyView.setOnClickListener(null);
        rlPolicyView = null;
        llAds1View.setOnClickListener(null);
        llAds1View = null;
        llAds2View.setOnClickListener(null);
        llAds2View = null;
        llAds3View.setOnClickListener(null);
        llAds3View = null;
        llAds4View.setOnClickListener(null);
        llAds4View = null;
    }
}
