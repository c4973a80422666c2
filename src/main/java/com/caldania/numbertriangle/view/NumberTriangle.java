/*
 * A TextView that paints a filled right triangle over its top-right corner and draws its text over
 * it, either turned 45 degrees along the diagonal (tilt mode, the default) or aligned right.
 * Styled attributes give the alpha, colour, tilt flag and the key and value strings. Each
 * onMeasure pass resets the padding and rebuilds the key-plus-value text. The first pass also
 * fixes a square size from text width and padding, and later passes reuse that size. onDraw paints
 * the triangle, then shifts the canvas before TextView draws the text.
 */
package com.caldania.numbertriangle.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import com.caldania.numbertriangle.R;

public class  NumberTriangle extends TextView {

    /**
     * Gates the size calculation in onMeasure to its first call, so later text changes keep the
     * first square size.
     */
    private boolean firstMeasure = true;
    private Context context;
    private AttributeSet attrs;
    private boolean isTilt;
    /**
     * Only feeds the log lines in onMeasure.
     */
    private int measureCount = 0;


    //底部透明度
    private int numberAlpha = 250;
    //背景颜色
    private int pathColor = Color.RED;

    //左侧key
    private String keyText = "";
    //右侧value
    private String valueText = "";
    //显示的文本长度
    private float textWidth = 0;
    // Left and bottom padding as constructed; the non-tilt mode widens these, not the padding it set.
    private int basePaddingLeft;
    private int basePaddingBottom;

    public NumberTriangle(Context context) {
        this(context, null);
    }

    public NumberTriangle(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attrs = attrs;
        basePaddingLeft = getPaddingLeft();
        basePaddingBottom = getPaddingBottom();
        initAttrs();
    }

    private void initPositionAndPadding() {
        if(isTilt) {
            setPadding(getPadding(getPaddingLeft()),getPadding(getPaddingTop()),getPadding(getPaddingRight()),getPadding(getPaddingBottom()));
        } else {
            //非倾斜模式，根据文字的长度和大小，设置一个文字的左边界保证文字全部显示在左侧
            setPadding((int) (getPadding(basePaddingLeft)+ (getTextSize() /2)*((this.getText().toString().length()))),getPaddingTop(),getPaddingRight(),getPadding(basePaddingBottom)+10);
        }
    }

    /**
     * Raises a padding to a floor of 10 when a key is set, or 20 when it is not; larger values
     * pass through unchanged. A padding of 4 becomes 10 with a key and 20 without one.
     */
    private int getPadding(int padding) {

        if(keyText != null && !keyText.equals("")) {
            if(padding <= 10) {
                padding = 10;
            }
        } else {
            if(padding<= 20) {
                padding = 20;
            }
        }

        return padding;
    }

    /**
     * 初始化文本
     */
    private void initText() {
        // Runs only when both strings are non-empty; otherwise the text already set on the view
        // stays.
        if(!TextUtils.isEmpty(keyText) && !TextUtils.isEmpty(valueText)) {
            SpannableString spanText = new SpannableString(keyText+valueText);
            // Shrinks only the key part to 0.6 of the text size, so the value stands out.
            spanText.setSpan(new RelativeSizeSpan(0.6f),0,keyText.length(),SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(spanText);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        Paint fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(pathColor);
        fillPaint.setAlpha(numberAlpha);

        // The triangle has corners (0,0), (w,0) and (w,w), filling the half of the square above
        // the diagonal.
        int sWidth = getMeasuredWidth();
        Path path = new Path();
        path.lineTo(sWidth, 0);
        path.lineTo(sWidth, sWidth);
        path.close();
        canvas.drawPath(path, fillPaint);
        handleTextPosition(canvas, sWidth);

        // Called after the canvas is rotated and translated, so TextView draws its text in the
        // shifted frame.
        super.onDraw(canvas);


    }

    /**
     * 处理文字的位置（1.是否是图片左上角文字显示 2.是否是右边显示)
     * @param canvas
     * @param sWidth
     */
    private void handleTextPosition(Canvas canvas, int sWidth) {
        if(isTilt) {
            setGravity(Gravity.CENTER);
            // Turns the canvas about the square's centre so the text runs along the triangle's
            // diagonal.
            canvas.rotate(45, sWidth / 2, sWidth / 2);
            if(keyText != null && !keyText.equals("")) {
                // With a key, the text also moves left by half the left padding. Both branches
                // move it up by half a line height plus half the top padding.
                canvas.translate(-(getPaddingLeft()/2), -(float)(getLineHeight() /2) -(getPaddingTop()/2));
            } else {
                canvas.translate(0, -(float)(getLineHeight() /2) -(getPaddingTop()/2));
            }

        } else {
            setGravity(Gravity.RIGHT);
        }
    }


    /**
     * 测量相关
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        Paint paint = this.getPaint();
        Log.i("Msg", "times=" + measureCount);
        measureCount ++;

        Log.i("Msg", "text=" + this.getText());
        Log.i("Msg", "keyText=" + this.getKeyText());
        initPositionAndPadding();
        initText();
        if(firstMeasure) {
            if(isTilt) {
                // The text is measured as plain text, so the smaller key span is counted at full
                // size.
                textWidth = paint.measureText(this.getText().toString()) + getPaddingLeft() + getPaddingRight();
            } else {
                // Non-tilt mode adds a third of a line height to the padding-based width.
                textWidth = paint.measureText(this.getText().toString()) + getPaddingLeft() + getPaddingRight() + (getLineHeight()/3);
            }
            firstMeasure = false;
        }
        // Width and height are equal, so the view is always square.
        setMeasuredDimension((int) textWidth, (int) textWidth);
    }

    private void initAttrs() {
        TypedArray typedArray =  context.obtainStyledAttributes(attrs, R.styleable.numberTriangle);
        // A missing attribute gives alpha 200, red, tilt on. Key or value may come back null,
        // which getPadding and initText allow for.
        numberAlpha = typedArray.getInt(R.styleable.numberTriangle_numberAlpha, 200);
        pathColor = typedArray.getColor(R.styleable.numberTriangle_pathColor, Color.RED);
        isTilt = typedArray.getBoolean(R.styleable.numberTriangle_isTilt, true);
        keyText = typedArray.getString(R.styleable.numberTriangle_key);
        valueText = typedArray.getString(R.styleable.numberTriangle_value);
        typedArray.recycle();

    }

    public void setPathColor(int color) {
        // Only stores the colour; it shows at the next draw.
        this.pathColor = color;
    }

    public void setValueText(String text) {
        this.valueText = text;
        // The next measure pass rebuilds the spanned text through initText.
        requestLayout();
        invalidate();
    }

    public String getKeyText() {
        return keyText;
    }
}
