// Stand-in for the Android support library's SwipeRefreshLayout: a FrameLayout around the screen's
// contents. No caller starts a refresh, so no spinner is drawn; the colours and the offset are
// kept only.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {

    private int[] mColorResIds;
    private int mProgressStart;
    private int mProgressEnd;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorSchemeResources(int... colorResIds) {
        mColorResIds = colorResIds;
    }

    public void setProgressViewOffset(boolean scale, int start, int end) {
        mProgressStart = start;
        mProgressEnd = end;
    }
}
