/*
 * Shows one product and lets the user choose options, add it to the cart or buy it. onCreateView
 * wires the views and asks ProductInfoModel for the product. OnHttpResponse routes three answers:
 * the product fills the page through bindProduct, the cart query sets the count in the title bar,
 * and a finished add re-queries the cart. The options, add and buy buttons open
 * ProductPropertiesActivity with the current choice and set mChoosing. onEvent takes that screen's
 * answer, stores the options and quantity, redraws the spec line and may post the add to the cart;
 * onResume clears mChoosing and refreshes the count.
 */
package module.tradecore.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;

import bootstrap.webContainer.jsbridge.activity.BridgeWebViewActivity;

import com.beitaimaoyi.xinlingshou.R;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import module.tradecore.TradeCore;
import module.tradecore.activity.GoodsDetailActivity;
import module.tradecore.activity.ProductPropertiesActivity;
import module.tradecore.activity.RecommendGoodsActivity;
import module.tradecore.goodsDetailNew.ProductViews;
import module.tradecore.utils.ClickUtil;
import module.user.activity.UserLoginActivity;

import brarilia.SESSION;
import brarilia.model.CartAddModel;
import brarilia.model.CartInfoModel;
import brarilia.model.ProductInfoModel;
import brarilia.protocol.EcCartAddApi;
import brarilia.protocol.EcCartGetApi;
import brarilia.protocol.EcProductGetApi;
import brarilia.protocol.PRODUCT;
import brarilia.protocol.PRODUCT_SELECT_ATTACHMENT;

import uikit.component.BaseFragment;
import uikit.component.MyProgressDialog;

/**
 * 商品详情 (the one-page product view): photos, price, the chosen options, the description page,
 * related goods and accessories, the shop, and adding to the cart or buying. The product id set
 * through setProductId wins over the host's extra "product_id".
 */
public class GoodsDetailFragment extends BaseFragment implements HttpApiResponse, View.OnClickListener {

    private String mProductId;
    /**
     * Null until the product answer arrives; onClick and onEvent check it before any product
     * action.
     */
    private PRODUCT mProduct;
    /**
     * The chosen options, sent to the options screen and replaced by its answer; onEvent puts an
     * empty list in place of a missing one, so this is never null.
     */
    private List<PRODUCT_SELECT_ATTACHMENT> mAttachmentList = new ArrayList<PRODUCT_SELECT_ATTACHMENT>();
    /**
     * Quantity shown in the spec line and added to the cart; starts at 1 and falls back to 1 when
     * the answer has no "num".
     */
    private int mGoodsCount = 1;
    /**
     * Set while the options screen opened from this page is up: only then does its answer (10045)
     * belong to this page.
     */
    private boolean mChoosing;

    private View mView;
    private TextView mCartText;
    private TextView mSpecText;
    private TextView mPhotoNum;
    private ProductInfoModel mProductInfoModel;
    private CartInfoModel mCartInfoModel;
    private CartAddModel mCartAddModel;
    /**
     * Its dialog is passed to the add-to-cart request in onEvent.
     */
    private MyProgressDialog mProDialog;

