// Stand-in for MPAndroidChart's YAxis: keeps the minimum set on it (0 until set); the drawing
// settings are ignored.
package com.github.mikephil.charting.components;

public class YAxis {

    public enum AxisDependency {
        LEFT
    }

    private float axisMinimum = 0f;

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public void setAxisMaximum(float max) {
    }

    public void setEnabled(boolean enabled) {
    }

    public void setTextColor(int color) {
    }

    public void setDrawGridLines(boolean enabled) {
    }
}
