/*
 * Parses the product that getInstance stored as a JSON string and fills the tab's views from it in
 * onCreateView. getProperties and getCount only hand back the fixed choice and amount. The review
 * row is the tab's only outgoing link: it posts an EventBus message instead of opening anything
 * itself.
 */
package module.shop.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beitaimaoyi.xinlingshou.R;
import com.facebook.drawee.view.SimpleDraweeView;

import foundation.eventbus.EventBus;
import foundation.helper.Utils;

import java.util.ArrayList;
import java.util.List;

import module.ImageLoaderUtils;

import org.json.JSONException;
import org.json.JSONObject;

import brarilia.protocol.PRODUCT;
import brarilia.protocol.PRODUCT_SELECT_ATTACHMENT;

/**
 * The store goods page's first tab: photo, name, price, sales and stock, and the review summary.
 * Store goods go into the store cart one at a time without options, so the choice stays empty
 * and the amount 1; both are there from getInstance on. The product type changes nothing here:
 * store goods have no points price.
 */
public class ShopGoodsInfoFragment extends Fragment {

    private static final String PRODUCT_JSON = "product_json";

    private PRODUCT mProduct;
    private List<PRODUCT_SELECT_ATTACHMENT> mProperties = new ArrayList<PRODUCT_SELECT_ATTACHMENT>();
    private int mCount = 1;

    /**
     * productType is accepted but not put into the arguments, so nothing below can read it.
     */
    public static ShopGoodsInfoFragment getInstance(String productJson, int productType) {
        ShopGoodsInfoFragment fragment = new ShopGoodsInfoFragment();
        Bundle args = new Bundle();
        args.putString(PRODUCT_JSON, productJson);
        fragment.setArguments(args);
        return fragment;
    }

    public List<PRODUCT_SELECT_ATTACHMENT> getProperties() {
        return mProperties;
    }

    public int getCount() {
        return mCount;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mProduct = new PRODUCT();
        try {
            // The string is parsed on every onCreateView. On malformed JSON the stack trace is
            // printed and the views are filled from the fresh PRODUCT as it stands.
            mProduct.fromJson(new JSONObject(getArguments().getString(PRODUCT_JSON)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        View view = inflater.inflate(R.layout.fragment_shop_goods_info, container, false);
        SimpleDraweeView image = (SimpleDraweeView) view.findViewById(R.id.iv_image);
        // Only the first photo is shown, in its large size. An empty list or a null first entry
        // leaves the image view unset.
        if (mProduct.photos.size() > 0 && mProduct.photos.get(0) != null) {
            ImageLoaderUtils.getInstance().setImage(image, mProduct.photos.get(0).large);
        }
        ((TextView) view.findViewById(R.id.tv_name)).setText(mProduct.name);
        // The current price wins when it is non-null and non-empty. For example, current_price ""
        // with price "99" shows the formatted 99 after the currency sign.
        String price = mProduct.current_price != null && mProduct.current_price.length() > 0 ? mProduct.current_price : mProduct.price;
        ((TextView) view.findViewById(R.id.tv_price)).setText(getString(R.string.RMB_one) + Utils.formatBalance(price));
        ((TextView) view.findViewById(R.id.tv_sales)).setText(getString(R.string.account_sales) + mProduct.sales_count + "    库存" + mProduct.good_stock + "件");
        ((TextView) view.findViewById(R.id.tv_comment)).setText("评价(" + mProduct.comment_count + ")    好评率 " + (mProduct.review_rate == null ? "" : mProduct.review_rate));
        view.findViewById(R.id.ll_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the goods page turns to its review tab
                Message msg = new Message();
                // The what value is the code the receiver of this message matches on; it carries
                // no data.
                msg.what = 10097;
                EventBus.getDefault().post(msg);
            }
        });
        return view;
    }
}
