/*
 * Pages through a list of photos full screen in a ViewPager, building one fitted SimpleDraweeView
 * per page when the pager asks for it and removing it when the pager drops that page. The view
 * itself is the page key, which is why isViewFromObject compares by identity. A tap on any page
 * posts event 10026 on the app's EventBus for whatever screen listens for it.
 */
package module.tradecore.adapter;

import android.content.Context;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import foundation.eventbus.EventBus;

import java.util.ArrayList;

import module.ImageLoaderUtils;

import brarilia.protocol.PHOTO;

/**
 * The full-screen photo pages; a tap on a photo posts event 10026 (show the title bar again).
 */
public class ImagesDetailAdapter extends PagerAdapter {

    private Context mContext;
    /**
     * Kept as the reference the caller passed, so getCount follows the caller's list; after
     * changing it the pager needs notifyDataSetChanged.
     */
    private ArrayList<PHOTO> mPhotos;

    public ImagesDetailAdapter(Context context, ArrayList<PHOTO> photos) {
        mContext = context;
        mPhotos = photos;
    }

    @Override
    public int getCount() {
        return mPhotos.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Works because instantiateItem returns the very view it added, so the pager's key and the
        // page view are the same object.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        SimpleDraweeView image = new SimpleDraweeView(mContext);
        // FIT_CENTER scales the whole photo into the page without cropping, keeping its aspect
        // ratio.
        image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        PHOTO photo = mPhotos.get(position);
        // Prefers the large image; a large url of length 0 falls back to the thumbnail url.
        ImageLoaderUtils.getInstance().setImage(image, photo.large.length() > 0 ? photo.large : photo.thumb);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = 10026;
                EventBus.getDefault().post(msg);
            }
        });
        // The view fills the pager; the same object is returned below as the key that destroyItem
        // later casts back and removes.
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
