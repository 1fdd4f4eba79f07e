/*
 * Reuses the GoodsListFragment screen for one shop's goods. It gives the screen a default title
 * and turns the title bar's right slot into a 分类 button, which opens ShopCategoryActivity for the
 * same shop id.
 */
package module.tradecore.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beitaimaoyi.xinlingshou.R;

import module.tradecore.activity.ShopCategoryActivity;

/**
 * 店铺首页: a shop's goods, page by page, with the way to the shop's categories. The shop id set
 * through setShopId wins over the host's extra "shop_id".
 */
public class ShopHomeFragment extends GoodsListFragment {

    public ShopHomeFragment setShopId(String shopId) {
        // Returns this so the call can be chained where the fragment is created.
        mShop = shopId;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A title given before the view is built is kept; otherwise the default is set before the
        // superclass builds the view.
        if (mTitle == null) {
            mTitle = "店铺首页";
        }
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The superclass layout provides this title-bar slot; here it becomes the category button.
        TextView category = (TextView) view.findViewById(R.id.title_bar_right);
        category.setText("分类");
        category.setVisibility(View.VISIBLE);
        category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ShopCategoryActivity.class);
                // mShop is read when the button is clicked, so the categories match the shop id
                // the fragment holds at that moment.
                intent.putExtra(ShopCategoryActivity.SHOP_ID, mShop);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        return view;
    }
}
