package com.QuabeLio.BunkMasterFree;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.ListView;
import android.widget.Spinner;

import com.QuabeLio.BunkMasterFree.Model.SettingsBean;
import com.QuabeLio.BunkMasterFree.Model.StatusBean;
import com.QuabeLio.BunkMasterFree.activity.HomeActivity;
import com.QuabeLio.BunkMasterFree.activity.SplashActivity;
import com.QuabeLio.BunkMasterFree.activity.TodayEditActivity;
import com.QuabeLio.BunkMasterFree.conf.Config;
import com.QuabeLio.BunkMasterFree.net.WSAsyncTasks.AdmobTask;
import com.QuabeLio.BunkMasterFree.util.FileOp;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import webservice.WebServiceStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebServicesTest {

    private static final String[] SUBJECTS = {"Maths", "Physics"};
    private static final int[][] TIMETABLE = {{0, 1, -1}, {1, 0, 0}};

    /**
     * Taken at construction and put back after each test: the default handler is shared by the
     * whole JVM, and serviceDownChangesNothing replaces it.
     */
    private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
    private WebServiceStandIn standIn;

    @After
    public void stopStandIn() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
        // Not every test starts the service.
        if (standIn != null)
            standIn.stop();
    }

    /** The ad ids the service holds reach Config and the admob_session preferences on a start. */
    @Test
    public void startFetchesAdIds() throws Exception {
        standIn = WebServiceStandIn.start(8089);
        standIn.setAdmob(7, "banner-7", "interstitial-7");
        Setup.launch(SplashActivity.class);
        settle();
        Config config = Config.getInstance();
        assertEquals(7, config.getAdmobBuild());
        assertEquals("banner-7", config.getAdmobBannerID());
        assertEquals("interstitial-7", config.getAdmobInterstitialID());
        // The default banner id keeps its built-in value; only the current ids change.
        assertEquals("YOUR_ADMOB_BANNER_ID", config.getAdmobDefaultBannerID());
        SharedPreferences sp = prefs();
        // The ids are also kept in preferences, which a start with the service down falls back to.
        assertEquals(7, sp.getInt("admob_build", 0));
        assertEquals("banner-7", sp.getString("admob_banner", null));
        assertEquals("interstitial-7", sp.getString("admob_interstitial", null));
    }

    /** Home tells of a newer version than the app's 1.0, and says nothing when 1.0 is the latest. */
    @Test
    public void homeTellsOfNewerVersionOnly() throws Exception {
        standIn = WebServiceStandIn.start(8089);
        // 1.10 counts as newer than 1.0, and the toast quotes it as given.
        standIn.setLatestVersion("1.10");
        Setup.setUp(75, SUBJECTS, TIMETABLE, new int[]{8, 5}, new int[]{10, 6});
        settle();
        assertEquals("Version 1.10 Is Available. Please Update The App.", ShadowToast.getTextOfLatestToast());

        standIn.setLatestVersion("1.0");
        // Clears the first start's toast, so a null below means the second start said nothing.
        ShadowToast.reset();
        Setup.launch(HomeActivity.class);
        settle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** A day saved on the Today screen posts the details, subjects and new counts to user_data. */
    @Test
    public void savedDayReachesService() throws Exception {
        standIn = WebServiceStandIn.start(8089);
        Setup.setUp(75, SUBJECTS, TIMETABLE, new int[]{8, 5}, new int[]{10, 6});
        saveDay();
        settle();
        JSONObject sent = standIn.getUserData();
        assertNotNull("nothing arrived at user_data", sent);
        assertEquals("Asha", sent.getJSONObject("details").getString("name"));
        assertEquals(3, sent.getJSONObject("details").getInt("hours_per_day"));
        assertEquals("[\"Maths\",\"Physics\"]", sent.getJSONArray("subjects").toString());
        // Maths A and Physics B give attended 9 and 5, total 11 and 7; Maths F adds to neither.
        assertEquals("[9,5]", sent.getJSONObject("status").getJSONArray("attended").toString());
        assertEquals("[11,7]", sent.getJSONObject("status").getJSONArray("total").toString());
    }

    /** The pro check refuses a stored pro flag; the accounts are kept, also by a start without their permission. */
    @Test
    public void proCheckAnswersNotAllowed() throws Exception {
        standIn = WebServiceStandIn.start(8089);
        Application app = RuntimeEnvironment.getApplication();
        // Accounts are read only while GET_ACCOUNTS is granted.
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(AccountManager.get(app)).addAccount(new Account("asha@example.com", "com.google"));
        SettingsBean settings = new SettingsBean();
        settings.setProAllowed(true);
        new FileOp(app).writeSettingsBean(settings);

        Setup.launch(SplashActivity.class);
        settle();
        settings = new FileOp(app).readSettingsBean();
        // The service refuses the stored pro flag.
        assertFalse(settings.isProAllowed());
        assertEquals("asha@example.com", settings.getEmailID());
        assertEquals("asha@example.com", settings.getAccounts());

        // Without the permission the start keeps the stored account instead of clearing it.
        shadowOf(app).denyPermissions(Manifest.permission.GET_ACCOUNTS);
        Setup.launch(SplashActivity.class);
        settle();
        assertEquals("asha@example.com", new FileOp(app).readSettingsBean().getEmailID());
    }

    /** With the service down, a start keeps the saved ad ids and pro flag, routes home, and a day still saves. */
    @Test
    public void serviceDownChangesNothing() throws Exception {
        // Failures thrown on AsyncTask worker threads reach the default handler; recording them
        // lets the test fail on them instead of losing them on that thread.
        final Throwable[] crash = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                crash[0] = e;
            }
        });
        // No service is started in this test, so every web call fails.
        HomeActivity first = Setup.setUp(75, SUBJECTS, TIMETABLE, new int[]{8, 5}, new int[]{10, 6});
        // Ids saved by an earlier start; they must survive a start that cannot reach the service.
        prefs().edit().putInt("admob_build", 3).putString("admob_banner", "saved-banner").commit();
        SettingsBean settings = new SettingsBean();
        settings.setProAllowed(true);
        new FileOp(first).writeSettingsBean(settings);
        ShadowToast.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        SplashActivity splash = Setup.launch(SplashActivity.class);
        settle();
        assertEquals("saved-banner", Config.getInstance().getAdmobBannerID());
        assertEquals(3, Config.getInstance().getAdmobBuild());
        assertEquals("saved-banner", prefs().getString("admob_banner", null));
        // Only a service answer clears the pro flag; a failed call leaves it set.
        assertTrue(new FileOp(first).readSettingsBean().isProAllowed());
        Setup.follow(splash, HomeActivity.class);
        settle();
        // A failed version check must not toast.
        assertNull(ShadowToast.getTextOfLatestToast());

        saveDay();
        settle();
        StatusBean status = new FileOp(first).readStatusBean();
        assertEquals(Arrays.asList(9, 5), status.getAttendedHoursPerSubject());
        assertEquals(Arrays.asList(11, 7), status.getTotalHoursPerSubject());
        // Checked last, so failures from both the start and the day's upload are caught.
        assertNull("a web task failed", crash[0]);
    }

    /** An ad service call that answers nothing reaches the task's failure branch, not its success. */
    @Test
    public void emptyAnswerIsAFailure() throws Exception {
        final String[] outcome = new String[1];
        // No service is started here, so the call gets no answer.
        AdmobTask task = new AdmobTask(new JSONObject());
        task.setAdmobTaskListener(new AdmobTask.AdmobTaskListener() {
            @Override
            public void dataDownloadedSuccessfully(String result) {
                // Success records the answer, so an unexpected success shows what arrived.
                outcome[0] = "answered '" + result + "'";
            }

            @Override
            public void dataDownloadFailed() {
                outcome[0] = "failed";
            }
        });
        task.execute();
        settle();
        assertEquals("failed", outcome[0]);
    }

    /** Marks today's three hours Maths A, Physics B, Maths F on the Today screen and saves. */
    private static void saveDay() {
        TodayEditActivity today = Setup.launch(TodayEditActivity.class, new Intent());
        ListView hours = (ListView) today.findViewById(R.id.lv_today);
        String[] subjects = {"Maths", "Physics", "Maths"};
        int[] marks = {R.id.RB_ATTENDED, R.id.RB_BUNKED, R.id.RB_FREE};
        for (int hour = 0; hour < 3; hour++) {
            Spinner spinner = (Spinner) Setup.row(hours, hour).findViewById(R.id.spinner_item_today);
            int position = 0;
            while (!subjects[hour].equals(spinner.getAdapter().getItem(position)))
                position++;
            Setup.pick(spinner, position);
            Setup.row(hours, hour).findViewById(marks[hour]).performClick();
            Setup.idle();
        }
        Setup.click(today, R.id.btn_today_save);
        assertTrue("Today did not save", today.isFinishing());
    }

    /** Waits until the web tasks started so far have run, then lets their answers reach the app. */
    private static void settle() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs one task at a time in queue order, so this runnable starts only
        // after every task queued before it; tasks run on another executor are not waited for.
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        });
        // A bounded wait: a hung task fails the test instead of stalling it.
        assertTrue("web tasks still running", done.await(15, TimeUnit.SECONDS));
        // onPostExecute is posted to the main looper, so it runs only once that looper is idled.
        Setup.idle();
    }

    private static SharedPreferences prefs() {
        // The preferences file the ad ids are kept in.
        return RuntimeEnvironment.getApplication().getSharedPreferences("admob_session", Context.MODE_PRIVATE);
    }
}
