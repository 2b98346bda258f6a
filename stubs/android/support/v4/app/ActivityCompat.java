// Stand-in for the Android support library's ActivityCompat: hands on to the framework's runtime
// permission methods.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;

public class ActivityCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    /**
     * Needs API 23, unlike the library, which also runs on older versions.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
