// Stand-in for the Android support library's FragmentActivity: hands on to the framework's
// Activity and its FragmentManager.
package android.support.v4.app;

import android.app.Activity;
import android.app.FragmentManager;

public class FragmentActivity extends Activity {

    /**
     * The framework's fragment manager of this activity; the framework DialogFragment shows
     * itself through it.
     */
    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }
}
