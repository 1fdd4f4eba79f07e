/*
 * Shows one product's detail page inside a store. It reads the product id, store id and type from
 * the launching Intent and, only when the network is up, requests the product info and its
 * reviews. When the product reply arrives it builds three pager pages (product, web detail,
 * reviews) with tabs and sets the button states. The cart badge is reloaded from the cart list on
 * every resume while logged in and after each successful add. mProduct stays null until the
 * product reply arrives, so buy, share and add-to-cart clicks do nothing before then. From
 * onCreate to onDestroy the page also listens on the event bus for messages that switch to the
 * review page or close the page.
 */
package module.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.BaseFragmentActivity;

import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;
import com.beitaimaoyi.xinlingshou.wxapi.WXEntryActivity;
import com.gxz.PagerSlidingTabStrip;

import foundation.eventbus.EventBus;
import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import module.home.view.BackgroundLinearLayout;
import module.shop.fragment.ShopGoodsInfoFragment;
import module.tradecore.activity.ProductPropertiesActivity;
import module.tradecore.goodsDetailNew.GoodsCommentFragment;
import module.tradecore.goodsDetailNew.GoodsDetailNewFragment;
import module.tradecore.goodsDetailNew.GoodsDetailWebFragment;
import module.tradecore.goodsDetailNew.ItemTitlePagerAdapter;
import module.tradecore.goodsDetailNew.NoScrollViewPager;
import module.user.activity.UserLoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

import shared_service.leancloud.LeancloudUtil;

import brarilia.SESSION;
import brarilia.model.CommentModel;
import brarilia.model.ProductInfoModel;
import brarilia.model.ShopCartAddModel;
import brarilia.model.ShopCartListModel;
import brarilia.protocol.ENUM_REVIEW_GRADE;
import brarilia.protocol.EcProductGetApi;
import brarilia.protocol.EcReviewProductListApi;
import brarilia.protocol.PRODUCT;
import brarilia.protocol.PRODUCT_SELECT_ATTACHMENT;
import brarilia.protocol.ShopCartAddApi;
import brarilia.protocol.ShopCartListApi;
import brarilia.protocol.ShopCartListBean;

import uikit.component.MyProgressDialog;

/**
 * 商品详情界面
 */
public class ShopGoodsDetailActivity extends BaseFragmentActivity implements HttpApiResponse, View.OnClickListener {
    /**
     * Intent extra keys read in initData. PRODUCT_TYPE holds an int that defaults to 0 and is
     * forwarded to the product fragment and to the properties screen.
     */
    public static final String PRODUCT_ID = "product_id";
    public static final String PRODUCT_TYPE = "product_type";

    // ------------------------------------------定义-------------------------------
    private String product_id;
    /**
     * Read from the "store_id" extra and sent with the product, cart list and cart add requests,
     * so one page always works against a single store.
     */
    private String storeId;
    private int product_type;
    /**
     * True only when inventory_number is exactly 0. bindData uses it to choose the disabled button
     * look and the no-stock tip.
     */
    private boolean isStort;// 商品库存

    private ProductInfoModel mProductInfoModel;

    /**
     * Taken from the product reply. Click handlers check it for null so nothing runs before the
     * data is loaded.
     */
    private PRODUCT mProduct;
    private List<PRODUCT_SELECT_ATTACHMENT> mAttachmentList;

