/*
 * Exposes the confirm and options dialog layout ids that ActionHelper inflates.
 */
package app.ids;

import com.sg.cyveria.R;

public final class LayoutIds {
    public static final int layoutConfirm,layoutOptions;

    static {
        layoutConfirm = R.layout.dialog_confirm;
        layoutOptions = R.layout.dialog_options;
    }
}
