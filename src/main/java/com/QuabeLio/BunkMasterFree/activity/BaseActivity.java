/*
 * Supplies a shared base Activity that wraps each subclass layout in a drawer shell with a
 * toolbar, a navigation list, a disabled swipe-refresh view and a banner ad area. Subclasses call
 * setContentView, which builds the shell, then runs initViewBase and ad in that order. Navigation
 * actions from the drawer list, the toolbar menu and the hardware menu key all read the vop value
 * from FileOp. That value decides whether the target screen opens, a reminder toast shows, or
 * CurrentStatusEditActivity opens instead. Each screen launch reuses an existing instance through
 * FLAG_ACTIVITY_REORDER_TO_FRONT.
 */
package com.QuabeLio.BunkMasterFree.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.QuabeLio.BunkMasterFree.Model.RecordDetailsBean;
import com.QuabeLio.BunkMasterFree.R;
import com.QuabeLio.BunkMasterFree.conf.Config;
import com.QuabeLio.BunkMasterFree.util.FileOp;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import io.fabric.sdk.android.Fabric;

import java.util.Calendar;

/**
 * Subclasses must call setContentView(int) before onPostCreate, because mDrawerToggle and the
 * views used below are only created there.
 */
public class BaseActivity extends AppCompatActivity {

    private Vibrator mVibrator;
    private int width, height;
    private Resources r;
    private float px;
    protected ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout lytBase;
    protected DrawerLayout drawerLayout;
    protected NavigationView leftDrawer;
    private ListView listLeftDrawer;
    private NavigationMenuAdapter menuAdapter;
    private FrameLayout lytContent;
    private float mActionBarHeight;
    protected Toolbar toolbar;
    private FileOp fop = new FileOp(this);
    /**
     * Cached result of the last fop.readVop(); each navigation method re-reads it before
     * branching, so the stored value is never relied on across calls.
     */
    protected int vop;
    private String today, temp;
    /**
     * Set on the first touch of the ad area so the store page opens at most once until a subclass
     * resets it.
     */
    protected boolean flagAd = false;
    private AdView adView;
    protected InterstitialAd interstitial;
    private ScrollView svAd;
    private SwipeRefreshLayout swipeView;
    /**
     * Tracks only the menu-key toggle in onKeyDown; it is changed nowhere else.
     */
    private boolean flag;

    /**
     * Created once with the activity, so the date built in navigateToToday is the date at
     * creation, not at click time.
     */
    private Calendar cal = Calendar.getInstance();

    /**
     * Ten icons in drawer order; their count must match NavigationMenuAdapter.getCount and the
     * click positions 0 to 9 in setMenuList.
     */
    protected static int[] leftMenuImages = {R.drawable.ic_home, R.drawable.ic_today,
            R.drawable.ic_notes, R.drawable.ic_subjects, R.drawable.ic_timetable,
            R.drawable.ic_statusanalyser, R.drawable.ic_history, R.drawable.ic_goto,
            R.drawable.ic_settings, R.drawable.ic_exit};


    /**
     * Runs after super.setContentView has installed the base layout, so the findViewById calls
     * here resolve against the drawer shell.
     */
    public void initViewBase() {
        Fabric.with(this, new Crashlytics());
        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        //Picking Up ActionBar Height From Theme Attribute
        TypedArray mstyled = getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        // Falls back to 0 when the theme defines no action bar size, which only drops that part of
        // the refresh spinner offset.
        mActionBarHeight = mstyled.getDimension(0, 0);
        mstyled.recycle();

        leftDrawer = (NavigationView) findViewById(R.id.navigation_view_base_appcompat);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        lytContent = (FrameLayout) findViewById(R.id.lyt_contents);

        // On Lollipop and later, these two flags let the window draw its own status bar background
        // instead of leaving it translucent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

        //Set Up Swipe Refresh Layout
        swipeView = (SwipeRefreshLayout) findViewById(R.id.swipe_base_appcompat);
        swipeView.setColorSchemeResources(R.color.holo_blue_dark, R.color.holo_blue_light, R.color.holo_green_light, R.color.holo_orange_light);
        swipeView.setEnabled(false);
        // The spinner ends 24dp below the toolbar; at density 2 with a 56dp action bar that is 48
        // + 112 = 160 px.
        swipeView.setProgressViewOffset(false, 0, (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()) + mActionBarHeight));

