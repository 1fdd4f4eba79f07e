/*
 * Shows one product in three swipeable tabs (product, detail web page, reviews) above a bottom bar
 * with cart, add-to-cart and buy buttons. On creation the page reads the product id and type from
 * the intent and, if the network is up, requests product info and reviews. The product response
 * builds the tabs and then bindData enables or greys out the buttons by stock; cart responses
 * refresh the badge on every resume. Add-to-cart and buy open the properties screen with
 * mAwaitingProperties set, and its result returns through the event bus as message 10045, which
 * may issue a cart-add request.
 */
package module.tradecore.goodsDetailNew;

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
import module.tradecore.TradeCore;
import module.tradecore.activity.ProductPropertiesActivity;
import module.tradecore.utils.ClickUtil;
import module.user.activity.UserLoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

import shared_service.leancloud.LeancloudUtil;

import brarilia.SESSION;
import brarilia.model.CartAddModel;
import brarilia.model.CartInfoModel;
import brarilia.model.CommentModel;
import brarilia.model.ProductInfoModel;
import brarilia.protocol.ENUM_REVIEW_GRADE;
import brarilia.protocol.EcCartGetApi;
import brarilia.protocol.EcProductGetApi;
import brarilia.protocol.EcReviewProductListApi;
import brarilia.protocol.PRODUCT;
import brarilia.protocol.PRODUCT_PROPERTY;
import brarilia.protocol.PRODUCT_SELECT_ATTACHMENT;

import uikit.component.MyProgressDialog;

