/*
 * Robolectric tests follow the app's start from the launch intent through SplashActivity, which
 * fetches the config from the local server, to MainActivity with its tab bar and home content.
 * Further tests cover the update offer from the settings screen, tab switching, and the fallback
 * to a cached config when there is no network. Checks read AppDataCenter flags, shown texts,
 * recorded activity and service starts, and shown dialogs.
 */
package module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.beitaimaoyi.xinlingshou.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import appcore.model.AppDataCenter;
import module.brarilia.service.DownloadVersionService;
import module.home.activity.MainActivity;
import module.home.activity.SplashActivity;
import module.home.fragment.HomeFragment;
import module.home.fragment.TabCategoryFragment;
import module.tradecore.activity.ConsumeGoodsActivity;
import module.tradecore.activity.RecommendBrandListActivity;
import module.user.activity.SettingActivity;
import module.user.fragment.SettingFragment;
import testsupport.AppTest;

/** The start: manifest → splash (config from the server) → main screen with the theme's tabs. */
public class StartTest extends AppTest {

    /**
     * Gathers the texts of each tab-bar child in order, so the list reads as the tab labels from
     * left to right.
     */
    private static List<String> tabs(MainActivity main) {
        List<String> out = new ArrayList<>();
        ViewGroup bar = (ViewGroup) main.findViewById(R.id.main_tab_bar);
        for (int i = 0; i < bar.getChildCount(); i++) out.addAll(texts(bar.getChildAt(i)));
        return out;
    }

    @Test
    public void theAppStartsFromTheManifestToTheMainScreenWithTheServersHome() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The package manager's launch intent starts the splash with the intent the launcher would
        // send.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = start(SplashActivity.class, launch);
        assertTrue(waitFor(() -> splash.isFinishing()));
        // The cash-on-delivery flag must be set from the config the splash fetched.
        assertTrue(AppDataCenter.getInstance().isPayCodEnable());

        MainActivity main = (MainActivity) follow(splash);
        assertEquals("[首页, 分类, 购物车, 我的]", tabs(main).toString());
        assertTrue(waitFor(() -> texts(main).contains("云南古树普洱茶饼 357g")));
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
        assertTrue(shown instanceof HomeFragment);

        // the headers of the new goods and of the recommended brands open their full lists
        GridView brands = (GridView) main.findViewById(R.id.brand_recommend_home_gridview);
        assertTrue(waitFor(() -> brands.getAdapter() != null && brands.getAdapter().getCount() == 2));
        click(main.findViewById(R.id.brand_recommend_home_top));
        assertEquals(RecommendBrandListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The header's parent view, found through its text, is clicked and must open the
        // consume-goods list.
        click((View) byText(main.getWindow().getDecorView(), "新品上架").getParent());
        assertEquals(ConsumeGoodsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewerBuildIsOfferedFromTheSettingsAndDownloadedOnceStorageIsGranted() {
        // the server offers natural_number 2 (the app's versionCode is 1), not prompted on the main screen
        MainActivity main = start(MainActivity.class);
        assertTrue(waitFor(() -> texts(main).contains("云南古树普洱茶饼 357g")));
        settle();
        // No dialog offering v1.1 may be showing once the main screen has settled.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d.isShowing() && texts(d.getWindow().getDecorView()).contains("发现新版本 v1.1"));
        }
        SettingActivity setting = start(SettingActivity.class);
        click(setting.findViewById(R.id.setting_version));
        Dialog update = shownDialog("发现新版本 v1.1", "新增订单物流查询，修复已知问题，优化购物体验。");
        click(update.findViewById(R.id.yes));
        assertFalse(update.isShowing());

        // Accepting the update asks for storage with SettingFragment.REQUEST_STORAGE. The grant is
        // fed back through onRequestPermissionsResult. The download service must then be started
        // with the APK URL and a name built as the package name plus _1.1.
        ShadowActivity.PermissionsRequest ask = shadowOf(setting).getLastRequestedPermission();
        assertEquals(SettingFragment.REQUEST_STORAGE, ask.requestCode);
        shadowOf(setting.getApplication()).grantPermissions(ask.requestedPermissions);
        setting.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent download = shadowOf(setting.getApplication()).getNextStartedService();
        assertEquals(DownloadVersionService.class.getName(), download.getComponent().getClassName());
        assertEquals("http://127.0.0.1:" + port + "/apk/app_1.1.apk", download.getStringExtra("apkUrl"));
        assertEquals(setting.getPackageName() + "_1.1", download.getStringExtra("apkName"));
    }

    @Test
    public void aTabTapSwapsTheFragment() {
        MainActivity main = start(MainActivity.class);
        ViewGroup bar = (ViewGroup) main.findViewById(R.id.main_tab_bar);
        // Tapping the second tab must leave exactly one fragment, the category tab's, so the home
        // fragment is replaced rather than stacked.
        click(bar.getChildAt(1));
        List<Fragment> shown = main.getSupportFragmentManager().getFragments();
        assertEquals(1, shown.size());
        assertTrue(shown.get(0) instanceof TabCategoryFragment);
    }

    @Test
    public void withNoNetworkTheCachedConfigStaysInUse() throws Exception {
        // A first online start fetches and caches the config.
        Activity online = start(SplashActivity.class);
        assertTrue(waitFor(() -> online.isFinishing()));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network and AppDataCenter re-initialised, the next splash must finish at
        // once, start MainActivity and keep both flags from the cache.
        shadowOf(cm).setActiveNetworkInfo(null);
        AppDataCenter.init(RuntimeEnvironment.getApplication());
        Activity offline = start(SplashActivity.class);
        assertTrue(offline.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(offline).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AppDataCenter.getInstance().isPayCodEnable());
        assertTrue(AppDataCenter.getInstance().isB2B2CEnable());
    }
}
