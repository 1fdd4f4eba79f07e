/*
 * onCreate copies the cart's shop id and selected lines, shows them, asks for the address list and
 * prices the order once. Each row opens a picker for a result, and onActivityResult stores what
 * comes back, redraws the rows and asks for a new price. OnHttpResponse handles three replies: the
 * address list, which picks an address only while none is set; the price, which fills the totals
 * and promos; and the checkout, which clears the cart choice and opens the cashier. The address,
 * vendor, coupon, cash gift, points and invoice fields are the shared state that every price
 * request and the checkout read.
 */
package module.tradecore.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;

import foundation.eventbus.EventBus;
import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import module.brarilia.adapter.OrderConfirmGoodsAdapter;
import module.brarilia.model.CartDataCenter;
import module.tradecore.adapter.AddressSelectAdapter;
import module.tradecore.adapter.PromosAdapter;

import brarilia.model.CartCheckoutModel;
import brarilia.model.ConsigneeListModel;
import brarilia.model.OrderPriceModel;
import brarilia.protocol.CART_GOODS;
import brarilia.protocol.CASHGIFT;
import brarilia.protocol.CONSIGNEE;
import brarilia.protocol.COUPON;
import brarilia.protocol.EcCartCheckoutApi;
import brarilia.protocol.EcConsigneeListApi;
import brarilia.protocol.EcOrderPriceApi;
import brarilia.protocol.ORDER_PRODUCT;
import brarilia.protocol.ORDER_PROMO;
import brarilia.protocol.SHIPPING_PRODUCT;
import brarilia.protocol.SHIPPING_VENDOR;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

/**
 * 确认订单: the goods chosen in the cart (CartDataCenter, one shop) with the address, shipping
 * vendor, invoice, coupon or cash gift and points to use. The server prices the order
 * (OrderPriceModel) after every change; submitting checks the cart lines out and opens the
 * cashier (PayListActivity, source ORDER_CONFIRM).
 */
public class OrderConfirmActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {
    /**
     * The request codes tell onActivityResult which picker returned.
     */
    private static final int ADDRESS_REQUEST = 1;
    private static final int SHIPPING_REQUEST = 2;
    private static final int INVOICE_REQUEST = 3;
    private static final int COUPON_REQUEST = 4;
    private static final int CASHGIFT_REQUEST = 5;

    private String mShopId;
    private List<CART_GOODS> mGoods;
    private CONSIGNEE mConsignee;
    private SHIPPING_VENDOR mShipping;
    private COUPON mCoupon;
    private CASHGIFT mCashgift;
    /**
     * An empty string means no points. It becomes 0 at checkout.
     */
    private String mScore = "";
    /**
     * The invoice fields are sent only while mInvoiceNeed is true.
     */
    private boolean mInvoiceNeed;
    private String mInvoiceType, mInvoiceHeader, mInvoiceContent;

    private TextView mAddressName, mAddressMobile, mAddressDetail, mAddressNone;
    private TextView mShippingText, mInvoiceText, mCouponText, mCashgiftText;
    private TextView mProductPrice, mShippingPrice, mTotal;
    private EditText mScoreInput;
    private ArrayList<ORDER_PROMO> mPromos = new ArrayList<>();
    private PromosAdapter mPromosAdapter;

