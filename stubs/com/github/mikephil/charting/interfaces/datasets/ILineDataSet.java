// Stand-in for MPAndroidChart's ILineDataSet: only the maxima the stand-in ChartData computes from.
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet {
    float getYMax();

    float getXMax();
}
