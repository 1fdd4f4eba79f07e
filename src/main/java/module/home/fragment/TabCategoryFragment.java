/*
 * Inflates the category tab's layout, styles its title from ThemeCenter and shows a back icon only
 * when setIsBack(true) was called. Tapping the icon finishes the host activity.
 */
package module.home.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;

/**
 * Category tab: the category browser of TabCategoryView under a title bar. As a tab it has no back
 * button; the category screen sets one with setIsBack(true).
 */
public class TabCategoryFragment extends Fragment implements View.OnClickListener {

    /**
     * Read only in onCreateView, so setIsBack must be called before the view is created; later
     * calls do not change a view that is already shown.
     */
    private boolean mIsBack;

    public void setIsBack(boolean isBack) {
        mIsBack = isBack;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_category, container, false);
        ImageView back = (ImageView) view.findViewById(R.id.tab_category_back);
        TextView title = (TextView) view.findViewById(R.id.tab_category_title);
        title.setTextSize(ThemeCenter.getInstance().getH1Size());
        title.setTextColor(ThemeCenter.getInstance().getTextColor());
        back.setImageBitmap(ThemeCenter.getInstance().getReturnIcon());
        // The listener is attached even when the icon is hidden; a view that is gone gets no taps.
        back.setVisibility(mIsBack ? View.VISIBLE : View.GONE);
        back.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tab_category_back) {
            getActivity().finish();
        }
    }
}
