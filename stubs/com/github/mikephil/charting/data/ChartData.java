// Stand-in for MPAndroidChart's ChartData: keeps its data sets; the maxima are computed from them
// on each call (-Float.MAX_VALUE when there are no points).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends ILineDataSet> {
    private final List<T> dataSets;

    protected ChartData() {
        this(new ArrayList<T>());
    }

    protected ChartData(List<T> dataSets) {
        this.dataSets = dataSets;
    }

    public T getDataSetByIndex(int index) {
        if (index < 0 || index >= dataSets.size()) {
            return null;
        }
        return dataSets.get(index);
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (T set : dataSets) {
            max = Math.max(max, set.getYMax());
        }
        return max;
    }

    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (T set : dataSets) {
            max = Math.max(max, set.getXMax());
        }
        return max;
    }

    public void notifyDataChanged() {
    }

    public void setValueTextColor(int color) {
    }
}
