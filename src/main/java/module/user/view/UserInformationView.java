/*
 * Builds the profile menu once its XML is inflated. It inflates the content layout into itself,
 * then fills a grid adapter and a list adapter with USER_INFORMATION items made by add, shown in
 * the order they are added. Grid items carry a type key, a title and a ThemeCenter icon, while
 * list items carry no icon. The AppDataCenter feature flags are read only here, so a flag that
 * changes later has no effect on an existing view.
 */
package module.user.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;

import foundation.helper.NoScrollGridView;
import foundation.helper.NoScrollListView;

import java.util.ArrayList;

import module.user.adapter.UserInformationAdapter;
import module.user.adapter.UserInformationListAdapter;

import brarilia.protocol.USER_INFORMATION;

/**
 * The profile menu: a grid of entries with icons and, below it, a list of the invitation and
 * store-order entries. Points, cash gifts and coupons show only when the server offers them.
 */
public class UserInformationView extends LinearLayout {

    private Context mContext;

    public UserInformationView(Context context) {
        super(context);
        mContext = context;
    }

    public UserInformationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public UserInformationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // With this view as the root, the content layout becomes its children, which is why the
        // findViewById calls below can reach the grid and the list.
        inflate(mContext, R.layout.user_information_content, this);
        NoScrollGridView grid = (NoScrollGridView) findViewById(R.id.user_information_grid);
        NoScrollListView list = (NoScrollListView) findViewById(R.id.user_information_list);

        ThemeCenter theme = ThemeCenter.getInstance();
        AppDataCenter appData = AppDataCenter.getInstance();
        ArrayList<USER_INFORMATION> gridItems = new ArrayList<>();
        add(gridItems, "my_balance", "我的钱包", theme.getCurrencyIcon());
        add(gridItems, "my_hold", "寄存持有", theme.getOrderHomeIcon());
        add(gridItems, "picking_list", "提货记录", theme.getReceivingIcon());
        add(gridItems, "transfer_list", "转让记录", theme.getPaymentIcon());
        add(gridItems, "refund_list", "退货记录", theme.getEvaluteIcon());
        add(gridItems, "my_collect", "我的收藏", theme.getCollectHomeIcon());
        add(gridItems, "address_manager", "地址管理", theme.getDeliveryIcon());
        // Each optional entry goes in at this fixed spot between address management and recommend,
        // so later entries shift by one for each enabled feature. With only coupons enabled, for
        // example, my_recommend is the ninth item.
        if (appData.isScoreEnable()) {
            add(gridItems, "my_score", "我的积分", theme.getScoreYellowIcon());
        }
        if (appData.isCashgiftEnable()) {
            add(gridItems, "my_cashgift", "我的红包", theme.getBonusEmptyIcon());
        }
        if (appData.isCouponEnable()) {
            add(gridItems, "my_coupon", "我的优惠券", theme.getCouponsEmptyIcon());
        }
        add(gridItems, "my_recommend", "我的推荐", theme.getMemberEmptyIcon());
        add(gridItems, "news_center", "消息中心", theme.getNewsIcon());
        add(gridItems, "useing_help", "使用帮助", theme.getPromptIcon());
        grid.setAdapter(new UserInformationAdapter(mContext, gridItems));

        ArrayList<USER_INFORMATION> listItems = new ArrayList<>();
        // List rows pass a null image.
        add(listItems, "friend_list", "邀请好友", null);
        add(listItems, "invite_list", "邀请记录", null);
        add(listItems, "brokerage_list", "佣金记录", null);
        add(listItems, "shop_order", "门店订单", null);
        list.setAdapter(new UserInformationListAdapter(mContext, listItems));
    }

    /**
     * Makes a fresh item from the type key, the display title and the icon (which may be null) and
     * appends it to the given list.
     */
    private void add(ArrayList<USER_INFORMATION> items, String type, String title, Bitmap image) {
        USER_INFORMATION item = new USER_INFORMATION();
        item.type = type;
        item.title = title;
        item.image = image;
        items.add(item);
    }
}
