/*
 * Shows the shipping vendors available for an order and returns the one the user picks. The shop
 * id, address id, product list and any earlier choice arrive as intent extras. They are sent to
 * ShippingModel.list only when NetUtil reports a connection; otherwise a no-network panel with a
 * reload button replaces the content. OnHttpResponse fills or updates the adapter and highlights
 * the earlier choice. A pick arrives as an EventBus Message with what 10069 and is returned under
 * SHIPPING with RESULT_OK. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy.
 */
package module.tradecore.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;

import foundation.eventbus.EventBus;
import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.tradecore.adapter.ShippingAdapter;

import brarilia.model.ShippingModel;
import brarilia.protocol.EcShippingVendorListApi;
import brarilia.protocol.SHIPPING_PRODUCT;
import brarilia.protocol.SHIPPING_VENDOR;

import uikit.component.BaseActivity;

/**
 * 用于显示该定单结算的所有配送方式
 */
public class ShippingActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {

	/**
	 * The key string is "product_id", but the value is a serialized ArrayList of SHIPPING_PRODUCT.
	 */
	public static final String PRODUCT_IDS = "product_id";

	public static final String SHIPPING = "shipping";

	public static final String GOODS_COUNT = "goods_count";

	public static final String ADDRESS_ID = "address_id";

	public static final String SHOP_ID = "shop";

	private ImageView mBack;

	private TextView mTitle;

	private ListView mListView;

	private String mShopId;

	private String mAddressId;

	private ShippingModel mShippingModel;

	private ShippingAdapter mShippingAdapter;

	private SHIPPING_VENDOR mShipping;

	/**
	 * Starts empty so list() still receives a non-null list when the caller sends no PRODUCT_IDS
	 * extra.
	 */
	private ArrayList<SHIPPING_PRODUCT> mShippingProducts = new ArrayList<SHIPPING_PRODUCT>();

	private View noNetLayout,workLayout;

	private TextView mReload;
	
	private View mEmptyLayout;

	private ImageView mEmptyImg;

	private TextView mEmptyTips;

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shipping_list);
		// Checked so that a second register call is never made; onDestroy uses the same check
		// before unregistering.
		if (!EventBus.getDefault().isregister(ShippingActivity.this))
			EventBus.getDefault().register(ShippingActivity.this);
		mBack = (ImageView) findViewById(R.id.user_top_view_back);
		mTitle = (TextView) findViewById(R.id.user_top_view_title);
		mListView = (ListView) findViewById(R.id.shipping_list);
		noNetLayout = findViewById(R.id.no_network);
		workLayout = findViewById(R.id.shipping_work_layout);
		mReload = (TextView) findViewById(R.id.not_network_reload);
		mEmptyLayout = findViewById(R.id.no_shippings);
		mEmptyTips = (TextView) findViewById(R.id.no_shippings_tips);
		mEmptyImg = (ImageView) findViewById(R.id.no_shippings_img);
		// Reload button background is a rectangle with an 8-pixel corner radius filled with the
		// theme's primary colour. setBackground needs API 16, which is why onCreate carries the
		// TargetApi annotation.
		int roundRadius = 8;
		int fillColor = ThemeCenter.getInstance().getPrimaryColor();
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(fillColor);
		gd.setCornerRadius(roundRadius);
		mReload.setBackground(gd);
		mEmptyImg.setImageBitmap(ThemeCenter.getInstance().getExpressEmptyIcon());
		mEmptyTips.setTextSize(ThemeCenter.getInstance().getH2Size());
		mEmptyTips.setTextColor(ThemeCenter.getInstance().getTextColor());
		mShopId = getIntent().getStringExtra(SHOP_ID);
		mAddressId = getIntent().getStringExtra(ADDRESS_ID);
		if (getIntent().hasExtra(PRODUCT_IDS)) {
			// Unchecked cast: the extra must be an ArrayList of SHIPPING_PRODUCT.
			mShippingProducts = (ArrayList<SHIPPING_PRODUCT>) getIntent().getSerializableExtra(PRODUCT_IDS);
		}
		// Null when the caller passes no earlier choice; OnHttpResponse skips preselection in that
		// case.
		mShipping = (SHIPPING_VENDOR) getIntent().getSerializableExtra(SHIPPING);

		mTitle.setText(R.string.shipping_method);

		mBack.setOnClickListener(this);
		mReload.setOnClickListener(this);
		mBack.setImageBitmap(ThemeCenter.getInstance().getReturnIcon());
		mTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
		mShippingModel = new ShippingModel(this);
		// The request is sent only with a network connection. The reload handler repeats this same
		// branch.
		if (NetUtil.checkNet(this)){
			workLayout.setVisibility(View.VISIBLE);
			noNetLayout.setVisibility(View.GONE);
			mShippingModel.list(this, mShopId, mShippingProducts, mAddressId);
		}else {
			workLayout.setVisibility(View.GONE);
			noNetLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.user_top_view_back:
			finish();
			break;
		case R.id.not_network_reload:
			if (NetUtil.checkNet(this)){
				workLayout.setVisibility(View.VISIBLE);
				noNetLayout.setVisibility(View.GONE);
				mShippingModel.list(this, mShopId, mShippingProducts, mAddressId);
			}else {
				workLayout.setVisibility(View.GONE);
				noNetLayout.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	@Override
	public void OnHttpResponse(HttpApi api) {
		if (api.getClass().equals(EcShippingVendorListApi.class)) {

			// An empty vendor list hides the list and shows the empty panel instead.
			if (mShippingModel.vendors.size() == 0){
				mListView.setVisibility(View.GONE);
				mEmptyLayout.setVisibility(View.VISIBLE);
			} else {
				mEmptyLayout.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				if (mShippingAdapter == null) {
					mShippingAdapter = new ShippingAdapter(this, mShippingModel.vendors);
					mListView.setAdapter(mShippingAdapter);
				} else {
					// Reuses the existing adapter by swapping in the model's vendor list.
					mShippingAdapter.list = mShippingModel.vendors;
					mShippingAdapter.notifyDataSetChanged();
				}
				// 选中之前已选择的配送方式
				if (mShipping != null) {
					// Matches by id because the earlier vendor is a deserialized copy, and the
					// first match wins. With vendor ids [a, b, c] and an earlier id b, item 1 is
					// selected. mShipping.id must be non-null because equals is called on it.
					for (int i = 0; i < mShippingModel.vendors.size(); i++) {
						SHIPPING_VENDOR vendor = mShippingModel.vendors.get(i);
						if (mShipping.id.equals(vendor.id)) {
							mShippingAdapter.setSelectItem(i);
							break;
						}
					}
				}
			}
		}
		
	}
	
	public void onEvent(Object event){
		// Every event delivered here is cast to Message. Only what == 10069 is acted on, and its
		// obj must be a SHIPPING_VENDOR.
		Message msg = (Message)event;
		if(msg.what==10069){
			Intent intent = new Intent();
			// Hands the chosen vendor back under the same SHIPPING key the caller used to pass the
			// earlier choice.
			intent.putExtra(SHIPPING, (SHIPPING_VENDOR) msg.obj);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		if (EventBus.getDefault().isregister(ShippingActivity.this))
			EventBus.getDefault().unregister(ShippingActivity.this);
	}
}
