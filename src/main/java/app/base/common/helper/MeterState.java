package app.base.common.helper;

/**
 * The live sound level shared by the meter screens: the latest reading and the lowest, highest
 * and mean of the readings given to {@link #update(float)} since the last reset.
 */
public class MeterState {
    public static float minValue = 200f;
    public static float maxValue;
    public static float avgValue;
    public static float actualValue;
    public static float currentValue;

    private static double sum;
    private static int count;

    /**
     * Records one reading in decibels.
     */
    public static void update(float db) {
        if (minValue > maxValue) { // no reading since the screens' reset (min 200, max 0)
            sum = 0;
            count = 0;
        }
        currentValue = db;
        actualValue = db;
        if (db < minValue) {
            minValue = db;
        }
        if (db > maxValue) {
            maxValue = db;
        }
        sum += db;
        count++;
        avgValue = (float) (sum / count);
    }
}
