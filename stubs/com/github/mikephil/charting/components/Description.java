// Stand-in for MPAndroidChart's Description; the stand-in chart draws none, so the setting is ignored.
package com.github.mikephil.charting.components;

public class Description {

    public void setEnabled(boolean enabled) {
    }
}
