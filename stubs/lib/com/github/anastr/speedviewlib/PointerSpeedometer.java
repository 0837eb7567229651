// Stand-in for speedviewlib (com.github.anastr.speedviewlib), a library no registry serves: values are stored, nothing is drawn.
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PointerSpeedometer extends View {
    private String unit = "";
    private int tickTextFormat, speedTextFormat;
    private float speedTextPadding;
    private int pointerColor, centerCircleColor, speedometerColor, speedTextColor, indicatorColor,
            markColor, unitTextColor, textColor, indicatorLightColor, backgroundCircleColor;
    private boolean withTremble = true;
    private float speed;

    public PointerSpeedometer(Context context) {
        super(context);
    }

    public PointerSpeedometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PointerSpeedometer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setTickTextFormat(int format) {
        this.tickTextFormat = format;
    }

    public void setSpeedTextFormat(int format) {
        this.speedTextFormat = format;
    }

    public void setSpeedTextPadding(float padding) {
        this.speedTextPadding = padding;
    }

    public void setPointerColor(int color) {
        this.pointerColor = color;
    }

    public void setCenterCircleColor(int color) {
        this.centerCircleColor = color;
    }

    public void setSpeedometerColor(int color) {
        this.speedometerColor = color;
    }

    public void setSpeedTextColor(int color) {
        this.speedTextColor = color;
    }

    public void setIndicatorColor(int color) {
        this.indicatorColor = color;
    }

    public void setMarkColor(int color) {
        this.markColor = color;
    }

    public void setUnitTextColor(int color) {
        this.unitTextColor = color;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public void setIndicatorLightColor(int color) {
        this.indicatorLightColor = color;
    }

    public void setBackgroundCircleColor(int color) {
        this.backgroundCircleColor = color;
    }

    public void setWithTremble(boolean withTremble) {
        this.withTremble = withTremble;
    }

    /** Moves the pointer to this speed (0 to 100). */
    public void speedTo(float speed) {
        // Here the speed is set at once and clamped to a fixed 0 to 100, whereas speedviewlib
        // animates the pointer toward it and clamps to the gauge's own minimum and maximum speed.
        this.speed = Math.max(0f, Math.min(100f, speed));
        invalidate();
    }
}