    private MyProgressDialog mProDialog;
    private ConsigneeListModel mConsigneeListModel;
    private OrderPriceModel mOrderPriceModel;
    private CartCheckoutModel mCartCheckoutModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cart_activity_order_confirm);
        TextView title = (TextView) findViewById(R.id.user_top_view_title);
        title.setText(R.string.cart_confirm_title);
        title.setTextColor(ThemeCenter.getInstance().getTextColor());
        findViewById(R.id.user_top_view_back).setOnClickListener(this);
        mAddressName = (TextView) findViewById(R.id.confirm_address_name);
        mAddressMobile = (TextView) findViewById(R.id.confirm_address_mobile);
        mAddressDetail = (TextView) findViewById(R.id.confirm_address_detail);
        mAddressNone = (TextView) findViewById(R.id.confirm_address_none);
        mShippingText = (TextView) findViewById(R.id.confirm_shipping_text);
        mInvoiceText = (TextView) findViewById(R.id.confirm_invoice_text);
        mCouponText = (TextView) findViewById(R.id.confirm_coupon_text);
        mCashgiftText = (TextView) findViewById(R.id.confirm_cashgift_text);
        mProductPrice = (TextView) findViewById(R.id.confirm_product_price);
        mShippingPrice = (TextView) findViewById(R.id.confirm_shipping_price);
        mTotal = (TextView) findViewById(R.id.confirm_total);
        mScoreInput = (EditText) findViewById(R.id.confirm_score_input);
        mTotal.setTextColor(ThemeCenter.getInstance().getProminentColor());
        int[] clickable = {R.id.confirm_address, R.id.confirm_shipping, R.id.confirm_invoice, R.id.confirm_coupon,
                R.id.confirm_cashgift, R.id.confirm_score_use, R.id.confirm_submit};
        for (int id : clickable) {
            findViewById(id).setOnClickListener(this);
        }
        // Rows of the features the server has turned off are not shown.
        AppDataCenter app = AppDataCenter.getInstance();
        findViewById(R.id.confirm_invoice).setVisibility(app.isInvoiceEnable() ? View.VISIBLE : View.GONE);
        findViewById(R.id.confirm_coupon).setVisibility(app.isCouponEnable() ? View.VISIBLE : View.GONE);
        findViewById(R.id.confirm_cashgift).setVisibility(app.isCashgiftEnable() ? View.VISIBLE : View.GONE);
        findViewById(R.id.confirm_score).setVisibility(app.isScoreEnable() ? View.VISIBLE : View.GONE);

        // A copy: the cart's choice may change while this screen is open.
        mShopId = CartDataCenter.getInstance().getShopId();
        mGoods = new ArrayList<>(CartDataCenter.getInstance().getSelectGoodsList());
        ((ListView) findViewById(R.id.confirm_goods_list)).setAdapter(new OrderConfirmGoodsAdapter(this, mGoods, 0));
        mPromosAdapter = new PromosAdapter(this, mPromos);
        ((ListView) findViewById(R.id.confirm_promos)).setAdapter(mPromosAdapter);
        // No choice exists yet, so the rows show their "choose", "none" and "not used" texts.
        showAddress();
        showChoices();

        mProDialog = new MyProgressDialog(this);
        mConsigneeListModel = new ConsigneeListModel(this);
        mOrderPriceModel = new OrderPriceModel(this);
        mCartCheckoutModel = new CartCheckoutModel(this);
        mConsigneeListModel.getConsigneeLists(this, mProDialog.mDialog, true);
        // The first price is asked for without an address; a second request follows once the
        // address list picks one.
        computePrice();
    }

    private void showAddress() {
        boolean none = mConsignee == null;
        mAddressNone.setVisibility(none ? View.VISIBLE : View.GONE);
        mAddressName.setVisibility(none ? View.GONE : View.VISIBLE);
        mAddressMobile.setVisibility(none ? View.GONE : View.VISIBLE);
        mAddressDetail.setVisibility(none ? View.GONE : View.VISIBLE);
        if (!none) {
            mAddressName.setText(mConsignee.name);
            mAddressMobile.setText(mConsignee.mobile);
            mAddressDetail.setText(AddressSelectAdapter.fullAddress(mConsignee));
        }
    }

    private void showChoices() {
        mShippingText.setText(mShipping == null ? getString(R.string.cart_choose) : mShipping.name);
        // When an invoice is wanted, its header and content are shown joined by a space.
        mInvoiceText.setText(mInvoiceNeed ? mInvoiceHeader + " " + mInvoiceContent : getString(R.string.cart_invoice_none));
        mCouponText.setText(mCoupon == null ? getString(R.string.cart_not_use) : mCoupon.name);
        mCashgiftText.setText(mCashgift == null ? getString(R.string.cart_not_use) : mCashgift.name);
    }

    /**
     * Asks the server for the price of the order as chosen so far.
     */
    private void computePrice() {
        // Each cart line becomes an ORDER_PRODUCT with its id, options and amount, in cart order.
        ArrayList<ORDER_PRODUCT> products = new ArrayList<>();
        for (CART_GOODS goods : mGoods) {
            ORDER_PRODUCT product = new ORDER_PRODUCT();
            product.id = goods.product.id;
            product.attrs = goods.attrs;
            product.amount = goods.amount;
            products.add(product);
        }
        // Every current choice is sent, with null for any not made yet.
        mOrderPriceModel.getOrderPrice(this, mShopId, mConsignee, mShipping, mCashgift, mCoupon, mScore, products, mProDialog.mDialog);
    }

    /**
     * The goods total as the server priced it, or as the cart lines add up before that.
     */
    private double goodsTotal() {
        // The server's product price is used once a price reply has filled it in.
        if (mOrderPriceModel.order_price != null && !TextUtils.isEmpty(mOrderPriceModel.order_price.product_price)) {
            return Double.parseDouble(mOrderPriceModel.order_price.product_price);
        }
        BigDecimal total = BigDecimal.ZERO;
        for (CART_GOODS goods : mGoods) {
            // Each line's formatted price is parsed as a BigDecimal, multiplied by its amount and
            // added up exactly. For example, lines of 12.50 × 2 and 3.00 × 1 give 28.00.
            total = total.add(new BigDecimal(Utils.formatBalance(goods.price)).multiply(new BigDecimal(goods.amount)));
        }
        // Converted to double because that is how it is put into the picker's intent.
        return total.doubleValue();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.user_top_view_back:
                finish();
                break;
            case R.id.confirm_address:
                intent = new Intent(this, AddressSelectActivity.class);
                intent.putExtra(AddressSelectActivity.CONSIGNEE, mConsignee);
                startActivityForResult(intent, ADDRESS_REQUEST);
                break;
            case R.id.confirm_shipping:
                // The shipping vendors are asked for by address id, so an address must exist
                // first.
                if (mConsignee == null) {
                    ToastUtil.toastShow(this, R.string.cart_choose_address);
                    break;
                }
                // Shipping lines carry only the id and amount, without the options.
                ArrayList<SHIPPING_PRODUCT> products = new ArrayList<>();
                for (CART_GOODS goods : mGoods) {
                    SHIPPING_PRODUCT product = new SHIPPING_PRODUCT();
                    product.id = goods.product.id;
                    product.amount = goods.amount;
                    products.add(product);
                }
                intent = new Intent(this, ShippingActivity.class);
                intent.putExtra(ShippingActivity.SHOP_ID, mShopId);
                intent.putExtra(ShippingActivity.ADDRESS_ID, mConsignee.id);
                intent.putExtra(ShippingActivity.PRODUCT_IDS, products);
                // The current vendor goes along so the picker can show it as chosen.
                intent.putExtra(ShippingActivity.SHIPPING, mShipping);
                startActivityForResult(intent, SHIPPING_REQUEST);
                break;
            case R.id.confirm_invoice:
                intent = new Intent(this, InvoiceActivity.class);
                intent.putExtra(InvoiceActivity.INVOICE_NEED, mInvoiceNeed);
                intent.putExtra(InvoiceActivity.INVOICE_TPYE, mInvoiceType);
                intent.putExtra(InvoiceActivity.INVOICE_HEADER, mInvoiceHeader);
                intent.putExtra(InvoiceActivity.INVOICE_CONTENT, mInvoiceContent);
                startActivityForResult(intent, INVOICE_REQUEST);
                break;
            case R.id.confirm_coupon:
                intent = new Intent(this, AvaliableCouponActivity.class);
                intent.putExtra(AvaliableCouponActivity.SHOP_ID, mShopId);
                // Either the server's goods total or, before any price reply, the cart sum.
                intent.putExtra(AvaliableCouponActivity.GOODS_TOTAL, goodsTotal());
                intent.putExtra(AvaliableCouponActivity._COUPON, mCoupon);
                startActivityForResult(intent, COUPON_REQUEST);
                break;
            case R.id.confirm_cashgift:
                intent = new Intent(this, AvaliableCashgiftActivity.class);
                intent.putExtra(AvaliableCashgiftActivity.SHOP_ID, mShopId);
                intent.putExtra(AvaliableCashgiftActivity.GOODS_TOTAL, goodsTotal());
                intent.putExtra(AvaliableCashgiftActivity._CASHGIFT, mCashgift);
                startActivityForResult(intent, CASHGIFT_REQUEST);
                break;
            case R.id.confirm_score_use:
                String score = mScoreInput.getText().toString().trim();
                // An empty entry is allowed and clears the points. Any non-number is rejected, and
                // mScore stays as it was.
                if (score.length() > 0 && !Utils.isNum(score)) {
                    ToastUtil.toastShow(this, R.string.cart_score_error);
                    break;
                }
                mScore = score;
                computePrice();
                break;
            case R.id.confirm_submit:
                // The address and then the shipping vendor are required. The coupon, cash gift,
                // points and invoice are optional.
                if (mConsignee == null) {
                    ToastUtil.toastShow(this, R.string.cart_choose_address);
                } else if (mShipping == null) {
                    ToastUtil.toastShow(this, R.string.cart_choose_shipping);
                } else {
                    // Absent choices go as null ids, points "" becomes 0, and the invoice fields
                    // are null unless an invoice is wanted.
                    mCartCheckoutModel.checkout(this, mShopId, mConsignee.id, mGoods, mShipping.id,
                            mCoupon == null ? null : mCoupon.id, mCashgift == null ? null : mCashgift.id,
                            mScore.length() > 0 ? Integer.parseInt(mScore) : 0,
                            mInvoiceNeed ? mInvoiceType : null, mInvoiceNeed ? mInvoiceHeader : null,
                            mInvoiceNeed ? mInvoiceContent : null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == EcConsigneeListApi.class) {
            // The default address, else the first one, until the user picks another.
            if (mConsignee == null && mConsigneeListModel.consignees.size() > 0) {
                mConsignee = mConsigneeListModel.consignees.get(0);
                for (CONSIGNEE consignee : mConsigneeListModel.consignees) {
                    if (consignee.is_default) {
                        mConsignee = consignee;
                    }
                }
                showAddress();
                computePrice();
            }
        } else if (api.getClass() == EcOrderPriceApi.class) {
            // Each amount the server returns is formatted and shown after the currency sign.
            mProductPrice.setText(getString(R.string.RMB_one) + Utils.formatBalance(mOrderPriceModel.order_price.product_price));
            mShippingPrice.setText(getString(R.string.RMB_one) + Utils.formatBalance(mOrderPriceModel.order_price.shipping_price));
            mTotal.setText(getString(R.string.a_total_of_three) + getString(R.string.RMB_one)
                    + Utils.formatBalance(mOrderPriceModel.order_price.total_price));
            // The promos from the reply replace the old ones rather than being added to them.
            mPromos.clear();
            mPromos.addAll(mOrderPriceModel.order_price.promos);
            mPromosAdapter.notifyDataSetChanged();
        } else if (api.getClass() == EcCartCheckoutApi.class) {
            // The lines are gone from the cart now: the choice is cleared and the badge follows.
            CartDataCenter.getInstance().clearSelect();
            Message msg = new Message();
            msg.what = 10067;
            EventBus.getDefault().post(msg);
            Intent intent = new Intent(this, PayListActivity.class);
            intent.putExtra(PayListActivity.ORDER, mCartCheckoutModel.order);
            intent.putExtra(PayListActivity.SOURCE_TYPE, PayListActivity.ORDER_CONFIRM);
            startActivity(intent);
            // Finishing takes this screen off the stack, so going back from the cashier does not
            // return here.
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a missing result changes nothing and triggers no new price
        // request.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == ADDRESS_REQUEST) {
            CONSIGNEE consignee = (CONSIGNEE) data.getSerializableExtra(AddressSelectActivity.CONSIGNEE);
            // Shipping options depend on the address: another address needs the vendor chosen again.
            if (mConsignee == null || consignee == null
                    || !String.valueOf(mConsignee.id).equals(String.valueOf(consignee.id))) {
                mShipping = null;
            }
            mConsignee = consignee;
            showAddress();
        } else if (requestCode == SHIPPING_REQUEST) {
            // A missing extra leaves the vendor unchosen.
            mShipping = (SHIPPING_VENDOR) data.getSerializableExtra(ShippingActivity.SHIPPING);
        } else if (requestCode == INVOICE_REQUEST) {
            mInvoiceNeed = data.getBooleanExtra(InvoiceActivity.INVOICE_NEED, false);
            mInvoiceType = data.getStringExtra(InvoiceActivity.INVOICE_TPYE);
            mInvoiceHeader = data.getStringExtra(InvoiceActivity.INVOICE_HEADER);
            mInvoiceContent = data.getStringExtra(InvoiceActivity.INVOICE_CONTENT);
        } else if (requestCode == COUPON_REQUEST) {
            // No extra means "no coupon".
            mCoupon = (COUPON) data.getSerializableExtra(AvaliableCouponActivity._COUPON);
        } else if (requestCode == CASHGIFT_REQUEST) {
            mCashgift = (CASHGIFT) data.getSerializableExtra(AvaliableCashgiftActivity._CASHGIFT);
        }
        // Every accepted result redraws the rows and asks the server for a new price.
        showChoices();
        computePrice();
    }
}
