package app.ids;

import com.sg.cyveria.R;

/**
 * The views ActionHelper finds: txtYes and txtNo in the confirm layout, txtCancel, txtCamera and
 * txtGallery in the options layout.
 */
public final class ViewIds {
    public static final int txtYes,txtNo,txtCancel,txtCamera,txtGallery;

    static {
        txtYes = R.id.txtYes;
        txtNo = R.id.txtNo;
        txtCancel = R.id.txtCancel;
        txtCamera = R.id.txtCamera;
        txtGallery = R.id.txtGallery;
    }
}
