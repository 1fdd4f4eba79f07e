/*
 * Binds product grid cells with name, price, first photo and a tag icon. The large or thumbnail
 * URL is chosen by the "isHD" flag in USER_DATA preferences, read on each bind and defaulting to
 * true. When there is no first photo, the photo is null, or its URL is empty, the image is set to
 * null instead.
 */
package module.shop.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.ImageView;

import appcore.utility.UserAppConst;

import com.beitaimaoyi.xinlingshou.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import module.ImageLoaderUtils;

import brarilia.protocol.ProductBean;

public class ShopMainGoodsAdapter extends BaseQuickAdapter<ProductBean, BaseViewHolder> {

    /**
     * Opened in the constructor, so each bind sees the current value of the flag.
     */
    private SharedPreferences shared;

    public ShopMainGoodsAdapter(Context context, @LayoutRes int layoutResId) {
        super(layoutResId);
        shared = context.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductBean item) {
        helper.setText(R.id.tv_name, item.name)
                .setText(R.id.tv_price, "¥" + item.current_price);
        SimpleDraweeView ivImage = (SimpleDraweeView) helper.getView(R.id.iv_image);
        if (shared.getBoolean("isHD", true)) {
            // The image is set only when a first photo exists with a non-empty URL. Otherwise
            // the image is cleared.
            if(item.photos.size() > 0 && item.photos.get(0) != null && item.photos.get(0).large.length() > 0){
                ImageLoaderUtils.getInstance().setImage(ivImage, item.photos.get(0).large);
            } else {
                ImageLoaderUtils.getInstance().setImage(ivImage, null);
            }
        } else {
            // Thumbnail branch: the size is checked before get(0) and null before reading thumb,
            // so missing data clears the image rather than throwing.
            if(item.photos.size() > 0 && item.photos.get(0) != null && item.photos.get(0).thumb.length() > 0){
                ImageLoaderUtils.getInstance().setImage(ivImage, item.photos.get(0).thumb);
            } else {
                ImageLoaderUtils.getInstance().setImage(ivImage, null);
            }
        }
        ImageView ivTag = (ImageView) helper.getView(R.id.iv_tag);
        // The tag shows only when is_placing is exactly "1"; null or other values hide it with
        // GONE, which frees its space.
        if ("1".equals(item.is_placing)) {
            ivTag.setVisibility(View.VISIBLE);
        } else {
            ivTag.setVisibility(View.GONE);
        }
    }
}
