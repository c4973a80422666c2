package com.caldania.bishun;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The box of one character: the stroke-order animation is its background, and the writing grid
 * (a frame, and dashed middle lines and diagonals) is drawn over it. It is as tall as it is wide.
 */
public class HanziView extends View {

    private final Paint frame = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guide = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HanziView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        frame.setStyle(Paint.Style.STROKE);
        frame.setColor(0xFFE53935);
        frame.setStrokeWidth(2 * density);
        guide.setStyle(Paint.Style.STROKE);
        guide.setColor(0x99E53935);
        guide.setStrokeWidth(density);
        guide.setPathEffect(new DashPathEffect(new float[]{6 * density, 4 * density}, 0));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = getMeasuredWidth();
        setMeasuredDimension(size, resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        float inset = frame.getStrokeWidth() / 2;
        canvas.drawRect(inset, inset, w - inset, h - inset, frame);
        canvas.drawLine(w / 2, 0, w / 2, h, guide);
        canvas.drawLine(0, h / 2, w, h / 2, guide);
        canvas.drawLine(0, 0, w, h, guide);
        canvas.drawLine(w, 0, 0, h, guide);
    }
}
