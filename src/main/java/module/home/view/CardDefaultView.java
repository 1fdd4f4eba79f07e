/*
 * Builds the home page by inflating each section as a standalone view and stacking the sections as
 * list headers under a null adapter. When inflation finishes, it requests notices and brands
 * itself and routes each reply, by the API object's class, to the matching section. Banner,
 * product and goods data come from the owner through the public setters instead. setbannerData and
 * setHomeProduct hide sections whose lists are empty but still bind them, so old rows are
 * replaced.
 */
package module.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.beitaimaoyi.xinlingshou.R;

import foundation.helper.NoScrollListView;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import brarilia.model.BrandListModel;
import brarilia.model.NoticeListModel;
import brarilia.protocol.BANNER;
import brarilia.protocol.EcBrandListApi;
import brarilia.protocol.EcNoticeListApi;
import brarilia.protocol.HomeProductListResponse;
import brarilia.protocol.ProductBean;

/**
 * Home page built from one ListView whose content is made entirely of header views. In order they
 * are: banner, notices, user item, small ads, big ads, placing products, hot products and
 * recommended brands.
 */
public class CardDefaultView extends LinearLayout implements HttpApiResponse {

    private BannerView mBannerView;

    private NoticeView mNoticeView;

    private NoticeListModel mNoticeListModel;

    private ProductRecommendHomeView mrRtionProductView;

    private ProductRecommendHomeView mHotProductView;

    private BrandRecommendHomeView mBrandRecommendHomeView;

    private BrandListModel mBrandListModel;

    private NoScrollListView mListView;

    private HomeUserItemView mItemView;

    private ProductSaleHomeTopView mProductSaleHomeTopView;

    private CardBigClassView mCardBigClassView;

    private CardClassView mCardClassView;

    /**
     * Inner frames of the banner and product sections; hiding these rather than the header view
     * leaves the header itself in the list.
     */
    private View mBannerChildView;
    private View mRtionProductChildView;
    private View mHotProductChildView;
    private View mProductSaleHomeChildView;

    private Context mContext;

    protected LayoutInflater mInflater = null;

    public CardDefaultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public CardDefaultView(Context context) {
        this(context, null);
    }

    public CardDefaultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    public void setbannerData(ArrayList<BANNER> banners) {
        if (banners.size() == 0) {
            // mBannerChildView is the same banner_view frame that BannerView.bindData toggles, so
            // the two agree on visibility.
            mBannerChildView.setVisibility(GONE);
        } else {
            mBannerChildView.setVisibility(VISIBLE);
        }
        mBannerView.bindData(banners);
    }

    public void setHomeGoods(ArrayList<ProductBean> mAll_list, boolean addData) {
        mHotProductChildView.setVisibility(VISIBLE);
        // A full load rebinds with style 2 and a fixed header image address; with addData the list
        // is appended through bindAddData.
        if (!addData)
            mHotProductView.bindData(mAll_list, 2, "http://www.test.shop.example/h5/image/normal_image_1.png");
        else {
            mHotProductView.bindAddData(mAll_list);
        }
    }

    public void setHomeProduct(HomeProductListResponse homeProductListResponse) {
        // The category list is passed on as it is; BannerView.bindTitleClass inserts its fixed
        // first entry into this same list.
        mBannerView.bindTitleClass(homeProductListResponse.category_list);
        mItemView.bindData(homeProductListResponse.activity,
                homeProductListResponse.placing_qualification_number, homeProductListResponse.placing_number);
        //心灵呆萌
        if (homeProductListResponse.small_ad_list.size() == 0) {
            mCardClassView.setVisibility(GONE);
        } else {
            mCardClassView.setVisibility(VISIBLE);
        }
        mCardClassView.bindData(homeProductListResponse.small_ad_list);

        // 心灵呆萌大cell
        if (homeProductListResponse.big_ad_list.size() == 0) {
            mCardBigClassView.setVisibility(GONE);
        } else {
            mCardBigClassView.setVisibility(VISIBLE);
        }
        mCardBigClassView.bindData(homeProductListResponse.big_ad_list);
        if (homeProductListResponse.placing_good_list.size() == 0) {
            mRtionProductChildView.setVisibility(GONE);
        } else {
            mRtionProductChildView.setVisibility(VISIBLE);
        }
        // Placing goods use style 1 with the image from the response, unlike the hot goods' style
        // 2.
        mrRtionProductView.bindData(homeProductListResponse.placing_good_list, 1, homeProductListResponse.placing_image);
    }