    /**
     * Has effect only before onCreateView, which falls back to the extra and requests the product
     * there; returns this so it can follow construction.
     */
    public GoodsDetailFragment setProductId(String productId) {
        mProductId = productId;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_goods_detail, container, false);
        if (mProductId == null) {
            mProductId = getActivity().getIntent().getStringExtra(GoodsDetailActivity.PRODUCT_ID);
        }
        // onCreateView can run again for the same fragment while onDestroy unregisters once, so
        // the check keeps it from registering twice.
        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }
        View back = mView.findViewById(R.id.title_bar_back);
        // mHasBack comes from BaseFragment; without it the back arrow is hidden.
        back.setVisibility(mHasBack ? View.VISIBLE : View.GONE);
        back.setOnClickListener(this);
        ((TextView) mView.findViewById(R.id.title_bar_title)).setText(getString(R.string.product_detail));
        mCartText = (TextView) mView.findViewById(R.id.title_bar_right);
        // Plain label until a cart answer adds the count.
        mCartText.setText("购物车");
        mCartText.setVisibility(View.VISIBLE);
        mCartText.setOnClickListener(this);
        mSpecText = (TextView) mView.findViewById(R.id.goods_detail_spec_text);
        mPhotoNum = (TextView) mView.findViewById(R.id.goods_detail_photo_num);
        // One listener serves every action row; onClick tells them apart by id.
        for (int id : new int[]{R.id.goods_detail_spec, R.id.goods_detail_intro, R.id.goods_detail_recommend,
                R.id.goods_detail_accessory, R.id.goods_detail_shop, R.id.goods_detail_add_cart, R.id.goods_detail_buy_now}) {
            mView.findViewById(id).setOnClickListener(this);
        }
        // Hidden until bindProduct has a product to show, so empty fields are never seen while
        // loading.
        mView.findViewById(R.id.goods_detail_content).setVisibility(View.GONE);
        mProDialog = new MyProgressDialog(getActivity(), getString(R.string.shoping_adding));
        mProductInfoModel = new ProductInfoModel(getActivity());
        mCartInfoModel = new CartInfoModel(getActivity());
        mCartAddModel = new CartAddModel(getActivity());
        // Its answer comes back as EcProductGetApi in OnHttpResponse.
        mProductInfoModel.info(this, mProductId, MyProgressDialog.getProgressDialog(getActivity()));
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // back from the options screen: its answer, if any, came while this page was paused
        mChoosing = false;
        // Only a logged-in user has a cart to count; otherwise the label is reset so no count from
        // an earlier session stays.
        if (SESSION.getInstance().getIsLogin()) {
            mCartInfoModel.info(this);
        } else {
            mCartText.setText("购物车");
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The host hands every key here: Back closes the screen.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getActivity().finish();
            // Consumes Back; any other key returns false and is left to the host.
            return true;
        }
        return false;
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // An answer that arrives before the view exists is dropped.
        if (mView == null) {
            return;
        }
        if (api.getClass() == EcProductGetApi.class) {
            mProduct = mProductInfoModel.product;
            // A null product leaves the content hidden.
            if (mProduct != null) {
                bindProduct();
            }
        } else if (api.getClass() == EcCartGetApi.class) {
            // Sums total_amount over the cart lines: lines of 2 and 3 give "购物车(5)", 120 gives
            // "购物车(99+)", and 0 gives the plain label.
            int count = 0;
            for (int i = 0; i < mCartInfoModel.cart.size(); i++) {
                count += mCartInfoModel.cart.get(i).total_amount;
            }
            mCartText.setText(count > 0 ? "购物车(" + (count > 99 ? "99+" : "" + count) + ")" : "购物车");
        } else if (api.getClass() == EcCartAddApi.class) {
            // Re-queries the cart so the title count includes what was just added.
            mCartInfoModel.info(this);
        }
    }

    private void bindProduct() {
        mView.findViewById(R.id.goods_detail_content).setVisibility(View.VISIBLE);
        TextView name = (TextView) mView.findViewById(R.id.goods_detail_name);
        TextView price = (TextView) mView.findViewById(R.id.goods_detail_price);
        TextView marketPrice = (TextView) mView.findViewById(R.id.goods_detail_market_price);
        TextView sales = (TextView) mView.findViewById(R.id.goods_detail_sales);
        TextView comment = (TextView) mView.findViewById(R.id.goods_detail_comment_text);
        name.setText(mProduct.name);
        name.setTextColor(ThemeCenter.getInstance().getTextColor());
        price.setTextColor(ThemeCenter.getInstance().getProminentColor());
        ProductViews.showPrice(this, price, marketPrice, mProduct);
        ProductViews.showSales(this, sales, comment, mProduct);
        // The shop row shows only for a non-empty shop other than "0", and only when B2B2C is
        // enabled.
        boolean hasShop = mProduct.shop != null && mProduct.shop.length() > 0 && !"0".equals(mProduct.shop)
                && AppDataCenter.getInstance().isB2B2CEnable();
        mView.findViewById(R.id.goods_detail_shop).setVisibility(hasShop ? View.VISIBLE : View.GONE);

        ProductViews.showPhotos(this, (ViewPager) mView.findViewById(R.id.goods_detail_pager), mPhotoNum, mProduct);

        // only exactly zero counts as out of stock, as on the tabbed product page
        boolean noStock = mProduct.inventory_number == 0;
        mView.findViewById(R.id.goods_detail_no_stock).setVisibility(noStock ? View.VISIBLE : View.GONE);
        TextView add = (TextView) mView.findViewById(R.id.goods_detail_add_cart);
        TextView buy = (TextView) mView.findViewById(R.id.goods_detail_buy_now);
        // Add and buy are disabled together and take the theme's disabled colours; with stock they
        // take the primary colours.
        add.setEnabled(!noStock);
        buy.setEnabled(!noStock);
        add.setBackgroundColor(noStock ? ThemeCenter.getInstance().getDisabledLightColor() : ThemeCenter.getInstance().getPrimaryLightColor());
        add.setTextColor(noStock ? ThemeCenter.getInstance().getDisabledBtnTextColor() : ThemeCenter.getInstance().getPrimaryLightBtnTextColor());
        buy.setBackgroundColor(noStock ? ThemeCenter.getInstance().getDisabledColor() : ThemeCenter.getInstance().getPrimaryColor());
        buy.setTextColor(noStock ? ThemeCenter.getInstance().getDisabledBtnTextColor() : ThemeCenter.getInstance().getPrimaryBtnTextColor());
        // Draws the spec line from the current choice, which is the default until the options
        // screen answers.
        showSpec();
    }

    private void showSpec() {
        // ProductViews.specText builds the line from the product, the chosen options and the
        // quantity.
        mSpecText.setText(ProductViews.specText(mProduct, mAttachmentList, mGoodsCount));
    }

    /**
     * Returns true and opens the login screen from below when nobody is logged in; the caller then
     * does nothing more.
     */
    private boolean needLogin() {
        if (SESSION.getInstance().getIsLogin()) {
            return false;
        }
        startActivity(new Intent(getActivity(), UserLoginActivity.class));
        getActivity().overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
        return true;
    }

    /**
     * onClick passes 1 for the options row, 2 for add to cart and 3 for buy now; the screen starts
     * from the current options and quantity.
     */
    private void openProperties(int buttonType) {
        Intent intent = new Intent(getActivity(), ProductPropertiesActivity.class);
        intent.putExtra("product", mProduct);
        intent.putExtra("button_type", buttonType);
        // The cast selects the Serializable overload of putExtra for the list.
        intent.putExtra("product_property", (Serializable) mAttachmentList);
        intent.putExtra("product_count", mGoodsCount);
        // Set before the screen starts so that its 10045 answer is accepted in onEvent.
        mChoosing = true;
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
    }

    private void openRecommend(int type) {
        Intent intent = new Intent(getActivity(), RecommendGoodsActivity.class);
        intent.putExtra(RecommendGoodsActivity._TYPE, type);
        // The recommend and accessory lists are both keyed by this product and its shop.
        intent.putExtra(RecommendGoodsActivity._PRODUCT_ID, mProduct.id);
        intent.putExtra(RecommendGoodsActivity._SHOP_ID, mProduct.shop);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onClick(View v) {
        // The title bar buttons work before the product loads; every other button needs mProduct.
        switch (v.getId()) {
            case R.id.title_bar_back:
                getActivity().finish();
                return;
            case R.id.title_bar_right:
                // Opening the cart needs a login, and the tap is skipped when
                // ClickUtil.isFastClick reports true.
                if (!needLogin() && !ClickUtil.isFastClick()) {
                    TradeCore.getInstance().toShopCartActivity(getActivity());
                }
                return;
        }
        if (mProduct == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.goods_detail_spec:
                openProperties(1);
                break;
            case R.id.goods_detail_add_cart:
                // Adding and buying need a login; the options row does not.
                if (!needLogin()) {
                    openProperties(2);
                }
                break;
            case R.id.goods_detail_buy_now:
                if (!needLogin()) {
                    openProperties(3);
                }
                break;
            case R.id.goods_detail_intro: {
                Intent intent = new Intent(getActivity(), BridgeWebViewActivity.class);
                // The description opens as a web page at intro_url.
                intent.putExtra(BridgeWebViewActivity.WEB_URL, mProduct.intro_url);
                startActivity(intent);
                break;
            }
            case R.id.goods_detail_recommend:
                openRecommend(RecommendGoodsActivity.TYPE_RECOMMENT);
                break;
            case R.id.goods_detail_accessory:
                openRecommend(RecommendGoodsActivity.TYPE_ACCESSORY);
                break;
            case R.id.goods_detail_shop:
                TradeCore.getInstance().toShopHome(getActivity(), mProduct.shop);
                break;
        }
    }

    /**
     * 10045: the options screen opened here answers with the choice, and adds it to the cart when
     * asked to.
     */
    public void onEvent(Object event) {
        Message msg = (Message) event;
        // Clearing mChoosing first means a repeated 10045 is ignored until the options screen is
        // opened again.
        if (msg.what == 10045 && mChoosing && mProduct != null) {
            mChoosing = false;
            Bundle data = msg.getData();
            List<PRODUCT_SELECT_ATTACHMENT> property = (List<PRODUCT_SELECT_ATTACHMENT>) data.getSerializable("property");
            // A missing option list becomes empty, which keeps mAttachmentList non-null for
            // showSpec and the loop below.
            mAttachmentList = property == null ? new ArrayList<PRODUCT_SELECT_ATTACHMENT>() : property;
            mGoodsCount = data.getInt("num", 1);
            showSpec();
            // The request carries the attribute id of each chosen option and the quantity; its
            // answer refreshes the cart count in OnHttpResponse.
            if (data.getBoolean("add_cart", false)) {
                ArrayList<String> ids = new ArrayList<String>();
                for (PRODUCT_SELECT_ATTACHMENT select : mAttachmentList) {
                    ids.add(select.attribute.id);
                }
                mCartAddModel.add(this, mProduct.id, ids, mGoodsCount, mProDialog.mDialog);
            }
        }
    }
}
