package com.QuabeLio.BunkMasterFree.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Note text field that rules a line under each line of text, like a sheet of lined paper. The
 * lines go on below the text down to the bottom of the view.
 */
public class LinedEditText extends EditText {

    private Rect mRect;
    private Paint mPaint;

    /**
     * Used when the view is inflated from a layout (etxt_noteedit in activity_noteedit).
     */
    public LinedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRect = new Rect();
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.GRAY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getLineCount();
        int lineHeight = getLineHeight();
        int baseline = 0;

        // one line under each line of text
        for (int i = 0; i < count; i++) {
            // Returns line i's baseline. If there are no lines, baseline stays 0 and the loop
            // below rules from the top of the view.
            baseline = getLineBounds(i, mRect);
            // One pixel below the baseline, so the rule sits just under the glyphs rather than
            // through them.
            canvas.drawLine(mRect.left, baseline + 1, mRect.right, baseline + 1, mPaint);
        }

        // then on down to the bottom of the view, one line height apart
        int height = getHeight() + getScrollY();
        int left = getPaddingLeft() + getScrollX();
        int right = getWidth() - getPaddingRight() + getScrollX();
        // a zero line height (no font measured) would never reach the bottom
        while (lineHeight > 0 && baseline + lineHeight < height) {
            baseline += lineHeight;
            canvas.drawLine(left, baseline + 1, right, baseline + 1, mPaint);
        }

        // Drawn after the rules, so the text paints over them.
        super.onDraw(canvas);
    }
}
