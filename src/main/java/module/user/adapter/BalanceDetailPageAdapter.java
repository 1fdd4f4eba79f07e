/*
 * Hands a ViewPager a fixed list of already-built BalanceDetailListView pages. It attaches a page
 * to the pager when the pager shows or prefetches it, and detaches the page when the pager drops
 * it.
 */
package module.user.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import module.user.view.BalanceDetailListView;

/**
 * 余额明细（全部、收入、支出）三页的 ViewPager 适配器
 */
public class BalanceDetailPageAdapter extends PagerAdapter {

    private Context mContext;
    private ArrayList<BalanceDetailListView> mViews;

    public BalanceDetailPageAdapter(Context context, ArrayList<BalanceDetailListView> views) {
        mContext = context;
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page view is its own key object, so a view matches only the instance that
        // instantiateItem returned.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // No page is built here; the same view from the caller's list is attached again each time,
        // so it keeps its contents.
        View view = mViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
