/*
 * Shows one shop's goods categories by binding GoodsCategoryView to the id from the "shop_id"
 * extra. Without that extra it only shows a toast and leaves the view unbound. The HttpApiResponse
 * callback is empty, so no responses are handled here, and the back button finishes the activity.
 */
package module.tradecore.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.brarilia.view.GoodsCategoryView;

import uikit.component.BaseActivity;
import uikit.component.ToastUtil;

/**
 * 店铺分类页面
 */
public class ShopCategoryActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {

	/** 店铺ID */
	public static final String SHOP_ID = "shop_id";

	/* 上一个页面传递过来的店铺ID */
	private String mShop_ID = null;

	private ImageView mBack;

	private GoodsCategoryView mCategoryView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopgoods_category);
		mBack = (ImageView) findViewById(R.id.shop_category_top_back);
		mCategoryView = (GoodsCategoryView) findViewById(R.id.category_view);

		mBack.setImageBitmap(ThemeCenter.getInstance().getReturnIcon());
		mBack.setOnClickListener(this);
		init();
	}

	private void init() {
		mShop_ID = getIntent().getStringExtra(SHOP_ID);
		// A missing extra shows the no-category message and leaves the category view without data.
		if (mShop_ID == null) {
			ToastUtil.toastShow(this, getResources().getString(R.string.no_cateGory_message));
		} else {
			// All category loading is handed to the view through bindData; this activity does
			// nothing more with the id.
			mCategoryView.bindData(mShop_ID);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void OnHttpResponse(HttpApi api) {

	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

		case R.id.shop_category_top_back:
			finish();
			break;
		}

	}
}
