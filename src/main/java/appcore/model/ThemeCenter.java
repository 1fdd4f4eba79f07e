/*
 * Loads one theme.json into memory and serves its colours, sizes, icons and tab bar to the app's
 * screens. getInstance picks the directory once, the constructor parses the file and builds the
 * tab list, and every getter reads from the parsed objects. Icons are decoded on first use through
 * getLoacalBitmap and kept in a map for the instance. theme.json and the icon files are resolved
 * by the same rule: a path that names an existing file is read from disk, and any other path is
 * opened from the app's assets. clearTheme must run before a newly unpacked theme can take effect.
 */
package appcore.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import bootstrap.appContainer.ElephantApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The current theme: colours, text sizes (sp), icons and the main screen's tab bar. The default theme ships
 * with the app in assets/theme/default/ (theme.json and the icon files it names); a downloaded theme, unpacked
 * in the same form under the app's files in DOWNLOADED_THEME_DIR, is used instead while it is there.
 */
public class ThemeCenter {

    /**
     * Both paths end in "/" because file names are appended directly; the default one is relative
     * to the assets root, the downloaded one to getFilesDir().
     */
    public static final String DEFAULT_THEME_DIR = "theme/default/";
    public static final String DOWNLOADED_THEME_DIR = "theme/downloaded/";

    /**
     * Built on the first getInstance call and dropped by clearTheme.
     */
    private static ThemeCenter instance;

    private final Context mContext;
    private final String mDir;
    private final JSONObject mColors;
    private final JSONObject mSizes;
    private final JSONObject mIcons;
    private final List<TabItem> mTabBarItems = new ArrayList<>();
    /**
     * Decoded icons by icon name. A name whose decode gave null is stored as null, so it is
     * decoded again on each request.
     */
    private final Map<String, Bitmap> mBitmaps = new HashMap<>();

    /**
     * One tab of the main screen's bar: its deep link, its label ("" = icon only) and its icon file, a path
     * for getLoacalBitmap.
     */
    public static class TabItem {
        public String link;
        public String label;
        public String icon;
    }

    public static ThemeCenter getInstance() {
        if (instance == null) {
            // Chooses the downloaded theme only when its theme.json exists as a file.
            // getFilesDir() is absolute, so that dir becomes for example
            // "/data/.../files/theme/downloaded/", which readAsset and getLoacalBitmap read from
            // disk; otherwise "theme/default/" is read from assets.
            File downloaded = new File(ElephantApp.getInstance().getFilesDir(), DOWNLOADED_THEME_DIR);
            instance = new ThemeCenter(ElephantApp.getInstance(), new File(downloaded, "theme.json").isFile()
                    ? downloaded.getPath() + "/" : DEFAULT_THEME_DIR);
        }
        return instance;
    }

    private ThemeCenter(Context context, String dir) {
        mContext = context;
        mDir = dir;
        try {
            JSONObject theme = new JSONObject(readAsset(dir + "theme.json"));
            // colors, sizes, icons and tabbar are all required: getJSONObject and getJSONArray
            // throw when one is missing, which ends in the IllegalStateException below.
            mColors = theme.getJSONObject("colors");
            mSizes = theme.getJSONObject("sizes");
            mIcons = theme.getJSONObject("icons");
            JSONArray tabs = theme.getJSONArray("tabbar");
            for (int i = 0; i < tabs.length(); i++) {
                JSONObject tab = tabs.getJSONObject(i);
                TabItem item = new TabItem();
                item.link = tab.getString("link");
                // label may be left out and then becomes ""; link and icon must be present.
                item.label = tab.optString("label", "");
                // The dir is prefixed here, so with the default theme an icon "home.png" is stored
                // as "theme/default/home.png", ready for getLoacalBitmap.
                item.icon = dir + tab.getString("icon");
                mTabBarItems.add(item);
            }
        } catch (IOException | JSONException e) {
            // Rethrown unchecked so getInstance needs no throws clause; instance is never
            // assigned, so each later call tries the load again and fails again until the theme is
            // readable.
            throw new IllegalStateException("theme " + dir + " unreadable", e);
        }
    }

