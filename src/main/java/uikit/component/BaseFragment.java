package uikit.component;

import android.support.v4.app.Fragment;

/**
 * Base of the screen fragments. A fragment shown as a tab of the main screen has no back button
 * (hasBack(false)); one hosted by its own activity keeps it.
 */
public class BaseFragment extends Fragment {

    protected boolean mHasBack = true;

    /**
     * Call before the fragment's view is made.
     */
    public BaseFragment hasBack(boolean hasBack) {
        mHasBack = hasBack;
        return this;
    }
}
