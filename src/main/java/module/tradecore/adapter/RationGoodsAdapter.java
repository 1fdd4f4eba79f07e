/*
 * Binds ProductBean items into a BaseQuickAdapter list using the layout id given to the
 * constructor, showing each product's first photo, name, current price and a tag icon. The image
 * variant depends on the isHD flag in the USER_DATA shared preferences. That flag is read on every
 * bind, so a changed setting applies to rows bound afterwards.
 */
package module.tradecore.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.ImageView;

import appcore.model.ThemeCenter;
import appcore.utility.UserAppConst;

import com.beitaimaoyi.xinlingshou.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import module.ImageLoaderUtils;

import brarilia.protocol.ProductBean;

public class RationGoodsAdapter extends BaseQuickAdapter<ProductBean, BaseViewHolder> {

    private Context context;
    private SharedPreferences shared;

    public RationGoodsAdapter(Context context, @LayoutRes int layoutResId) {
        super(layoutResId);
        this.context = context;
        shared = context.getSharedPreferences(UserAppConst.USER_DATA,
                Context.MODE_PRIVATE);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductBean item) {

        SimpleDraweeView image = helper.getView(R.id.product_recommend_home_item_image);
        ImageView ivTag = helper.getView(R.id.iv_tag);
        // isHD defaults to true, so the large image is used unless the preference is stored as
        // false. An empty photo list, a null first photo or an empty URL falls back to the theme's
        // default icon, centred without scaling up.
        if (shared.getBoolean("isHD", true)) {
            if (item.photos.size() > 0 && item.photos.get(0) != null && item.photos.get(0).large.length() > 0) {
                ImageLoaderUtils.getInstance().setImage(image, item.photos.get(0).large);
            } else {
                image.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
                image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
        } else {
            if (item.photos.size() > 0 && item.photos.get(0) != null && item.photos.get(0).thumb.length() > 0) {
                ImageLoaderUtils.getInstance().setImage(image, item.photos.get(0).thumb);
            } else {
                image.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
                image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
        }

        helper.setText(R.id.product_recommend_home_item_title, item.name)
                .setText(R.id.product_recommend_home_item_price, "¥" + item.current_price);

        // Comparing from the literal keeps a null is_placing on the hidden branch instead of
        // throwing.
        if ("1".equals(item.is_placing)) {
            ivTag.setVisibility(View.VISIBLE);
        } else {
            ivTag.setVisibility(View.GONE);
        }

    }
}
