// Stand-in for SpeedView's PointerSpeedometer gauge: a plain View that draws nothing and keeps the
// speed it is set to, held within min..max (default 0..100).
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PointerSpeedometer extends View {
    private float minSpeed = 0f;
    private float maxSpeed = 100f;
    private float speed = 0f;

    public PointerSpeedometer(Context context) {
        super(context);
    }

    public PointerSpeedometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMinMaxSpeed(float minSpeed, float maxSpeed) {
        this.minSpeed = minSpeed;
        this.maxSpeed = maxSpeed;
        speed = clamp(speed);
    }

    public void speedTo(float speed) {
        this.speed = clamp(speed);
    }

    /** The speed the gauge shows. */
    public float getSpeed() {
        return speed;
    }

    private float clamp(float value) {
        return Math.max(minSpeed, Math.min(maxSpeed, value));
    }
}
