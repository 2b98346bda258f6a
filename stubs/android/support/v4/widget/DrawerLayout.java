// Stand-in for the Android support library's DrawerLayout: a FrameLayout whose first child is the
// content and whose child laid out with layout_gravity start (or left) is a drawer, hidden while
// closed and shown over the content while open.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

    public static final int LOCK_MODE_UNLOCKED = 0;
    public static final int LOCK_MODE_LOCKED_CLOSED = 1;

    private DrawerListener mListener;
    private int mLockMode = LOCK_MODE_UNLOCKED;
    private int mShadowResId;
    private int mShadowGravity;

    /**
     * Told when a drawer opens or closes. The drawer moves at once, so onDrawerSlide comes only
     * with 1 (open) or 0 (closed).
     */
    public interface DrawerListener {
        void onDrawerSlide(View drawerView, float slideOffset);

        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);

        void onDrawerStateChanged(int newState);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A drawer child starts closed. */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (isDrawerView(child))
            child.setVisibility(GONE);
    }

    public void setDrawerListener(DrawerListener listener) {
        mListener = listener;
    }

    /** Keeps the shadow's drawable id; no shadow is drawn. */
    public void setDrawerShadow(int resId, int gravity) {
        mShadowResId = resId;
        mShadowGravity = gravity;
    }

    /** LOCK_MODE_LOCKED_CLOSED closes the drawer and keeps openDrawer from opening it. */
    public void setDrawerLockMode(int lockMode, View drawerView) {
        mLockMode = lockMode;
        if (lockMode == LOCK_MODE_LOCKED_CLOSED)
            closeDrawer(drawerView);
    }

    public boolean isDrawerOpen(View drawerView) {
        return drawerView.getVisibility() == VISIBLE;
    }

    public void openDrawer(View drawerView) {
        // In the library a closed lock stops only the user, but here it blocks this call too.
        if (mLockMode == LOCK_MODE_LOCKED_CLOSED || isDrawerOpen(drawerView))
            return;
        drawerView.setVisibility(VISIBLE);
        if (mListener != null) {
            // onDrawerStateChanged is never called here, while the library reports dragging,
            // settling and idle.
            mListener.onDrawerSlide(drawerView, 1f);
            mListener.onDrawerOpened(drawerView);
        }
    }

    public void closeDrawer(View drawerView) {
        if (!isDrawerOpen(drawerView))
            return;
        drawerView.setVisibility(GONE);
        if (mListener != null) {
            mListener.onDrawerSlide(drawerView, 0f);
            mListener.onDrawerClosed(drawerView);
        }
    }

    /** While a drawer is open, a touch outside it goes to this layout, not to the content. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View drawer = findOpenDrawer();
        if (drawer != null && !isInside(drawer, ev))
            return true;
        return super.onInterceptTouchEvent(ev);
    }

    /** A tap outside an open drawer closes it. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View drawer = findOpenDrawer();
        if (drawer == null)
            return super.onTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && !isInside(drawer, ev))
            closeDrawer(drawer);
        return true;
    }

    private boolean isDrawerView(View child) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        // START carries LEFT in its low bits; the unset gravity (-1) does not match.
        return (lp.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT;
    }

    private View findOpenDrawer() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawerView(child) && child.getVisibility() == VISIBLE)
                return child;
        }
        return null;
    }

    private boolean isInside(View child, MotionEvent ev) {
        float x = ev.getX() + getScrollX();
        float y = ev.getY() + getScrollY();
        return x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom();
    }
}
