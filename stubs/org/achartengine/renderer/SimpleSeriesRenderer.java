// Stand-in for AChartEngine's SimpleSeriesRenderer: the colour of one pie slice.
package org.achartengine.renderer;

public class SimpleSeriesRenderer {

    private int mColor;

    public void setColor(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }
}
