package com.QuabeLio.BunkMasterFree.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.widget.RemoteViews;

import com.QuabeLio.BunkMasterFree.Model.DetailsBean;
import com.QuabeLio.BunkMasterFree.Model.StatusBean;
import com.QuabeLio.BunkMasterFree.R;
import com.QuabeLio.BunkMasterFree.activity.SplashActivity;
import com.QuabeLio.BunkMasterFree.util.FileOp;

public class BunkMasterAppWidgetProvider extends AppWidgetProvider {




    /***
     * *****************************************************************************************
     * onUpdate
     * Updates the app on the widget.
     * *****************************************************************************************
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        final int N = appWidgetIds.length;

        for (int i = 0; i < N; i++) {
            int mAppWidgetId = appWidgetIds[i];
            processWidget(context, appWidgetManager, mAppWidgetId);
        }

    }


    /***
     * *****************************************************************************************
     * onEnabled
     * @param context : application context
     * Sets the widget provider component to the enabled state.
     * *****************************************************************************************
     */
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);

        final PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(new ComponentName(context, BunkMasterAppWidgetProvider.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

    }


    /***
     * *****************************************************************************************
     * onDisabled
     * @param context : app context
     *  sets the widget provider component to the enabled state.
     * *****************************************************************************************
     */
    @Override
    public void onDisabled(Context context) {

        final PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(new ComponentName(context, BunkMasterAppWidgetProvider.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

    }


    /**
     * Perform an update on the widget
     * @param context           application context
     * @param appWidgetManager  Widget DataManager
     * @param appWidgetId      the id of the widget to update
     */
    public static void processWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        System.out.println(">>>>>>>>>>IN PROCESSWIDGET>>>>>>>>>>>");
        float percentTemp = 0;

        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_homescreen);

        //Create the intent that fires when the widget is pressed.
        Intent intent = new Intent(context, SplashActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

        //set the intent.
        views.setOnClickPendingIntent(R.id.layout_widget, pendingIntent);

        //Get the ids.
        int txtStatus, txtPercent, txtTotal, txtBunked, txtBunksAvailable;
        txtStatus = R.id.txt_widget_status;
        txtPercent= R.id.txt_widget_percent;
        txtTotal= R.id.txt_widget_total;
        txtBunked=R.id.txt_widget_bunked;
        txtBunksAvailable=R.id.txt_widget_bunks_available;

        //Read in the details
        FileOp fop = new FileOp(context);
        DetailsBean details = null;
        StatusBean stat = null;
        try {

            details = fop.readDetailsBean();
            stat = fop.readStatusBean();
        } catch (Exception e) {e.printStackTrace();}

        String strStatus="00";
        String strBunks = "00";
        if(details!=null&&stat!=null) {
            if(stat.getAllTotal()!=0) {
                percentTemp = ((float) stat.getAllAttended() / (float) stat.getAllTotal()) * 100;

                //check length of percentage.
                strStatus = Float.toString(percentTemp);
                if (strStatus.endsWith(".0"))
                    strStatus = strStatus.substring(0, strStatus.length() - 2);

                if (strStatus.length() > 5)
                    strStatus = strStatus.substring(0, 5);

                //check how many bunks are available: each bunk also raises the total.
                float minPercentage = details.getMinPercent();
                strBunks = Integer.toString((int) Math.floor(stat.getAllAttended() * 100f / minPercentage - stat.getAllTotal()));
            }

            if(stat.getAllTotal()==0){

                views.setTextColor(txtStatus, ContextCompat.getColor(context, R.color.white));
            }else {

                views.setTextViewText(txtBunked, "Bunked : " + Integer.toString(stat.getAllTotal() - stat.getAllAttended()));
                views.setTextViewText(txtTotal, "Total : " + Integer.toString(stat.getAllTotal()));
                views.setTextViewText(txtPercent, strStatus);
                views.setTextViewText(txtBunksAvailable, "Bunks Available : " + strBunks);

                if (percentTemp >= details.getMinPercent() + 10) {
                    views.setTextViewText(txtStatus, "Status : NERDY");
                    views.setTextColor(txtStatus, Color.GREEN);
                    views.setTextColor(txtStatus, ContextCompat.getColor(context, R.color.green_1));
                } else if (percentTemp >= details.getMinPercent()) {
                    views.setTextViewText(txtStatus, "Status : GOOD");
                    views.setTextColor(txtStatus, ContextCompat.getColor(context, R.color.green_1));
                } else if (percentTemp >= details.getMinPercent() - 10) {
                    views.setTextViewText(txtStatus, "Status : LOW");
                    views.setTextColor(txtStatus, ContextCompat.getColor(context, R.color.orange));
                    needToAttend(context, views, percentTemp);
                } else {
                    views.setTextViewText(txtStatus, "Status : DANGER");
                    views.setTextColor(txtStatus, ContextCompat.getColor(context, R.color.red));
                    needToAttend(context, views, percentTemp);

                }
            }
        }

        System.out.println(">>>>>>UPDATING WIDGET FROM PROCESSWIDGET>>>>>>>>");
        manager.updateAppWidget(appWidgetId, views);
    }//end processwidget


    public static void needToAttend(Context context, RemoteViews views,float percentTemp){
        int txtBunksAvailable = R.id.txt_widget_bunks_available;
        FileOp fop = new FileOp(context);
        DetailsBean details = fop.readDetailsBean();
        StatusBean stat = fop.readStatusBean();

        int total = stat.getAllTotal();
        int attended = stat.getAllAttended();
        int count = 0;


        //count the classes that must be attended to reach the minimum percentage; one of 100 or
        //more can't be reached.
        while(percentTemp<details.getMinPercent() && details.getMinPercent()<100){
            total++;
            attended++;
            percentTemp = ((float)attended/(float)total)*100;
            count++;

        }

        views.setTextViewText(txtBunksAvailable, "Need To Attend : "+(details.getMinPercent()<100 ? Integer.toString(count) : "\u221e"));

    }//end needtoattend



    /**
     * Push the given views to all instances of this widget.
     * @param context       application context
     * @param remoteViews   The remoteviews that will be sent to the widget.
     */
    public static void pushWidgetUpdate(Context context, RemoteViews remoteViews) {
        System.out.println(">>>>>>>>IN PUSHWIDGETUPDATE>>>>>");
        ComponentName myWidget = new ComponentName(context, BunkMasterAppWidgetProvider.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        manager.updateAppWidget(myWidget, remoteViews);
    }

}//end main
