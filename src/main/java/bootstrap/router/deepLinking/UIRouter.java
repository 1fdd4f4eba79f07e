/*
 * Routes a link string to a screen-opening method and returns the Fragment that method produces.
 * Strings that Utils.isURL accepts go straight to DeepLinkingUtils.openURL. Any other string is
 * matched against a static, lazily filled table of RouterEntry patterns built on UISCHEME. process
 * fills the table with load, picks the first matching entry through parseUri, and merges path and
 * query parameters into one map. It then calls the entry's named static method on DeepLinkingUtils
 * by reflection; unmatched strings and reflection failures show a toast and yield null.
 */
package bootstrap.router.deepLinking;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.beitaimaoyi.xinlingshou.R;

import foundation.helper.Utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import uikit.component.ToastUtil;

/**
 * 处理所有与UI相关的路由
 * 网址由DeepLinkingUtils直接打开，自定义协议则按注册的路由规则分发
 */

public class UIRouter {
    /**
     * The scheme is joined into every pattern string only when load first fills the registry.
     * Changing it before that first call changes all patterns, while changing it afterwards leaves
     * the stored patterns on the old scheme.
     */
    public static String UISCHEME = "deeplink";

    /**
     * This single static table is shared by load, parseUri and getRegistrys. Its insertion order
     * is also its match priority, because parseUri returns the first entry that accepts a URI.
     */
    private static final List<RouterEntry> registry = new LinkedList<RouterEntry>();

    /**
     * Hands back the same static list object rather than a copy, so anything a caller adds or
     * removes changes what parseUri will match.
     */
    public List getRegistrys() {
        return registry;
    }

