/*
 * Connects DemoActivity to its layout. The constructor looks up each required view by id, casts it
 * into the matching activity field, and attaches debounced click listeners to the navigate and
 * skip views. unbind undoes all of this and can succeed only once.
 */
package com.sg.cyveria.activities;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sg.cyveria.R;

public class DemoActivity_ViewBinding implements Unbinder {
    private DemoActivity target;

    private View tvNavigateView;
    private View tvSkipView;

    public DemoActivity_ViewBinding(DemoActivity target, View source) {
        this.target = target;

        View view;
        target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", AppCompatImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", AppCompatTextView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", AppCompatTextView.class);
        // tvNavigate has both a field and both onViewClicked handlers, so it is fetched untyped
        // first, then cast. The raw view is kept for unbind.
        view = Utils.findRequiredView(source, R.id.tvNavigate, "field 'tvNavigate', method 'onViewClicked', and method 'onViewClicked'");
        target.tvNavigate = Utils.castView(view, R.id.tvNavigate, "field 'tvNavigate'", AppCompatTextView.class);
        tvNavigateView = view;
        // A tap on navigate runs the no-argument handler first and then the View handler. The
        // debouncing listener ignores taps repeated in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
                target.onViewClicked(p0);
            }
        });
        // tvSkip has only a click handler and no field, so only its View is stored to remove the
        // listener later.
        view = Utils.findRequiredView(source, R.id.tvSkip, "method 'onViewClicked'");
        tvSkipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DemoActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of silently nulling fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivLogo = null;
        target.tvName = null;
        target.tvDescription = null;
        target.tvNavigate = null;

        // Detaching the listeners means the views no longer reach the activity through the
        // anonymous classes.
        tvNavigateView.setOnClickListener(null);
        tvNavigateView = null;
        tvSkipView.setOnClickListener(null);
        tvSkipView = null;
    }
}
