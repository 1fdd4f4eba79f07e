/*
 * Turns in-app links into screens. Most handlers below serve two modes chosen by their boolean
 * flag: when it is true they build and configure a Fragment and return it; when it is false they
 * start the matching Activity, usually with a right-slide transition, and return null.
 * showDeepLinking drives the Activity mode and getDeeplinkFragment the Fragment mode, and both
 * hand the link to UIRouter.process. Many handlers first pass a gate. A login check redirects to
 * the login screen. A feature flag from AppDataCenter shows the error dialog when the feature is
 * off. A digits-only check on the id uses the shared static pattern. previewSite instead swaps the
 * server URL and rebuilds the session, cart, profile, theme and cache state.
 */
package bootstrap.router.deepLinking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;
import appcore.utility.EnviromentConfig;
import appcore.utility.FileCacheImpl;
import appcore.utility.UserAppConst;

import bootstrap.appContainer.ElephantApp;
import bootstrap.webContainer.jsbridge.activity.BridgeWebViewActivity;
import bootstrap.webContainer.jsbridge.fragment.BridgeWebViewFragment;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.beitaimaoyi.xinlingshou.R;

import foundation.cache.wrapper.FileCacheException;
import foundation.eventbus.EventBus;
import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import module.home.activity.ArticleActivity;
import module.home.activity.DownloadThemeDialogActivity;
import module.home.activity.DownloadThemeTryAgainDialogActivity;
import module.home.activity.IntegralShopActivity;
import module.home.activity.MainActivity;
import module.home.activity.NoticeListActivity;
import module.home.activity.ProfileActivity;
import module.home.activity.SplashActivity;
import module.home.fragment.ArticleFragment;
import module.home.fragment.HomeFragment;
import module.home.fragment.IntegralShopFragment;
import module.home.fragment.NoticeListFragment;
import module.home.fragment.TabCategoryFragment;
import module.home.fragment.TabProfileFragment;
import module.message.activity.LogisticsMessageListActivity;
import module.message.activity.MessageListActivity;
import module.message.fragment.LogisticsMessageListFragment;
import module.message.fragment.MessageListFragment;
import module.shop.activity.GoodsClassifyActivity;
import module.shop.activity.ShopGoodsClassifyActivity;
import module.shop.fragment.GoodsClassifyFragment;
import module.shop.fragment.ShopGoodsClassifyFragment;
import module.tradecore.TradeCore;
import module.tradecore.activity.AddressActivity;
import module.tradecore.activity.BrandListActivity;
import module.tradecore.activity.GoodsCaregoryActivity;
import module.tradecore.activity.GoodsListActivity;
import module.tradecore.activity.InvoiceActivity;
import module.tradecore.activity.LogisticsDetailActivity;
import module.tradecore.activity.OrderDetailActivity;
import module.tradecore.activity.OrdersActivity;
import module.tradecore.activity.ScoreActivity;
import module.tradecore.activity.SearchActivity;
import module.tradecore.activity.SearchResultActivity;
import module.tradecore.activity.ShoppingCardActivity;
import module.tradecore.fragment.AddressFragment;
import module.tradecore.fragment.BrandListFragment;
import module.tradecore.fragment.GoodsDetailFragment;
import module.tradecore.fragment.GoodsListFragment;
import module.tradecore.fragment.InvoiceFragment;
import module.tradecore.fragment.LogisticsDetailFragment;
import module.tradecore.fragment.OrderDetailFragment;
import module.tradecore.fragment.OrdersFragment;
import module.tradecore.fragment.ScoreFragment;
import module.tradecore.fragment.SearchFragment;
import module.tradecore.fragment.SearchResultFragment;
import module.tradecore.fragment.ShopHomeFragment;
import module.tradecore.fragment.ShoppingCardFragment;
import module.brarilia.model.CartDataCenter;
import module.user.activity.CashgiftActivity;
import module.user.activity.CollectedActivity;
import module.user.activity.CouponActivity;
import module.user.activity.InvitedFriendActivity;
import module.user.activity.PickingGoodsListActivity;
import module.user.activity.RefundGoodsListActivity;
import module.user.activity.SettingActivity;
import module.user.activity.TransferDetailListActivity;
import module.user.activity.UserInformationActivity;
import module.user.activity.UserLoginActivity;
import module.user.fragment.CashgiftFragment;
import module.user.fragment.CollectedFragment;
import module.user.fragment.CouponFragment;
import module.user.fragment.PickingGoodsListFragment;
import module.user.fragment.RefundGoodsListFragment;
import module.user.fragment.SettingFragment;
import module.user.fragment.TransferDetailListFragment;
import module.user.fragment.UserInfomationFragment;

import shared_service.scanCode.activity.CaptureActivity;

import brarilia.SESSION;
import brarilia.model.BaseModel;

import uikit.component.ActivityUtils;
import uikit.component.MyDialog;

public class DeepLinkingUtils implements HttpApiResponse {
    /**
     * Shared digits-only test used with Matcher.matches(), so the whole string must be digits:
     * "123" passes and "12a" fails. Because the star allows zero digits, an empty string also
     * passes. Both entry points reassign this field to the same expression, so matching behaves
     * the same before and after.
     */
    private static Pattern pattern = Pattern.compile("[0-9]*");

    public DeepLinkingUtils() {
    }

    /**
     * Routing entry point for Activity mode. A null or empty link does nothing, because
     * TextUtils.isEmpty is true for both.
     */
    public static void showDeepLinking(Context context, String link) {
        pattern = Pattern.compile("[0-9]*");
        if(!TextUtils.isEmpty(link)) {
            try {
                // The parsed URI is not kept. A URISyntaxException is only printed, and the link
                // still goes on to UIRouter unchanged.
                new URI(link);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            // false is the value the handlers below read as needFragment, so a matched handler
            // starts an Activity or shows a dialog. The returned Fragment is ignored here.
            UIRouter.process(context, link, false);
        }

    }

    /**
     * Routing entry point for Fragment mode. It asks the router with true and, on a non-null
     * result, adds the fragment to R.id.main_fragment_container through the given FragmentManager.
     * Handlers that only start an Activity, show a dialog or fail a gate return null, so nothing
     * is added. For example, goto/scanner or goto/message/{id} leave the container untouched. The
     * caller gets the same fragment or null back.
     */
    @SuppressWarnings("unchecked")
    public static Fragment getDeeplinkFragment(Context context, FragmentManager fm, String link) {
        pattern = Pattern.compile("[0-9]*");
        Fragment fragment = UIRouter.process(context, link, true);
        if(fragment != null) {
            ActivityUtils.addFragmentToActivity(fm, fragment, R.id.main_fragment_container);
        }

        return fragment;
    }

    /**
     * Home link. Fragment mode returns a new HomeFragment. Activity mode posts an EventBus message
     * and then brings MainActivity to the front. Unlike most handlers it sets no transition, so
     * the context need not be an Activity for the cast rules that apply elsewhere.
     */
    @SuppressWarnings("unchecked")
    @DeepLink("UISCHEME://goto/index")
    public static Fragment gotoIndex(Context context, Map parameterMap, boolean needFragment) {
        HomeFragment fragment;
        if(needFragment) {
            fragment = new HomeFragment();
        } else {
            // The Message carries only its what code, and it is posted on the default EventBus
            // before MainActivity is started. Any subscriber therefore sees it before the activity
            // launch is requested.
            Message intent = new Message();
            intent.what = 10032;
            EventBus.getDefault().post(intent);
            fragment = null;
            Intent intent1 = new Intent(context, MainActivity.class);
            // With FLAG_ACTIVITY_CLEAR_TOP, if a MainActivity is already in the task, every
            // activity above it is finished and that instance receives the intent, instead of a
            // second copy being stacked.
            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent1);
        }

        return fragment;
    }

