// Stand-in for AChartEngine's DefaultRenderer: the text sizes, start angle and slice renderers a
// pie chart is drawn with. Sizes are in pixels.
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

public class DefaultRenderer {

    private float mChartTitleTextSize = 15;
    private float mLabelsTextSize = 10;
    private float mLegendTextSize = 10;
    private float mStartAngle = 0;
    private boolean mFitLegend;
    private boolean mZoomEnabled = true;
    private List<SimpleSeriesRenderer> mRenderers = new ArrayList<SimpleSeriesRenderer>();

    /** Kept only: no chart title is set, so none is drawn. */
    public void setChartTitleTextSize(float textSize) {
        mChartTitleTextSize = textSize;
    }

    public void setLabelsTextSize(float textSize) {
        mLabelsTextSize = textSize;
    }

    public float getLabelsTextSize() {
        return mLabelsTextSize;
    }

    public void setLegendTextSize(float textSize) {
        mLegendTextSize = textSize;
    }

    public float getLegendTextSize() {
        return mLegendTextSize;
    }

    /** Degrees clockwise from three o'clock where the first slice starts. */
    public void setStartAngle(float startAngle) {
        mStartAngle = startAngle;
    }

    public float getStartAngle() {
        return mStartAngle;
    }

    /** Kept only: the legend is always given the height it needs. */
    public void setFitLegend(boolean fit) {
        mFitLegend = fit;
    }

    /** Kept only: the chart never zooms. */
    public void setZoomEnabled(boolean enabled) {
        mZoomEnabled = enabled;
    }

    public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
        mRenderers.add(renderer);
    }

    public SimpleSeriesRenderer getSeriesRendererAt(int index) {
        return mRenderers.get(index);
    }
}
