package app.ids;

/**
 * Both values are passed to Dialog.setContentView in ActionHelper, so each must name a layout.
 */
public final class LayoutIds {
    public static final int layoutConfirm,layoutOptions;

    static {
        layoutConfirm = 2131558492;
        layoutOptions = 2131558493;
    }
}