    /**
     * Search entry screen. This is the plain two-mode shape that many handlers below repeat: new
     * fragment, or Activity plus push_right transition and null.
     */
    @SuppressWarnings("unchecked")
    @DeepLink("UISCHEME://goto/search")
    public static Fragment gotoSearch(Context context, Map parameterMap, boolean needFragment) {
        SearchFragment fragment;
        if(needFragment) {
            fragment = new SearchFragment();
        } else {
            Intent intent = new Intent(context, SearchActivity.class);
            // In Activity mode the next statement casts the context to Activity for
            // overridePendingTransition, so a non-Activity context throws ClassCastException after
            // the activity has already been started.
            context.startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            fragment = null;
        }

        return fragment;
    }

    /**
     * Points shop link, in the same two-mode shape with no parameters, login check or feature
     * gate.
     */
    @SuppressWarnings("unchecked")
    @DeepLink("UISCHEME://goto/integral")
    public static Fragment gotoIntegral(Context context, Map parameterMap, boolean needFragment) {
        IntegralShopFragment fragment;
        if(needFragment) {
            fragment = new IntegralShopFragment();
        } else {
            Intent intent = new Intent(context, IntegralShopActivity.class);
            context.startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            fragment = null;
        }

        return fragment;
    }

    /**
     * Transfer detail list, with no login check in either mode.
     */
    @SuppressWarnings("unchecked")
    @DeepLink("UISCHEME://goto/transfer")
    public static Fragment gotoTransfer(Context context, Map parameterMap, boolean needFragment) {
        TransferDetailListFragment fragment;
        if(needFragment) {
            fragment = new TransferDetailListFragment();
        } else {
            Intent intent = new Intent(context, TransferDetailListActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is set on this intent, yet the transition call that follows
            // still casts the context to Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            fragment = null;
        }

        return fragment;
    }

    /**
     * Picking-goods list, handled the same way as the transfer link: new-task flag, right-slide
     * transition, null result.
     */
    @SuppressWarnings("unchecked")
    @DeepLink("UISCHEME://goto/pick")
    public static Fragment gotoPick(Context context, Map parameterMap, boolean needFragment) {
        PickingGoodsListFragment fragment;
        if(needFragment) {
            fragment = new PickingGoodsListFragment();
        } else {
            Intent intent = new Intent(context, PickingGoodsListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            fragment = null;
        }

        return fragment;
    }

    /**
     * Refund-goods list, in the same shape as the picking and transfer links.
     */
    @SuppressWarnings("unchecked")
    @DeepLink("UISCHEME://goto/retreat")
    public static Fragment gotoRetreat(Context context, Map parameterMap, boolean needFragment) {
        RefundGoodsListFragment fragment;
        if(needFragment) {
            fragment = new RefundGoodsListFragment();
        } else {
            Intent intent = new Intent(context, RefundGoodsListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            fragment = null;
        }

        return fragment;
    }

    /**
     * Invite-friends screen. needFragment is never read, so even in Fragment mode this starts
     * InvitedFriendActivity, casts the context to Activity and returns null. getDeeplinkFragment
     * then adds nothing.
     */
    @SuppressWarnings("unchecked")
    @DeepLink("UISCHEME://goto/invited")
    public static Fragment gotoInvited(Context context, Map parameterMap, boolean needFragment) {
        Intent intent = new Intent(context, InvitedFriendActivity.class);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        Fragment fragment = null;
        return fragment;
    }

    /**
     * Cart link. The fragment is created with hasBack(false) like most embedded screens here,
     * while the Activity mode opens ShoppingCardActivity with no extras.
     */
    @SuppressWarnings("unchecked")
    @DeepLink("UISCHEME://goto/cart")
    public static Fragment gotoCart(Context context, Map parameterMap, boolean needFragment) {
        ShoppingCardFragment fragment;
        if(needFragment) {
            fragment = new ShoppingCardFragment();
            ((ShoppingCardFragment)fragment).hasBack(false);
        } else {
            Intent intent = new Intent(context, ShoppingCardActivity.class);
            context.startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            fragment = null;
        }

        return fragment;
    }

    /**
     * Category overview. Fragment mode gives TabCategoryFragment, and Activity mode opens
     * GoodsCaregoryActivity with an explicit setClass instead of the two-argument Intent
     * constructor.
     */
    @SuppressWarnings("unchecked")
    @DeepLink("UISCHEME://goto/category/all")
    public static Fragment gotoCategoryAll(Context context, Map parameterMap, boolean needFragment) {
        TabCategoryFragment fragment;
        if(needFragment) {
            fragment = new TabCategoryFragment();
        } else {
            Intent intent = new Intent();
            intent.setClass(context, GoodsCaregoryActivity.class);
            context.startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            fragment = null;
        }

        return fragment;
    }

    /**
     * Goods-classify page for one category. The {id} segment is passed on as-is without the digits
     * check used by the product and shop links.
     */
    @SuppressWarnings("unchecked")
    @DeepLink("UISCHEME://goto/app/category/{id}")
    public static Fragment gotoGoodsClassify(Context context, Map parameterMap, boolean needFragment) {
        // The value is cast to String, so a non-String entry under "id" throws ClassCastException.
        // A missing entry gives null, which is passed on unchanged.
        String scall = (String)parameterMap.get("id");
        GoodsClassifyFragment fragment;
        if(needFragment) {
            // This fragment is configured with setIsBack(true), unlike the hasBack(false) call
            // most other embedded fragments here get.
            fragment = GoodsClassifyFragment.getInstance(scall);
            ((GoodsClassifyFragment)fragment).setIsBack(true);
        } else {
            Intent intent = new Intent();
            intent.setClass(context, GoodsClassifyActivity.class);
            // The id travels under the extra key "classify", not "id", so the receiving activity
            // must read that key.
            intent.putExtra("classify", scall);
            context.startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            fragment = null;
        }

        return fragment;
    }

    /**
     * Store-scoped goods classify. This pattern has two segments after category/, so it differs
     * from goto/app/category/{id}, which has one.
     */
    @SuppressWarnings("unchecked")
    @DeepLink("UISCHEME://goto/app/category/{category_id}/{store_id}")
    public static Fragment gotoShopGoodsClassify(Context context, Map parameterMap, boolean needFragment) {
        String category_id = (String)parameterMap.get("category_id");
        String store_id = (String)parameterMap.get("store_id");
        ShopGoodsClassifyFragment fragment;
        if(needFragment) {
            // Both ids go to the factory in the order category, then store. Activity mode sends
            // the same values as separate "category_id" and "store_id" extras.
            fragment = ShopGoodsClassifyFragment.getInstance(category_id, store_id);
            ((ShopGoodsClassifyFragment)fragment).setIsBack(true);
        } else {
            Intent intent = new Intent();
            intent.setClass(context, ShopGoodsClassifyActivity.class);
            intent.putExtra("category_id", category_id);
            intent.putExtra("store_id", store_id);
            context.startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            fragment = null;
        }

        return fragment;
    }

    /**
     * Goods list for one category. Fragment mode sets the category without validation, while
     * Activity mode checks the id with the digits pattern first.
     */
    @SuppressWarnings("unchecked")
    @DeepLink("UISCHEME://goto/category/{id}")
    public static Fragment gotoCategoryDetail(Context context, Map parameterMap, boolean needFragment) {
        String scall = (String)parameterMap.get("id");
        GoodsListFragment fragment;
        if(needFragment) {
            fragment = new GoodsListFragment();
            fragment.hasBack(false);
            ((GoodsListFragment)fragment).setCategory(scall);
        } else {
            Intent intent = new Intent();
            // Reuses the shared pattern. For example, "58" opens GoodsListActivity with
            // CATEGORY_ID "58", and "shoes" goes to the error dialog. A null id would reach
            // matcher() here.
            Matcher isNum = pattern.matcher(scall);
            if(isNum.matches()) {
                intent.setClass(context, GoodsListActivity.class);
                intent.putExtra("CATEGORY_ID", scall);
                context.startActivity(intent);
                ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            } else {
                showErrorLinkDialog(context, UIRouter.UISCHEME + "://goto/category/" + scall);
            }

            // fragment stays null on both inner branches, so Activity mode always returns null
            // whether or not the id passed.
            fragment = null;
        }

        return fragment;
    }

    /**
     * List of all shops. It runs only when AppDataCenter reports B2B2C enabled. Otherwise the
     * error dialog appears with an empty link, in both modes.
     */
    @SuppressWarnings("unchecked")
    @DeepLink("UISCHEME://goto/shop/all")
    public static Fragment gotoShopAll(Context context, Map parameterMap, boolean needFragment) {
        if(AppDataCenter.getInstance().isB2B2CEnable()) {
            if(needFragment) {
                SearchResultFragment intent1 = new SearchResultFragment();
                intent1.hasBack(false);
                intent1.setIsGoods(false);
                // An empty keyword with setIsGoods(false) makes this the shop variant of the
                // search result screen. Activity mode sends the same pair as "keyword" "" and
                // "isgoods" false.
                intent1.setKeyword("");
                return intent1;
            } else {
                Intent intent = new Intent(context, SearchResultActivity.class);
                intent.putExtra("keyword", "");
                intent.putExtra("isgoods", false);
                context.startActivity(intent);
                ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                return null;
            }
        } else {
            showErrorLinkDialog(context, "");
            return null;
        }
    }

    /**
     * Single shop page. The B2B2C gate comes first and then the digits check, so in both modes a
     * non-numeric id reaches the error dialog only when B2B2C is enabled.
     */
    @SuppressWarnings("unchecked")
    @DeepLink("UISCHEME://goto/shop/{id}")
    public static Fragment gotoShopDetail(Context context, Map parameterMap, boolean needFragment) {
        if(AppDataCenter.getInstance().isB2B2CEnable()) {
            String scall = (String)parameterMap.get("id");
            Matcher isNum = pattern.matcher(scall);
            if(isNum.matches()) {
                if(needFragment) {
                    ShopHomeFragment fragment = new ShopHomeFragment();
                    fragment.hasBack(false);
                    fragment.setShopId(scall);
                    return fragment;
                } else {
                    // Activity mode leaves the launch to TradeCore.toShopHome instead of building
                    // an intent here, so no transition is applied in this method.
                    TradeCore.getInstance().toShopHome(context, scall);
                    return null;
                }
            } else {
                showErrorLinkDialog(context, UIRouter.UISCHEME + "://goto/shop/" + scall);
                return null;
            }
        } else {
            showErrorLinkDialog(context, "");
            return null;
        }
    }

    /**
     * All brands, behind the same B2B2C gate as the shop links. A disabled feature shows the
     * empty-link error dialog.
     */
    @SuppressWarnings("unchecked")
    @DeepLink("UISCHEME://goto/brand/all")
    public static Fragment gotoBrandAll(Context context, Map parameterMap, boolean needFragment) {
        if(AppDataCenter.getInstance().isB2B2CEnable()) {
            if(needFragment) {
                BrandListFragment intent = new BrandListFragment();
                intent.hasBack(false);
                return intent;
            } else {
                Intent intent1 = new Intent(context, BrandListActivity.class);
                context.startActivity(intent1);
                ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                return null;
            }
        } else {
            showErrorLinkDialog(context, "");
            return null;
        }
    }

    /**
     * Notice list, with no login or feature gate.
     */
    @SuppressWarnings("unchecked")
    @DeepLink("UISCHEME://goto/notice/all")
    public static Fragment gotoNoticeAll(Context context, Map parameterMap, boolean needFragment) {
        NoticeListFragment fragment;
        if(needFragment) {
            fragment = new NoticeListFragment();
            fragment.hasBack(false);
        } else {
            Intent intent = new Intent(context, NoticeListActivity.class);
            context.startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            fragment = null;
        }

        return fragment;
    }

    /**
     * Single notice shown as a web page. The id is not validated, and the URL is derived from
     * BaseModel.BaseUrl in both modes.
     */
    @SuppressWarnings("unchecked")
    @DeepLink("UISCHEME://goto/notice/{id}")
    public static Fragment gotoNoticeDetail(Context context, Map parameterMap, boolean needFragment) {
        String fid = (String)parameterMap.get("id");
        // The id is appended after a dot. For example, id "42" gives BaseUrl + "/v2/notice.42". A
        // null id would append the text "null".
        String url = BaseModel.BaseUrl + "/v2/notice." + fid;
        BridgeWebViewFragment fragment;
        if(needFragment) {
            fragment = new BridgeWebViewFragment();
            fragment.hasBack(false);
            ((BridgeWebViewFragment)fragment).setUrl(url);
        } else {
            Intent intent = new Intent(context, BridgeWebViewActivity.class);
            // This branch sets FLAG_ACTIVITY_NEW_TASK and calls no transition, so any Context can
            // start it. The URL goes under "weburl".
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("weburl", url);
            context.startActivity(intent);
            fragment = null;
        }

        return fragment;
    }

    /**
     * All products, which is the goods variant of the search result with an empty keyword and
     * isgoods true in both modes. It has no feature gate.
     */
    @SuppressWarnings("unchecked")
    @DeepLink("UISCHEME://goto/product/all")
    public static Fragment gotoProductAll(Context context, Map parameterMap, boolean needFragment) {
        SearchResultFragment fragment;
        if(needFragment) {
            fragment = new SearchResultFragment();
            fragment.hasBack(false);
            fragment.setIsGoods(true);
            fragment.setKeyword("");
        } else {
            Intent intent = new Intent(context, SearchResultActivity.class);
            intent.putExtra("keyword", "");
            intent.putExtra("isgoods", true);
            context.startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            fragment = null;
        }

        return fragment;
    }

    /**
     * Single product page. The digits check runs before the mode branch, so it guards both modes,
     * unlike gotoCategoryDetail.
     */
    @SuppressWarnings("unchecked")
    @DeepLink("UISCHEME://goto/product/{id}")
    public static Fragment gotoProductDetail(Context context, Map parameterMap, boolean needFragment) {
        String scall = (String)parameterMap.get("id");
        Matcher isNum = pattern.matcher(scall);
        if(isNum.matches()) {
            if(needFragment) {
                GoodsDetailFragment fragment = new GoodsDetailFragment();
                fragment.hasBack(false);
                ((GoodsDetailFragment)fragment).setProductId(scall);
                return fragment;
            } else {
                // Activity mode hands the launch to TradeCore.toGoodsDetail, so this method
                // applies no transition itself.
                TradeCore.getInstance().toGoodsDetail(context, scall);
                return null;
            }
        } else {
            showErrorLinkDialog(context, UIRouter.UISCHEME + "://goto/product/" + scall);
            return null;
        }
    }

    /**
     * Code scanner. Fragment mode does nothing at all, and both modes return null.
     */
    @SuppressWarnings("unchecked")
    @DeepLink("UISCHEME://goto/scanner")
    public static Fragment gotoScanner(Context context, Map parameterMap, boolean needFragment) {
        if(!needFragment) {
            // The scanner starts with startActivityForResult and request code 1, so the result
            // goes to the calling Activity's onActivityResult. The context must therefore be an
            // Activity.
            Intent intent1 = new Intent(context, CaptureActivity.class);
            ((Activity)context).startActivityForResult(intent1, 1);
            ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }

        return null;
    }

    /**
     * Profile tab. Fragment mode returns TabProfileFragment, while Activity mode opens
     * ProfileActivity. No login check is made here, unlike goto/profile.
     */
    @SuppressWarnings("unchecked")
    @DeepLink("UISCHEME://goto/home")
    public static Fragment gotoHome(Context context, Map parameterMap, boolean needFragment) {
        TabProfileFragment fragment;
        if(needFragment) {
            fragment = new TabProfileFragment();
            fragment.hasBack(false);
        } else {
            Intent intent = new Intent(context, ProfileActivity.class);
            context.startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            fragment = null;
        }

        return fragment;
    }

    /**
     * Settings screen, in the plain two-mode shape with no login check.
     */
    @SuppressWarnings("unchecked")
    @DeepLink("UISCHEME://goto/setting")
    public static Fragment gotoSetting(Context context, Map parameterMap, boolean needFragment) {
        SettingFragment fragment;
        if(needFragment) {
            fragment = new SettingFragment();
            fragment.hasBack(false);
        } else {
            Intent intent = new Intent(context, SettingActivity.class);
            context.startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            fragment = null;
        }

        return fragment;
    }

    /**
     * Returns exactly what gotoIndex returns: a HomeFragment in Fragment mode, otherwise null
     * after the EventBus post and the MainActivity launch.
     */
    @SuppressWarnings("unchecked")
    @DeepLink("UISCHEME://goto/cardpage/index")
    public static Fragment gotoCardpageIndex(Context context, Map parameterMap, boolean needFragment) {
        // The card page index is the home page's card system.
        return gotoIndex(context, parameterMap, needFragment);
    }

    /**
     * Both modes end in the error dialog and null, so getDeeplinkFragment never adds a fragment
     * for a named card page.
     */
    @SuppressWarnings("unchecked")
    @DeepLink("UISCHEME://goto/cardpage/{name}")
    public static Fragment gotoCardpageDetail(Context context, Map parameterMap, boolean needFragment) {
        // The app has the default card page only (goto/cardpage/index); no other one is known by name.
        showErrorLinkDialog(context, UIRouter.UISCHEME + "://goto/cardpage/" + parameterMap.get("name"));
        return null;
    }

    /**
     * User information screen behind a login check. Logged out, it opens UserLoginActivity with a
     * bottom-slide transition and returns null in both modes. Logged in, it returns
     * UserInfomationFragment or opens UserInformationActivity. Many handlers below repeat this
     * three-way shape.
     */
    @SuppressWarnings("unchecked")
    @DeepLink("UISCHEME://goto/profile")
    public static Fragment gotoPrifile(Context context, Map parameterMap, boolean needFragment) {
        // The login state is read from the SESSION singleton on each call, so a link followed
        // after logging in takes the logged-in branch.
        if(!brarilia.SESSION.getInstance().getIsLogin()) {
            Intent intent1 = new Intent(context, UserLoginActivity.class);
            if(!needFragment) {
                // Only Activity mode attaches the original link under "link". In Fragment mode the
                // login screen opens without it.
                intent1.putExtra("link", UIRouter.UISCHEME + "://goto/profile");
            }

            // The login screen is started in both modes, and the following cast requires an
            // Activity context even when a fragment was asked for.
            context.startActivity(intent1);
            ((Activity)context).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
        } else if(needFragment) {
            UserInfomationFragment intent = new UserInfomationFragment();
            intent.hasBack(false);
            return intent;
        } else {
            Intent intent2 = new Intent(context, UserInformationActivity.class);
            context.startActivity(intent2);
            ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }

        return null;
    }

    /**
     * Address list behind the login check. Fragment mode returns an AddressFragment with
     * hasBack(false), and Activity mode opens AddressActivity with no extras.
     */
    @SuppressWarnings("unchecked")
    @DeepLink("UISCHEME://goto/address/all")
    public static Fragment gotoAddressAll(Context context, Map parameterMap, boolean needFragment) {
        AddressFragment fragment = null;
        if(!brarilia.SESSION.getInstance().getIsLogin()) {
            Intent intent1 = new Intent(context, UserLoginActivity.class);
            if(!needFragment) {
                intent1.putExtra("link", UIRouter.UISCHEME + "://goto/address/all");
            }

            context.startActivity(intent1);
            ((Activity)context).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
        } else if(needFragment) {
            fragment = new AddressFragment();
            fragment.hasBack(false);
        } else {
            Intent intent = new Intent(context, AddressActivity.class);
            context.startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }

        return fragment;
    }

    /**
     * New-address entry. It reuses the address screen but marks it: isDeepLink(true) on the
     * fragment, or the boolean extra "is_deeplink" true on the activity. This is what tells it
     * apart from goto/address/all.
     */
    @SuppressWarnings("unchecked")
    @DeepLink("UISCHEME://goto/address/new")
    public static Fragment gotoAddressNew(Context context, Map parameterMap, boolean needFragment) {
        AddressFragment fragment = null;
        if(!brarilia.SESSION.getInstance().getIsLogin()) {
            Intent intent1 = new Intent(context, UserLoginActivity.class);
            if(!needFragment) {
                intent1.putExtra("link", UIRouter.UISCHEME + "://goto/address/new");
            }

            context.startActivity(intent1);
            ((Activity)context).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
        } else if(needFragment) {
            fragment = new AddressFragment();
            fragment.hasBack(false);
            fragment.isDeepLink(true);
        } else {
            Intent intent = new Intent(context, AddressActivity.class);
            intent.putExtra("is_deeplink", true);
            context.startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }

        return fragment;
    }

    @SuppressWarnings("unchecked")
    @DeepLink("UISCHEME://goto/address/{id}")
    public static Fragment gotoAddressDetail(Context context, Map parameterMap, boolean needFragment) {
        showErrorLinkDialog(context, UIRouter.UISCHEME + "://goto/address/" + parameterMap.get("id"));
        return null;
    }

    /**
     * Order list behind the login check. The type number and list source are passed identically in
     * both modes, here type 10.
     */
    @SuppressWarnings("unchecked")
    @DeepLink("UISCHEME://goto/order/all")
    public static Fragment gotoOrderAll(Context context, Map parameterMap, boolean needFragment) {
        OrdersFragment fragment = null;
        if(!brarilia.SESSION.getInstance().getIsLogin()) {
            Intent intent1 = new Intent(context, UserLoginActivity.class);
            if(!needFragment) {
                intent1.putExtra("link", UIRouter.UISCHEME + "://goto/order/all");
            }

            context.startActivity(intent1);
            ((Activity)context).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
        } else if(needFragment) {
            fragment = new OrdersFragment();
            fragment.hasBack(false);
            // The fragment setters mirror the activity extras "source_type" and "order_type", so
            // both modes ask for the same list. When one side changes, keep the other in step.
            fragment.setIsOrderList(OrdersActivity.ORDER_LIST);
            fragment.setType(10);
        } else {
            Intent intent = new Intent(context, OrdersActivity.class);
            intent.putExtra("order_type", 10);
            intent.putExtra("source_type", OrdersActivity.ORDER_LIST);
            context.startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }

        return fragment;
    }

    /**
     * Same order screen with type 0. Only the number and the login-return link differ from
     * goto/order/all.
     */
    @SuppressWarnings("unchecked")
    @DeepLink("UISCHEME://goto/order/created")
    public static Fragment gotoOrderCreated(Context context, Map parameterMap, boolean needFragment) {
        OrdersFragment fragment = null;
        if(!brarilia.SESSION.getInstance().getIsLogin()) {
            Intent intent1 = new Intent(context, UserLoginActivity.class);
            if(!needFragment) {
                intent1.putExtra("link", UIRouter.UISCHEME + "://goto/order/created");
            }

            context.startActivity(intent1);
            ((Activity)context).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
        } else if(needFragment) {
            fragment = new OrdersFragment();
            fragment.hasBack(false);
            fragment.setIsOrderList(OrdersActivity.ORDER_LIST);
            fragment.setType(0);
        } else {
            Intent intent = new Intent(context, OrdersActivity.class);
            intent.putExtra("order_type", 0);
            intent.putExtra("source_type", OrdersActivity.ORDER_LIST);
            context.startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }

        return fragment;
    }

    /**
     * Same order screen with type 1, gated by login like the other order links.
     */
    @SuppressWarnings("unchecked")
    @DeepLink("UISCHEME://goto/order/paid")
    public static Fragment gotoOrderPaid(Context context, Map parameterMap, boolean needFragment) {
        OrdersFragment fragment = null;
        if(!brarilia.SESSION.getInstance().getIsLogin()) {
            Intent intent1 = new Intent(context, UserLoginActivity.class);
            if(!needFragment) {
                intent1.putExtra("link", UIRouter.UISCHEME + "://goto/order/paid");
            }

            context.startActivity(intent1);
            ((Activity)context).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
        } else if(needFragment) {
            fragment = new OrdersFragment();
            fragment.hasBack(false);
            fragment.setIsOrderList(OrdersActivity.ORDER_LIST);
            fragment.setType(1);
        } else {
            Intent intent = new Intent(context, OrdersActivity.class);
            intent.putExtra("order_type", 1);
            intent.putExtra("source_type", OrdersActivity.ORDER_LIST);
            context.startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }

        return fragment;
    }

    /**
     * Same order screen with type 2.
     */
    @SuppressWarnings("unchecked")
    @DeepLink("UISCHEME://goto/order/delivering")
    public static Fragment gotoOrderDelivering(Context context, Map parameterMap, boolean needFragment) {
        OrdersFragment fragment = null;
        if(!brarilia.SESSION.getInstance().getIsLogin()) {
            Intent intent1 = new Intent(context, UserLoginActivity.class);
            if(!needFragment) {
                intent1.putExtra("link", UIRouter.UISCHEME + "://goto/order/delivering");
            }

            context.startActivity(intent1);
            ((Activity)context).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
        } else if(needFragment) {
            fragment = new OrdersFragment();
            fragment.hasBack(false);
            fragment.setIsOrderList(OrdersActivity.ORDER_LIST);
            fragment.setType(2);
        } else {
            Intent intent = new Intent(context, OrdersActivity.class);
            intent.putExtra("order_type", 2);
            intent.putExtra("source_type", OrdersActivity.ORDER_LIST);
            context.startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }

        return fragment;
    }

    /**
     * Same order screen with type 3.
     */
    @SuppressWarnings("unchecked")
    @DeepLink("UISCHEME://goto/order/delivered")
    public static Fragment gotoOrderDelivered(Context context, Map parameterMap, boolean needFragment) {
        OrdersFragment fragment = null;
        if(!brarilia.SESSION.getInstance().getIsLogin()) {
            Intent intent1 = new Intent(context, UserLoginActivity.class);
            if(!needFragment) {
                intent1.putExtra("link", UIRouter.UISCHEME + "://goto/order/delivered");
            }

            context.startActivity(intent1);
            ((Activity)context).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
        } else if(needFragment) {
            fragment = new OrdersFragment();
            fragment.hasBack(false);
            fragment.setIsOrderList(OrdersActivity.ORDER_LIST);
            fragment.setType(3);
        } else {
            Intent intent = new Intent(context, OrdersActivity.class);
            intent.putExtra("order_type", 3);
            intent.putExtra("source_type", OrdersActivity.ORDER_LIST);
            context.startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }

        return fragment;
    }

    /**
     * Passes type 10, the same number as goto/order/all, so both links open the same list.
     */
    @SuppressWarnings("unchecked")
    @DeepLink("UISCHEME://goto/order/finished")
    public static Fragment gotoOrderFinished(Context context, Map parameterMap, boolean needFragment) {
        OrdersFragment fragment = null;
        if(!brarilia.SESSION.getInstance().getIsLogin()) {
            Intent intent1 = new Intent(context, UserLoginActivity.class);
            if(!needFragment) {
                intent1.putExtra("link", UIRouter.UISCHEME + "://goto/order/finished");
            }

            context.startActivity(intent1);
            ((Activity)context).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
        } else if(needFragment) {
            fragment = new OrdersFragment();
            fragment.hasBack(false);
            fragment.setIsOrderList(OrdersActivity.ORDER_LIST);
            fragment.setType(10);
        } else {
            Intent intent = new Intent(context, OrdersActivity.class);
            intent.putExtra("order_type", 10);
            intent.putExtra("source_type", OrdersActivity.ORDER_LIST);
            context.startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }

        return fragment;
    }

    /**
     * Also passes type 10, so this link, goto/order/finished and goto/order/all give the same
     * screen.
     */
    @SuppressWarnings("unchecked")
    @DeepLink("UISCHEME://goto/order/cancelled")
    public static Fragment gotoOrderCancelled(Context context, Map parameterMap, boolean needFragment) {
        OrdersFragment fragment = null;
        if(!brarilia.SESSION.getInstance().getIsLogin()) {
            Intent intent1 = new Intent(context, UserLoginActivity.class);
            if(!needFragment) {
                intent1.putExtra("link", UIRouter.UISCHEME + "://goto/order/cancelled");
            }

            context.startActivity(intent1);
            ((Activity)context).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
        } else if(needFragment) {
            fragment = new OrdersFragment();
            fragment.hasBack(false);
            fragment.setIsOrderList(OrdersActivity.ORDER_LIST);
            fragment.setType(10);
        } else {
            Intent intent = new Intent(context, OrdersActivity.class);
            intent.putExtra("order_type", 10);
            intent.putExtra("source_type", OrdersActivity.ORDER_LIST);
            context.startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }

        return fragment;
    }

    /**
     * Single order detail behind the login check. The id is not validated. The fragment gets
     * setOrderId, and the activity gets the "order_id" extra.
     */
    @SuppressWarnings("unchecked")
    @DeepLink("UISCHEME://goto/order/{id}")
    public static Fragment gotoOrderInfo(Context context, Map parameterMap, boolean needFragment) {
        OrderDetailFragment fragment = null;
        // The id is read before the login check, so it is available to every branch.
        String orderId = (String)parameterMap.get("id");
        if(!brarilia.SESSION.getInstance().getIsLogin()) {
            Intent intent1 = new Intent(context, UserLoginActivity.class);
            if(!needFragment) {
                intent1.putExtra("link", UIRouter.UISCHEME + "://goto/order/" + parameterMap.get("id"));
            }

            context.startActivity(intent1);
            ((Activity)context).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
        } else if(needFragment) {
            fragment = new OrderDetailFragment();
            fragment.hasBack(false);
            fragment.setOrderId(orderId);
        } else {
            Intent intent = new Intent(context, OrderDetailActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is set here, and the context is still cast to Activity for
            // the transition that follows.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("order_id", orderId);
            context.startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }

        return fragment;
    }

    /**
     * Favorite shops. B2B2C is checked before login, so when the feature is off, logged-out users
     * get the error dialog rather than the login screen.
     */
    @SuppressWarnings("unchecked")
    @DeepLink("UISCHEME://goto/favorite/shop")
    public static Fragment gotoFavoriteShop(Context context, Map parameterMap, boolean needFragment) {
        CollectedFragment fragment = null;
        if(AppDataCenter.getInstance().isB2B2CEnable()) {
            if(!brarilia.SESSION.getInstance().getIsLogin()) {
                Intent intent = new Intent(context, UserLoginActivity.class);
                if(!needFragment) {
                    intent.putExtra("link", UIRouter.UISCHEME + "://goto/favorite/shop");
                }

                context.startActivity(intent);
                ((Activity)context).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
            } else if(needFragment) {
                fragment = new CollectedFragment();
                fragment.hasBack(false);
                // Type 1 is used for the fragment and as "favorite_type" 1 for the activity.
                // goto/favorite/product uses 2.
                fragment.setType(1);
            } else {
                Intent intent1 = new Intent(context, CollectedActivity.class);
                intent1.putExtra("favorite_type", 1);
                context.startActivity(intent1);
                ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        } else {
            showErrorLinkDialog(context, "");
        }

        return fragment;
    }

    /**
     * Favorite products. Unlike the shop variant it has no B2B2C gate, only the login check, with
     * type 2 in both modes.
     */
    @SuppressWarnings("unchecked")
    @DeepLink("UISCHEME://goto/favorite/product")
    public static Fragment gotoFavoriteProduct(Context context, Map parameterMap, boolean needFragment) {
        CollectedFragment fragment = null;
        if(!brarilia.SESSION.getInstance().getIsLogin()) {
            Intent intent1 = new Intent(context, UserLoginActivity.class);
            if(!needFragment) {
                intent1.putExtra("link", UIRouter.UISCHEME + "://goto/favorite/product");
            }

            context.startActivity(intent1);
            ((Activity)context).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
        } else if(needFragment) {
            fragment = new CollectedFragment();
            fragment.hasBack(false);
            fragment.setType(2);
        } else {
            Intent intent = new Intent(context, CollectedActivity.class);
            intent.putExtra("favorite_type", 2);
            context.startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }

        return fragment;
    }

    /**
     * Message list with no login check. In contrast, goto/orderMessage/all requires login.
     */
    @SuppressWarnings("unchecked")
    @DeepLink("UISCHEME://goto/message/all")
    public static Fragment gotoMessageAll(Context context, Map parameterMap, boolean needFragment) {
        MessageListFragment fragment;
        if(needFragment) {
            fragment = new MessageListFragment();
            fragment.hasBack(false);
        } else {
            Intent intent = new Intent(context, MessageListActivity.class);
            context.startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            fragment = null;
        }

        return fragment;
    }

    /**
     * Logistics message list behind the login check. The logged-in branches carry no extras.
     */
    @SuppressWarnings("unchecked")
    @DeepLink("UISCHEME://goto/orderMessage/all")
    public static Fragment gotoOrderMessageAll(Context context, Map parameterMap, boolean needFragment) {
        LogisticsMessageListFragment fragment = null;
        if(!brarilia.SESSION.getInstance().getIsLogin()) {
            Intent intent1 = new Intent(context, UserLoginActivity.class);
            if(!needFragment) {
                intent1.putExtra("link", UIRouter.UISCHEME + "://goto/orderMessage/all");
            }

            context.startActivity(intent1);
            ((Activity)context).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
        } else if(needFragment) {
            fragment = new LogisticsMessageListFragment();
            fragment.hasBack(false);
        } else {
            Intent intent = new Intent(context, LogisticsMessageListActivity.class);
            context.startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }

        return fragment;
    }

    @SuppressWarnings("unchecked")
    @DeepLink("UISCHEME://goto/message/{id}")
    public static Fragment gotoMessageDetail(Context context, Map parameterMap, boolean needFragment) {
        showErrorLinkDialog(context, UIRouter.UISCHEME + "://goto/message/" + parameterMap.get("id"));
        return null;
    }

    /**
     * Shipping detail. The order id comes from {id}, the isShippingEnable gate is checked first
     * and the login check second. When the gate is off, it shows the empty-link error dialog.
     */
    @SuppressWarnings("unchecked")
    @DeepLink("UISCHEME://goto/shipping/{id}")
    public static Fragment gotoShippingDetail(Context context, Map parameterMap, boolean needFragment) {
        LogisticsDetailFragment fragment = null;
        if(AppDataCenter.getInstance().isShippingEnable()) {
            // The id is read only after the feature gate passes, and it is used both for the
            // login-return link and as "order_id" / setOrderId.
            String orderId = (String)parameterMap.get("id");
            if(!brarilia.SESSION.getInstance().getIsLogin()) {
                Intent intent1 = new Intent(context, UserLoginActivity.class);
                if(!needFragment) {
                    intent1.putExtra("link", UIRouter.UISCHEME + "://goto/shipping/" + parameterMap.get("id"));
                }

                context.startActivity(intent1);
                ((Activity)context).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
            } else if(needFragment) {
                fragment = new LogisticsDetailFragment();
                fragment.hasBack(false);
                fragment.setOrderId(orderId);
            } else {
                Intent intent = new Intent(context, LogisticsDetailActivity.class);
                intent.putExtra("order_id", orderId);
                context.startActivity(intent);
                ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        } else {
            showErrorLinkDialog(context, "");
        }

        return fragment;
    }

    /**
     * Article list. This and goto/article/all build identical screens.
     */
    @SuppressWarnings("unchecked")
    @DeepLink("UISCHEME://goto/article")
    public static Fragment gotoArticle(Context context, Map parameterMap, boolean needFragment) {
        ArticleFragment fragment;
        if(needFragment) {
            fragment = new ArticleFragment();
            fragment.hasBack(false);
        } else {
            Intent intent = new Intent(context, ArticleActivity.class);
            context.startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            fragment = null;
        }

        return fragment;
    }

    /**
     * Same behavior as goto/article: ArticleFragment or ArticleActivity with no parameters.
     */
    @SuppressWarnings("unchecked")
    @DeepLink("UISCHEME://goto/article/all")
    public static Fragment gotoArticleAll(Context context, Map parameterMap, boolean needFragment) {
        ArticleFragment fragment;
        if(needFragment) {
            fragment = new ArticleFragment();
            fragment.hasBack(false);
        } else {
            Intent intent = new Intent(context, ArticleActivity.class);
            context.startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            fragment = null;
        }

        return fragment;
    }

    /**
     * Invoice screen behind isInvoiceEnable and then login. No type or id is passed on.
     */
    @SuppressWarnings("unchecked")
    @DeepLink("UISCHEME://goto/invoice")
    public static Fragment gotoInvoice(Context context, Map parameterMap, boolean needFragment) {
        InvoiceFragment fragment = null;
        if(AppDataCenter.getInstance().isInvoiceEnable()) {
            if(!brarilia.SESSION.getInstance().getIsLogin()) {
                Intent intent1 = new Intent(context, UserLoginActivity.class);
                if(!needFragment) {
                    intent1.putExtra("link", UIRouter.UISCHEME + "://goto/invoice");
                }

                context.startActivity(intent1);
                ((Activity)context).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
            } else if(needFragment) {
                fragment = new InvoiceFragment();
                fragment.hasBack(false);
            } else {
                Intent intent = new Intent(context, InvoiceActivity.class);
                context.startActivity(intent);
                ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        } else {
            showErrorLinkDialog(context, "");
        }

        return fragment;
    }

    /**
     * Cash gifts behind isCashgiftEnable and login, with type 0. The same number goes to setType
     * and to the "type" extra so both modes agree.
     */
    @SuppressWarnings("unchecked")
    @DeepLink("UISCHEME://goto/cashgift/available")
    public static Fragment gotoCashgiftAvailable(Context context, Map parameterMap, boolean needFragment) {
        CashgiftFragment fragment = null;
        if(AppDataCenter.getInstance().isCashgiftEnable()) {
            if(!brarilia.SESSION.getInstance().getIsLogin()) {
                Intent intent1 = new Intent(context, UserLoginActivity.class);
                if(!needFragment) {
                    intent1.putExtra("link", UIRouter.UISCHEME + "://goto/cashgift/available");
                }

                context.startActivity(intent1);
                ((Activity)context).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
            } else if(needFragment) {
                fragment = new CashgiftFragment();
                fragment.hasBack(false);
                fragment.setType(0);
            } else {
                Intent intent = new Intent(context, CashgiftActivity.class);
                intent.putExtra("type", 0);
                context.startActivity(intent);
                ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        } else {
            showErrorLinkDialog(context, "");
        }

        return fragment;
    }

    /**
     * Same cash gift screen with type 2.
     */
    @SuppressWarnings("unchecked")
    @DeepLink("UISCHEME://goto/cashgift/expired")
    public static Fragment gotoCashgiftExpired(Context context, Map parameterMap, boolean needFragment) {
        CashgiftFragment fragment = null;
        if(AppDataCenter.getInstance().isCashgiftEnable()) {
            if(!brarilia.SESSION.getInstance().getIsLogin()) {
                Intent intent1 = new Intent(context, UserLoginActivity.class);
                if(!needFragment) {
                    intent1.putExtra("link", UIRouter.UISCHEME + "://goto/cashgift/expired");
                }

                context.startActivity(intent1);
                ((Activity)context).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
            } else if(needFragment) {
                fragment = new CashgiftFragment();
                fragment.hasBack(false);
                fragment.setType(2);
            } else {
                Intent intent = new Intent(context, CashgiftActivity.class);
                intent.putExtra("type", 2);
                context.startActivity(intent);
                ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        } else {
            showErrorLinkDialog(context, "");
        }

        return fragment;
    }

    /**
     * Same cash gift screen with type 1. available, used and expired map to 0, 1 and 2.
     */
    @SuppressWarnings("unchecked")
    @DeepLink("UISCHEME://goto/cashgift/used")
    public static Fragment gotoCashgiftUsed(Context context, Map parameterMap, boolean needFragment) {
        CashgiftFragment fragment = null;
        if(AppDataCenter.getInstance().isCashgiftEnable()) {
            if(!brarilia.SESSION.getInstance().getIsLogin()) {
                Intent intent1 = new Intent(context, UserLoginActivity.class);
                if(!needFragment) {
                    intent1.putExtra("link", UIRouter.UISCHEME + "://goto/cashgift/used");
                }

                context.startActivity(intent1);
                ((Activity)context).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
            } else if(needFragment) {
                fragment = new CashgiftFragment();
                fragment.hasBack(false);
                fragment.setType(1);
            } else {
                Intent intent = new Intent(context, CashgiftActivity.class);
                intent.putExtra("type", 1);
                context.startActivity(intent);
                ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        } else {
            showErrorLinkDialog(context, "");
        }

        return fragment;
    }

    /**
     * Coupons behind isCouponEnable and login, with type 2. The number goes to setType and to the
     * "type" extra.
     */
    @SuppressWarnings("unchecked")
    @DeepLink("UISCHEME://goto/coupon/expired")
    public static Fragment gotoCouponExpired(Context context, Map parameterMap, boolean needFragment) {
        CouponFragment fragment = null;
        if(AppDataCenter.getInstance().isCouponEnable()) {
            if(!brarilia.SESSION.getInstance().getIsLogin()) {
                Intent intent1 = new Intent(context, UserLoginActivity.class);
                if(!needFragment) {
                    intent1.putExtra("link", UIRouter.UISCHEME + "://goto/coupon/expired");
                }

                context.startActivity(intent1);
                ((Activity)context).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
            } else if(needFragment) {
                fragment = new CouponFragment();
                fragment.hasBack(false);
                fragment.setType(2);
            } else {
                Intent intent = new Intent(context, CouponActivity.class);
                intent.putExtra("type", 2);
                context.startActivity(intent);
                ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        } else {
            showErrorLinkDialog(context, "");
        }

        return fragment;
    }

    /**
     * Same coupon screen with type 0.
     */
    @SuppressWarnings("unchecked")
    @DeepLink("UISCHEME://goto/coupon/available")
    public static Fragment gotoCouponAvailable(Context context, Map parameterMap, boolean needFragment) {
        CouponFragment fragment = null;
        if(AppDataCenter.getInstance().isCouponEnable()) {
            if(!brarilia.SESSION.getInstance().getIsLogin()) {
                Intent intent1 = new Intent(context, UserLoginActivity.class);
                if(!needFragment) {
                    intent1.putExtra("link", UIRouter.UISCHEME + "://goto/coupon/available");
                }

                context.startActivity(intent1);
                ((Activity)context).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
            } else if(needFragment) {
                fragment = new CouponFragment();
                fragment.hasBack(false);
                fragment.setType(0);
            } else {
                Intent intent = new Intent(context, CouponActivity.class);
                intent.putExtra("type", 0);
                context.startActivity(intent);
                ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        } else {
            showErrorLinkDialog(context, "");
        }

        return fragment;
    }

    /**
     * Same coupon screen with type 1. The coupon links use the same 0, 1, 2 order as the cash gift
     * links.
     */
    @SuppressWarnings("unchecked")
    @DeepLink("UISCHEME://goto/coupon/used")
    public static Fragment gotoCouponUsed(Context context, Map parameterMap, boolean needFragment) {
        CouponFragment fragment = null;
        if(AppDataCenter.getInstance().isCouponEnable()) {
            if(!brarilia.SESSION.getInstance().getIsLogin()) {
                Intent intent1 = new Intent(context, UserLoginActivity.class);
                if(!needFragment) {
                    intent1.putExtra("link", UIRouter.UISCHEME + "://goto/coupon/used");
                }

                context.startActivity(intent1);
                ((Activity)context).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
            } else if(needFragment) {
                fragment = new CouponFragment();
                fragment.hasBack(false);
                fragment.setType(1);
            } else {
                Intent intent = new Intent(context, CouponActivity.class);
                intent.putExtra("type", 1);
                context.startActivity(intent);
                ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        } else {
            showErrorLinkDialog(context, "");
        }

        return fragment;
    }

    /**
     * Score records behind isScoreEnable and login, with type 0.
     */
    @SuppressWarnings("unchecked")
    @DeepLink("UISCHEME://goto/score/all")
    public static Fragment gotoScoreAll(Context context, Map parameterMap, boolean needFragment) {
        ScoreFragment fragment = null;
        if(AppDataCenter.getInstance().isScoreEnable()) {
            if(!brarilia.SESSION.getInstance().getIsLogin()) {
                Intent intent1 = new Intent(context, UserLoginActivity.class);
                if(!needFragment) {
                    intent1.putExtra("link", UIRouter.UISCHEME + "://goto/score/all");
                }

                context.startActivity(intent1);
                ((Activity)context).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
            } else if(needFragment) {
                fragment = new ScoreFragment();
                fragment.hasBack(false);
                fragment.setType(0);
            } else {
                Intent intent = new Intent(context, ScoreActivity.class);
                intent.putExtra("type", 0);
                context.startActivity(intent);
                ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        } else {
            showErrorLinkDialog(context, "");
        }

        return fragment;
    }

    /**
     * Same score screen with type 1.
     */
    @SuppressWarnings("unchecked")
    @DeepLink("UISCHEME://goto/score/income")
    public static Fragment gotoScoreIncome(Context context, Map parameterMap, boolean needFragment) {
        ScoreFragment fragment = null;
        if(AppDataCenter.getInstance().isScoreEnable()) {
            if(!brarilia.SESSION.getInstance().getIsLogin()) {
                Intent intent1 = new Intent(context, UserLoginActivity.class);
                if(!needFragment) {
                    intent1.putExtra("link", UIRouter.UISCHEME + "://goto/score/income");
                }

                context.startActivity(intent1);
                ((Activity)context).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
            } else if(needFragment) {
                fragment = new ScoreFragment();
                fragment.hasBack(false);
                fragment.setType(1);
            } else {
                Intent intent = new Intent(context, ScoreActivity.class);
                intent.putExtra("type", 1);
                context.startActivity(intent);
                ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        } else {
            showErrorLinkDialog(context, "");
        }

        return fragment;
    }

    /**
     * Same score screen with type 2. all, income and expenditure map to 0, 1 and 2.
     */
    @SuppressWarnings("unchecked")
    @DeepLink("UISCHEME://goto/score/expenditure")
    public static Fragment gotoScoreExpenditure(Context context, Map parameterMap, boolean needFragment) {
        ScoreFragment fragment = null;
        if(AppDataCenter.getInstance().isScoreEnable()) {
            if(!brarilia.SESSION.getInstance().getIsLogin()) {
                Intent intent1 = new Intent(context, UserLoginActivity.class);
                if(!needFragment) {
                    intent1.putExtra("link", UIRouter.UISCHEME + "://goto/score/expenditure");
                }

                context.startActivity(intent1);
                ((Activity)context).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
            } else if(needFragment) {
                fragment = new ScoreFragment();
                fragment.hasBack(false);
                fragment.setType(2);
            } else {
                Intent intent = new Intent(context, ScoreActivity.class);
                intent.putExtra("type", 2);
                context.startActivity(intent);
                ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        } else {
            showErrorLinkDialog(context, "");
        }

        return fragment;
    }

    /**
     * Product search result for a keyword. The pattern has no placeholder, so "k" must be present
     * in parameterMap from elsewhere. If it is missing, a null keyword is passed on.
     */
    @SuppressWarnings("unchecked")
    @DeepLink("UISCHEME://search/product")
    public static Fragment searchProduct(Context context, Map parameterMap, boolean needFragment) {
        String scall = (String)parameterMap.get("k");
        SearchResultFragment fragment;
        if(needFragment) {
            fragment = new SearchResultFragment();
            fragment.hasBack(false);
            fragment.setKeyword(scall);
            fragment.setIsGoods(true);
        } else {
            Intent intent = new Intent(context, SearchResultActivity.class);
            intent.putExtra("isgoods", true);
            intent.putExtra("keyword", scall);
            // This branch applies no transition and does no Activity cast, so any Context that can
            // start activities works.
            context.startActivity(intent);
            fragment = null;
        }

        return fragment;
    }

    /**
     * Shop search for keyword "k", only with B2B2C enabled.
     */
    @SuppressWarnings("unchecked")
    @DeepLink("UISCHEME://search/shop")
    public static Fragment searchShop(Context context, Map parameterMap, boolean needFragment) {
        if(AppDataCenter.getInstance().isB2B2CEnable()) {
            String scall = (String)parameterMap.get("k");
            if(needFragment) {
                SearchResultFragment intent1 = new SearchResultFragment();
                intent1.hasBack(false);
                intent1.setKeyword(scall);
                intent1.setIsGoods(false);
                return intent1;
            } else {
                Intent intent = new Intent(context, SearchResultActivity.class);
                intent.putExtra("isgoods", false);
                intent.putExtra("keyword", scall);
                context.startActivity(intent);
            }
        }

        // When B2B2C is off, this returns null without the error dialog that the other B2B2C-gated
        // links show.
        return null;
    }

    /**
     * Preview-server switch, which ignores needFragment and always returns null. Without a "url"
     * entry nothing happens. Otherwise a confirm dialog shows the URL, and only the positive
     * button changes any state.
     */
    @SuppressWarnings("unchecked")
    @DeepLink("UISCHEME://preview/site")
    public static Fragment previewSite(Context context, Map parameterMap, boolean needFragment) {
        if(parameterMap.containsKey("url")) {
            final String previewUrl = (String)parameterMap.get("url");
            // The dialog's message is the preview URL itself, so the user sees the target before
            // confirming. The URL is captured as final for use inside the click listener.
            final MyDialog mDialog = new MyDialog(context, "切换到预览站点", previewUrl);
            mDialog.positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    // The new server URL is stored before any state is torn down or rebuilt, so
                    // the rebuilt state is created after the switch.
                    EnviromentConfig.setPreviewServerUrl(previewUrl);
                    Intent intent = new Intent(context, SplashActivity.class);
                    // SplashActivity is started with CLEAR_TOP. The state resets below run right
                    // after the start request, in this same click handler.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    // Clears the login session, cart selection, profile data and theme, then
                    // re-runs UserAppConst.init, so no data from the previous server remains in
                    // these holders.
                    brarilia.SESSION.getInstance().clear();
                    CartDataCenter.getInstance().clearSelect();
                    AppDataCenter.getInstance().clearProfileData();
                    ThemeCenter.getInstance().clearTheme();
                    UserAppConst.init();
                    Message previewSiteMsg = new Message();
                    previewSiteMsg.what = 10053;
                    // The EventBus message carries only its what code. It is posted after the
                    // in-memory resets and before the file cache is replaced.
                    EventBus.getDefault().post(previewSiteMsg);

                    // Closes and drops the file cache singleton. A FileCacheException is only
                    // printed, and the next step still runs.
                    try {
                        FileCacheImpl.getInstance().close();
                        FileCacheImpl.getInstance().clearInstance();
                    } catch (FileCacheException e) {
                        e.printStackTrace();
                    }
                    try {
                        // A fresh file cache is created on the application object, not the
                        // dialog's context. A failure here is also only printed.
                        new FileCacheImpl(ElephantApp.getInstance());
                    } catch (FileCacheException e) {
                        e.printStackTrace();
                    }

                    // The session reload and AppDataCenter.init run last, after a new cache
                    // instance has been built.
                    brarilia.SESSION.getInstance().loadCache();
                    AppDataCenter.init(ElephantApp.getInstance());
                }
            });
            // The negative button only dismisses, so the server and all state stay unchanged.
            mDialog.negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            mDialog.show();
        }

        return null;
    }

    /**
     * Single article shown in the bridge web view. Like the notice detail, it uses a URL derived
     * from BaseModel.BaseUrl, new-task flag, no transition and no id validation.
     */
    @SuppressWarnings("unchecked")
    @DeepLink("UISCHEME://goto/article/{id}")
    public static Fragment gotoArticleWeb(Context context, Map parameterMap, boolean needFragment) {
        String fid = (String)parameterMap.get("id");
        // For example, id "7" gives BaseUrl + "/v2/article.7".
        String url = BaseModel.BaseUrl + "/v2/article." + fid;
        BridgeWebViewFragment fragment;
        if(needFragment) {
            fragment = new BridgeWebViewFragment();
            fragment.hasBack(false);
            ((BridgeWebViewFragment)fragment).setUrl(url);
        } else {
            Intent intent = new Intent(context, BridgeWebViewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("weburl", url);
            context.startActivity(intent);
            fragment = null;
        }

        return fragment;
    }

    /**
     * Plain web links. The second parameter is a String instead of the Map every other handler
     * takes, and it is used unchanged as the page URL in both modes.
     */
    @SuppressWarnings("unchecked")
    @DeepLink("http://{params}")
    public static Fragment openURL(Context context, String params, boolean needFragment) {
        String webUrl = params;
        BridgeWebViewFragment fragment;
        if(needFragment) {
            fragment = new BridgeWebViewFragment();
            fragment.hasBack(false);
            ((BridgeWebViewFragment)fragment).setUrl(webUrl);
        } else {
            // This intent has no new-task flag and no transition call.
            Intent intent = new Intent(context, BridgeWebViewActivity.class);
            intent.putExtra("weburl", webUrl);
            context.startActivity(intent);
            fragment = null;
        }

        return fragment;
    }

    /**
     * Opens the theme download dialog from a "url" or "id" entry, chosen by network state. When
     * the network check passes, "url" wins over "id", and with neither key nothing starts. Every
     * intent gets FLAG_ACTIVITY_NEW_TASK.
     */
    @SuppressWarnings("unchecked")
    private static void showDownloadDialog(Context context, Map parameterMap) {
        if(NetUtil.checkNet(context)) {
            // "is_url" tells the dialog how to read "url_or_id": true means the value is a URL,
            // false means an id.
            if(parameterMap.containsKey("url")) {
                Intent intent = new Intent(context, DownloadThemeDialogActivity.class);
                intent.putExtra("is_url", true);
                intent.putExtra("url_or_id", (String)parameterMap.get("url"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if(parameterMap.containsKey("id")) {
                Intent intent1 = new Intent(context, DownloadThemeDialogActivity.class);
                intent1.putExtra("is_url", false);
                intent1.putExtra("url_or_id", (String)parameterMap.get("id"));
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent1);
            }
        } else {
            // Without network, the try-again dialog always receives is_url false and the "id"
            // entry. If the map holds only "url", that extra is null.
            Intent intent2 = new Intent(context, DownloadThemeTryAgainDialogActivity.class);
            intent2.putExtra("is_url", false);
            intent2.putExtra("url_or_id", (String)parameterMap.get("id"));
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent2);
        }

    }

    /**
     * Builds a RouterEntry for the given regex with Type.CLASS, String.class and a null last
     * argument. The same pair (Type.CLASS, String.class) is used for every entry built here.
     */
    public static RouterEntry deepLinkEntry(String regex) {
        return new RouterEntry(regex, RouterEntry.Type.CLASS, String.class, null);
    }

    /**
     * Shared error dialog. Callers pass the rebuilt link for a bad or unsupported id, or an empty
     * link when a feature gate is off.
     */
    public static void showErrorLinkDialog(Context context, String link) {
        // A null context skips the dialog entirely. The title comes from the R.string.unrecognized
        // resource, and the message is the link.
        if(context != null) {
            final MyDialog mDialog = new MyDialog(context, context.getResources().getString(R.string.unrecognized), link);
            mDialog.positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            // Hiding the negative button and its divider line leaves one button, whose listener
            // only dismisses.
            mDialog.negative.setVisibility(View.GONE);
            mDialog.line.setVisibility(View.GONE);
            mDialog.show();
        }

    }

    /**
     * Required by HttpApiResponse. The body is empty, so any response delivered here is dropped.
     */
    @Override
    public void OnHttpResponse(HttpApi httpApi) {
    }
}
