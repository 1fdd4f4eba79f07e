/*
 * Binds title-class tabs: each row shows its name, and the row at position 0 gets a visible
 * indicator line and the title colour while every other row hides the line and uses the class
 * colour. The highlight is fixed to the first position, since the class has no selection state.
 */
package module.shop.adapter;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.TextView;

import com.beitaimaoyi.xinlingshou.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import brarilia.protocol.TitleClassBean;

public class ShopMainClassAdapter extends BaseQuickAdapter<TitleClassBean, BaseViewHolder> {

    public ShopMainClassAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, TitleClassBean item) {
        TextView tv_name = (TextView) helper.getView(R.id.tv_name);
        tv_name.setText(item.name);
        View view = helper.getView(R.id.line);
        // The styling depends only on position, so whichever item sits first is highlighted, and
        // both branches restyle recycled views.
        if (helper.getPosition() == 0) {
            view.setVisibility(View.VISIBLE);
            tv_name.setTextColor(mContext.getResources().getColor(R.color.text_title));
        } else {
            view.setVisibility(View.INVISIBLE);
            tv_name.setTextColor(mContext.getResources().getColor(R.color.text_title_class));
        }
    }
}
