/*
 * Binds each goods entry of a store order to a cell that shows its name and the thumb of its first
 * photo.
 */
package module.shop.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;

import com.beitaimaoyi.xinlingshou.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import module.ImageLoaderUtils;

import brarilia.protocol.ORDER_GOODS;

/**
 * One goods entry of a store order in the order's horizontal strip: its photo and name.
 */
public class ShopOrderItemAdapter extends BaseQuickAdapter<ORDER_GOODS, BaseViewHolder> {

    public ShopOrderItemAdapter(Context context, @LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ORDER_GOODS item) {
        helper.setText(R.id.tv_name, item.product.name);
        // When photos are null or empty, or the first one is null, null is passed to
        // ImageLoaderUtils instead. Every cell therefore gets an image call, including a recycled
        // one.
        if (item.product.photos != null && item.product.photos.size() > 0 && item.product.photos.get(0) != null) {
            ImageLoaderUtils.getInstance().setImage((SimpleDraweeView) helper.getView(R.id.iv_image), item.product.photos.get(0).thumb);
        } else {
            ImageLoaderUtils.getInstance().setImage((SimpleDraweeView) helper.getView(R.id.iv_image), null);
        }
    }
}
