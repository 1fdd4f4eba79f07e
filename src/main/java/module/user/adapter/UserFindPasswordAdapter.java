/*
 * Gives a ViewPager the caller's fixed list of page views. It adds a view to the pager when that
 * page is needed and removes it when the pager lets it go.
 */
package module.user.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 找回密码页面（手机找回、邮箱找回）的 ViewPager 适配器
 */
public class UserFindPasswordAdapter extends PagerAdapter {

    private ArrayList<View> mViews;
    private Context mContext;

    public UserFindPasswordAdapter(Context context, ArrayList<View> views) {
        mViews = views;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // No view is built here, so a page keeps what the user typed when it is removed and later
        // added again.
        View view = mViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
