/*
 * Stand-in for the speedometer gauge view that the app uses (no registry serves it). It draws a
 * half-circle dial from 0 to the max speed: the coloured ranges, the major ticks with their labels
 * from the label converter, the minor ticks between them, and a needle that moves to a speed in an
 * animation. Only the members the app calls, and the constructor for layout inflation.
 */
package com.cardiomood.android.controls.gauge;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class Gauge extends View {

    /** Turns a tick's value into its label. */
    public interface LabelConverter {
        String getLabelFor(double value, double maxValue);
    }

    private static class ColoredRange {
        final double begin;
        final double end;
        final int color;

        ColoredRange(double begin, double end, int color) {
            this.begin = begin;
            this.end = end;
            this.color = color;
        }
    }

    private final List<ColoredRange> ranges = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private double maxSpeed = 100;
    private double majorTickStep = 20;
    private int minorTicks = 1;
    private LabelConverter labelConverter;
    private double speed;
    private ValueAnimator needleAnimator;

    public Gauge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxSpeed(double maxSpeed) {
        this.maxSpeed = maxSpeed;
        invalidate();
    }

    public void setMajorTickStep(double majorTickStep) {
        this.majorTickStep = majorTickStep;
        invalidate();
    }

    public void setMinorTicks(int minorTicks) {
        this.minorTicks = minorTicks;
        invalidate();
    }

    public void setLabelConverter(LabelConverter labelConverter) {
        this.labelConverter = labelConverter;
        invalidate();
    }

    /** Adds a range from begin to end, drawn in the given colour along the dial. */
    public void addColoredRange(double begin, double end, int color) {
        ranges.add(new ColoredRange(begin, end, color));
        invalidate();
    }

    /** Moves the needle to the speed (kept on the dial) over durationMs, after startDelayMs. */
    public void setSpeed(double speed, long durationMs, long startDelayMs) {
        if (needleAnimator != null) {
            needleAnimator.cancel();
        }
        float target = (float) Math.max(0, Math.min(speed, maxSpeed));
        needleAnimator = ValueAnimator.ofFloat((float) this.speed, target);
        needleAnimator.setDuration(durationMs);
        needleAnimator.setStartDelay(startDelayMs);
        needleAnimator.addUpdateListener(animation -> {
            this.speed = (float) animation.getAnimatedValue();
            invalidate();
        });
        needleAnimator.start();
    }

    /** The angle in degrees (0 at three o'clock, clockwise) of a value: 0 at left, max at right. */
    private float angleOf(double value) {
        return (float) (180 + 180 * value / maxSpeed);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth() / 2f, getHeight() * 0.9f) - 4;
        float cx = getWidth() / 2f;
        float cy = getHeight() * 0.92f;
        if (radius <= 0 || maxSpeed <= 0) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius * 0.08f);
        float rangeRadius = radius * 0.92f;
        oval.set(cx - rangeRadius, cy - rangeRadius, cx + rangeRadius, cy + rangeRadius);
        for (ColoredRange range : ranges) {
            paint.setColor(range.color);
            canvas.drawArc(oval, angleOf(range.begin), angleOf(range.end) - angleOf(range.begin), false, paint);
        }
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2);
        paint.setTextSize(radius * 0.09f);
        paint.setTextAlign(Paint.Align.CENTER);
        double minorStep = majorTickStep / (minorTicks + 1);
        for (int major = 0; major * majorTickStep <= maxSpeed; major++) {
            double value = major * majorTickStep;
            drawRadialLine(canvas, cx, cy, radius, value, 0.78f, 0.96f);
            String label = labelConverter != null ? labelConverter.getLabelFor(value, maxSpeed) : String.valueOf((int) value);
            double labelAngle = Math.toRadians(angleOf(value));
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText(label, cx + (float) Math.cos(labelAngle) * radius * 0.66f,
                    cy + (float) Math.sin(labelAngle) * radius * 0.66f + paint.getTextSize() / 3, paint);
            paint.setStyle(Paint.Style.STROKE);
            for (int minor = 1; minor <= minorTicks && value + minor * minorStep <= maxSpeed; minor++) {
                drawRadialLine(canvas, cx, cy, radius, value + minor * minorStep, 0.86f, 0.96f);
            }
        }
        paint.setColor(Color.CYAN);
        paint.setStrokeWidth(radius * 0.03f);
        drawRadialLine(canvas, cx, cy, radius, speed, 0, 0.85f);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy, radius * 0.06f, paint);
    }

    /** Draws the part of the value's radius between inner and outer (fractions of the radius). */
    private void drawRadialLine(Canvas canvas, float cx, float cy, float radius, double value, float inner, float outer) {
        double angle = Math.toRadians(angleOf(value));
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        canvas.drawLine(cx + cos * radius * inner, cy + sin * radius * inner,
                cx + cos * radius * outer, cy + sin * radius * outer, paint);
    }
}
