/*
 * Binds goods rows in an add-to-cart list: a state label whose text, colour and background depend
 * on is_placing, plus the name, quantity and price taken from the nested info object. The subtract
 * and add buttons are registered as child clicks, so their taps reach the item-child click
 * listener that the caller sets on the adapter rather than being handled here.
 */
package module.shop.adapter;

import android.support.annotation.LayoutRes;
import android.widget.TextView;

import com.beitaimaoyi.xinlingshou.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import brarilia.protocol.ShopCartListBean;

public class ShopAddCartAdapter extends BaseQuickAdapter<ShopCartListBean.CartListBean.GoodsBean, BaseViewHolder> {
    public ShopAddCartAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopCartListBean.CartListBean.GoodsBean item) {
        TextView tvState = (TextView) helper.getView(R.id.tv_state);
        // Only the exact string "1" selects the golden tag style; null or any other value falls to
        // the regular style.
        if ("1".equals(item.info.is_placing)) {
            tvState.setText("可转售");
            tvState.setTextColor(mContext.getResources().getColor(R.color.shop_text_sao));
            tvState.setBackgroundResource(R.drawable.shape_shop_goods_golden_tag);
        } else {
            tvState.setText("可用卷");
            tvState.setTextColor(mContext.getResources().getColor(R.color.goods_price));
            tvState.setBackgroundResource(R.drawable.shape_shop_goods_tag);
        }
        helper.setText(R.id.tv_name, item.info.name)
                .setText(R.id.tv_number, item.goods_number)
                .setText(R.id.tv_price, "¥" + item.info.current_price);
        // The caller tells these two taps apart by view id in its child click listener.
        helper.addOnClickListener(R.id.iv_subtract)
                .addOnClickListener(R.id.iv_add);
    }
}
