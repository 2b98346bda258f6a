// Stand-in for the Android support library's DialogFragment: the framework's DialogFragment does
// all the work (onCreateDialog, arguments, show).
package android.support.v4.app;

public class DialogFragment extends android.app.DialogFragment {
}
