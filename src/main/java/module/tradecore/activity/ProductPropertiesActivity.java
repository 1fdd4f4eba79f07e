/*
 * Lets the shopper pick one value for each product option and an amount, and keeps that amount
 * within the stock of the picked combination. onCreate reads the intent extras and drops stale
 * choices, then calls setAttr. setAttr recomputes price, stock (mProductTotalCount) and the chosen
 * or missing text from mSelected, and it runs again on every onAttrSelected. confirm checks, in
 * this order, that every option is chosen, that stock is above zero and that the amount is at
 * least 1, then acts on the button type. Network replies arrive in OnHttpResponse, and the pay
 * password comes back through onActivityResult, which places the points order.
 */
package module.tradecore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;
import com.facebook.drawee.view.SimpleDraweeView;

import foundation.eventbus.EventBus;
import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import module.ImageLoaderUtils;
import module.brarilia.adapter.ProductPropertiesChildAdapter;
import module.brarilia.view.ProductPropertiesChildView;
import module.tradecore.TradeCore;
import module.user.activity.InputPasswordActivity;

import brarilia.model.CartAddModel;
import brarilia.model.ConsigneeListModel;
import brarilia.model.FastBuyIntegralModel;
import brarilia.protocol.CONSIGNEE;
import brarilia.protocol.EcCartAddApi;
import brarilia.protocol.EcConsigneeListApi;
import brarilia.protocol.FastBuyIntegralApi;
import brarilia.protocol.PRODUCT;
import brarilia.protocol.PRODUCT_ATTRIBUTE;
import brarilia.protocol.PRODUCT_PROPERTY;
import brarilia.protocol.PRODUCT_SELECT_ATTACHMENT;
import brarilia.protocol.PRODUCT_STOCK;
import brarilia.protocol.REGION;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

/**
 * 商品规格: choose the options and the amount of a product, limited by the stock of the chosen
 * combination. The choice goes back to the product page as event 10045 {property, num, add_cart}.
 * button_type 1 only chooses, 2 adds to the cart (the page does the adding), 3 buys: a purchase is
 * put into the cart here and the cart opens for checkout; a points exchange (product_type 1) is
 * placed here, to the chosen address, with the pay password.
 */
