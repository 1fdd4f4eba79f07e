/*
 * Shows the user's coupons as one swipeable page per status, with a tab row that follows the
 * pager. Every page is built up front, bound to its status and served by an inline PagerAdapter. A
 * tab click moves the pager, and each page change recolours the tabs. The starting page comes from
 * setType or from the host's type extra.
 */
package module.user.fragment;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;

import java.util.ArrayList;

import module.user.activity.CouponActivity;
import module.user.view.CouponPageView;

import uikit.component.BaseFragment;

/**
 * 我的优惠券: one CouponPageView per status (available, used, expired), which are also the tab and
 * page positions.
 */
public class CouponFragment extends BaseFragment implements View.OnClickListener {

    /**
     * -1 means no page has been chosen yet, so onCreateView reads the host's extra.
     */
    private int mType = -1;
    private LinearLayout mTabs;
    private ViewPager mViewPager;

    /**
     * The page to show first; a value set here wins over the host's "type" extra.
     */
    public void setType(int type) {
        mType = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mType < 0) {
            mType = getActivity().getIntent().getIntExtra(CouponActivity.TYPE, CouponActivity.TYPE_AVAIABLE);
        }
        View view = inflater.inflate(R.layout.fragment_coupon, container, false);
        ImageView back = (ImageView) view.findViewById(R.id.user_top_view_back);
        // mHasBack, from the base fragment, decides whether the back arrow is shown at all.
        back.setVisibility(mHasBack ? View.VISIBLE : View.GONE);
        back.setOnClickListener(this);
        ((TextView) view.findViewById(R.id.user_top_view_title)).setText(R.string.my_coupons);
        mTabs = (LinearLayout) view.findViewById(R.id.orders_tabs);
        // Every child of the tab row becomes clickable and maps to a page by its index, so the
        // tabs must appear in the same order as the statuses.
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            mTabs.getChildAt(i).setOnClickListener(this);
        }

        // Each page loads its own status once; the pages are kept, so switching does not reload.
        final ArrayList<View> pages = new ArrayList<>();
        for (int status = CouponActivity.TYPE_AVAIABLE; status <= CouponActivity.TYPE_EXPIRED; status++) {
            // Each page is inflated without a parent; the pager adds it to itself in
            // instantiateItem.
            CouponPageView page = (CouponPageView) inflater.inflate(R.layout.coupon_page_view, null);
            page.bindData(status);
            pages.add(page);
        }
        mViewPager = (ViewPager) view.findViewById(R.id.coupon_viewpager);
        // With three pages, a limit of 3 keeps all of them attached whichever page is current.
        mViewPager.setOffscreenPageLimit(pages.size());
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markTab(position);
            }
        });
        mViewPager.setCurrentItem(mType);
        // The tab is also marked here, because moving to the page that is already current need not
        // report a page selection.
        markTab(mType);
        return view;
    }

    /**
     * Only the tab at this position gets the theme's primary colour; all the others get the normal
     * text colour.
     */
    private void markTab(int position) {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            ((TextView) mTabs.getChildAt(i)).setTextColor(i == position
                    ? ThemeCenter.getInstance().getPrimaryColor() : ThemeCenter.getInstance().getTextColor());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.user_top_view_back) {
            getActivity().finish();
        } else {
            // The back arrow is handled above, so any other clicked view is taken to be a tab, and
            // its position among its siblings becomes the page index.
            mViewPager.setCurrentItem(mTabs.indexOfChild(v));
        }
    }
}
