/*
 * Shows one home-page product section with a themed title, an optional banner image and a grid of
 * products fed through ProductRecommendHomeAdapter. onFinishInflate looks up the child views, so
 * bindData must run after inflation. bindData picks the title, banner and section visibility from
 * the product type, then either creates the adapter or swaps its list. bindAddData appends to the
 * list that adapter holds, and taps on the header or banner open a goods screen chosen by the
 * stored type.
 */
package module.home.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;
import com.facebook.drawee.view.SimpleDraweeView;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.ImageLoaderUtils;
import module.home.adapter.ProductRecommendHomeAdapter;
import module.tradecore.activity.ConsumeGoodsActivity;
import module.tradecore.activity.RationGoodsActivity;

import brarilia.protocol.ProductBean;

import uikit.component.NoScrollLineGridView;

public class ProductRecommendHomeView extends LinearLayout implements
		View.OnClickListener, HttpApiResponse {

	private RelativeLayout mTopView;
	private TextView mTitle;
	private SimpleDraweeView ivImage;
	private NoScrollLineGridView mGirdView;
	private ProductRecommendHomeAdapter mRelatedProductsAdapter;
	private ArrayList<ProductBean> mProducts;
	private Context mContext;
	/**
	 * Product type from the latest bindData call; onClick reads it to choose which screen to open.
	 */
	private int prodcutType;
	private LinearLayout llJingpin;
	/**
	 * Type codes passed to bindData; the banner check there compares against the literal 2, which
	 * equals NEW_PRDUCT.
	 */
	public static final int HOT_PRDUCT = 1;
	public static final int NEW_PRDUCT = 2;
	public static final int GOOD_PRDUCT = 3;

	public ProductRecommendHomeView(Context context) {
		this(context, null);
	}

	public ProductRecommendHomeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProductRecommendHomeView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
	}

	private void initView() {
		mTopView = (RelativeLayout) findViewById(R.id.product_recommend_home_top);
		mTitle = (TextView) findViewById(R.id.product_recommend_home_title);
		ivImage = (SimpleDraweeView) findViewById(R.id.iv_image);
		mGirdView = (NoScrollLineGridView) findViewById(R.id.product_recommend_home_gridview);
		llJingpin = (LinearLayout) findViewById(R.id.ll_jingpin);

		mTopView.setOnClickListener(this);
		ivImage.setOnClickListener(this);

		mTitle.setTextSize(ThemeCenter.getInstance()
				.getH2Size());
		mTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
	}

	public void bindData(ArrayList<ProductBean> products, int prodcutType,
			String imaUrl) {
		this.prodcutType = prodcutType;
		// Every type except NEW_PRDUCT (2) gets the banner sized and loaded. The size keeps a
		// 350:80 ratio scaled from a 375-wide design: on a 1080-pixel screen, width is
		// 1080*350/375 = 1008 and height is 1080*80/375 = 230 after integer division.
		if (prodcutType != 2) {
			int screen_width = Utils.getDeviceWidth(mContext);
			LayoutParams layoutParams = (LayoutParams) ivImage
					.getLayoutParams();
			layoutParams.width = screen_width * 350 / 375;
			layoutParams.height = screen_width * 80 / 375;
			ivImage.setLayoutParams(layoutParams);
			ImageLoaderUtils.getInstance().setImage(ivImage, imaUrl);
		}
		this.mProducts = products;
		if (prodcutType == HOT_PRDUCT) {
			mTitle.setText(R.string.hot_sale_product);
			llJingpin.setVisibility(View.GONE);
			ivImage.setVisibility(View.VISIBLE);
		} else if (prodcutType == NEW_PRDUCT) {
			mTitle.setText(R.string.new_product);
			llJingpin.setVisibility(View.VISIBLE);
			ivImage.setVisibility(View.GONE);
		} else {
			mTitle.setText(R.string.good_product);
		}
		// An empty list hides the whole section instead of showing an empty grid.
		if (this.mProducts.size() > 0) {

			this.setVisibility(View.VISIBLE);
			// The first non-empty bind creates the adapter. Later binds clear the adapter's list,
			// point it at the new list and redraw.
			if (mRelatedProductsAdapter == null) {
				mRelatedProductsAdapter = new ProductRecommendHomeAdapter(
						mContext, this.mProducts);
				mGirdView.setAdapter(mRelatedProductsAdapter);
			} else {
				mRelatedProductsAdapter.mProducts.clear();
				this.mRelatedProductsAdapter.mProducts = this.mProducts;
				mRelatedProductsAdapter.notifyDataSetChanged();
			}
		} else {
			this.setVisibility(View.GONE);
		}
	}

	/**
	 * Adds another page of products to the grid. It relies on the adapter made by an earlier
	 * non-empty bindData call, and it sets the NEW_PRDUCT look, with llJingpin shown and the
	 * banner hidden.
	 */
	public void bindAddData(ArrayList<ProductBean> products) {
		llJingpin.setVisibility(View.VISIBLE);
		ivImage.setVisibility(View.GONE);
		this.mProducts = products;

		this.mRelatedProductsAdapter.mProducts.addAll(this.mProducts);
		mRelatedProductsAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// The header and the banner share one handler. The cast to Activity for the slide
		// animation needs this view to sit in an Activity context, and GOOD_PRDUCT opens nothing.
		switch (v.getId()) {
		case R.id.product_recommend_home_top:
		case R.id.iv_image:
			if (prodcutType == HOT_PRDUCT) {
				Intent it = new Intent(mContext, RationGoodsActivity.class);
				mContext.startActivity(it);
				((Activity) mContext).overridePendingTransition(
						R.anim.push_right_in, R.anim.push_right_out);
			} else if (prodcutType == ProductRecommendHomeView.NEW_PRDUCT) {
				Intent it = new Intent(mContext, ConsumeGoodsActivity.class);
				mContext.startActivity(it);
				((Activity) mContext).overridePendingTransition(
						R.anim.push_right_in, R.anim.push_right_out);
			}
			break;

		}
	}

	@Override
	public void OnHttpResponse(HttpApi api) {

	}

}