    /**
     * Fills the table once: each entry pairs a pattern with the name of a static method on
     * DeepLinkingUtils. Calling it again is harmless, and process calls it before every
     * custom-scheme lookup.
     */
    public static void load() {

        // The emptiness check is the only guard against registering every route twice. Any caller
        // that adds entries before load runs stops the built-in routes from ever being registered.
        if (registry.size() == 0) {
            // 注册所有路由规则，方法按名称在DeepLinkingUtils中反射调用

            registry.add(new RouterEntry(UISCHEME + "://goto/index",
                    RouterEntry.Type.METHOD, DeepLinkingUtils.class, "gotoIndex"));

            registry.add(new RouterEntry(UISCHEME + "://goto/search",
                    RouterEntry.Type.METHOD, DeepLinkingUtils.class, "gotoSearch"));

            registry.add(new RouterEntry(UISCHEME + "://goto/integral",
                    RouterEntry.Type.METHOD, DeepLinkingUtils.class, "gotoIntegral"));

            registry.add(new RouterEntry(UISCHEME + "://goto/transfer",
                    RouterEntry.Type.METHOD, DeepLinkingUtils.class, "gotoTransfer"));

            registry.add(new RouterEntry(UISCHEME + "://goto/pick",
                    RouterEntry.Type.METHOD, DeepLinkingUtils.class, "gotoPick"));

            registry.add(new RouterEntry(UISCHEME + "://goto/retreat",
                    RouterEntry.Type.METHOD, DeepLinkingUtils.class, "gotoRetreat"));

            // Two category patterns differ only in their number of placeholder segments: one id
            // here, and a category_id plus store_id in the next entry. Each maps to its own
            // handler.
            registry.add(new RouterEntry(
                    UISCHEME + "://goto/app/category/{id}",
                    RouterEntry.Type.METHOD, DeepLinkingUtils.class,
                    "gotoGoodsClassify"));

            registry.add(new RouterEntry(
                    UISCHEME + "://goto/app/category/{category_id}/{store_id}",
                    RouterEntry.Type.METHOD, DeepLinkingUtils.class,
                    "gotoShopGoodsClassify"));

            registry.add(new RouterEntry(UISCHEME + "://goto/invited",
                    RouterEntry.Type.METHOD, DeepLinkingUtils.class, "gotoInvited"));

            registry.add(new RouterEntry(UISCHEME + "://goto/cart",
                    RouterEntry.Type.METHOD, DeepLinkingUtils.class, "gotoCart"));

            registry.add(new RouterEntry(UISCHEME + "://goto/category/all",
                    RouterEntry.Type.METHOD, DeepLinkingUtils.class, "gotoCategoryAll"));

            // This placeholder pattern is registered after category/all. If RouterEntry.matches
            // would also accept a literal segment such as "all" for {id}, the earlier literal
            // entry still wins because parseUri scans in order.
            registry.add(new RouterEntry(UISCHEME + "://goto/category/{id}",
                    RouterEntry.Type.METHOD, DeepLinkingUtils.class,
                    "gotoCategoryDetail"));

            registry.add(new RouterEntry(UISCHEME + "://goto/shop/all",
                    RouterEntry.Type.METHOD, DeepLinkingUtils.class, "gotoShopAll"));

            registry.add(new RouterEntry(UISCHEME + "://goto/shop/{id}",
                    RouterEntry.Type.METHOD, DeepLinkingUtils.class,
                    "gotoShopDetail"));

            registry.add(new RouterEntry(UISCHEME + "://goto/brand/all",
                    RouterEntry.Type.METHOD, DeepLinkingUtils.class,
                    "gotoBrandAll"));

            registry.add(new RouterEntry(UISCHEME + "://goto/notice/all",
                    RouterEntry.Type.METHOD, DeepLinkingUtils.class,
                    "gotoNoticeAll"));

            registry.add(new RouterEntry(UISCHEME + "://goto/notice/{id}",
                    RouterEntry.Type.METHOD, DeepLinkingUtils.class,
                    "gotoNoticeDetail"));

            registry.add(new RouterEntry(UISCHEME + "://goto/product/all",
                    RouterEntry.Type.METHOD, DeepLinkingUtils.class,
                    "gotoProductAll"));

            registry.add(new RouterEntry(UISCHEME + "://goto/product/{id}",
                    RouterEntry.Type.METHOD, DeepLinkingUtils.class,
                    "gotoProductDetail"));

            registry.add(new RouterEntry(UISCHEME + "://goto/scanner",
                    RouterEntry.Type.METHOD, DeepLinkingUtils.class, "gotoScanner"));

            registry.add(new RouterEntry(UISCHEME + "://goto/home",
                    RouterEntry.Type.METHOD, DeepLinkingUtils.class, "gotoHome"));

            registry.add(new RouterEntry(UISCHEME + "://goto/setting",
                    RouterEntry.Type.METHOD, DeepLinkingUtils.class, "gotoSetting"));

            // CardPage页面路由
            registry.add(new RouterEntry(UISCHEME + "://goto/cardpage/index",
                    RouterEntry.Type.METHOD, DeepLinkingUtils.class,
                    "gotoCardpageIndex"));

            // customize cardpage item click
            registry.add(new RouterEntry(UISCHEME + "://goto/cardpage/{name}",
                    RouterEntry.Type.METHOD, DeepLinkingUtils.class,
                    "gotoCardpageDetail"));

            registry.add(new RouterEntry(UISCHEME + "://goto/profile",
                    RouterEntry.Type.METHOD, DeepLinkingUtils.class, "gotoPrifile"));

            registry.add(new RouterEntry(UISCHEME + "://goto/address/all",
                    RouterEntry.Type.METHOD, DeepLinkingUtils.class,
                    "gotoAddressAll"));

            registry.add(new RouterEntry(UISCHEME + "://goto/address/new",
                    RouterEntry.Type.METHOD, DeepLinkingUtils.class,
                    "gotoAddressNew"));

            // This entry comes after both address/all and address/new, so those two literal paths
            // are tried before the {id} pattern.
            registry.add(new RouterEntry(UISCHEME + "://goto/address/{id}",
                    RouterEntry.Type.METHOD, DeepLinkingUtils.class,
                    "gotoAddressDetail"));

            registry.add(new RouterEntry(UISCHEME + "://goto/order/all",
                    RouterEntry.Type.METHOD, DeepLinkingUtils.class,
                    "gotoOrderAll"));

            registry.add(new RouterEntry(UISCHEME + "://goto/order/created",
                    RouterEntry.Type.METHOD, DeepLinkingUtils.class,
                    "gotoOrderCreated"));

            registry.add(new RouterEntry(UISCHEME + "://goto/order/paid",
                    RouterEntry.Type.METHOD, DeepLinkingUtils.class,
                    "gotoOrderPaid"));

            registry.add(new RouterEntry(UISCHEME + "://goto/order/delivering",
                    RouterEntry.Type.METHOD, DeepLinkingUtils.class,
                    "gotoOrderDelivering"));

            registry.add(new RouterEntry(UISCHEME + "://goto/order/delivered",
                    RouterEntry.Type.METHOD, DeepLinkingUtils.class,
                    "gotoOrderDelivered"));

            registry.add(new RouterEntry(UISCHEME + "://goto/order/finished",
                    RouterEntry.Type.METHOD, DeepLinkingUtils.class,
                    "gotoOrderFinished"));

            registry.add(new RouterEntry(UISCHEME + "://goto/order/cancelled",
                    RouterEntry.Type.METHOD, DeepLinkingUtils.class,
                    "gotoOrderCancelled"));

            // This entry follows every literal order status path (all, created, paid, delivering,
            // delivered, finished, cancelled), so those are checked before this catch-all id
            // pattern.
            registry.add(new RouterEntry(UISCHEME + "://goto/order/{id}",
                    RouterEntry.Type.METHOD, DeepLinkingUtils.class,
                    "gotoOrderInfo"));

            registry.add(new RouterEntry(UISCHEME + "://goto/favorite/shop",
                    RouterEntry.Type.METHOD, DeepLinkingUtils.class,
                    "gotoFavoriteShop"));

            registry.add(new RouterEntry(UISCHEME + "://goto/favorite/product",
                    RouterEntry.Type.METHOD, DeepLinkingUtils.class,
                    "gotoFavoriteProduct"));

            registry.add(new RouterEntry(UISCHEME + "://goto/message/all",
                    RouterEntry.Type.METHOD, DeepLinkingUtils.class,
                    "gotoMessageAll"));

            registry.add(new RouterEntry(UISCHEME + "://goto/orderMessage/all",
                    RouterEntry.Type.METHOD, DeepLinkingUtils.class,
                    "gotoOrderMessageAll"));

            registry.add(new RouterEntry(UISCHEME + "://goto/message/{id}",
                    RouterEntry.Type.METHOD, DeepLinkingUtils.class,
                    "gotoMessageDetail"));

            registry.add(new RouterEntry(UISCHEME + "://goto/shipping/{id}",
                    RouterEntry.Type.METHOD, DeepLinkingUtils.class,
                    "gotoShippingDetail"));

            // Three article routes exist: a bare path, all, and {id}. The bare path has one
            // segment fewer, and all is registered before the placeholder.
            registry.add(new RouterEntry(UISCHEME + "://goto/article",
                    RouterEntry.Type.METHOD, DeepLinkingUtils.class,
                    "gotoArticle"));

            registry.add(new RouterEntry(UISCHEME + "://goto/article/all",
                    RouterEntry.Type.METHOD, DeepLinkingUtils.class,
                    "gotoArticleAll"));

            registry.add(new RouterEntry(UISCHEME + "://goto/article/{id}",
                    RouterEntry.Type.METHOD, DeepLinkingUtils.class,
                    "gotoArticleWeb"));

            registry.add(new RouterEntry(UISCHEME + "://goto/invoice",
                    RouterEntry.Type.METHOD, DeepLinkingUtils.class,
                    "gotoInvoice"));

            registry.add(new RouterEntry(UISCHEME
                    + "://goto/cashgift/available",
                    RouterEntry.Type.METHOD, DeepLinkingUtils.class,
                    "gotoCashgiftAvailable"));

            registry.add(new RouterEntry(UISCHEME + "://goto/cashgift/expired",
                    RouterEntry.Type.METHOD, DeepLinkingUtils.class,
                    "gotoCashgiftExpired"));

            registry.add(new RouterEntry(UISCHEME + "://goto/cashgift/used",
                    RouterEntry.Type.METHOD, DeepLinkingUtils.class,
                    "gotoCashgiftUsed"));

            registry.add(new RouterEntry(UISCHEME + "://goto/coupon/available",
                    RouterEntry.Type.METHOD, DeepLinkingUtils.class,
                    "gotoCouponAvailable"));

            registry.add(new RouterEntry(UISCHEME + "://goto/coupon/expired",
                    RouterEntry.Type.METHOD, DeepLinkingUtils.class,
                    "gotoCouponExpired"));

            registry.add(new RouterEntry(UISCHEME + "://goto/coupon/used",
                    RouterEntry.Type.METHOD, DeepLinkingUtils.class,
                    "gotoCouponUsed"));

            registry.add(new RouterEntry(UISCHEME + "://goto/score/all",
                    RouterEntry.Type.METHOD, DeepLinkingUtils.class,
                    "gotoScoreAll"));

            registry.add(new RouterEntry(UISCHEME + "://goto/score/income",
                    RouterEntry.Type.METHOD, DeepLinkingUtils.class,
                    "gotoScoreIncome"));

            registry.add(new RouterEntry(UISCHEME + "://goto/score/expenditure",
                    RouterEntry.Type.METHOD, DeepLinkingUtils.class,
                    "gotoScoreExpenditure"));

            // 搜索页面：shop类型和product类型
            registry.add(new RouterEntry(UISCHEME + "://search/shop",
                    RouterEntry.Type.METHOD, DeepLinkingUtils.class,
                    "searchShop"));

            registry.add(new RouterEntry(UISCHEME + "://search/product",
                    RouterEntry.Type.METHOD, DeepLinkingUtils.class,
                    "searchProduct"));

            // This last entry has the lowest priority in the scan.
            registry.add(new RouterEntry(UISCHEME + "://preview/site",
                    RouterEntry.Type.METHOD, DeepLinkingUtils.class,
                    "previewSite"));
        }
    }

