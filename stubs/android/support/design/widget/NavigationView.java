// Stand-in for the Android design library's NavigationView: a FrameLayout that holds the drawer's
// own views (in layout_base, the menu list) and keeps the id of the checked menu item.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NavigationView extends FrameLayout {

    private int mCheckedItemId;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only keeps the id, while the library's view also marks that menu item checked.
     */
    public void setCheckedItem(int id) {
        mCheckedItemId = id;
    }
}
