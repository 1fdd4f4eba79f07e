/*
 * Supplies banner pages to a LoopViewPager from a list of BANNER records. Each page is inflated
 * fresh in instantiateItem, added at index 0 of the pager and returned as its own key.
 * isViewFromObject matches that key by equality, and destroyItem removes the same view. The "isHD"
 * preference, which defaults to true, chooses the large or thumb photo URL. Tapping an image opens
 * the banner link through the deep-link router with a slide transition.
 */
package module.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import appcore.utility.UserAppConst;

import bootstrap.router.deepLinking.DeepLinkingUtils;

import com.beitaimaoyi.xinlingshou.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import module.ImageLoaderUtils;

import brarilia.protocol.BANNER;

import uikit.component.viewPager.LoopViewPager;

public class BannerAdapter extends PagerAdapter {

    private LayoutInflater mInflater;//layout文件加载器
    private Context mContext;
    private List<BANNER> list;
    public SharedPreferences shared;


    public BannerAdapter(Context context, List<BANNER> list) {
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.list = list;
        // Read each time a page is created, so a change to "isHD" affects only pages created after
        // it.
        shared = mContext.getSharedPreferences(UserAppConst.USER_DATA, 0);
    }

    @Override
    public int getCount() {
        return list.size();
    }


    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {
        ((LoopViewPager) view).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so this equality is the whole
        // test.
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        ViewHolder holder = new ViewHolder();
        View imageLayout = mInflater.inflate(R.layout.banner_item, null);
        holder.image = (SimpleDraweeView) imageLayout.findViewById(R.id.banner_image);

        final BANNER banner = list.get(position);
        // A banner without a photo gets neither an image nor a click listener, which leaves a
        // blank page that does not respond to taps.
        if (banner.photo != null) {
            if (shared.getBoolean("isHD", true)) {
                ImageLoaderUtils.getInstance().setImage(holder.image, banner.photo.large);
            } else {
                ImageLoaderUtils.getInstance().setImage(holder.image, banner.photo.thumb);
            }

            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The transition call that follows casts the context to Activity, so the
                    // adapter must be built with an Activity or the tap throws ClassCastException.
                    DeepLinkingUtils.showDeepLinking(mContext, banner.link);
                    ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
            });
        }


        ((LoopViewPager) view).addView(imageLayout, 0);
        return imageLayout;
    }


    class ViewHolder {
        private SimpleDraweeView image;
    }
}
