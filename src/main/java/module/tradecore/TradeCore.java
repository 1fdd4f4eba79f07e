/*
 * Lazily created singleton. Its three public methods each build an intent for a product page, a
 * shop's home or the cart, and pass it to start. start animates the change when given an Activity
 * and adds FLAG_ACTIVITY_NEW_TASK otherwise.
 */
package module.tradecore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.beitaimaoyi.xinlingshou.R;

import module.tradecore.activity.GoodsDetailActivity;
import module.tradecore.activity.ShopHomeActivity;
import module.tradecore.activity.ShoppingCardActivity;

/**
 * Opens the shop screens that other modules and the router reach by id: a product page, a shop's
 * home and the cart.
 */
public class TradeCore {

    private static TradeCore instance;

    public static TradeCore getInstance() {
        // Created on the first call and reused after that.
        if (instance == null) {
            instance = new TradeCore();
        }
        return instance;
    }

    public void toGoodsDetail(Context context, String productId) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra(GoodsDetailActivity.PRODUCT_ID, productId);
        start(context, intent);
    }

    public void toShopHome(Context context, String shopId) {
        Intent intent = new Intent(context, ShopHomeActivity.class);
        intent.putExtra(ShopHomeActivity.SHOP_ID, shopId);
        start(context, intent);
    }

    public void toShopCartActivity(Context context) {
        start(context, new Intent(context, ShoppingCardActivity.class));
    }

    private void start(Context context, Intent intent) {
        // overridePendingTransition exists only on Activity, so only that path gets the slide
        // animation.
        if (context instanceof Activity) {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        } else {
            // Android requires this flag to start an activity from a context that is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
