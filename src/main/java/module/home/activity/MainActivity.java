/*
 * Drives the bottom tab bar: tab views are built once from the theme, selectTab swaps the
 * container's fragment and records mCurrentTab, and updateTabStyles colours the labels from that
 * index. The cart count is reloaded on every resume and on cart events, and arrives through
 * OnHttpResponse along with the version check started in onCreate. Push links come through both
 * the starting intent and onNewIntent, and EventBus messages can switch to the home tab or close
 * the screen. The current tab index is saved and restored with the instance state.
 */
package module.home.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.BaseFragmentActivity;

import appcore.model.ThemeCenter;

import bootstrap.router.deepLinking.DeepLinkingUtils;

import com.beitaimaoyi.xinlingshou.R;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;
import java.util.List;

import module.brarilia.service.DownloadVersionService;
import module.home.view.CustomTabBarView;
import module.home.view.UpdateDialog;

import brarilia.SESSION;
import brarilia.model.CartInfoModel;
import brarilia.model.VersionExamineModel;
import brarilia.protocol.EcCartGetApi;
import brarilia.protocol.VersionExamineApi;
import brarilia.protocol.VersionExamineBean;

/**
 * Main screen: the content of the selected tab in R.id.main_fragment_container above a bottom bar
 * built from the theme's tab items. Each tab is a deep link whose fragment form fills the
 * container. The cart tab shows the number of goods in the cart.
 */
public class MainActivity extends BaseFragmentActivity implements HttpApiResponse {

    /**
     * Intent action and extra that a tapped push notification carries; openPushLink reacts only to
     * this action.
     */
    public static final String PUSH_CLICK_ACTION = "bccsclient.action.PUSHCLICK";
    public static final String PUSH_CONTENT = "CustomContent";
    private static final String CURRENT_TAB = "current_tab";

