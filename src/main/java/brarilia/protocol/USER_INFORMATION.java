package brarilia.protocol;

import android.graphics.Bitmap;

/**
 * 个人中心菜单项: one entry of the profile menu. Built in code, not read from JSON; it holds a
 * Bitmap, so it is not Serializable.
 */
public class USER_INFORMATION {

    public Bitmap image;   // icon
    public String title;
    /**
     * Menu key the adapters route on: "useing_help", "news_center", "my_collect",
     * "address_manager", "my_score", "my_cashgift", "my_coupon", "my_recommend", "my_balance",
     * "my_hold", "transfer_list", "refund_list", "picking_list", "friend_list", "invite_list",
     * "brokerage_list" or "shop_order".
     */
    public String type;
}