    /**
     * 初始化View
     */
    private void initView() {
        mListView = (NoScrollListView) findViewById(R.id.card_page_default_listvew);

        // Inflating with a null parent gives each section as a free view that can be added as a
        // list header.
        mBannerView = (BannerView) mInflater.inflate(
                R.layout.banner_view, null);
        mBannerChildView = mBannerView.findViewById(R.id.banner_view);

        mHotProductView = (ProductRecommendHomeView) mInflater.inflate(
                R.layout.product_recommend_home_view, null);
        mHotProductChildView = mHotProductView.findViewById(R.id.product_recommend_home_view);

        // The same layout is inflated twice, giving two independent ProductRecommendHomeView
        // instances for placing goods and hot goods.
        mrRtionProductView = (ProductRecommendHomeView) mInflater.inflate(
                R.layout.product_recommend_home_view, null);
        mRtionProductChildView = mrRtionProductView.findViewById(R.id.product_recommend_home_view);

        mNoticeView = (NoticeView) mInflater.inflate(R.layout.home_notice_view, null);

        mBrandRecommendHomeView = (BrandRecommendHomeView) mInflater.inflate(
                R.layout.brand_recommend_home_view, null);

        mItemView = (HomeUserItemView) mInflater.inflate(R.layout.card_default_view_item,null);
        mCardClassView = (CardClassView) mInflater.inflate(R.layout.card_view_class,null);
        mCardBigClassView = (CardBigClassView) mInflater.inflate(R.layout.card_big_view_class, null);

        // Header order here sets the on-screen order, and every header is added before setAdapter.
        mListView.addHeaderView(mBannerView);
        mListView.addHeaderView(mNoticeView);
        mListView.addHeaderView(mItemView);
        mListView.addHeaderView(mCardClassView);
        mListView.addHeaderView(mCardBigClassView);
        mListView.addHeaderView(mrRtionProductView);
        mListView.addHeaderView(mHotProductView);
        mListView.addHeaderView(mBrandRecommendHomeView);
        // Banner and hot goods stay hidden until their setters receive data.
        mBannerChildView.setVisibility(View.GONE);
        mHotProductChildView.setVisibility(View.GONE);
        // With a null adapter the list has no rows of its own, only the headers.
        mListView.setAdapter(null);
        // The notice ticker shows itself once the notices arrive.
        mNoticeListModel = new NoticeListModel(mContext);
        // Both requests report back through OnHttpResponse on this view.
        mNoticeListModel.getNotices(this);
        mBrandListModel = new BrandListModel(mContext);
        mBrandListModel.getBrands(this, true);
    }

    @Override
    public void OnHttpResponse(HttpApi httpApi) {
        // Dispatch compares exact classes, so a subclass of either API class matches neither
        // branch. Each model has already stored its result in the field read here.
        if (httpApi.getClass() == EcNoticeListApi.class) {
            mNoticeView.bindData(mNoticeListModel.notices);
        } else if (httpApi.getClass() == EcBrandListApi.class) {
            mBrandRecommendHomeView.bindData(mBrandListModel.brands);
        }
    }

    public void setListViewIsVisible(boolean isVisible) {

        // Only the list is hidden; this LinearLayout keeps its own visibility.
        if (isVisible) {
            mListView.setVisibility(VISIBLE);
        } else {
            mListView.setVisibility(GONE);
        }
    }
}
