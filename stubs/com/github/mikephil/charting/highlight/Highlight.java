// Stand-in for MPAndroidChart's Highlight: the app only receives it, so it is empty.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
