/*
 * Tests browsing and buying for the catalogue screens in Robolectric. It covers category and goods
 * lists, search, the two product pages, the options screen with stock limits, brands, the points
 * shop and the code scanner. Tests start a screen, wait for server data to show as text and then
 * click through, finding views by id or by exact label through a depth-first search of the view
 * tree. Only some tests sign in, so cart, points and address checks happen only in tests that call
 * signIn first. Several tests chain screens: a click starts the next one, which follow picks up,
 * and results go back by hand through receiveResult.
 */
package module.tradecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.beitaimaoyi.xinlingshou.R;
import module.home.activity.IntegralShopActivity;
import module.shop.activity.GoodsClassifyActivity;
import module.tradecore.activity.GoodsDetailActivity;
import module.tradecore.activity.GoodsListActivity;
import module.tradecore.activity.ImagesDetailActivity;
import module.tradecore.activity.RecommendBrandListActivity;
import module.tradecore.activity.SearchActivity;
import module.tradecore.goodsDetailNew.GoodsDetailNewActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import shared_service.scanCode.activity.CaptureActivity;
import testsupport.AppTest;

/** Categories, goods lists, search, product pages, options, brands, points shop, scanner. */
public class CatalogueTest extends AppTest {

    /**
     * Depth-first, in layout order, this returns the first TextView whose whole text equals text,
     * or null if none does. Buttons are TextViews, so it also finds buttons by their label.
     */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View v = withText(((android.view.ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    private static int rows(Activity a, int listId) {
        ListView list = (ListView) a.findViewById(listId);
        // Returns 0 until the list has an adapter, so a waitFor can poll it while loading. The
        // cast needs a HeaderViewListAdapter, which ListView makes only when the list has header
        // or footer views.
        return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /**
     * In these tests, type 0 opens ordinary goods and type 1 the 3000-point goods of the points
     * test.
     */
    private static GoodsDetailNewActivity productPage(String id, int type) {
        Intent intent = new Intent();
        intent.putExtra("product_id", id);
        intent.putExtra("product_type", type);
        GoodsDetailNewActivity page = start(GoodsDetailNewActivity.class, intent);
        // Returns once the product name view can be found in the page.
        assertTrue(waitFor(() -> page.findViewById(R.id.goods_info_name) != null));
        return page;
    }

    /**
     * Any button passed in must start the options screen; the spec row, add-to-cart and buy
     * buttons all do so in these tests.
     */
    private static Activity openOptions(Activity page, int button) throws Exception {
        click(page.findViewById(button));
        Activity options = follow(page);
        assertEquals("ProductPropertiesActivity", options.getClass().getSimpleName());
        return options;
    }

    @Test
    public void categoryListsItsGoodsAndListsPageOn() {
        Intent intent = new Intent();
        intent.putExtra("classify", "1");
        GoodsClassifyActivity classify = start(GoodsClassifyActivity.class, intent);
        assertTrue(waitFor(() -> texts(classify).contains("每日坚果礼盒") && texts(classify).contains("酒水茶饮")));
        assertTrue(texts(classify).contains("食品饮料"));
        RecyclerView sub = (RecyclerView) classify.findViewById(R.id.goods_classify_one_list);
        click(sub.getChildAt(1));
        assertTrue(waitFor(() -> texts(classify).contains("精酿白啤 500ml×6罐") && !texts(classify).contains("每日坚果礼盒")));

        GoodsListActivity all = start(GoodsListActivity.class);
        assertTrue(waitFor(() -> rows(all, R.id.goods_list_listview) == 10));
        ListView list = (ListView) all.findViewById(R.id.goods_list_listview);
        // Scrolling to the last position brings the footer into view so that it can be found and
        // tapped.
        list.setSelection(list.getCount() - 1);
        settle();
        click(list.findViewById(R.id.xlistview_footer_content));
        assertTrue(waitFor(() -> rows(all, R.id.goods_list_listview) == 12));
    }

    @Test
    public void recommendedBrandsOpenTheirGoods() throws Exception {
        RecommendBrandListActivity brands = start(RecommendBrandListActivity.class);
        AdapterView<?> grid = (AdapterView<?>) brands.findViewById(R.id.brand_list_grid);
        assertTrue(waitFor(() -> grid.getAdapter().getCount() == 2));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Activity goods = follow(brands);
        assertTrue(waitFor(() -> texts(goods).contains("每日坚果礼盒") && texts(goods).contains("手撕牛肉干 250g")));
        assertEquals(2, rows(goods, R.id.goods_list_listview));
    }

    @Test
    public void searchFindsGoodsOrShopsAndNothingForAStrangeWord() throws Exception {
        // This class has no @Before, so search loads config itself.
        loadConfig();
        // One search screen is reused for three searches; each button click starts a new result
        // screen, and follow picks it up.
        SearchActivity search = start(SearchActivity.class);
        type(search, R.id.search_keyword, "牛肉");
        click(search.findViewById(R.id.search_button));
        Activity found = follow(search);
        assertTrue(waitFor(() -> texts(found).contains("手撕牛肉干 250g")));
        assertEquals(1, rows(found, R.id.search_result_listview));

        type(search, R.id.search_keyword, "火星石");
        click(search.findViewById(R.id.search_button));
        Activity none = follow(search);
        assertTrue(waitFor(() -> texts(none).contains("没有找到相关商品")));
        // An unknown word shows the no-goods text and no rows at all.
        assertEquals(0, rows(none, R.id.search_result_listview));

        // The shop tab switches the search to shops; only the shop matching the keyword comes
        // back.
        click(search.findViewById(R.id.search_shop_tab));
        type(search, R.id.search_keyword, "望京");
        click(search.findViewById(R.id.search_button));
        Activity shops = follow(search);
        assertTrue(waitFor(() -> texts(shops).contains("新零售·望京店")));
        assertFalse(texts(shops).contains("新零售·中关村店"));
    }

    @Test
    public void productPageShowsTheProductAndItsReviews() throws Exception {
        GoodsDetailNewActivity page = productPage("1", 0);
        assertTrue(waitFor(() -> texts(page).contains("坚果不错，包装略简单。")));
        assertTrue(texts(page).contains("每日坚果礼盒"));
        assertTrue(texts(page).contains("¥99.00"));
        assertTrue(texts(page).contains("请选择 规格"));
        // the spec row only chooses, and the page shows the choice
        Activity chooser = openOptions(page, R.id.goods_info_spec);
        click(withText(chooser.getWindow().getDecorView(), "1kg"));
        click(chooser.findViewById(R.id.product_properties_ok));
        // One item of the 1kg spec was chosen, so the spec text reads "1kg ×1".
        assertEquals("已选：1kg ×1", text(page, R.id.goods_info_spec_text));
    }

    @Test
    public void productPageListsRelatedAndMatchingGoods() throws Exception {
        GoodsDetailActivity page = start(GoodsDetailActivity.class, new Intent().putExtra(GoodsDetailActivity.PRODUCT_ID, "1"));
        assertTrue(waitFor(() -> texts(page).contains("每日坚果礼盒")));
        click(page.findViewById(R.id.goods_detail_recommend));
        ListView related = (ListView) follow(page).findViewById(R.id.goods_recommend_list);
        rowWith(related, "五常稻花香大米 10kg");
        assertEquals(6, rows(related).size());
        assertEquals(-1, findRow(related, "每日坚果礼盒"));
        click(page.findViewById(R.id.goods_detail_accessory));
        ListView matching = (ListView) follow(page).findViewById(R.id.goods_recommend_list);
        rowWith(matching, "精酿白啤 500ml×6罐");
        assertEquals(2, rows(matching).size());
    }

    @Test
    public void aTappedPhotoOpensThePhotosFullSize() {
        GoodsDetailActivity page = start(GoodsDetailActivity.class, new Intent().putExtra(GoodsDetailActivity.PRODUCT_ID, "1"));
        ViewPager photos = (ViewPager) page.findViewById(R.id.goods_detail_pager);
        // Photos load later, so the test waits until the pager holds more than one child.
        assertTrue(waitFor(() -> photos.getChildCount() > 1));
        click(photos.getChildAt(1));
        // The image screen is built here from the started intent so the test holds its controller
        // and can end its lifecycle.
        ActivityController<ImagesDetailActivity> c = Robolectric.buildActivity(ImagesDetailActivity.class,
                shadowOf(page).getNextStartedActivity()).setup();
        ImagesDetailActivity full = c.get();
        ViewPager pager = (ViewPager) full.findViewById(R.id.image_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // The tapped photo is index 1 of 3, so the counter reads "2 / 3", index + 1 over the
        // count.
        assertEquals(1, pager.getCurrentItem());
        // Tapping the image shows the title bar, which then hides after the delay.
        click(pager.getChildAt(0));
        assertEquals("2 / 3", text(full, R.id.image_num));
        View title = full.findViewById(R.id.goods_detail_title);
        assertEquals(View.VISIBLE, title.getVisibility());
        // the title bar hides itself 5 s after a tap
        assertTrue(waitFor(() -> title.getVisibility() == View.GONE));
        // Ends the image screen's lifecycle because it was built here and not through start.
        c.pause().stop().destroy();
    }

    @Test
    public void optionsWithStockLimitTheAmountAndAddToTheCart() throws Exception {
        signIn("13800000001", "123456");
        GoodsDetailNewActivity page = productPage("1", 0);
        Activity options = openOptions(page, R.id.goods_detail_add_cart);
        click(options.findViewById(R.id.product_properties_ok));
        assertEquals("请选择规格", lastToast());

        click(withText(options.getWindow().getDecorView(), "1kg"));
        assertTrue(texts(options).contains("库存80件"));
        assertTrue(texts(options).contains("¥159.00"));
        EditText count = (EditText) options.findViewById(R.id.product_properties_count);
        count.setText("100");
        // 100 is over the stock of 80, so the field is reset to 80 as soon as the text is set.
        assertEquals("80", count.getText().toString());
        assertEquals(options.getString(R.string.product_stock_error), lastToast());
        count.setText("2");
        click(options.findViewById(R.id.product_properties_ok));
        assertTrue(options.isFinishing());
        settle();

        GoodsDetailNewActivity other = productPage("2", 0);
        TextView badge = (TextView) other.findViewById(R.id.goods_detail_cart_count);
        // The badge counts amounts, so the two 1kg nuts read as 2 on another product's page.
        assertTrue(waitFor(() -> "2".equals(badge.getText().toString())));

        // buying puts the choice into the cart and opens the cart for checkout
        Activity buy = openOptions(other, R.id.goods_detail_buy);
        click(buy.findViewById(R.id.product_properties_ok));
        assertTrue(waitFor(() -> buy.isFinishing()));
        // the choice made on the second page leaves the first page's choice as it was
        assertEquals("已选：1kg ×2", text(page, R.id.goods_info_spec_text));
        Intent cart = shadowOf(buy).getNextStartedActivity();
        // The cart screen is checked by class name from the started intent.
        assertEquals("module.tradecore.activity.ShoppingCardActivity", cart.getComponent().getClassName());
    }

    @Test
    public void pointsShopExchangesWithThePayPassword() throws Exception {
        signIn("13800000001", "123456");
        IntegralShopActivity shop = start(IntegralShopActivity.class);
        AdapterView<?> grid = (AdapterView<?>) shop.findViewById(R.id.integral_shop_grid);
        assertTrue(waitFor(() -> texts(shop).contains("1500积分") && texts(shop).contains("竹纤维抹布 10片装")));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Activity page = follow(shop);
        assertTrue(waitFor(() -> texts(page).contains("1500积分")));
        assertTrue(texts(page).contains("立即兑换"));
        Activity options = openOptions(page, R.id.goods_detail_buy);
        // The options screen shows the default address before it can exchange.
        assertTrue(waitFor(() -> texts(options).toString().contains("中关村大街1号院3号楼501")));
        click(options.findViewById(R.id.product_properties_ok));
        Intent password = shadowOf(options).getNextStartedActivity();
        assertEquals("module.user.activity.InputPasswordActivity", password.getComponent().getClassName());
        assertEquals(4, password.getIntExtra("page", 0));

        // receiveResult passes a result straight back without running the password screen; result
        // code 400 carries the password extra.
        shadowOf(options).receiveResult(password, 400, new Intent().putExtra("password", "000000"));
        assertTrue(waitFor(() -> "支付密码错误".equals(lastToast())));
        // A wrong password toasts and leaves the options screen open for another try.
        assertFalse(options.isFinishing());
        shadowOf(options).receiveResult(password, 400, new Intent().putExtra("password", "666666"));
        assertTrue(waitFor(() -> "兑换成功".equals(lastToast()) && options.isFinishing()));
        Intent order = shadowOf(options).getNextStartedActivity();
        // A successful exchange starts an order screen with order_type 2 and the new order's id.
        assertEquals(2, order.getIntExtra("order_type", 0));
        assertNotNull(order.getStringExtra("order_id"));

        // 500 points are left: the 3000-point goods are refused
        Activity second = openOptions(productPage("9", 1), R.id.goods_detail_buy);
        assertTrue(waitFor(() -> texts(second).toString().contains("中关村大街1号院3号楼501")));
        click(second.findViewById(R.id.product_properties_ok));
        shadowOf(second).receiveResult(shadowOf(second).getNextStartedActivity(), 400, new Intent().putExtra("password", "666666"));
        assertTrue(waitFor(() -> "积分不足".equals(lastToast())));
    }

    @Test
    public void aScannedLinkOpensItsScreen() throws Exception {
        CaptureActivity scanner = start(CaptureActivity.class);
        scanner.onScanQRCodeSuccess("deeplink://goto/product/2");
        assertTrue(scanner.isFinishing());
        Activity product = follow(scanner);
        assertEquals("GoodsDetailActivity", product.getClass().getSimpleName());
        assertTrue(waitFor(() -> texts(product).contains("手撕牛肉干 250g") && texts(product).contains("¥58.00")));

        CaptureActivity again = start(CaptureActivity.class);
        again.onScanQRCodeSuccess("http://127.0.0.1:" + port + "/page/goods.1");
        Intent web = shadowOf(again).getNextStartedActivity();
        assertEquals("http://127.0.0.1:" + port + "/page/goods.1", web.getStringExtra("weburl"));
    }
}
