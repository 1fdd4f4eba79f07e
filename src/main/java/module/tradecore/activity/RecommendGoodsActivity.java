/*
 * Lists products related to one product, either recommended products or matching accessories,
 * chosen by the "type" extra. The product and shop ids come from the intent. The XListView's
 * refresh and load-more callbacks call the model that matches the type, with this activity as the
 * response callback. Each response points the adapter at that model's products and turns load-more
 * on or off from the model's more value.
 */
package module.tradecore.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beitaimaoyi.xinlingshou.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.tradecore.adapter.GoodsListAdapter;

import brarilia.model.ProductAccessoryModel;
import brarilia.model.ProductRecommendModel;
import brarilia.protocol.EcProductAccessoryListApi;
import brarilia.protocol.EcRecommendProductListApi;

import uikit.component.BaseActivity;
import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * 用于停靠相关商品和推荐搭配列表
 */
public class RecommendGoodsActivity extends BaseActivity implements IXListViewListener, HttpApiResponse {
	public static final String _SHOP_ID = "shop_id";

	public static final String _PRODUCT_ID = "product_id";

	public static final String _TYPE = "type";

	/**
	 * Values for the _TYPE extra. A missing extra defaults to TYPE_RECOMMENT; any other value
	 * leaves the title unset and makes refresh and load-more do nothing.
	 */
	public static final int TYPE_RECOMMENT = 1;

	public static final int TYPE_ACCESSORY = 2;

	private ImageView mBack;

	private TextView mTitle;

	private XListView mListView;

	private GoodsListAdapter mGoodsAdapter;

	private int mType;

	private ProductRecommendModel mRecommendModel;

	private ProductAccessoryModel mAccessoryModel;

	private String mProductId;

	private String mShopId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_recommend_list);
		mBack = (ImageView) findViewById(R.id.user_top_view_back);
		mTitle = (TextView) findViewById(R.id.user_top_view_title);
		mListView = (XListView) findViewById(R.id.goods_recommend_list);

		mBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mType = getIntent().getIntExtra(_TYPE, TYPE_RECOMMENT);
		mProductId = getIntent().getStringExtra(_PRODUCT_ID);
		mShopId = getIntent().getStringExtra(_SHOP_ID);

		if (mType == TYPE_RECOMMENT) {

			mTitle.setText(getResources().getString(R.string.related_Products));
		} else if (mType == TYPE_ACCESSORY) {

			mTitle.setText(getResources().getString(R.string.related_Collocation));
		}
		mAccessoryModel = new ProductAccessoryModel(this);
		mRecommendModel = new ProductRecommendModel(this);

		// The list starts with no adapter, and loading begins from the header refresh rather than
		// a direct model call.
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this, 0);
		mListView.setAdapter(null);
		mListView.startHeaderRefresh();

	}

	@Override
	public void onRefresh(int id) {

		if (mType == TYPE_RECOMMENT) {
			// No page number is passed here or to recommendMore, so this activity keeps no page
			// counter of its own.
			mRecommendModel.recommend(this, mProductId, mShopId, false);
		} else if (mType == TYPE_ACCESSORY) {
			mAccessoryModel.accessoryList(this, mProductId);
		}
	}

	@Override
	public void onLoadMore(int id) {
		
		if (mType == TYPE_RECOMMENT) {
			mRecommendModel.recommendMore(this, mProductId, mShopId);
		} else if (mType == TYPE_ACCESSORY) {
			mAccessoryModel.accessoryListMore(this, mProductId);
		}

	}

	@Override
	public void OnHttpResponse(HttpApi httpApi) {
		// The response class shows which model produced the data. Each branch stops both
		// indicators, since either gesture could have started the request.
		if (httpApi.getClass() == EcRecommendProductListApi.class) {
			mListView.stopRefresh();
			mListView.stopLoadMore();
			if (mGoodsAdapter == null) {
				mGoodsAdapter = new GoodsListAdapter(this, mRecommendModel.products);
				mListView.setAdapter(mGoodsAdapter);
			} else {
				// The adapter's list reference is replaced rather than appended to, so after each
				// response the rows shown are exactly the model's products field.
				mGoodsAdapter.list = mRecommendModel.products;
				mGoodsAdapter.notifyDataSetChanged();
			}

			// A more value of 0 hides load-more, and any other value re-enables it.
			if (mRecommendModel.more == 0) {
				mListView.setPullLoadEnable(false);
			} else {
				mListView.setPullLoadEnable(true);
			}

		} else if (httpApi.getClass() == EcProductAccessoryListApi.class) {
			mListView.stopRefresh();
			mListView.stopLoadMore();
			if (mGoodsAdapter == null) {
				mGoodsAdapter = new GoodsListAdapter(this, mAccessoryModel.products);
				mListView.setAdapter(mGoodsAdapter);
			} else {
				mGoodsAdapter.list = mAccessoryModel.products;
				mGoodsAdapter.notifyDataSetChanged();
			}

			if (mAccessoryModel.more == 0) {
				mListView.setPullLoadEnable(false);
			} else {
				mListView.setPullLoadEnable(true);
			}

		}
	}

}
