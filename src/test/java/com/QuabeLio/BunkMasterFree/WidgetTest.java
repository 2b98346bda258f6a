package com.QuabeLio.BunkMasterFree;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;

import com.QuabeLio.BunkMasterFree.activity.HomeActivity;
import com.QuabeLio.BunkMasterFree.widgets.BunkMasterAppWidgetProvider;
import com.QuabeLio.BunkMasterFree.widgets.WidgetConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    /** A widget placed after setup (onUpdate) shows 13 of 16 at 75%: 81.25%, the totals, GOOD and the home screen's 1 bunk. */
    @Test
    public void widgetShowsHomeFigures() {
        // Two subjects, 8 of 10 and 5 of 6 attended: 13 of 16 is 81.25% with 3 bunked.
        HomeActivity home = HomeTest.setUp(new int[]{8, 5}, new int[]{10, 6});
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(home));
        // createWidget runs the provider's onUpdate, so the fields are already filled when it
        // returns.
        int widget = widgets.createWidget(BunkMasterAppWidgetProvider.class, R.layout.widget_homescreen);
        assertEquals("81.25 Total : 16 Bunked : 3 Status : GOOD Bunks Available : 1", texts(widgets, widget));
        // One bunk gives 13 of 17, 76.5%, still at least 75%; a second gives 13 of 18, 72.2%.
        assertEquals("1", HomeTest.text(home, R.id.txt_home_head_bunksvalue));
    }

    /** WidgetConfigure fills a widget placed before any data and answers OK with its id; NERDY, LOW and DANGER show the home screen's figure. */
    @Test
    public void configureFillsWidgetByBand() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        int widget = widgets.createWidget(BunkMasterAppWidgetProvider.class, R.layout.widget_homescreen);
        assertEquals("00 Total : 0 Bunked : 0 Status Bunks Available : 0", texts(widgets, widget));

        // 19 of 20 is 95% with 1 bunked, the NERDY band.
        HomeTest.setUp(new int[]{10, 9}, new int[]{10, 10});
        // Kept as a controller so the loop can pause and resume the home screen after each retype.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        WidgetConfigure configure = Setup.launch(WidgetConfigure.class, new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget));
        assertTrue(configure.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(configure).getResultCode());
        // A missing extra gives -1, which fails the check.
        assertEquals(widget, shadowOf(configure).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertEquals("95 Total : 20 Bunked : 1 Status : NERDY Bunks Available : "
                + HomeTest.text(home.get(), R.id.txt_home_head_bunksvalue), texts(widgets, widget));

        // 7 of 10 and 5 of 10
        String[] bands = {"70 Total : 10 Bunked : 3 Status : LOW", "50 Total : 10 Bunked : 5 Status : DANGER"};
        int[][] attended = {{4, 3}, {3, 2}};
        for (int i = 0; i < bands.length; i++) {
            HomeTest.retype(attended[i], new int[]{5, 5});
            // Pausing and resuming makes the home screen show the retyped figures before its value
            // is read.
            home.pause().resume();
            // This intent has no configure action, and the widget is still refilled.
            Setup.launch(WidgetConfigure.class, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget));
            // Below the top band the last field reads Need To Attend, with the home screen's
            // figure.
            assertEquals(bands[i] + " Need To Attend : " + HomeTest.text(home.get(), R.id.txt_home_head_bunksvalue), texts(widgets, widget));
        }
        // 10 more attended classes give 15 of 20, exactly 75%; 9 would give 14 of 19, 73.7%.
        assertEquals("10", HomeTest.text(home.get(), R.id.txt_home_head_bunksvalue));
    }

    /**
     * The five widget fields joined by single spaces, percent first.
     */
    private static String texts(ShadowAppWidgetManager widgets, int widget) {
        int[] ids = {R.id.txt_widget_percent, R.id.txt_widget_total, R.id.txt_widget_bunked,
                R.id.txt_widget_status, R.id.txt_widget_bunks_available};
        String texts = TodayTest.widgetText(widgets, widget, ids[0]);
        for (int i = 1; i < ids.length; i++)
            texts += " " + TodayTest.widgetText(widgets, widget, ids[i]);
        return texts;
    }
}