public class ProductPropertiesActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse,
        ProductPropertiesChildView.Host {

    /**
     * BUTTON_ADD_CART is also the default when no button_type is given; any value other than 2 or
     * 3 only chooses, labels the button with the confirm string and posts add_cart false.
     */
    public static final int BUTTON_ADD_CART = 2;
    public static final int BUTTON_BUY = 3;
    /**
     * Request codes for startActivityForResult, told apart in onActivityResult.
     */
    private static final int REQUEST_ADDRESS = 1;
    private static final int REQUEST_PASSWORD = 2;

    EditText mFooterEdit;
    PRODUCT mProduct;
    /**
     * Stock of the fully chosen combination, or good_stock while an option is still open; set only
     * by setAttr, it caps the plus button and onAttrSelected, and confirm refuses when it is 0 or
     * below.
     */
    int mProductTotalCount;

    private int mButtonType;
    private int mProductType;
    /**
     * At most one entry per option, matched by propertiesId; the adapter reads it back through
     * getSelectedAttrs.
     */
    private List<PRODUCT_SELECT_ATTACHMENT> mSelected = new ArrayList<PRODUCT_SELECT_ATTACHMENT>();
    private ProductPropertiesChildAdapter mAdapter;
    private TextView mPrice;
    private TextView mStock;
    private TextView mChosen;
    private TextView mAddress;
    /**
     * Delivery address for a points exchange; null until the list loads or the user picks one.
     */
    private CONSIGNEE mConsignee;
    private ConsigneeListModel mConsigneeListModel;
    private CartAddModel mCartAddModel;
    private FastBuyIntegralModel mFastBuyIntegralModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_properties);
        // The caller must pass "product"; mProduct is used below without a null check.
        mProduct = (PRODUCT) getIntent().getSerializableExtra("product");
        mButtonType = getIntent().getIntExtra("button_type", BUTTON_ADD_CART);
        mProductType = getIntent().getIntExtra("product_type", 0);
        // Unchecked cast of the serialized list; a previous choice is prefilled when present.
        List<PRODUCT_SELECT_ATTACHMENT> given = (List<PRODUCT_SELECT_ATTACHMENT>) getIntent().getSerializableExtra("product_property");
        if (given != null) {
            mSelected.addAll(given);
        }
        // Amount starts at 1 or more: product_count 0, or a missing extra, both give 1.
        int count = Math.max(1, getIntent().getIntExtra("product_count", 1));

        SimpleDraweeView image = (SimpleDraweeView) findViewById(R.id.product_properties_image);
        TextView name = (TextView) findViewById(R.id.product_properties_name);
        mPrice = (TextView) findViewById(R.id.product_properties_price);
        mStock = (TextView) findViewById(R.id.product_properties_stock);
        mChosen = (TextView) findViewById(R.id.product_properties_selected);
        mAddress = (TextView) findViewById(R.id.product_properties_address);
        mFooterEdit = (EditText) findViewById(R.id.product_properties_count);
        TextView ok = (TextView) findViewById(R.id.product_properties_ok);
        ListView list = (ListView) findViewById(R.id.product_properties_list);
        findViewById(R.id.product_properties_close).setOnClickListener(this);
        findViewById(R.id.product_properties_shade).setOnClickListener(this);
        findViewById(R.id.product_properties_minus).setOnClickListener(this);
        findViewById(R.id.product_properties_plus).setOnClickListener(this);
        ok.setOnClickListener(this);

        // Only the first photo's thumbnail is shown, and photos must not be null.
        if (mProduct.photos.size() > 0) {
            ImageLoaderUtils.getInstance().setImage(image, mProduct.photos.get(0).thumb);
        }
        name.setText(mProduct.name);
        mPrice.setTextColor(ThemeCenter.getInstance().getProminentColor());
        ok.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        ok.setTextColor(ThemeCenter.getInstance().getPrimaryBtnTextColor());
        if (mButtonType == BUTTON_ADD_CART) {
            ok.setText("加入购物车");
        } else if (mButtonType == BUTTON_BUY) {
            ok.setText(mProductType == 1 ? "立即兑换" : "立即购买");
        } else {
            ok.setText(getString(R.string.confirm));
        }

        // dropping a choice the product no longer offers
        for (int i = mSelected.size() - 1; i >= 0; i--) {
            // Walking from the end means remove(i) only shifts entries already checked, so no
            // entry is skipped.
            if (property(mSelected.get(i).propertiesId) == null) {
                mSelected.remove(i);
            }
        }
        mAdapter = new ProductPropertiesChildAdapter(this, mProduct.properties, mProduct.stock, mProduct);
        list.setAdapter(mAdapter);

        // Setting the text before the watcher is added keeps this first value from reaching the
        // watcher.
        mFooterEdit.setText("" + count);
        mFooterEdit.addTextChangedListener(new ProductPropertyTextWatcher(this));
        // Runs once the amount field and adapter exist, so mProductTotalCount is set before any
        // plus or minus tap.
        setAttr();

        mCartAddModel = new CartAddModel(this);
        // Only a points exchange shows the address row and loads addresses; the two models made
        // here are used only on exchange paths in onActivityResult and OnHttpResponse.
        if (isExchange()) {
            findViewById(R.id.product_properties_address_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.product_properties_address_layout).setOnClickListener(this);
            mFastBuyIntegralModel = new FastBuyIntegralModel(this);
            mConsigneeListModel = new ConsigneeListModel(this);
            mConsigneeListModel.getConsigneeLists(this, null, false);
        }
    }

    private boolean isExchange() {
        // A points exchange is the buy button together with product_type 1.
        return mButtonType == BUTTON_BUY && mProductType == 1;
    }

    /**
     * Linear search by id that skips entries with a null id; null means the product has no such
     * option.
     */
    private PRODUCT_PROPERTY property(String id) {
        for (PRODUCT_PROPERTY p : mProduct.properties) {
            if (p.id != null && p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    /**
     * Expects property.id to be non-null; returns the first entry for that option, or null when it
     * is unchosen.
     */
    private PRODUCT_SELECT_ATTACHMENT selectionOf(PRODUCT_PROPERTY property) {
        for (PRODUCT_SELECT_ATTACHMENT s : mSelected) {
            if (property.id.equals(s.propertiesId)) {
                return s;
            }
        }
        return null;
    }

    @Override
    public List<PRODUCT_SELECT_ATTACHMENT> getSelectedAttrs() {
        return mSelected;
    }

    /**
     * A tap on a value chooses it, a tap on the chosen one drops it. The amount is lowered to the
     * stock of the new combination.
     */
    @Override
    public void onAttrSelected(PRODUCT_PROPERTY property, PRODUCT_ATTRIBUTE attribute) {
        // ArrayList.remove(null) returns false and changes nothing, so an unchosen option reaches
        // the add below.
        PRODUCT_SELECT_ATTACHMENT old = selectionOf(property);
        mSelected.remove(old);
        // Works as a toggle: with red chosen, tapping red only removes it, while tapping blue
        // removes red and adds blue.
        if (old == null || !attribute.id.equals(old.attribute.id)) {
            PRODUCT_SELECT_ATTACHMENT select = new PRODUCT_SELECT_ATTACHMENT();
            select.propertiesId = property.id;
            select.attribute = attribute;
            mSelected.add(select);
        }
        mAdapter.notifyDataSetChanged();
        setAttr();
        // The amount is lowered only when the new stock is known and positive: amount 5 with stock
        // 3 becomes 3, while stock 0 leaves it unchanged.
        if (count() > mProductTotalCount && mProductTotalCount > 0) {
            mFooterEdit.setText("" + mProductTotalCount);
        }
    }

    /**
     * Shows the price and stock of the chosen combination and what is still to choose. Until every
     * option is chosen the product's whole stock applies.
     */
    void setAttr() {
        // Base price is current_price when non-empty, else price, and each chosen attr_price is
        // added on top; unparseable values count as 0. For example, "10" plus attr prices "2" and
        // "0.5" gives 12.5.
        double price = parse(mProduct.current_price != null && mProduct.current_price.length() > 0 ? mProduct.current_price : mProduct.price);
        List<String> ids = new ArrayList<String>();
        StringBuilder chosen = new StringBuilder();
        StringBuilder missing = new StringBuilder();
        for (PRODUCT_PROPERTY property : mProduct.properties) {
            PRODUCT_SELECT_ATTACHMENT s = selectionOf(property);
            if (s == null) {
                missing.append(" ").append(property.name);
            } else {
                ids.add(s.attribute.id);
                price += parse(s.attribute.attr_price);
                chosen.append(" ").append(s.attribute.attr_name);
            }
        }
        // Until every option is chosen, the product's whole stock is used.
        mProductTotalCount = mProduct.good_stock;
        if (missing.length() == 0) {
            // A stock line matches when its "|"-separated ids have the same count as the chosen
            // ids and contain them all, in any order, so "12|34" matches [34, 12]. If several
            // lines match, the last one wins; if none does, good_stock stays.
            for (PRODUCT_STOCK line : mProduct.stock) {
                List<String> lineIds = Arrays.asList(line.goods_attr == null ? new String[0] : line.goods_attr.split("\\|"));
                if (lineIds.size() == ids.size() && lineIds.containsAll(ids)) {
                    mProductTotalCount = line.stock_number;
                }
            }
        }
        // Depends on product_type alone, not on isExchange, so a points product shows points
        // whatever the button.
        if (mProductType == 1 && mProduct.exchange_goods != null && mProduct.exchange_goods.exchange_integral != null) {
            mPrice.setText(mProduct.exchange_goods.exchange_integral + "积分");
        } else {
            mPrice.setText(getString(R.string.RMB_one) + Utils.formatBalance(String.valueOf(price)));
        }
        mStock.setText("库存" + mProductTotalCount + "件");
        // Gives for example "请选择 颜色 尺码" or "已选 红 XL", each name led by a space.
        mChosen.setText(missing.length() > 0 ? "请选择" + missing : "已选" + chosen);
    }

    /**
     * Any failure, including a null string, gives 0.
     */
    private static double parse(String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * An empty or non-numeric field counts as 0.
     */
    private int count() {
        try {
            return Integer.parseInt(mFooterEdit.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.product_properties_close:
            case R.id.product_properties_shade:
                finish();
                break;
            case R.id.product_properties_minus:
                // Minus stops at 1.
                if (count() > 1) {
                    mFooterEdit.setText("" + (count() - 1));
                } else {
                    ToastUtil.toastShow(this, R.string.the_goods_cant_minus);
                }
                break;
            case R.id.product_properties_plus:
                // Plus stops at the stock, so with stock 0 it never goes up.
                if (count() < mProductTotalCount) {
                    mFooterEdit.setText("" + (count() + 1));
                } else {
                    ToastUtil.toastShow(this, R.string.product_stock_error);
                }
                break;
            case R.id.product_properties_address_layout:
                // Passes the current address along; the picked one comes back under
                // REQUEST_ADDRESS.
                Intent address = new Intent(this, AddressSelectActivity.class);
                address.putExtra(AddressSelectActivity.CONSIGNEE, mConsignee);
                startActivityForResult(address, REQUEST_ADDRESS);
                break;
            case R.id.product_properties_ok:
                confirm();
                break;
        }
    }

    private void confirm() {
        // Each unchosen option is named in a toast, one at a time, and nothing more happens.
        for (PRODUCT_PROPERTY property : mProduct.properties) {
            if (selectionOf(property) == null) {
                ToastUtil.toastShow(this, "请选择" + property.name);
                return;
            }
        }
        if (mProductTotalCount <= 0) {
            ToastUtil.toastShow(this, "该商品暂时缺货");
            return;
        }
        // An empty or 0 amount is reset to 1 before count() is read by the branches below.
        if (count() < 1) {
            mFooterEdit.setText("1");
        }
        // For an exchange the choice is posted first, and the order is placed only after the
        // password page returns.
        if (isExchange()) {
            if (mConsignee == null) {
                ToastUtil.toastShow(this, "请选择收货地址");
                return;
            }
            postChoice(false);
            Intent intent = new Intent(this, InputPasswordActivity.class);
            intent.putExtra("page", 4);
            startActivityForResult(intent, REQUEST_PASSWORD);
        } else if (mButtonType == BUTTON_BUY) {
            // For a purchase, the cart add runs here with add_cart false; its EcCartAddApi reply
            // opens the cart.
            postChoice(false);
            mCartAddModel.add(this, mProduct.id, attrIds(), count(), MyProgressDialog.getProgressDialog(this));
        } else {
            // The product page does the adding itself when add_cart is true.
            postChoice(mButtonType == BUTTON_ADD_CART);
            finish();
        }
    }

    /**
     * The chosen value ids in the order of the product's options.
     */
    private ArrayList<String> attrIds() {
        // selectionOf must not return null here, which confirm has already checked.
        ArrayList<String> ids = new ArrayList<String>();
        for (PRODUCT_PROPERTY property : mProduct.properties) {
            ids.add(selectionOf(property).attribute.id);
        }
        return ids;
    }

    /**
     * One entry per option, in the product's option order; num is the amount read when the event
     * is posted.
     */
    private void postChoice(boolean addCart) {
        ArrayList<PRODUCT_SELECT_ATTACHMENT> property = new ArrayList<PRODUCT_SELECT_ATTACHMENT>();
        for (PRODUCT_PROPERTY p : mProduct.properties) {
            property.add(selectionOf(p));
        }
        Bundle data = new Bundle();
        data.putSerializable("property", property);
        data.putInt("num", count());
        data.putBoolean("add_cart", addCart);
        Message msg = new Message();
        msg.what = 10045;
        msg.setData(data);
        EventBus.getDefault().post(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no data keeps the current address.
        if (requestCode == REQUEST_ADDRESS && resultCode == RESULT_OK && data != null) {
            showAddress((CONSIGNEE) data.getSerializableExtra(AddressSelectActivity.CONSIGNEE));
        } else if (requestCode == REQUEST_PASSWORD && resultCode == 400 && data != null) {
            // The password page reports success with result code 400 and a "password" extra; the
            // order goes to mConsignee with an empty second argument and the amount as a string.
            mFastBuyIntegralModel.fastBuyIntegral(this, mConsignee.id, "", mProduct.id, "" + count(), data.getStringExtra("password"));
        }
    }

    /**
     * A null address clears mConsignee and shows the prompt again.
     */
    private void showAddress(CONSIGNEE consignee) {
        mConsignee = consignee;
        if (consignee == null) {
            mAddress.setText("请选择收货地址");
            return;
        }
        // Name and mobile on the first line; region names follow with no separator, then the
        // street address.
        StringBuilder text = new StringBuilder(consignee.name + "  " + consignee.mobile + "\n");
        for (REGION region : consignee.regions) {
            text.append(region.name);
        }
        mAddress.setText(text.append(consignee.address));
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Dispatches on the exact class of the finished request.
        if (api.getClass() == EcConsigneeListApi.class) {
            // the default address, else the first one
            CONSIGNEE chosen = null;
            // For [A, B default, C] it takes A, then B, and stops at B; with no default it keeps
            // A, and an empty list leaves null, which shows the prompt.
            for (CONSIGNEE c : mConsigneeListModel.consignees) {
                if (chosen == null || c.is_default) {
                    chosen = c;
                }
                if (c.is_default) {
                    break;
                }
            }
            // An address the user already picked is not overwritten when the list arrives later.
            if (mConsignee == null) {
                showAddress(chosen);
            }
        } else if (api.getClass() == EcCartAddApi.class) {
            // The item is now in the cart, so the cart opens for checkout and this screen closes.
            TradeCore.getInstance().toShopCartActivity(this);
            finish();
        } else if (api.getClass() == FastBuyIntegralApi.class) {
            ToastUtil.toastShow(this, "兑换成功");
            // The order detail opens only when the reply carries an order, with order type 2.
            if (mFastBuyIntegralModel.order != null) {
                Intent intent = new Intent(this, OrderDetailActivity.class);
                intent.putExtra(OrderDetailActivity.ORDER_ID, mFastBuyIntegralModel.order.id);
                intent.putExtra(OrderDetailActivity.ORDER_TYPE, 2);
                startActivity(intent);
            }
            finish();
        }
    }
}