    /**
     * Drops the loaded theme; the next getInstance() loads it again.
     */
    public void clearTheme() {
        mBitmaps.clear();
        // Objects already handed out keep working on the old data. Only the next getInstance
        // repeats the directory choice and reads theme.json again, so a theme unpacked in the
        // meantime takes effect.
        instance = null;
    }

    public List<TabItem> getTabBarItems() {
        // The list field itself, not a copy, so every caller shares it.
        return mTabBarItems;
    }

    /**
     * A bitmap from a file path, or else from a path inside the app's assets; null when neither exists.
     */
    public Bitmap getLoacalBitmap(String path, BitmapFactory.Options options) {
        // A path that names an existing file is decoded from disk; any other path, such as a
        // relative asset path, is tried as an asset.
        if (new File(path).isFile()) {
            return BitmapFactory.decodeFile(path, options);
        }
        InputStream in = null;
        try {
            in = mContext.getAssets().open(path);
            // decodeStream gives null when the bytes are not a decodable image; null options mean
            // default decoding.
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    // colours

    public int getPrimaryColor() {
        return color("primary");
    }

    public int getPrimaryLightColor() {
        return color("primary_light");
    }

    public int getProminentColor() {
        return color("prominent");
    }

    public int getTextColor() {
        return color("text");
    }

    public int getTextLightColor() {
        return color("text_light");
    }

    public int getTextGrayColor() {
        return color("text_gray");
    }

    public int getWhiteColor() {
        return color("white");
    }

    public int getDisabledColor() {
        return color("disabled");
    }

    public int getDisabledLightColor() {
        return color("disabled_light");
    }

    public int getPrimaryBtnTextColor() {
        return color("primary_btn_text");
    }

    public int getPrimaryLightBtnTextColor() {
        return color("primary_light_btn_text");
    }

    public int getDisabledBtnTextColor() {
        return color("disabled_btn_text");
    }

    public int getTabTextNavigation() {
        return color("tab_text_navigation");
    }

    public int getNavigationSearchText() {
        return color("navigation_search_text");
    }

    // text sizes (sp)

    public float getH1Size() {
        return size("h1");
    }

    public float getH2Size() {
        return size("h2");
    }

    public float getH3Size() {
        return size("h3");
    }

    public float getH4Size() {
        return size("h4");
    }

    public float getH5Size() {
        return size("h5");
    }

    public float getH6Size() {
        return size("h6");
    }

    /**
     * A primary-coloured button background: primary, light primary while pressed, the disabled colour when
     * disabled. A new drawable on each call, since one drawable can't serve two views.
     */
    public Drawable getBtnBackgroundDrawble() {
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable uses the first state set that matches, so order matters. Disabled
        // comes first so a disabled button never shows the pressed colour, and the empty set,
        // which matches anything, must be last. A pressed enabled button matches the second entry
        // and shows primary_light.
        drawable.addState(new int[]{-android.R.attr.state_enabled}, rounded(getDisabledColor()));
        drawable.addState(new int[]{android.R.attr.state_pressed}, rounded(getPrimaryLightColor()));
        drawable.addState(new int[]{}, rounded(getPrimaryColor()));
        return drawable;
    }

    /**
     * The address of a remote "more" image; the default theme has none, so callers use their own drawable.
     */
    public String getMorePath() {
        return null;
    }

    // icons

    public Bitmap getDefaultPictureIcon() {
        // Every icon getter goes through icon(), so repeated calls return the same Bitmap object.
        return icon("default_picture");
    }

    public Bitmap getMoreIcon() {
        return icon("more");
    }

    public Bitmap getReturnIcon() {
        return icon("return");
    }

    public Bitmap getCartIcon() {
        return icon("cart");
    }

    public Bitmap getScannerIcon() {
        return icon("scanner");
    }

    public Bitmap getSearchIcon() {
        return icon("search");
    }

    public Bitmap getNewsIcon() {
        return icon("news");
    }

    public Bitmap getSettingIcon() {
        return icon("setting");
    }

    public Bitmap getCollectHomeIcon() {
        return icon("collect_home");
    }

    public Bitmap getOrderHomeIcon() {
        return icon("order_home");
    }

    public Bitmap getShopCartHomeIcon() {
        return icon("shop_cart_home");
    }

    public Bitmap getSortHomeIcon() {
        return icon("sort_home");
    }

    public Bitmap getPaymentIcon() {
        return icon("payment");
    }

    public Bitmap getDeliveryIcon() {
        return icon("delivery");
    }

    public Bitmap getReceivingIcon() {
        return icon("receiving");
    }

    public Bitmap getEvaluteIcon() {
        return icon("evalute");
    }

    public Bitmap getStoreOrderIcon() {
        return icon("store_order");
    }

    public Bitmap getScoreYellowIcon() {
        return icon("score_yellow");
    }

    public Bitmap getCurrencyIcon() {
        return icon("currency");
    }

    public Bitmap getPromptIcon() {
        return icon("prompt");
    }

    public Bitmap getMultiSelectIcon() {
        return icon("multi_select");
    }

    public Bitmap getUnChoiceIcon() {
        return icon("un_choice");
    }

    public Bitmap getAlipayIcon() {
        return icon("alipay");
    }

    public Bitmap getWechatIcon() {
        return icon("wechat");
    }

    public Bitmap getUnionpayIcon() {
        return icon("unionpay");
    }

    public Bitmap getCodPayIcon() {
        return icon("cod_pay");
    }

    public Bitmap getBonusEmptyIcon() {
        return icon("bonus_empty");
    }

    public Bitmap getCouponsEmptyIcon() {
        return icon("coupons_empty");
    }

    public Bitmap getExpressEmptyIcon() {
        return icon("express_empty");
    }

    public Bitmap getMemberEmptyIcon() {
        return icon("member_empty");
    }

    public Bitmap getOrderEmptyIcon() {
        return icon("order_empty");
    }

    public Bitmap getPaymentSuccessEmptyIcon() {
        return icon("payment_success_empty");
    }

    public Bitmap getEvaluationSuccessIcon() {
        return icon("evaluation_success");
    }

    public Bitmap getSuccessfulDealIcon() {
        return icon("successful_deal");
    }

    public Bitmap getWithdrawalsEmptyIcon() {
        return icon("withdrawals_empty");
    }

    private int color(String name) {
        // The value goes to Color.parseColor, so "#FF5000" gives 0xFFFF5000; a key missing from
        // colors yields "", and parseColor throws on it.
        return Color.parseColor(mColors.optString(name));
    }

    private float size(String name) {
        // A missing or non-numeric key gives NaN; a value of 16 gives 16f.
        return (float) mSizes.optDouble(name);
    }

    /**
     * Decoded once and shared, as the callers only hand it to ImageView.setImageBitmap.
     */
    private Bitmap icon(String name) {
        Bitmap bitmap = mBitmaps.get(name);
        if (bitmap == null) {
            // A name missing from icons leaves only the bare theme dir as the path, which is not
            // an image file.
            bitmap = getLoacalBitmap(mDir + mIcons.optString(name), null);
            mBitmaps.put(name, bitmap);
        }
        return bitmap;
    }

    private GradientDrawable rounded(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // 8 dp converted to pixels: at density 2.0 the corners get a 16 px radius.
        drawable.setCornerRadius(8 * mContext.getResources().getDisplayMetrics().density);
        return drawable;
    }

    private String readAsset(String path) throws IOException {
        // Same file-first rule as getLoacalBitmap, so a downloaded theme.json at an absolute path
        // is read from disk and the default one from assets.
        InputStream in = new File(path).isFile() ? new FileInputStream(path) : mContext.getAssets().open(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // The bytes are gathered first and decoded once, so a UTF-8 character split across two
            // 4096-byte reads stays whole.
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            // Runs even when reading fails, so the stream is closed on every path.
            in.close();
        }
    }
}
