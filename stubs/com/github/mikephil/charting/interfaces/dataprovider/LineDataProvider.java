// Stand-in for MPAndroidChart's LineDataProvider: the app only passes it along, so it is empty.
package com.github.mikephil.charting.interfaces.dataprovider;

public interface LineDataProvider {
}
