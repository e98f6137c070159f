// Stand-in for MPAndroidChart's XAxis; the stand-in chart draws no axis, so these settings are ignored.
package com.github.mikephil.charting.components;

public class XAxis {

    public void setEnabled(boolean enabled) {
    }

    public void setTextColor(int color) {
    }

    public void setDrawGridLines(boolean enabled) {
    }

    public void setAvoidFirstLastClipping(boolean enabled) {
    }

    public void resetAxisMinimum() {
    }
}
