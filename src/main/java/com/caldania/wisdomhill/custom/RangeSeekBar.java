/*
 * Draws a grey track, an orange span and two labelled thumbs, and lets a drag move either thumb.
 * The selection is kept as fractions in normalizedMin and normalizedMax, with min never above max.
 * The setters clamp through normalize and touches clamp through toNormalized, both into 0..1, and
 * toX maps fractions back to pixels inside the padding, inset one thumb radius at each end. When a
 * thumb is released, denormalize turns both fractions back into values for the listener.
 */
package com.caldania.wisdomhill.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs, A and B, that select a range between an absolute minimum and maximum.
 * The listener hears the selected values when a thumb is let go.
 */
public class RangeSeekBar<T extends Number> extends View {

    /**
     * pressedThumb holds one of these; with NONE, moveThumb changes nothing.
     */
    private static final int NONE = 0, MIN_THUMB = 1, MAX_THUMB = 2;

    private final T absoluteMin;
    private final T absoluteMax;
    /** The selected values, as fractions of the whole range (0 to 1). */
    private double normalizedMin = 0d;
    private double normalizedMax = 1d;
    private int pressedThumb = NONE;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private OnRangeSeekBarChangeListener<T> listener;

    public RangeSeekBar(T absoluteMin, T absoluteMax, Context context) {
        super(context);
        this.absoluteMin = absoluteMin;
        this.absoluteMax = absoluteMax;
        // A 12dp thumb radius in pixels, which also sets the label size and the bar's measured
        // height and default width.
        thumbRadius = 12 * getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(thumbRadius);
    }

    public void setSelectedMinValue(T value) {
        // Min is clamped to the current max so it never passes it, so set max first when widening.
        // For example, with max at 0.3, setting min to a value that normalizes to 0.5 leaves min
        // at 0.3.
        normalizedMin = Math.min(normalize(value), normalizedMax);
        invalidate();
    }

    public void setSelectedMaxValue(T value) {
        normalizedMax = Math.max(normalize(value), normalizedMin);
        invalidate();
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    private double normalize(T value) {
        double range = absoluteMax.doubleValue() - absoluteMin.doubleValue();
        // Example: bounds 0 and 100 and a value of 25 give 0.25, and a value of 150 is clamped to
        // 1.
        return Math.min(1d, Math.max(0d, (value.doubleValue() - absoluteMin.doubleValue()) / range));
    }

    /**
     * Gives an Integer, the type of the player's bounds (percent).
     */
    @SuppressWarnings("unchecked")
    private T denormalize(double normalized) {
        // Example: bounds 0 and 100 and a fraction of 0.254 give 25.4, which rounds to 25.
        double value = absoluteMin.doubleValue() + normalized * (absoluteMax.doubleValue() - absoluteMin.doubleValue());
        return (T) Integer.valueOf((int) Math.round(value));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width limit it asks for 16 thumb radii; otherwise it takes the whole offered
        // width.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) (thumbRadius * 16) : MeasureSpec.getSize(widthMeasureSpec);
        // Tall enough for one thumb plus the vertical padding.
        int height = (int) (thumbRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    private float toX(double normalized) {
        // The track starts one thumb radius inside the left padding, so a thumb at 0 is drawn in
        // full. For example, with padding 0, radius 24 and width 424, x runs from 24 to 400.
        float start = getPaddingLeft() + thumbRadius;
        return (float) (start + normalized * (getWidth() - getPaddingRight() - thumbRadius - start));
    }

    private double toNormalized(float x) {
        float start = getPaddingLeft() + thumbRadius;
        float width = getWidth() - getPaddingRight() - thumbRadius - start;
        // A view too narrow for a track maps every touch to 0 instead of dividing by zero or by a
        // negative width.
        return width <= 0 ? 0d : Math.min(1d, Math.max(0d, (x - start) / width));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        // The track is half a thumb radius thick.
        float lineHalf = thumbRadius / 4;
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(toX(0d), centerY - lineHalf, toX(1d), centerY + lineHalf, paint);
        paint.setColor(0xFFFF7043);
        // The span between the thumbs is drawn over the grey track, and the thumbs are drawn over
        // both.
        canvas.drawRect(toX(normalizedMin), centerY - lineHalf, toX(normalizedMax), centerY + lineHalf, paint);
        drawThumb(canvas, toX(normalizedMin), centerY, "A", pressedThumb == MIN_THUMB);
        drawThumb(canvas, toX(normalizedMax), centerY, "B", pressedThumb == MAX_THUMB);
    }

    private void drawThumb(Canvas canvas, float x, float y, String label, boolean pressed) {
        paint.setColor(pressed ? 0xFFBF360C : 0xFFFF7043);
        canvas.drawCircle(x, y, thumbRadius, paint);
        paint.setColor(Color.WHITE);
        // Moving the baseline by half of ascent plus descent centres the letter vertically on the
        // thumb.
        canvas.drawText(label, x, y - (paint.descent() + paint.ascent()) / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is taken; on a tie, the one that can still move that way.
                float toMin = Math.abs(event.getX() - toX(normalizedMin));
                float toMax = Math.abs(event.getX() - toX(normalizedMax));
                pressedThumb = toMin < toMax || (toMin == toMax && event.getX() < toX(normalizedMin)) ? MIN_THUMB : MAX_THUMB;
                // Keeps a scrolling parent from taking over the drag once it has started.
                getParent().requestDisallowInterceptTouchEvent(true);
                // The press itself moves the chosen thumb to the finger.
                moveThumb(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                moveThumb(event.getX());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel also applies the last position and reports the values, so the listener
                // hears about every drag that ends.
                moveThumb(event.getX());
                // Cleared before the redraw, so the thumb is drawn unpressed.
                pressedThumb = NONE;
                invalidate();
                if (listener != null) {
                    listener.onRangeSeekBarValuesChanged(this, denormalize(normalizedMin), denormalize(normalizedMax));
                }
                break;
        }
        return true;
    }

    private void moveThumb(float x) {
        double value = toNormalized(x);
        if (pressedThumb == MIN_THUMB) {
            // A thumb stops at the other thumb instead of crossing it.
            normalizedMin = Math.min(value, normalizedMax);
        } else if (pressedThumb == MAX_THUMB) {
            normalizedMax = Math.max(value, normalizedMin);
        }
        invalidate();
    }

    /**
     * The values arrive as denormalize makes them, as Integer objects.
     */
    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }
}
