/*
 * Shows one product's photos, name, price, sales and review summary, and keeps the buyer's chosen
 * options and amount. getInstance parses the product at once, so the hosting
 * GoodsDetailNewActivity can read getProperties and getCount before the view exists. setProperties
 * takes the answer from the options screen and redraws the spec line once the view is there.
 * ProductViews does the drawing shared with the one-page view. A tap on the spec row opens
 * ProductPropertiesActivity, and a tap on the review row is passed on as an EventBus message.
 */
package module.tradecore.goodsDetailNew;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;

import foundation.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import module.tradecore.activity.ProductPropertiesActivity;

import org.json.JSONException;
import org.json.JSONObject;

import brarilia.protocol.PRODUCT;
import brarilia.protocol.PRODUCT_SELECT_ATTACHMENT;

/**
 * The product page's first tab: photos, name, price, the chosen options and amount, and the review
 * summary. The product and the starting choice (nothing chosen, amount 1) are read in getInstance,
 * so the page can ask for them before this fragment is shown.
 */
public class GoodsInfoFragment extends Fragment implements View.OnClickListener {

    /**
     * Argument keys for the product JSON and the product type; type 1 selects the points form of
     * the price.
     */
    private static final String PRODUCT_JSON = "product_json";
    private static final String PRODUCT_TYPE = "product_type";

    private PRODUCT mProduct;
    private int mProductType;
    private List<PRODUCT_SELECT_ATTACHMENT> mProperties = new ArrayList<PRODUCT_SELECT_ATTACHMENT>();
    /**
     * Amount to buy, 1 until the options screen sends another.
     */
    private int mCount = 1;

    private TextView mSpecText;
    private TextView mPhotoNum;

    public static GoodsInfoFragment getInstance(String productJson, int productType) {
        GoodsInfoFragment fragment = new GoodsInfoFragment();
        Bundle args = new Bundle();
        args.putString(PRODUCT_JSON, productJson);
        args.putInt(PRODUCT_TYPE, productType);
        fragment.setArguments(args);
        // Read here, not only in onCreate, so the product and the starting choice are there as
        // soon as the fragment is made.
        fragment.readArguments();
        return fragment;
    }

    /**
     * A JSON parse failure is only printed, which leaves mProduct a PRODUCT with its default
     * values.
     */
    private void readArguments() {
        mProductType = getArguments().getInt(PRODUCT_TYPE);
        mProduct = new PRODUCT();
        try {
            mProduct.fromJson(new JSONObject(getArguments().getString(PRODUCT_JSON)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the system recreates the fragment its fields start empty while its arguments
        // survive, so the product is parsed again from them.
        if (mProduct == null) {
            readArguments();
        }
    }

    /**
     * The options chosen so far (empty until the options screen answers).
     */
    public List<PRODUCT_SELECT_ATTACHMENT> getProperties() {
        // Returns the live list, not a copy, so a caller that changes it changes this fragment's
        // choice.
        return mProperties;
    }

    public int getCount() {
        return mCount;
    }

    public void setProperties(List<PRODUCT_SELECT_ATTACHMENT> properties, int count) {
        // Null becomes an empty list, so specText and the intent in onClick never see null.
        mProperties = properties == null ? new ArrayList<PRODUCT_SELECT_ATTACHMENT>() : properties;
        mCount = count;
        // Before onCreateView this shows nothing; onCreateView calls showSpec again, so the choice
        // still appears.
        showSpec();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_info, container, false);
        ViewPager pager = (ViewPager) view.findViewById(R.id.goods_info_pager);
        mPhotoNum = (TextView) view.findViewById(R.id.goods_info_photo_num);
        TextView name = (TextView) view.findViewById(R.id.goods_info_name);
        TextView price = (TextView) view.findViewById(R.id.goods_info_price);
        TextView marketPrice = (TextView) view.findViewById(R.id.goods_info_market_price);
        TextView sales = (TextView) view.findViewById(R.id.goods_info_sales);
        TextView comment = (TextView) view.findViewById(R.id.goods_info_comment_text);
        mSpecText = (TextView) view.findViewById(R.id.goods_info_spec_text);
        view.findViewById(R.id.goods_info_spec).setOnClickListener(this);
        view.findViewById(R.id.goods_info_comment).setOnClickListener(this);

        name.setText(mProduct.name);
        name.setTextSize(ThemeCenter.getInstance().getH2Size());
        name.setTextColor(ThemeCenter.getInstance().getTextColor());
        price.setTextColor(ThemeCenter.getInstance().getProminentColor());
        // a points exchange shows what it costs in points; a purchase its price and the list price
        if (mProductType == 1 && mProduct.exchange_goods != null && mProduct.exchange_goods.exchange_integral != null) {
            price.setText(mProduct.exchange_goods.exchange_integral + "积分");
            marketPrice.setVisibility(View.GONE);
        } else {
            ProductViews.showPrice(this, price, marketPrice, mProduct);
        }
        ProductViews.showSales(this, sales, comment, mProduct);

        ProductViews.showPhotos(this, pager, mPhotoNum, mProduct);
        showSpec();
        return view;
    }

    /**
     * "请选择 颜色 尺码" until every option is chosen, then the choice and the amount.
     */
    private void showSpec() {
        // setProperties can run before the view exists.
        if (mSpecText == null) {
            return;
        }
        mSpecText.setText(ProductViews.specText(mProduct, mProperties, mCount));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goods_info_spec: {
                // only chooses: the answer (event 10045, add_cart false) updates this page
                Intent intent = new Intent(getActivity(), ProductPropertiesActivity.class);
                intent.putExtra("product", mProduct);
                intent.putExtra("button_type", 1);
                // The current choice and amount go to the options screen so it opens with them
                // already picked.
                intent.putExtra("product_property", (Serializable) mProperties);
                intent.putExtra("product_count", mCount);
                intent.putExtra("product_type", mProductType);
                ((GoodsDetailNewActivity) getActivity()).mAwaitingProperties = true;
                startActivity(intent);
                // Slides the options screen in from the bottom.
                getActivity().overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                break;
            }
            case R.id.goods_info_comment: {
                // Message 10097 carries no data; subscribers on the default EventBus decide what a
                // tap on the review row does.
                Message msg = new Message();
                msg.what = 10097;
                EventBus.getDefault().post(msg);
                break;
            }
        }
    }
}