public class GoodsDetailNewActivity extends BaseFragmentActivity implements
    HttpApiResponse, View.OnClickListener {
  /**
   * Intent extra keys; callers put the product id string and an int type, where type 1 switches
   * the page to redeem mode.
   */
  public static final String PRODUCT_ID = "product_id";
  public static final String PRODUCT_TYPE = "product_type";
  private String product_id;
  private int product_type;
  public PagerSlidingTabStrip psts_tabs;
  public NoScrollViewPager vp_content;
  public TextView tv_title;
  private GoodsInfoFragment goodsInfoFragment;
  private GoodsDetailNewFragment goodsDetailFragment;
  private GoodsDetailWebFragment goodsDetailWebFragment;
  private GoodsCommentFragment goodsCommentFragment;
  private List<Fragment> fragmentList = new ArrayList<Fragment>();
  private ProductInfoModel mProductInfoModel;
  private PRODUCT mProduct;
  private TextView mAddCartText;
  private CommentModel commentModel;
  private LinearLayout mCart_ll;
  private TextView mCartCount;
  private CartInfoModel mCartInfoModel;
  private ImageView mCardImage;
  private TextView goods_detail_buy;
  private List<PRODUCT_SELECT_ATTACHMENT> mAttachmentList;
  /**
   * True only when the loaded product's inventory_number is exactly 0.
   */
  private boolean isStort;
  private CartAddModel mCartAddModel;
  /**
   * Starts at 1, then is replaced by the info fragment's count and later by the "num" value from
   * the properties result.
   */
  private int mGoodsCount = 1;
  private MyProgressDialog mProDialog;
  /**
   * Comes from the result's "add_cart" flag (default true); when false the result only updates the
   * shown selection.
   */
  private boolean is_add_cart_from_pro = true;
  // Set while this page's own properties screen is open, so only this page acts on its result.
  boolean mAwaitingProperties;
  private BackgroundLinearLayout mNonetLayout;
  private TextView goodsNoTip;
  private LinearLayout ll_buy;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Registering only when not already registered keeps events from being delivered twice to this
    // page.
    if (!EventBus.getDefault().isregister(this)) {
      EventBus.getDefault().register(this);
    }
    setContentView(R.layout.activity_goods_detail_new);
    psts_tabs = (PagerSlidingTabStrip) findViewById(R.id.psts_tabs);
    vp_content = (NoScrollViewPager) findViewById(R.id.vp_content);
    tv_title = (TextView) findViewById(R.id.tv_title);

    mAddCartText = (TextView) findViewById(R.id.goods_detail_add_cart);
    mCart_ll = (LinearLayout) findViewById(R.id.goods_detail_cart_ll);
    mCardImage = (ImageView) findViewById(R.id.goods_detail_cart_image);
    mCartCount = (TextView) findViewById(R.id.goods_detail_cart_count);
    goods_detail_buy = (TextView) findViewById(R.id.goods_detail_buy);
    goodsNoTip = (TextView) findViewById(R.id.goods_no_tip);
    ll_buy = (LinearLayout) findViewById(R.id.ll_buy);
    //无网络
    mNonetLayout = (BackgroundLinearLayout) findViewById(R.id.no_network);

    findViewById(R.id.iv_back).setOnClickListener(this);
    findViewById(R.id.share_img).setOnClickListener(this);
    findViewById(R.id.not_network_reload).setOnClickListener(this);
    mAddCartText.setOnClickListener(this);
    mCart_ll.setOnClickListener(this);

    // Button text, colour and cart icon come from the shared theme rather than the layout.
    mAddCartText.setTextSize(ThemeCenter.getInstance().getH2Size());
    mAddCartText.setTextColor(ThemeCenter.getInstance().getPrimaryLightBtnTextColor());
    mCardImage.setImageBitmap(ThemeCenter.getInstance().getCartIcon());
    initData();
  }

  private void initData() {
    product_id = getIntent().getStringExtra(PRODUCT_ID);
    product_type = getIntent().getIntExtra(PRODUCT_TYPE, 0);
    goods_detail_buy.setOnClickListener(this);
    mProDialog = new MyProgressDialog(GoodsDetailNewActivity.this,
        getResources().getString(R.string.shoping_adding));
    mProductInfoModel = new ProductInfoModel(GoodsDetailNewActivity.this);
    commentModel = new CommentModel(GoodsDetailNewActivity.this);
    mCartInfoModel = new CartInfoModel(GoodsDetailNewActivity.this);
    mCartAddModel = new CartAddModel(GoodsDetailNewActivity.this);
    // Type 1 products have no cart: both cart controls become invisible (still taking space) and
    // the buy button reads as a redeem action.
    if (product_type == 1) {
      mCart_ll.setVisibility(View.INVISIBLE);
      mAddCartText.setVisibility(View.INVISIBLE);
      goods_detail_buy.setText("立即兑换");
    }
    // Product info and review requests are sent back to back; each answer comes later through
    // OnHttpResponse, so nothing here waits for them.
    if (NetUtil.checkNet(GoodsDetailNewActivity.this)) {
      ll_buy.setVisibility(View.VISIBLE);
      vp_content.setVisibility(View.VISIBLE);
      mNonetLayout.setVisibility(View.GONE);
      mProductInfoModel.info(GoodsDetailNewActivity.this, product_id,
          MyProgressDialog.getProgressDialog(GoodsDetailNewActivity.this));
      commentModel.commentList(GoodsDetailNewActivity.this, product_id,
          ENUM_REVIEW_GRADE.ALL.value());
    } else {
      // Without network the tabs and buy bar are hidden and the no-network panel, whose reload
      // button repeats this same check, is shown instead.
      ll_buy.setVisibility(View.GONE);
      vp_content.setVisibility(View.GONE);
      mNonetLayout.setVisibility(View.VISIBLE);
    }
  }

  @Override protected void onDestroy() {
    // A closed page must not act on later events (10045 would add its product to the cart again).
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  @Override protected void onResume() {
    super.onResume();
    // Every resume clears the flag, so a 10045 result is acted on only if it arrives between
    // opening the properties screen and this page resuming.
    mAwaitingProperties = false;
    // The cart badge is refreshed from the server on each resume for logged-in users; guests
    // simply get no badge.
    if (SESSION.getInstance().getIsLogin()) {
      mCartInfoModel.info(GoodsDetailNewActivity.this);
    } else {
      mCartCount.setVisibility(View.GONE);
    }
  }

  public void OnHttpResponse(HttpApi api) {
    // Responses are told apart by exact class, so a subclass of these APIs would match no branch.
    if (api.getClass() == EcProductGetApi.class) {
      //商品详情
      mProduct = mProductInfoModel.product;
      // 交给第一个Fragment展示
      try {
        // The product is passed to the info and review fragments as a JSON string.
        JSONObject object = mProductInfoModel.product.toJson();
        goodsInfoFragment = GoodsInfoFragment.getInstance(object.toString(), product_type);
        // The initial selection and quantity are read straight from the new info fragment, before
        // any user choice.
        mAttachmentList = goodsInfoFragment.getProperties();
        mGoodsCount = goodsInfoFragment.getCount();
        // Adding order fixes the tab indexes: 0 product, 1 detail, 2 reviews; the 10097 event
        // relies on index 2 being reviews.
        fragmentList.add(goodsInfoFragment);

        goodsDetailWebFragment =
            GoodsDetailWebFragment.getInstance(mProductInfoModel.product.intro_url);
        fragmentList.add(goodsDetailWebFragment);

        goodsCommentFragment = GoodsCommentFragment.getInstance(object.toString());
        fragmentList.add(goodsCommentFragment);

        vp_content.setAdapter(new ItemTitlePagerAdapter(getSupportFragmentManager(), fragmentList,
            new String[] { "商品", "详情", "评价" }));
        // A limit of 3 keeps all three tabs alive when switching between them.
        vp_content.setOffscreenPageLimit(3);

        // 绑定在一起
        psts_tabs.setViewPager(vp_content);
      } catch (JSONException e) {
        // On a JSON failure no tabs are attached, but bindData below still runs with the product
        // already stored.
        e.printStackTrace();
      }
      bindData();
    } else if (api.getClass() == EcReviewProductListApi.class) {
      // 评论回调
    } else if (api.getClass() == EcCartGetApi.class) {
      // Sums total_amount over all cart entries; for example entries of 60 and 50 give 110, shown
      // as "99+".
      int count = 0;
      for (int i = 0; i < mCartInfoModel.cart.size(); i++) {
        count = count + mCartInfoModel.cart.get(i).total_amount;
      }
      if (count > 0) {
        // The scale animation plays only when the shown text changes: going from "3" to "4"
        // animates, while 120 to 150 (both "99+") does not.
        if (!(count > 99 ? "99+" : count + "").equals(mCartCount.getText().toString())) {
          Animation scaleAnimation =
              AnimationUtils.loadAnimation(GoodsDetailNewActivity.this, R.anim.scale_anim);
          // 显示购物车动画
          mCartCount.startAnimation(scaleAnimation);
        }
        if (count > 99) {
          mCartCount.setText("99+");
        } else {
          mCartCount.setText(count + "");
        }
        mCartCount.setVisibility(View.VISIBLE);
      } else {
        mCartCount.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Decides from the loaded product whether the buy bar stays usable.
   */
  private void bindData() {
    if (mProduct != null) {
      int mProduct_count = mProduct.inventory_number;
      // Only exactly zero counts as out of stock; any other value, negative included, is treated
      // as available.
      if (mProduct_count == 0) {
        isStort = true;
      } else {
        isStort = false;
      }
      if (isStort) {
        mAddCartText.setBackgroundColor(
            ThemeCenter.getInstance().getDisabledLightColor());
        mAddCartText.setTextColor(
            ThemeCenter.getInstance().getDisabledBtnTextColor());
        // Clearing clickable after the listener was set stops the button from reacting to taps.
        mAddCartText.setClickable(false);
        goods_detail_buy.setBackgroundColor(
            ThemeCenter.getInstance().getDisabledColor());
        goods_detail_buy.setTextColor(
            ThemeCenter.getInstance().getDisabledBtnTextColor());
        goods_detail_buy.setClickable(false);
        goodsNoTip.setVisibility(View.VISIBLE);

      } else {
        // The in-stock branch only hides the sold-out tip; it does not restore colours or
        // clickability set earlier.
        goodsNoTip.setVisibility(View.GONE);

      }
    } else {
      // With no product loaded both buttons are disabled as if sold out, but add-to-cart uses the
      // darker disabled colour here.
      mAddCartText.setBackgroundColor(
          ThemeCenter.getInstance().getDisabledColor());
      mAddCartText.setTextColor(
          ThemeCenter.getInstance().getDisabledBtnTextColor());
      mAddCartText.setClickable(false);
      goods_detail_buy.setBackgroundColor(
          ThemeCenter.getInstance().getDisabledColor());
      goods_detail_buy.setTextColor(
          ThemeCenter.getInstance().getDisabledBtnTextColor());
      goods_detail_buy.setClickable(false);
      goodsNoTip.setVisibility(View.VISIBLE);
    }
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_back:
        finish();
        break;
      case R.id.share_img: {
        Intent mIntent = new Intent(GoodsDetailNewActivity.this,
            WXEntryActivity.class);
        // Sharing does nothing until the product has loaded; the tap is logged with the product id
        // before the share screen opens.
        if (mProduct != null) {
          LeancloudUtil.onEvent(GoodsDetailNewActivity.this,
              "/product/" + mProduct.id, "click/share");
          // The image is optional: only the first photo's thumbnail is sent, and only if the
          // product has any photos.
          if (mProduct.photos.size() > 0) {
            mIntent.putExtra("SHARE_IMG", mProduct.photos.get(0).thumb);
          }
          mIntent.putExtra("SHARE_TITLE",
              getResources().getString(R.string.product_detail));
          mIntent.putExtra("SHARE_CONTENT", mProduct.name);
          mIntent.putExtra("SHARE_URL", mProduct.share_url);
          startActivity(mIntent);
          overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
        }
      }
      break;
      case R.id.goods_detail_cart_ll:
        // Guests are sent to login and the click ends there; the page's later resume refreshes the
        // badge.
        if (!SESSION.getInstance().getIsLogin()) {
          //进入登录
          Intent mLoginIntent = new Intent(GoodsDetailNewActivity.this,
              UserLoginActivity.class);
          startActivity(mLoginIntent);
          overridePendingTransition(R.anim.push_buttom_in, R
              .anim.push_buttom_out);
          return;
        }
        // Rapid repeated taps are filtered so the cart screen opens at most once per burst.
        if (!ClickUtil.isFastClick()) {
          TradeCore.getInstance().toShopCartActivity(GoodsDetailNewActivity.this);
        }

        break;
      case R.id.goods_detail_add_cart:
        // Both add-to-cart and buy stay inert until the product response has arrived.
        if (mProduct != null) {
          if (!SESSION.getInstance().getIsLogin()) {
            //进入登录
            Intent mLoginIntent = new Intent(GoodsDetailNewActivity.this,
                UserLoginActivity.class);
            startActivity(mLoginIntent);
            overridePendingTransition(R.anim.push_buttom_in, R
                .anim.push_buttom_out);
            return;
          }
          Intent mIntent = new Intent(GoodsDetailNewActivity.this,
              ProductPropertiesActivity.class);
          mIntent.putExtra("product", mProduct);
          // button_type 2 marks the add-to-cart path; the current selection and the fragment's
          // current quantity are handed over so the dialog starts from them.
          mIntent.putExtra("button_type", 2);
          mIntent.putExtra("product_property", (Serializable) mAttachmentList);
          mIntent.putExtra("product_count", goodsInfoFragment.getCount());
          // Set before starting the screen so the 10045 result from it is accepted.
          mAwaitingProperties = true;
          startActivity(mIntent);
          overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
        }
        break;
      case R.id.goods_detail_buy:
        if (mProduct != null) {
          if (!SESSION.getInstance().getIsLogin()) {
            //进入登录
            Intent mLoginIntent = new Intent(GoodsDetailNewActivity.this,
                UserLoginActivity.class);
            startActivity(mLoginIntent);
            overridePendingTransition(R.anim.push_buttom_in, R
                .anim.push_buttom_out);
            return;
          }
          Intent mIntent = new Intent(GoodsDetailNewActivity.this,
              ProductPropertiesActivity.class);
          mIntent.putExtra("product_type", product_type);
          mIntent.putExtra("product", mProduct);
          // button_type 3 marks the buy path, which also passes product_type so the properties
          // screen can tell redeem items apart.
          mIntent.putExtra("button_type", 3);
          mIntent.putExtra("product_property", (Serializable) mAttachmentList);
          mIntent.putExtra("product_count", goodsInfoFragment.getCount());
          mAwaitingProperties = true;
          startActivity(mIntent);
          overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
        }
        break;
      case R.id.not_network_reload:
        // Repeats the initial load; on success the tabs and buy bar reappear and both requests are
        // sent again.
        if (NetUtil.checkNet(GoodsDetailNewActivity.this)) {
          ll_buy.setVisibility(View.VISIBLE);
          vp_content.setVisibility(View.VISIBLE);
          mNonetLayout.setVisibility(View.GONE);
          mProductInfoModel.info(GoodsDetailNewActivity.this, product_id,
              MyProgressDialog.getProgressDialog(GoodsDetailNewActivity.this));
          commentModel.commentList(GoodsDetailNewActivity.this, product_id,
              ENUM_REVIEW_GRADE.ALL.value());
        } else {
          ll_buy.setVisibility(View.GONE);
          vp_content.setVisibility(View.GONE);
          mNonetLayout.setVisibility(View.VISIBLE);
        }
        break;
    }
  }

  public void onEvent(Object event) {
    // Every event reaching this subscriber is cast to Message.
    Message msg = (Message) event;
    // 跳转到评价页
    if (msg.what == 10097) {
      // Jumps to the reviews tab (index 2) without a scroll animation.
      vp_content.setCurrentItem(2, false);
    } else if (msg.what == 10045 && mAwaitingProperties) {
      // Cleared at once so a second 10045 cannot add the same selection twice.
      mAwaitingProperties = false;
      // 商品规格选择返回
      Bundle mData = msg.getData();
      mAttachmentList = (List<PRODUCT_SELECT_ATTACHMENT>) mData.getSerializable("property");
      mGoodsCount = mData.getInt("num", 0);
      is_add_cart_from_pro = mData.getBoolean("add_cart", true);
      // Pushes the chosen selection and quantity back to the info fragment so the product tab
      // shows them.
      goodsInfoFragment.setProperties(mAttachmentList, mGoodsCount);
      if (is_add_cart_from_pro) {
        ArrayList<String> ids = new ArrayList<String>();
        // Attribute ids are collected in the order of the product's properties, not the order
        // chosen; with properties [color, size] and selection [size L, color red] the list is
        // [red, L].
        for (int i = 0; i < mProduct.properties.size(); i++) {
          PRODUCT_PROPERTY property = mProduct.properties.get(i);
          for (int j = 0; j < mAttachmentList.size(); j++) {
            PRODUCT_SELECT_ATTACHMENT mSelect = mAttachmentList.get(j);
            if (property.id.equals(mSelect.propertiesId)) {
              ids.add(mSelect.attribute.id);
            }
          }
        }
        // Sends the add request with the collected ids and quantity, showing the adding progress
        // dialog while it runs.
        mCartAddModel.add(GoodsDetailNewActivity.this, mProduct.id, ids, mGoodsCount,
            mProDialog.mDialog);
      }
    }
  }

}
