/*
 * Renders category titles through BaseQuickAdapter and marks the first row as selected. Position 0
 * shows its underline in the title colour, while other rows hide the line but keep its space and
 * use the class-title colour. The row layout comes from the resource id passed to the constructor.
 */
package module.home.adapter;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.TextView;

import com.beitaimaoyi.xinlingshou.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import brarilia.protocol.TitleClassBean;

public class HomeClassTitleAdapter  extends BaseQuickAdapter<TitleClassBean, BaseViewHolder> {
    public HomeClassTitleAdapter( @LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, TitleClassBean item) {
         TextView tv_name=helper.getView(R.id.tv_name);
         tv_name.setText(item.name);
         View view = helper.getView(R.id.line);
         if(helper.getPosition() == 0){
             view.setVisibility(View.VISIBLE);
             tv_name.setTextColor(mContext.getResources().getColor(R.color.text_title));
         }else{
             view.setVisibility(View.INVISIBLE);
             tv_name.setTextColor(mContext.getResources().getColor(R.color.text_title_class));
         }
    }
}