    private LinearLayout mTabBar;
    private List<ThemeCenter.TabItem> mTabItems;
    private ArrayList<CustomTabBarView> mTabViews = new ArrayList<>();
    /**
     * -1 means no tab is shown yet, so the first selectTab(0) is not skipped by the same-index
     * check.
     */
    private int mCurrentTab = -1;
    /**
     * The fragment that the next tab switch removes.
     */
    private Fragment mCurrentFragment;
    private CartInfoModel mCartInfoModel;
    private VersionExamineModel mVersionExamineModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mTabBar = (LinearLayout) findViewById(R.id.main_tab_bar);
        mCartInfoModel = new CartInfoModel(this);
        mVersionExamineModel = new VersionExamineModel(this);
        initTabs();
        if (savedInstanceState == null) {
            selectTab(0);
        } else {
            // The FragmentManager has put the shown tab's fragment back itself.
            mCurrentFragment = getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
            // Falls back to tab 0 when the saved state has no index.
            mCurrentTab = savedInstanceState.getInt(CURRENT_TAB, 0);
            updateTabStyles();
        }
        EventBus.getDefault().register(this);
        openPushLink(getIntent());
        // The answer is handled in OnHttpResponse under VersionExamineApi.
        mVersionExamineModel.getVersionData(this);
    }

    /**
     * One CustomTabBarView per theme tab item, all of the same width.
     */
    private void initTabs() {
        mTabItems = ThemeCenter.getInstance().getTabBarItems();
        // Integer division, so 1080 px over 4 tabs gives 270 px each and any remainder is left
        // unused; the theme must supply at least one tab item, or this divides by zero.
        int tabWidth = getResources().getDisplayMetrics().widthPixels / mTabItems.size();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < mTabItems.size(); i++) {
            ThemeCenter.TabItem item = mTabItems.get(i);
            // Not attached yet: the view is added to the bar below once it is set up.
            CustomTabBarView tabView = (CustomTabBarView) inflater.inflate(R.layout.main_tab_item, mTabBar, false);
            // The link decides whether the tab shows the cart count, so it comes first; the label
            // decides the icon's inset, so it comes before the icon.
            tabView.setLink(item.link);
            tabView.setCount(0);
            tabView.setText(item.label);
            tabView.setIcon(item.icon);
            tabView.setTabWidth(tabWidth);
            final int index = i;
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            mTabBar.addView(tabView);
            mTabViews.add(tabView);
        }
    }

    /**
     * Shows the tab's fragment in place of the one shown. A link with no fragment form (or one
     * that needs a login first) leaves the current tab as it is.
     */
    private void selectTab(int index) {
        if (index == mCurrentTab) {
            return;
        }
        // Nothing in this method adds the returned fragment to the container; it only removes the
        // previous one and records the new one.
        Fragment fragment = DeepLinkingUtils.getDeeplinkFragment(this, getSupportFragmentManager(),
                mTabItems.get(index).link);
        if (fragment == null) {
            return;
        }
        if (mCurrentFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(mCurrentFragment).commit();
        }
        mCurrentFragment = fragment;
        mCurrentTab = index;
        updateTabStyles();
    }

    /**
     * The selected tab gets the theme's primary colour and bold text and every other tab grey;
     * with an index of -1 all tabs are grey.
     */
    private void updateTabStyles() {
        for (int i = 0; i < mTabViews.size(); i++) {
            boolean selected = i == mCurrentTab;
            mTabViews.get(i).setTextColor(selected ? ThemeCenter.getInstance().getPrimaryColor()
                    : ThemeCenter.getInstance().getTextGrayColor());
            mTabViews.get(i).setTextBold(selected);
        }
    }

    private int getHomeTab() {
        for (int i = 0; i < mTabItems.size(); i++) {
            // The first tab whose link contains "://goto/index" is home; with none, tab 0 is used.
            if (mTabItems.get(i).link.contains("://goto/index")) {
                return i;
            }
        }
        return 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cart can change on other screens, so the count is reloaded each time this screen
        // comes back.
        refreshCartCount();
    }

    private void refreshCartCount() {
        if (SESSION.getInstance().getIsLogin()) {
            mCartInfoModel.info(this);
        } else {
            // Logged out: no request is made and the badge goes to 0.
            setCartCount(0);
        }
    }

    private void setCartCount(int count) {
        // Every tab is given the count; per initTabs, the tab's link decides whether it shows it.
        for (CustomTabBarView tabView : mTabViews) {
            tabView.setCount(count);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that a later getIntent returns the push intent, not the
        // one that started the activity.
        setIntent(intent);
        openPushLink(intent);
    }

    /**
     * A tapped push notification carries the link to open.
     */
    private void openPushLink(Intent intent) {
        if (intent != null && PUSH_CLICK_ACTION.equals(intent.getAction())) {
            DeepLinkingUtils.showDeepLinking(this, intent.getStringExtra(PUSH_CONTENT));
        }
    }

    public void onEvent(Object event) {
        // Every event is cast to Message, so anything else posted to this subscriber throws
        // ClassCastException.
        Message msg = (Message) event;
        if (msg.what == 10032) {
            // deeplink://goto/index opened as a screen
            selectTab(getHomeTab());
        } else if (msg.what == 10053) {
            // A preview server was chosen: the app starts again from the splash screen.
            finish();
        } else if (msg.what == 10067) {
            // the cart changed
            refreshCartCount();
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Exact class comparison: a subclass of either API class matches neither branch.
        if (api.getClass() == EcCartGetApi.class) {
            int count = 0;
            for (int i = 0; i < mCartInfoModel.cart.size(); i++) {
                // Sum of total_amount over the cart lines, so lines of 2 and 3 give a badge of 5.
                count = count + mCartInfoModel.cart.get(i).total_amount;
            }
            setCartCount(count);
        } else if (api.getClass() == VersionExamineApi.class) {
            VersionExamineBean bean = mVersionExamineModel.versionExamineBean;
            // Prompts only when is_prompt is "1" and the offered number is a larger integer than
            // the installed versionCode.
            if (bean != null && bean.data != null && "1".equals(bean.data.is_prompt)
                    && bean.data.natural_number != null && isNewerVersion(bean.data.natural_number)) {
                showUpdateDialog(bean.data);
            }
        }
    }

    /**
     * natural_number is the version number of the offered build, compared with the installed one.
     */
    private boolean isNewerVersion(String naturalNumber) {
        try {
            int offered = Integer.parseInt(naturalNumber.trim());
            int installed = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            // Offered "12" against installed 11 gives true; a non-numeric value gives false
            // through the catch.
            return offered > installed;
        } catch (NumberFormatException | PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void showUpdateDialog(final VersionExamineBean.VersionBean version) {
        final UpdateDialog dialog = new UpdateDialog(this, version.title, version.content);
        dialog.positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(MainActivity.this, DownloadVersionService.class);
                // The service gets a file name of package name, underscore and version, plus the
                // apk address.
                intent.putExtra("apkName", getPackageName() + "_" + version.version);
                intent.putExtra("apkUrl", version.apk_url);
                intent.putExtra("compel_updata", false);
                startService(intent);
            }
        });
        dialog.negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate to restyle the tabs after recreation.
        outState.putInt(CURRENT_TAB, mCurrentTab);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when registered, so a second call does nothing.
        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
