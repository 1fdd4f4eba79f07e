/*
 * Highlights the selected row in a first-level category list. The row whose layout position equals
 * the stored position gets a white background, a visible indicator line and the title colour;
 * every other row is transparent, with the line hidden and the plain text colour. convert reads
 * the position only when a row is bound, so callers must refresh the adapter after setNowPosition
 * for the change to show.
 */
package module.shop.adapter;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.TextView;

import com.beitaimaoyi.xinlingshou.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import brarilia.protocol.GoodsClassifyOneBean;

public class GoodsClassifyOneAdapter extends BaseQuickAdapter<GoodsClassifyOneBean.ClassifyOneBean, BaseViewHolder> {

    /**
     * Starts at 0, so the first row is highlighted until a caller sets another position.
     */
    private int nowPosition = 0;

    public GoodsClassifyOneAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsClassifyOneBean.ClassifyOneBean item) {
        View view = helper.getView(R.id.ll_item);
        View line = helper.getView(R.id.line);
        TextView tvName = (TextView) helper.getView(R.id.tv_name);
        // Both branches set all three properties because recycled row views keep whatever styling
        // they were last given.
        if (helper.getLayoutPosition() == nowPosition) {
            view.setBackgroundResource(R.color.white);
            line.setVisibility(View.VISIBLE);
            tvName.setTextColor(mContext.getResources().getColor(R.color.text_title));
        } else {
            view.setBackgroundResource(R.color.transparent);
            line.setVisibility(View.INVISIBLE);
            tvName.setTextColor(mContext.getResources().getColor(R.color.text_333));
        }
        tvName.setText(item.name);
    }

    public void setNowPosition(int nowPosition) {
        this.nowPosition = nowPosition;
    }
}
