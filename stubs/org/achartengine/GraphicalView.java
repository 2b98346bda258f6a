// Stand-in for AChartEngine's GraphicalView: draws a pie chart from a CategorySeries, one slice
// per value in its series renderer's colour, each labelled with its category, and a legend below.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

public class GraphicalView extends View {

    private CategorySeries mSeries;
    private DefaultRenderer mRenderer;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mOval = new RectF();

    GraphicalView(Context context, CategorySeries series, DefaultRenderer renderer) {
        super(context);
        mSeries = series;
        mRenderer = renderer;
    }

    /** Draws the chart again from the current series and renderer; may be called off the UI thread. */
    public void repaint() {
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = mSeries.getItemCount();
        float labelSize = mRenderer.getLabelsTextSize();
        float legendSize = mRenderer.getLegendTextSize();
        float margin = legendSize;

        // Legend: one row per category at the bottom, a square of its colour and its name.
        float lineHeight = legendSize * 1.5f;
        float legendTop = getHeight() - margin - count * lineHeight;
        mPaint.setTextSize(legendSize);
        mPaint.setTextAlign(Paint.Align.LEFT);
        for (int i = 0; i < count; i++) {
            float y = legendTop + i * lineHeight;
            mPaint.setColor(mRenderer.getSeriesRendererAt(i).getColor());
            canvas.drawRect(margin, y, margin + legendSize, y + legendSize, mPaint);
            mPaint.setColor(Color.DKGRAY);
            canvas.drawText(mSeries.getCategory(i), margin + legendSize * 1.5f, y + legendSize * 0.85f, mPaint);
        }

        // Pie: centred above the legend, leaving room around it for the labels.
        double total = 0;
        float labelWidth = 0;
        mPaint.setTextSize(labelSize);
        for (int i = 0; i < count; i++) {
            total += mSeries.getValue(i);
            labelWidth = Math.max(labelWidth, mPaint.measureText(mSeries.getCategory(i)));
        }
        float pieBottom = legendTop - margin;
        float radius = Math.min(getWidth() / 2f - labelWidth - labelSize - margin,
                pieBottom / 2f - labelSize * 1.5f - margin);
        if (count == 0 || total <= 0 || radius <= 0)
            return;
        float cx = getWidth() / 2f;
        float cy = pieBottom / 2f;
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        float angle = mRenderer.getStartAngle();
        for (int i = 0; i < count; i++) {
            float sweep = (float) (mSeries.getValue(i) / total * 360);
            mPaint.setColor(mRenderer.getSeriesRendererAt(i).getColor());
            canvas.drawArc(mOval, angle, sweep, true, mPaint);

            // The label sits just outside the middle of its slice.
            double middle = Math.toRadians(angle + sweep / 2);
            float lx = cx + (float) Math.cos(middle) * (radius + labelSize / 2);
            float ly = cy + (float) Math.sin(middle) * (radius + labelSize / 2);
            mPaint.setColor(Color.DKGRAY);
            mPaint.setTextAlign(Math.cos(middle) >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
            if (Math.sin(middle) > 0)
                ly += labelSize * 0.85f;
            canvas.drawText(mSeries.getCategory(i), lx, ly, mPaint);
            angle += sweep;
        }
    }
}