        r = getResources();
        // 70dp in pixels, e.g. 140 px at density 2; stored together with the screen size in
        // pixels.
        px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, r.getDisplayMetrics());
        width = r.getDisplayMetrics().widthPixels;
        height = r.getDisplayMetrics().heightPixels;

        // The overrides only call super, so drawer open and close keep the toggle's default
        // behaviour.
        mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        // The toggle must be registered as the listener so the hamburger icon follows drawer slide
        // state.
        drawerLayout.setDrawerListener(mDrawerToggle);
        drawerLayout.setDrawerShadow(R.drawable.shadow, GravityCompat.START);
        setLeftDrawer();
    }

    /**
     * Runs after onCreate, so the toggle built during setContentView exists here; syncState makes
     * the icon match a drawer restored open.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Inflates the base drawer layout, places the subclass layout inside its lyt_contents frame,
     * and installs the shell as the real content view.
     */
    @Override
    public void setContentView(int layoutResID) {
        lytBase = (DrawerLayout) getLayoutInflater().inflate(R.layout.layout_base, null);
        lytContent = (FrameLayout) lytBase.findViewById(R.id.lyt_contents);
        getLayoutInflater().inflate(layoutResID, lytContent, true);
        super.setContentView(lytBase);

        // Must follow super.setContentView so the activity-level findViewById calls succeed, and
        // must precede ad(), which reads lytBase and mVibrator.
        initViewBase();
        ad();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {
            // The home icon checks the drawer's real open state, unlike the menu key, which relies
            // on flag.
            case android.R.id.home:
                drawerLayout.performHapticFeedback(2);
                mVibrator.vibrate(25);
                if (drawerLayout.isDrawerOpen(leftDrawer)) {
                    drawerLayout.closeDrawer(leftDrawer);

                } else {
                    drawerLayout.openDrawer(leftDrawer);

                }
                break;

            default:
                handled = super.onOptionsItemSelected(item);
        }


        return handled;
    }

    private void setLeftDrawer() {
        setMenuList();
    }

    /**
     * Reuses one adapter across calls; the list rows and the click positions below share the order
     * of the Menu array and leftMenuImages.
     */
    private void setMenuList() {

        listLeftDrawer = (ListView) leftDrawer.findViewById(R.id.list);

        if (menuAdapter == null)
            menuAdapter = new NavigationMenuAdapter();

        listLeftDrawer.setAdapter(menuAdapter);

        listLeftDrawer.setOnItemClickListener(new ListView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> v, View arg1, int position, long arg3) {
                // vop is read fresh on every click so changes saved by other screens take effect.
                vop = fop.readVop();
                v.performHapticFeedback(2);
                mVibrator.vibrate(25);
                // The drawer closes before navigating so it is already shut when the user returns
                // to this activity.
                drawerLayout.closeDrawer(leftDrawer);
                switch (position) {
                    case 0:

                        navigateToHome(v);

                        break;

                    case 1:

                        navigateToToday(v);

                        break;

                    case 2:

                        navigateToNotes(v);

                        break;

                    case 3:

                        navigateToSubjects(v);

                        break;

                    case 4:

                        navigateToTimetable(v);

                        break;

                    case 5:

                        navigateToStatusAnalyzer(v);

                        break;

                    case 6:

                        navigateToHistory(v);

                        break;

                    case 7:

                        navigateToGoto(v);

                        break;

                    case 8:

                        navigateToSettings(v);

                        break;

                    case 9:

                        // Position 9 ends the whole process; finish() follows but runs only if the
                        // kill has not yet taken effect.
                        android.os.Process.killProcess(android.os.Process.myPid());
                        finish();
                        break;

                    default:
                        break;
                }

            }


        });

    }

    protected void navigateToSettings(View v) {
        startActivity(new Intent(BaseActivity.this, SettingsActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }

    /**
     * Only vop values other than 1, 2 and 3 reach GotoActivity; 1 and 2 only toast, 3 toasts and
     * opens the current-status editor.
     */
    protected void navigateToGoto(View v) {
        vop = fop.readVop();
        if (vop == 1)
            toastBase(2);
        else if(vop == 2)
            toastBase(3);
        else if (vop == 3) {
            toastBase(4);
            startActivity(new Intent(BaseActivity.this, CurrentStatusEditActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        } else
            startActivity(new Intent(BaseActivity.this, GotoActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));

    }

    protected void navigateToHistory(View v) {
        vop = fop.readVop();
        if (vop == 1)
            toastBase(2);
        else if(vop == 2)
            toastBase(3);
        else if(vop==3) {
            toastBase(4);
            startActivity(new Intent(BaseActivity.this, CurrentStatusEditActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        }
        else {
            // Passes the last recorded date as the "Date" extra, or null when no record exists; a
            // record with an empty date list would throw here.
            String date;
            RecordDetailsBean rec = fop.readRecordDetailsBean();
            if (rec != null) {
                date = rec.getDates().get(rec.getDates().size() - 1);
            } else {
                date = null;
            }
            startActivity(new Intent(BaseActivity.this, HistoryActivity.class).putExtra("Date", date).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        }

    }

    protected void navigateToStatusAnalyzer(View v) {
        vop = fop.readVop();
        if (vop == 1)
            toastBase(2);
        else if(vop == 2)
            toastBase(3);
        else if (vop == 3) {
            toastBase(4);
            startActivity(new Intent(BaseActivity.this, CurrentStatusEditActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        } else
            startActivity(new Intent(BaseActivity.this, StatusAnalyserActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));

    }

    /**
     * Timetable order differs: vop 3 or 4 opens the read-only view, vop 1 toasts the
     * subject-details message, and any other value, including 2, opens the editor.
     */
    protected void navigateToTimetable(View v) {
        vop = fop.readVop();
        if (vop == 4 || vop == 3)
            startActivity(new Intent(BaseActivity.this, TimeTableViewActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        else if (vop == 1)
            toastBase(2);
        else
            startActivity(new Intent(BaseActivity.this, TimeTableEditActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }

    protected void navigateToSubjects(View v) {
        startActivity(new Intent(BaseActivity.this, SubjectEditActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }

    protected void navigateToNotes(View v) {
        startActivity(new Intent(BaseActivity.this, NoteHomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }

    /**
     * Opens today's entry only when the stored day differs from the current date; otherwise it
     * shows the already-recorded toast.
     */
    protected void navigateToToday(View v) {
        vop = fop.readVop();

        boolean flag=false;
        boolean flag2=false;
        // Builds day-month-year without zero padding, so day 5 of month index 2 gives "5-3-"
        // followed by the year; readToday must use the same format for the match to work.
        today = Integer.toString(cal.get(Calendar.DAY_OF_MONTH)) + "-" + Integer.toString(cal.get(Calendar.MONTH) + 1) + "-" + Integer.toString(cal.get(Calendar.YEAR));
        temp = fop.readToday();
        // readToday must not return null, since equals is called on its result; the stored strings
        // "" and "null" both count as nothing recorded.
        if (temp.equals("") || temp.equals("null"))
            flag2=true;
        if (!today.equals(temp))
            flag=true;
        if (flag || flag2) {
            if (vop == 1)
                toastBase(2);
            else if(vop == 2)
                toastBase(3);
            else if (vop == 3) {
                toastBase(4);
                startActivity(new Intent(BaseActivity.this, CurrentStatusEditActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
            } else
                startActivity(new Intent(BaseActivity.this, TodayEditActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        } else
            toastBase(1);

    }

    protected void navigateToHome(View v) {
        startActivity(new Intent(BaseActivity.this, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }

    /**
     * The MenuItem overloads repeat the View-based navigation logic above with identical
     * branching.
     */
    public void navigateToSettings(MenuItem item) {
        startActivity(new Intent(BaseActivity.this, SettingsActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }

    public void navigateToGoto(MenuItem item) {
        vop = fop.readVop();
        if (vop == 1)
            toastBase(2);
        else if(vop == 2)
            toastBase(3);
        else if (vop == 3) {
            toastBase(4);
            startActivity(new Intent(BaseActivity.this, CurrentStatusEditActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        } else
            startActivity(new Intent(BaseActivity.this, GotoActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));

    }

    public void navigateToHistory(MenuItem item) {
        vop = fop.readVop();
        if (vop==1)
            toastBase(2);
        else if(vop == 2)
            toastBase(3);
        else if(vop==3) {
            toastBase(4);
            startActivity(new Intent(BaseActivity.this, CurrentStatusEditActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        }
        else {
            String date;
            RecordDetailsBean rec = fop.readRecordDetailsBean();
            if (rec != null) {
                date = rec.getDates().get(rec.getDates().size() - 1);
            } else {
                date = null;
            }
            startActivity(new Intent(BaseActivity.this, HistoryActivity.class).putExtra("Date", date).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        }

    }

    public void navigateToStatusAnalyzer(MenuItem item) {
        vop = fop.readVop();
        if (vop == 1)
            toastBase(2);
        else if(vop == 2)
            toastBase(3);
        else if (vop == 3) {
            toastBase(4);
            startActivity(new Intent(BaseActivity.this, CurrentStatusEditActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        } else
            startActivity(new Intent(BaseActivity.this, StatusAnalyserActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));

    }

    public void navigateToTimetable(MenuItem item) {
        vop = fop.readVop();
        if (vop == 4 || vop == 3)
            startActivity(new Intent(BaseActivity.this, TimeTableViewActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        else if (vop == 1)
            toastBase(2);
        else
            startActivity(new Intent(BaseActivity.this, TimeTableEditActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }

    public void navigateToSubjects(MenuItem item) {
        startActivity(new Intent(BaseActivity.this, SubjectEditActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }

    public void navigateToNotes(MenuItem item) {
        startActivity(new Intent(BaseActivity.this, NoteHomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }

    /**
     * Same check as navigateToToday(View): the stored day is compared against the creation-time
     * date before any vop branch runs.
     */
    public void navigateToToday(MenuItem item) {
        boolean flag=false;
        boolean flag2=false;
        vop = fop.readVop();
        today = Integer.toString(cal.get(Calendar.DAY_OF_MONTH)) + "-" + Integer.toString(cal.get(Calendar.MONTH) + 1) + "-" + Integer.toString(cal.get(Calendar.YEAR));
        temp = fop.readToday();
        if (temp.equals("") || temp.equals("null"))
            flag2=true;
        if (!today.equals(temp))
            flag=true;
        if (flag || flag2) {
            if (vop == 1)
                toastBase(2);
            else if(vop == 2)
                toastBase(3);
            else if (vop == 3) {
                toastBase(4);
                startActivity(new Intent(BaseActivity.this, CurrentStatusEditActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
            } else
                startActivity(new Intent(BaseActivity.this, TodayEditActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        } else
            toastBase(1);

    }

    public void navigateToHome(MenuItem item) {
        startActivity(new Intent(BaseActivity.this, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }

    /**
     * Same exit as drawer position 9.
     */
    public void navigateToExit(MenuItem item) {
        android.os.Process.killProcess(android.os.Process.myPid());
        finish();

    }

    /**
     * The menu key alternates open and close based on flag alone; other keys go to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
        boolean handled = true;
        switch (keycode) {
            case KeyEvent.KEYCODE_MENU:
                if (!flag) {
                    drawerLayout.performHapticFeedback(2);
                    mVibrator.vibrate(25);
                    drawerLayout.openDrawer(leftDrawer);
                    flag = true;
                } else {
                    drawerLayout.performHapticFeedback(2);
                    mVibrator.vibrate(25);
                    drawerLayout.closeDrawer(leftDrawer);
                    flag = false;
                }
                break;

            default:
                handled = super.onKeyDown(keycode, e);
        }

        return handled;
    }

    /**
     * Codes 1 to 4 map to fixed messages; any other code shows nothing.
     */
    protected void toastBase(int x)
    {
        switch(x)
        {
            case 1:
                Toast toast1 = Toast.makeText(BaseActivity.this,"Today's Data Already Recorded!!!",Toast.LENGTH_SHORT);
                toast1.show();
                break;

            case 2:
                Toast toast2 = Toast.makeText(BaseActivity.this,"Subject Details Not Entered, Please Fill Subject Details",Toast.LENGTH_SHORT);
                toast2.show();
                break;

            case 3:
                Toast toast3 = Toast.makeText(BaseActivity.this,"TimeTable Not Entered, Please Complete TimeTable",Toast.LENGTH_SHORT);
                toast3.show();
                break;

            case 4:
                Toast toast4 = Toast.makeText(BaseActivity.this,"Current Status Not Entered, Fill Current Status",Toast.LENGTH_SHORT);
                toast4.show();
                break;

            default:
                break;
        }
    }


    /**
     * Builds a fresh row for every position without reusing convertView; getItem and getItemId
     * return placeholders, so clicks are handled by position only.
     */
    class NavigationMenuAdapter extends BaseAdapter {

        String menuArray[] = new String[10];

        public NavigationMenuAdapter() {

            // Replaces the preallocated array; the Menu resource must hold at least ten strings or
            // getView fails for later rows.
            menuArray = getResources().getStringArray(R.array.Menu);

        }


        /**
         * Fixed at ten to match leftMenuImages and the click switch.
         */
        @Override
        public int getCount() {
            return 10;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LinearLayout lytItem = (LinearLayout) getLayoutInflater().inflate(R.layout.item_nav_menu, null);
            TextView txtName = (TextView) lytItem.findViewById(R.id.txt_name_item_nav_menu);
            ImageView image = (ImageView) lytItem.findViewById(R.id.img);
            image.setImageDrawable(getResources().getDrawable(leftMenuImages[position]));
            txtName.setText(menuArray[position]);
            return lytItem;
        }
    }

    /**
     * The banner is destroyed before super.onDestroy so it stops work while the activity is still
     * valid.
     */
    @Override
    public void onDestroy()
    {
        if(adView!=null)
            adView.destroy();
        super.onDestroy();
    }



    /**
     * Creates a smart-size banner inside the sv_ad scroll view, makes a touch on that area open a
     * store listing, and loads an ad with a three-level unit-id fallback.
     */
    public void ad()
    {
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        svAd = (ScrollView) lytBase.findViewById(R.id.sv_ad);

        // The first touch opens the market listing and falls back to a web URL when no app handles
        // the market scheme.
        svAd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(!flagAd) {
                    v.performHapticFeedback(2);
                    mVibrator.vibrate(25);
                    flagAd =true;
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.QuabeLio.BunkMasterPro")));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.QuabeLio.BunkMasterPro")));
                    }
                }
                // Returning false leaves the touch unconsumed, so normal scrolling and ad clicks
                // still receive it.
                return false;
            }
        });
        svAd.addView(adView);

        // Logs the configured build flag and unit ids to standard output for inspection.
        System.out.println(">>>>>>Saved Build : "+Config.getInstance().getAdmobBuild());
        System.out.println(">>>>>>Saved Banner : "+Config.getInstance().getAdmobBannerID());
        System.out.println(">>>>>>Saved Interstitial : "+Config.getInstance().getAdmobInterstitialID());
        // If the configured banner id or loading throws, the default id is tried, then a fixed
        // literal id; both exceptions are printed after the final attempt.
        try {
            adView.setAdUnitId(Config.getInstance().getAdmobBannerID());
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } catch(Exception e){
            try {
                adView.setAdUnitId(Config.getInstance().getAdmobDefaultBannerID());
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }
            catch(Exception e2){
                adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
                e2.printStackTrace();
            }
            e.printStackTrace();
        }

        // Once a banner loads, the scroll view stops being clickable.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                svAd.setClickable(false);
            }
        });



    }

    /**
     * Only creates and loads the interstitial, with the same three-step id fallback as the banner;
     * showing it is left to callers through the protected field.
     */
    public void interstitialAd()
    {
        interstitial = new InterstitialAd(BaseActivity.this);
        try {
            interstitial.setAdUnitId(Config.getInstance().getAdmobInterstitialID());
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitial.loadAd(adRequest);
        } catch(Exception e){
            try {
                interstitial.setAdUnitId(Config.getInstance().getAdmobDefaultInterstitialID());
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitial.loadAd(adRequest);
            }
            catch(Exception e2){
                interstitial.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitial.loadAd(adRequest);
                e2.printStackTrace();
            }
            e.printStackTrace();
        }
    }


}
