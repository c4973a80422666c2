/*
 * Checks that measuring an untilted NumberTriangle twice leaves its left and bottom padding as the
 * first measure set them.
 */
package com.caldania.numbertriangle.view;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.caldania.wisdomhill.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NumberTriangleTest {

    @Test
    public void anUntiltedTriangleKeepsItsPaddingWhenMeasuredAgain() {
        NumberTriangle triangle = new NumberTriangle(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.isTilt, "false").build());
        triangle.setText("12");
        triangle.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int left = triangle.getPaddingLeft();
        int bottom = triangle.getPaddingBottom();
        // A measure that added to the padding it had already set would move these values on this
        // second pass.
        triangle.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertEquals(left, triangle.getPaddingLeft());
        assertEquals(bottom, triangle.getPaddingBottom());
    }
}
