// Stand-in for the Android support library's ActionBarDrawerToggle: listens to the DrawerLayout
// and gives the action bar's home button the "open drawer" or "close drawer" description.
package android.support.v7.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {

    private Activity mActivity;
    private int mOpenRes;
    private int mCloseRes;
    private boolean mIndicatorEnabled = true;
    private boolean mOpen;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, int openDrawerContentDescRes,
                                 int closeDrawerContentDescRes) {
        mActivity = activity;
        mOpenRes = openDrawerContentDescRes;
        mCloseRes = closeDrawerContentDescRes;
    }

    public void setDrawerIndicatorEnabled(boolean enable) {
        mIndicatorEnabled = enable;
        syncState();
    }

    /** Sets the home button's description to what a press on it will do. */
    public void syncState() {
        android.app.ActionBar bar = mActivity.getActionBar();
        if (mIndicatorEnabled && bar != null)
            bar.setHomeActionContentDescription(mOpen ? mCloseRes : mOpenRes);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        syncState();
    }

    /**
     * Ignored here, while the library moves the drawer indicator icon with the slide.
     */
    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        mOpen = true;
        syncState();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        mOpen = false;
        syncState();
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