    /**
     * Pages in pager order: product, web detail, reviews. This order must match the tab titles
     * passed to the adapter in OnHttpResponse.
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();

    private CommentModel commentModel;
    private ShopCartListModel shopCartListModel;
    private ShopCartAddModel shopCartAddModel;

    private GoodsDetailNewFragment goodsDetailFragment;
    private ShopGoodsInfoFragment goodsInfoFragment;
    private GoodsDetailWebFragment goodsDetailWebFragment;
    private GoodsCommentFragment goodsCommentFragment;

    // 商品数量， 默认数量是1
    private int mGoodsCount = 1;

    private MyProgressDialog mProDialog;
    private TextView mAddCartText;
    private LinearLayout mCart_ll;
    private ImageView mCardImage;
    private TextView mCartCount;
    private boolean is_add_cart_from_pro = true;
    private BackgroundLinearLayout mNonetLayout;
    private LinearLayout ll_buy;


    // ---------------------------------------控件---------------------------------
    public PagerSlidingTabStrip psts_tabs;
    public NoScrollViewPager vp_content;
    public TextView tv_title;

    private TextView goods_detail_buy;
    private TextView goodsNoTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The check avoids a second registration of the same activity. onDestroy unregisters it
        // again.
        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }
        // The layout must be set before initView, because every findViewById in initView reads
        // from it.
        setContentView(R.layout.activity_goods_detail_new);

        // initView runs first because initData attaches a listener to goods_detail_buy and toggles
        // the views it looks up.
        initView();
        initData();
    }

    private void initView() {

        psts_tabs = (PagerSlidingTabStrip) findViewById(R.id.psts_tabs);
        vp_content = (NoScrollViewPager) findViewById(R.id.vp_content);

        tv_title = (TextView) findViewById(R.id.tv_title);
        mAddCartText     = (TextView) findViewById(R.id.goods_detail_add_cart);
        mCart_ll         = (LinearLayout) findViewById(R.id.goods_detail_cart_ll);
        mCardImage       = (ImageView) findViewById(R.id.goods_detail_cart_image);
        mCartCount       = (TextView) findViewById(R.id.goods_detail_cart_count);
        goods_detail_buy = (TextView) findViewById(R.id.goods_detail_buy);
        // The buy button starts hidden. It still gets a click listener in initData and its colours
        // in bindData.
        goods_detail_buy.setVisibility(View.GONE);
        goodsNoTip       = (TextView) findViewById(R.id.goods_no_tip);
        ll_buy = (LinearLayout) findViewById(R.id.ll_buy);

        mNonetLayout = (BackgroundLinearLayout) findViewById(R.id.no_network);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.share_img).setOnClickListener(this);
        findViewById(R.id.not_network_reload).setOnClickListener(this);

        mAddCartText.setOnClickListener(this);
        mCart_ll.setOnClickListener(this);

        mAddCartText.setTextSize(ThemeCenter.getInstance().getH2Size());
        mAddCartText.setBackgroundColor(getResources().getColor(R.color.text_title));
        mAddCartText.setTextColor(getResources().getColor(R.color.white));

        mCardImage.setImageBitmap(ThemeCenter.getInstance().getCartIcon());
    }

    /**
     * Loads the launch extras and creates the models, each with this activity as its reply target.
     * It then either starts the requests or shows the no-network layout; the reload button repeats
     * this same choice.
     */
    private void initData() {
        product_id   = getIntent().getStringExtra(PRODUCT_ID);
        storeId      = getIntent().getStringExtra("store_id");
        // Defaults to 0 when the caller sends no type.
        product_type = getIntent().getIntExtra(PRODUCT_TYPE, 0);

        goods_detail_buy.setOnClickListener(this);

        mProDialog             = new MyProgressDialog(this, getResources().getString(R.string.shoping_adding));
        mProductInfoModel      = new ProductInfoModel(this);
        commentModel           = new CommentModel(this);
        shopCartListModel      = new ShopCartListModel(this);
        shopCartAddModel       = new ShopCartAddModel(this);

        // Online, the pager and buy bar are shown and the no-network layout is hidden; offline, it
        // is the reverse and no request is sent.
        if (NetUtil.checkNet(this)) {
            ll_buy.setVisibility(View.VISIBLE);
            vp_content.setVisibility(View.VISIBLE);
            mNonetLayout.setVisibility(View.GONE);

            // The reply comes back through OnHttpResponse as an EcProductGetApi, which builds the
            // pages and calls bindData.
            mProductInfoModel.info(this, product_id,storeId,MyProgressDialog.getProgressDialog(this));
            // The reply arrives as an EcReviewProductListApi, which OnHttpResponse accepts without
            // further action.
            commentModel.commentList(this, product_id, ENUM_REVIEW_GRADE.ALL.value());
        } else {
            ll_buy.setVisibility(View.GONE);
            vp_content.setVisibility(View.GONE);
            mNonetLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        // Runs on every return to the page, so changes made in the cart or properties screens show
        // on the badge. A logged-out user sees no badge.
        super.onResume();
        if (SESSION.getInstance().getIsLogin()) {
            shopCartListModel.getCartListData(this, storeId);
        } else {
            mCartCount.setVisibility(View.GONE);
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Replies are told apart by the exact runtime class of the api object, not by instanceof,
        // so subclasses of these APIs would match no branch.
        if (api.getClass() == EcProductGetApi.class) {
            mProduct = mProductInfoModel.product;
            JSONObject object = null;
            try {
                // The product is turned into a JSON string so each fragment receives it as a plain
                // argument.
                object = mProductInfoModel.product.toJson();

                goodsInfoFragment = ShopGoodsInfoFragment.getInstance(object.toString(), product_type);
                // Properties and count are read right after the fragment is created, before it is
                // attached to the pager.
                mAttachmentList = goodsInfoFragment.getProperties();
                mGoodsCount = goodsInfoFragment.getCount();
                fragmentList.add(goodsInfoFragment);
                goodsDetailWebFragment = GoodsDetailWebFragment.getInstance(mProductInfoModel.product.intro_url);
                fragmentList.add(goodsDetailWebFragment);
                goodsCommentFragment = GoodsCommentFragment.getInstance(object.toString());
                fragmentList.add(goodsCommentFragment);
                vp_content.setAdapter(new ItemTitlePagerAdapter(getSupportFragmentManager(), fragmentList, new String[]{"商品", "详情", "评价"}));
                // A limit of 3 keeps all three pages in memory, so switching tabs does not rebuild
                // them.
                vp_content.setOffscreenPageLimit(3);

                psts_tabs.setViewPager(vp_content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            bindData();
        } else if (api.getClass() == EcReviewProductListApi.class) {

        } else if (api.getClass() == ShopCartListApi.class) {
            // The badge total is the sum of goods_number over all goods lines. A null list hides
            // the badge.
            ArrayList<ShopCartListBean.CartListBean.GoodsBean> goods = shopCartListModel.shopCartListBean.data.goods;
            if (goods == null) {
                mCartCount.setVisibility(View.GONE);
            } else {
                int num = 0;
                for (int i = 0; i < goods.size(); i++) {
                    // goods_number is a string. Text that is not a number makes parseInt throw
                    // NumberFormatException here.
                    num += Integer.parseInt(goods.get(i).goods_number);
                }

                if (num > 0) {
                    // 数量变化时播放动画
                    if (!(num + "").equals(mCartCount.getText().toString())) {
                        Animation animation = AnimationUtils.loadAnimation(this, R.anim.scale_anim);
                        mCartCount.startAnimation(animation);
                    }

                    // Totals above 99 are shown as "99+". For example, 150 displays "99+" and 99
                    // displays "99".
                    if (num > 99) {
                        mCartCount.setText("99+");
                    } else {
                        mCartCount.setText(num + "");
                    }

                    mCartCount.setVisibility(View.VISIBLE);
                } else {
                    mCartCount.setVisibility(View.GONE);
                }
            }
        } else if (api.getClass() == ShopCartAddApi.class) {
            // 添加购物车成功后，更新本地购物车
            shopCartListModel.getCartListData(this, storeId);
        }
    }

    /**
     * Sets the add-to-cart and buy buttons from the loaded product. Zero stock greys both buttons,
     * makes them unclickable and shows the no-stock tip. A null product does the same, using the
     * darker disabled colour for add-to-cart. With stock present, only the tip is hidden and the
     * buttons keep their current state.
     */
    private void bindData() {
        if (mProduct != null) {
            int mProduct_count = mProduct.inventory_number;
            if (mProduct_count == 0) {
                isStort = true;
            } else {
                isStort = false;
            }

            if (isStort) {
                mAddCartText.setBackgroundColor(ThemeCenter.getInstance().getDisabledLightColor());
                mAddCartText.setTextColor(ThemeCenter.getInstance().getDisabledBtnTextColor());
                mAddCartText.setClickable(false);
                goods_detail_buy.setBackgroundColor(ThemeCenter.getInstance().getDisabledColor());
                goods_detail_buy.setTextColor(ThemeCenter.getInstance().getDisabledBtnTextColor());
                goods_detail_buy.setClickable(false);
                goodsNoTip.setVisibility(View.VISIBLE);
            } else {
                goodsNoTip.setVisibility(View.GONE);

            }
        } else {
            mAddCartText.setBackgroundColor(ThemeCenter.getInstance().getDisabledColor());
            mAddCartText.setTextColor(ThemeCenter.getInstance().getDisabledBtnTextColor());
            mAddCartText.setClickable(false);
            goods_detail_buy.setBackgroundColor(ThemeCenter.getInstance().getDisabledColor());
            goods_detail_buy.setTextColor(ThemeCenter.getInstance().getDisabledBtnTextColor());
            goods_detail_buy.setClickable(false);
            goodsNoTip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.goods_detail_buy:
                // Does nothing until the product has loaded. A logged-out user is sent to the
                // login screen instead of the properties screen.
                if (mProduct != null) {
                    if (SESSION.getInstance().getIsLogin()) {
                        intent = new Intent(this, ProductPropertiesActivity.class);
                        intent.putExtra("product_type", product_type);
                        intent.putExtra("product", mProduct);
                        intent.putExtra("button_type", 3);
                        intent.putExtra("product_property", (Serializable) mAttachmentList);
                        // The count is read from the fragment at click time, so it reflects the
                        // value shown there now.
                        intent.putExtra("product_count", goodsInfoFragment.getCount());
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                    } else {
                        intent = new Intent(this, UserLoginActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                    }
                }
                break;

            case R.id.iv_back:
                finish();
                break;

            case R.id.share_img:
                intent = new Intent(this, WXEntryActivity.class);
                if (mProduct != null) {
                    // Records a share click keyed by the product path before the share screen
                    // opens.
                    LeancloudUtil.onEvent(this, "/product/" + mProduct.id, "click/share");

                    // The first photo's thumbnail is sent as the share image only when the product
                    // has at least one photo; otherwise the extra is left out.
                    if (mProduct.photos.size() > 0) {
                        intent.putExtra("SHARE_IMG", mProduct.photos.get(0).thumb);
                    }
                    intent.putExtra("SHARE_TITLE", getResources().getString(R.string.product_detail));
                    intent.putExtra("SHARE_CONTENT", mProduct.name);
                    intent.putExtra("SHARE_URL", mProduct.share_url);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                }
                break;
            case R.id.goods_detail_cart_ll:
                // 跳转到购物车
                if (!SESSION.getInstance().getIsLogin()) {
                    intent = new Intent(this, UserLoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                } else {
                    // The cart screen reads the store id under "shopId", not under the "store_id"
                    // key this page uses.
                    intent = new Intent(this, ShopCartActivity.class);
                    intent.putExtra("shopId", storeId);
                    startActivity(intent);
                }
                break;

            case R.id.goods_detail_add_cart:
                if (mProduct != null) {
                    if (SESSION.getInstance().getIsLogin()) {
                        // Always adds a quantity of "1" for this store. The ShopCartAddApi reply
                        // then refreshes the badge.
                        shopCartAddModel.addGoods(this, mProduct.id,storeId, "1");
                    } else {
                        intent = new Intent(this, UserLoginActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                    }
                }
                break;

            case R.id.not_network_reload:
                // Repeats the network check and the two requests from initData.
                if (NetUtil.checkNet(this)) {
                    ll_buy.setVisibility(View.VISIBLE);
                    vp_content.setVisibility(View.VISIBLE);
                    mNonetLayout.setVisibility(View.GONE);
                    mProductInfoModel.info(this, product_id,storeId,MyProgressDialog.getProgressDialog(this));
                    commentModel.commentList(this, product_id, ENUM_REVIEW_GRADE.ALL.value());
                } else {
                    ll_buy.setVisibility(View.GONE);
                    vp_content.setVisibility(View.GONE);
                    mNonetLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // A closed page must not act on later events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Receives every object posted on the bus and treats it as a Message. Code 10097 selects the
     * third pager page (reviews); code 10099 closes the page.
     */
    public void onEvent(Object event) {
        Message msg = (Message) event;
        if (msg.what == 10097) {
            // false switches pages without the scroll animation.
            vp_content.setCurrentItem(2, false);
        } else if (msg.what == 10099) {
            finish();
        }
    }
}
