/*
 * Binds the goods of one store order into rows through BaseQuickAdapter. Each row gets the first
 * product photo, the name, the unit price and the amount. The placing button appears only when
 * both the order state set from outside and the goods' is_placing flag allow it. The photo size
 * follows the user's isHD preference.
 */
package module.shop.adapter;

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

import brarilia.protocol.ORDER_GOODS;

/**
 * Goods rows of a store order. Once the order is paid (status 1), a placing goods row shows its
 * "寄存自提" button, which goes to the child-click listener.
 */
public class ShopOderDetailsAdapter extends BaseQuickAdapter<ORDER_GOODS, BaseViewHolder> {

    /**
     * Preferences file UserAppConst.USER_DATA, read on every bind for the isHD flag.
     */
    private SharedPreferences shared;
    /**
     * Read only in convert, so a change affects only rows bound afterwards; rows already shown
     * keep their button state until they are rebound.
     */
    private int orderState;

    public ShopOderDetailsAdapter(Context context, @LayoutRes int layoutResId) {
        super(layoutResId);
        shared = context.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    @Override
    protected void convert(BaseViewHolder helper, ORDER_GOODS item) {
        SimpleDraweeView ivImage = (SimpleDraweeView) helper.getView(R.id.iv_image);
        // With no photos, or a null first photo, the theme's default picture is shown centred
        // inside the view instead.
        if (item.product.photos.size() > 0 && item.product.photos.get(0) != null) {
            // isHD defaults to true, so the large photo is used unless the stored flag is false.
            ImageLoaderUtils.getInstance().setImage(ivImage, shared.getBoolean("isHD", true)
                    ? item.product.photos.get(0).large : item.product.photos.get(0).thumb);
        } else {
            ivImage.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
            ivImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        helper.setText(R.id.tv_name, item.product.name)
                .setText(R.id.tv_price, "¥" + item.product_price)
                .setText(R.id.tv_number, "X" + item.total_amount);
        View tvPlacing = helper.getView(R.id.tv_placing);
        // The button needs orderState 1 and is_placing exactly "1"; other states, other values and
        // null all hide it. Visibility is set in both branches because rows are recycled.
        if (orderState == 1 && "1".equals(item.is_placing)) {
            tvPlacing.setVisibility(View.VISIBLE);
            // Registers tv_placing as a child view so its taps reach the adapter's
            // OnItemChildClickListener.
            helper.addOnClickListener(R.id.tv_placing);
        } else {
            tvPlacing.setVisibility(View.GONE);
        }
    }
}
