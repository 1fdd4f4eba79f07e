/*
 * Binds read-only item rows on an order-confirmation list: state tag, name, quantity prefixed with
 * "X", price, and first photo with a placeholder fallback. It registers no child click listeners,
 * so these rows offer no add, subtract or delete actions. The large or thumbnail URL is chosen by
 * the "isHD" preference in USER_DATA, which defaults to true.
 */
package module.shop.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.LayoutRes;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;
import appcore.utility.UserAppConst;

import com.beitaimaoyi.xinlingshou.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import module.ImageLoaderUtils;

import brarilia.protocol.ShopCartListBean;

public class ShopConfirmOrderListAdapter extends BaseQuickAdapter<ShopCartListBean.CartListBean.GoodsBean, BaseViewHolder> {
    /**
     * Opened in the constructor and queried on each bind.
     */
    private SharedPreferences shared;


    public ShopConfirmOrderListAdapter(Context context, @LayoutRes int layoutResId) {
        super(layoutResId);
        shared = context.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopCartListBean.CartListBean.GoodsBean item) {
        TextView tvState = helper.getView(R.id.tv_state);
        SimpleDraweeView iv_image = (SimpleDraweeView) helper.getView(R.id.iv_image);

        // Only "1" picks the golden style; null or anything else gets the regular one.
        if ("1".equals(item.info.is_placing)) {
            tvState.setText("可转售");
            tvState.setTextColor(mContext.getResources().getColor(R.color.shop_text_sao));
            tvState.setBackgroundResource(R.drawable.shape_shop_goods_golden_tag);
        } else {
            tvState.setText("可用卷");
            tvState.setTextColor(mContext.getResources().getColor(R.color.goods_price));
            tvState.setBackgroundResource(R.drawable.shape_shop_goods_tag);
        }

        // The quantity is shown with a leading "X", so a quantity of 2 reads "X2".
        helper.setText(R.id.tv_name, item.info.name)
                .setText(R.id.tv_number, "X" + item.goods_number)
                .setText(R.id.tv_price, "¥" + item.info.current_price);

        if (shared.getBoolean("isHD", true)) {
            // The size is checked before get(0), and the first photo is checked for null before
            // its large URL is read, so missing photos take the placeholder branch.
            if (item.info.photos.size() > 0 && item.info.photos.get(0) != null && item.info.photos.get(0).large.length() > 0)
                ImageLoaderUtils.getInstance().setImage(iv_image, item.info.photos.get(0).large);
            else {
                // The placeholder is the theme's default picture, centred with CENTER_INSIDE so it
                // is never enlarged.
                iv_image.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
                iv_image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
        } else {
            // Thumbnail branch, using the same guards and fallback as the large-image branch.
            if (item.info.photos.size() > 0 && item.info.photos.get(0) != null && item.info.photos.get(0).thumb.length() > 0)
                ImageLoaderUtils.getInstance().setImage(iv_image, item.info.photos.get(0).thumb);
            else {
                iv_image.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
                iv_image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
        }

    }
}
