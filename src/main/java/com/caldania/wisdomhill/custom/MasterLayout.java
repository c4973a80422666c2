package com.caldania.wisdomhill.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The dictation start/stop button: a round button with a progress ring. flg_frmwrk_mode is 1 when
 * ready ("开始"), 2 while running ("停止", the ring fills with the progress) and 3 once the
 * progress is full ("完成"). The owner reads the mode in its click listener, after animation().
 */
public class MasterLayout extends FrameLayout {

    public int flg_frmwrk_mode = 1;
    public final ProgressView cusview;

    public MasterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        cusview = new ProgressView(context);
        addView(cusview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * From ready, turns the button to running. The click that calls this still sees mode 1; the
     * mode becomes 2 once that click has been handled. Other modes only get the press pulse.
     */
    public void animation() {
        animate().cancel();
        setScaleX(0.9f);
        setScaleY(0.9f);
        animate().scaleX(1f).scaleY(1f).setDuration(200).start();
        if (flg_frmwrk_mode == 1) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (flg_frmwrk_mode == 1) {
                        flg_frmwrk_mode = 2;
                        cusview.invalidate();
                    }
                }
            });
        }
    }

    /**
     * Back to ready, with an empty ring.
     */
    public void reset() {
        flg_frmwrk_mode = 1;
        cusview.progress = 0;
        cusview.invalidate();
    }

    public class ProgressView extends View {
        private int progress;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF ring = new RectF();

        ProgressView(Context context) {
            super(context);
            paint.setTextAlign(Paint.Align.CENTER);
        }

        /**
         * @param progress percent done, 0 to 100; at 100 the button shows finished
         */
        public void setupprogress(int progress) {
            this.progress = progress;
            if (this.progress == 100) {
                flg_frmwrk_mode = 3;
            }
            invalidate();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int size = (int) (72 * getResources().getDisplayMetrics().density);
            setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float size = Math.min(getWidth(), getHeight());
            float stroke = size / 12;
            ring.set((getWidth() - size) / 2 + stroke / 2, (getHeight() - size) / 2 + stroke / 2,
                    (getWidth() + size) / 2 - stroke / 2, (getHeight() + size) / 2 - stroke / 2);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(flg_frmwrk_mode == 1 ? 0xFF2E7D32 : flg_frmwrk_mode == 2 ? 0xFFD84315 : 0xFF1565C0);
            canvas.drawOval(ring, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setColor(0x66FFFFFF);
            canvas.drawOval(ring, paint);
            paint.setColor(Color.WHITE);
            canvas.drawArc(ring, -90, progress * 360f / 100, false, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(size / 4);
            String word = flg_frmwrk_mode == 1 ? "开始" : flg_frmwrk_mode == 2 ? "停止" : "完成";
            canvas.drawText(word, getWidth() / 2f, getHeight() / 2f - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
