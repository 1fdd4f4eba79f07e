/*
 * Home-screen section that lists product categories in a non-scrolling grid under a themed header.
 * initView runs after inflation to find and style the header and grid. bindData shows or hides the
 * whole section and feeds the grid adapter, and tapping the header opens the category screen.
 */
package module.home.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.home.adapter.ProductCategoryHomeAdapter;
import module.tradecore.activity.GoodsCaregoryActivity;

import brarilia.protocol.CATEGORY;

import uikit.component.NoScrollLineGridView;

public class ProductCategoryHomeView extends LinearLayout implements View.OnClickListener, HttpApiResponse{

	private Context mContext;
	private RelativeLayout mTopView;
	private TextView mTitle;
	private ImageView mMore;
	private NoScrollLineGridView mGirdView;
	private ProductCategoryHomeAdapter mProductCategoryAdapter;
	private ArrayList<CATEGORY> mCategories;
	
	public ProductCategoryHomeView(Context context) {
		this(context, null);
	}

	public ProductCategoryHomeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProductCategoryHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
	}

	private void initView() {
		mTopView = (RelativeLayout) findViewById(R.id.product_category_home_top);
		mTitle = (TextView) findViewById(R.id.product_category_home_title);
		mMore = (ImageView) findViewById(R.id.product_category_home_image);
		mGirdView = (NoScrollLineGridView) findViewById(R.id.product_category_home_gridview);
		mTopView.setOnClickListener(this);
		mTitle.setTextSize(ThemeCenter.getInstance().getH2Size());
		mTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
		mMore.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
	}
	
	public void bindData(ArrayList<CATEGORY> categories) {
		mCategories = categories;
		// An empty list hides the whole section; a null list throws NullPointerException on
		// size().
		if (mCategories.size()>0) {
			setVisibility(View.VISIBLE);
			// The adapter is built on the first non-empty bind and reused afterwards: its list
			// field is swapped and notifyDataSetChanged is called, so the grid keeps one adapter
			// across refreshes.
			if (mProductCategoryAdapter == null) {
				mProductCategoryAdapter = new ProductCategoryHomeAdapter(mContext, mCategories);
				mGirdView.setAdapter(mProductCategoryAdapter);
			} else {
				mProductCategoryAdapter.mCategories = mCategories;
				mProductCategoryAdapter.notifyDataSetChanged();
			}
		} else setVisibility(View.GONE);
	}
	
	@Override
	public void OnHttpResponse(HttpApi httpReq) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.product_category_home_top:
			Intent intent = new Intent();
			intent.setClass(mContext, GoodsCaregoryActivity.class);
			mContext.startActivity(intent);
			((Activity)mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		}
	}
}