    /**
     * Returns the Fragment built by the chosen handler, or null. It is null when the custom-scheme
     * route is unknown or reflection fails; in the URL branch it is whatever openURL returns.
     * isNeedView is passed through unchanged to the handler or openURL.
     */
    public static Fragment process(Context context, String uri, boolean isNeedView) {

        Fragment fragment = null;
        // Only strings that this check rejects consult the registry, so the table is never touched
        // for URLs.
        if (Utils.isURL(uri)) {
            // 如果是http网址，则直接交给DeepLinkingUtils打开
            fragment = DeepLinkingUtils.openURL(context, uri, isNeedView);
        } else {
            // 如果是客户端自定义协议，第一步是为解析URL做好准备
            load();

            // A null result here means no registered pattern accepted the string, and control
            // falls to the toast in the else branch.
            RouterEntry entry = parseUri(uri);
            if (entry != null) {
                // 收集URL中的参数
                RouterUri deeplinkUri = RouterUri.parse(uri);
                // This map starts with the values the entry pulls from its pattern, then query
                // values are written into it. The same map is what the handler finally receives.
                Map<String, String> parameters = entry.getParameters(uri);

                // Every value of every query name is applied in order, so the last value for a
                // name wins. For example, with ?a=1&a=2, a is first set to 1, then the warning
                // fires and a becomes 2.
                for (String name : deeplinkUri.queryParameterNames()) {

                    for (String value : deeplinkUri.queryParameterValues(name)) {
                        if (parameters.containsKey(name)) {
                            Log.w("UIRouter",
                                    "Duplicate parameter name in path and query param: "
                                            + name);
                        }
                        // Query values overwrite earlier ones with no error, so the warning above
                        // is the only trace of a collision.
                        parameters.put(name, value);
                    }
                }

                // 执行指定方法
                try {
                    // Reflection failures are printed and show the unrecognized message, and
                    // fragment stays null. An unmatched URI shows the same message.
                    Class<?> activityClass = entry.getActivityClass();
                    // The handler must be public and declare exactly the parameter types Context,
                    // Map and primitive boolean. A method taking Boolean or a HashMap parameter is
                    // not found, which raises NoSuchMethodException.
                    Method method = activityClass.getMethod(entry.getMethod(),
                            new Class[]{Context.class, Map.class,
                                    boolean.class});
                    // The class object is passed as the receiver, which Method.invoke ignores for
                    // static methods, so handlers are expected to be static. isNeedView is boxed
                    // for the call and the result is cast to Fragment.
                    fragment = (Fragment) method.invoke(activityClass,
                            context, parameters, isNeedView);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    ToastUtil.toastShow(context, context.getResources().getString(R.string.unrecognized));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    ToastUtil.toastShow(context, context.getResources().getString(R.string.unrecognized));
                } catch (InvocationTargetException e) {
                    // An exception thrown inside the handler itself arrives here wrapped. The user
                    // sees the same unrecognized toast as for an unknown route.
                    e.printStackTrace();
                    ToastUtil.toastShow(context, context.getResources().getString(R.string.unrecognized));
                }

            } else {
                ToastUtil.toastShow(context, context.getResources().getString(R.string.unrecognized));
            }
        }
        // Callers must handle null, because none of the failure paths in this method throw.
        return fragment;
    }

    /**
     * Does a linear scan and returns the first entry whose matches accepts the string, or null if
     * none does. It does not call load, so called directly on an empty registry it always returns
     * null.
     */
    public static RouterEntry parseUri(String uriMatch) {
        for (RouterEntry entry : registry) {
            if (entry.matches(uriMatch)) {
                return entry;
            }
        }
        return null;
    }
}
