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
 * 注册页面（手机注册、邮箱注册）的 ViewPager 适配器
 */
public class UserRegisterAdapter extends PagerAdapter {

    private ArrayList<View> mViews;
    private Context mContext;

    /**
     * Unlike UserFindPasswordAdapter, this constructor takes the views first and the context
     * second.
     */
    public UserRegisterAdapter(ArrayList<View> views, Context context) {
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
        View view = mViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
