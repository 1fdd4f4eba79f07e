package module.tradecore.fragment;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;

import foundation.network.wrapper.HttpApiResponse;

import uikit.component.BaseFragment;
import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * The base of the lists under the user top bar (orders, points, cash gifts, favourites, messages,
 * logistics): the back button and the title, the empty panel (orders_empty), the pull-to-refresh
 * list (orders_list) and, where the layout has them, the tabs (orders_tabs).
 */
public abstract class TopBarListFragment extends BaseFragment implements HttpApiResponse, IXListViewListener, View.OnClickListener {

    protected LinearLayout mTabs;
    protected XListView mListView;
    protected View mEmpty;

    /**
     * Inflates the layout and readies its top bar, empty panel and list; the list's adapter is the
     * caller's to set.
     */
    protected View inflateList(LayoutInflater inflater, ViewGroup container, int layout, int title, Bitmap emptyIcon, int emptyText) {
        View view = inflater.inflate(layout, container, false);
        ImageView back = (ImageView) view.findViewById(R.id.user_top_view_back);
        back.setVisibility(mHasBack ? View.VISIBLE : View.GONE);
        back.setOnClickListener(this);
        ((TextView) view.findViewById(R.id.user_top_view_title)).setText(title);
        mEmpty = view.findViewById(R.id.orders_empty);
        ((ImageView) view.findViewById(R.id.orders_empty_img)).setImageBitmap(emptyIcon);
        ((TextView) view.findViewById(R.id.orders_empty_text)).setText(emptyText);
        mListView = (XListView) view.findViewById(R.id.orders_list);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this, 0);
        return view;
    }

    /**
     * A tap on one of the tabs of orders_tabs comes to onTabClick.
     */
    protected void initTabs(View view) {
        mTabs = (LinearLayout) view.findViewById(R.id.orders_tabs);
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            mTabs.getChildAt(i).setOnClickListener(this);
        }
    }

    /**
     * Colours the tab at that index as chosen and the others as plain text.
     */
    protected void markTab(int index) {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            ((TextView) mTabs.getChildAt(i)).setTextColor(i == index
                    ? ThemeCenter.getInstance().getPrimaryColor() : ThemeCenter.getInstance().getTextColor());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.user_top_view_back) {
            getActivity().finish();
        } else {
            onTabClick(mTabs.indexOfChild(v));
        }
    }

    /**
     * The tab at that index of the tab row was tapped.
     */
    protected void onTabClick(int index) {
    }
}
