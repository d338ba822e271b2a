/*
 * Tests the shop_bookslist unit: the product list page with its tabs, rows, banner and top bar,
 * the cart badge, and the product search page. The app starts at the portal against the stub
 * server. open runs the unit and waits for two tabs, and rows waits for the shown tab's list and
 * returns each row's texts joined with |. Product taps land in the Shop_productdetail fixture and
 * are read back through OpenedUnit. tearDown resets the server and nulls ShoppingcartUtil's static
 * shoppingcart field by reflection, so the cart instance does not stay from one test to the next.
 */
package cn.net.eldatia.dratelix.futures.units.shop_bookslist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.dratelix.pdu.TestSupport;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.units.OpenedUnit;
import cn.net.eldatia.dratelix.futures.units.portal.page.PortalActivity;
import cn.net.eldatia.dratelix.futures.units.shop_bookslist.page.ProductSearchActivity;
import cn.net.eldatia.dratelix.futures.units.shop_bookslist.page.ShopProductListActivity;
import cn.net.eldatia.dratelix.futures.units.shop_bookslist.page.ShopProductListFragment;
import cn.net.eldatia.dratelix.futures.units.shop_productdetail.Shop_productdetail;
import cn.net.eldatia.dratelix.futures.utils.ShoppingcartUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ShopTest {
    private StubServer server;
    private PortalActivity portal;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        portal = TestSupport.startAtPortal();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.reset(server);
        java.lang.reflect.Field cart = ShoppingcartUtil.class.getDeclaredField("shoppingcart");
        cart.setAccessible(true);
        cart.set(null, null);
    }

    private ShopProductListActivity open() throws Exception {
        ShopProductListActivity shop = TestSupport.openUnit(portal, "shop_bookslist", "\"\"", ShopProductListActivity.class);
        // Two tabs mean the store's tags have arrived and the page is built.
        TestSupport.await(() -> ((TabLayout) shop.findViewById(R.id.stl_label)).getTabCount() == 2);
        return shop;
    }

    /** The product rows of the shown tab, as their texts. */
    private static List<String> rows(ShopProductListActivity shop) throws Exception {
        final List<String> rows = new ArrayList<>();
        // The list is searched for again on each try because it may not exist yet; a missing list
        // counts as no rows.
        TestSupport.await(() -> {
            rows.clear();
            RecyclerView list = TestSupport.find(shop.getWindow().getDecorView(), RecyclerView.class);
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                // One row's texts joined with |, in the form title|teacher|price|buyers.
                rows.add(TestSupport.texts(list.getChildAt(i), "|"));
            }
            return !rows.isEmpty();
        });
        return rows;
    }

    @Test
    public void theShopShowsItsTopBarTabsProductsAndBanner() throws Exception {
        ShopProductListActivity shop = open();
        assertEquals("精品课程", TestSupport.text(shop, R.id.tv_topbar_title));
        // The search menu shows its own icon, not the back button's.
        ImageView back = shop.findViewById(R.id.iv_topbar_left);
        ImageView search = shop.findViewById(R.id.iv_topbar_rightmenu);
        TestSupport.await(() -> back.getDrawable() != null && search.getDrawable() != null);
        // Compares the pixels of the two bitmaps, not the drawable objects.
        assertFalse(((BitmapDrawable) back.getDrawable()).getBitmap().sameAs(((BitmapDrawable) search.getDrawable()).getBitmap()));
        assertEquals(View.VISIBLE, shop.findViewById(R.id.stl_label).getVisibility());
        assertEquals("[期货基础知识精讲班|讲师：王老师|¥199|1200人已购买, 期货法律法规冲刺班|讲师：李老师|¥299|860人已购买, "
                + "期货真题解析|讲师：王老师|¥99|45人已购买]", rows(shop).toString());
        assertEquals(View.VISIBLE, TestSupport.find(shop.getWindow().getDecorView(), cn.bingoogolapple.bgabanner.BGABanner.class).getVisibility());
    }

    @Test
    public void theShopIsBuiltWithoutBuyerCountsAndItsListWithoutTheNoImagePicture() throws Exception {
        // Replaces the get_product_info handler with one that sends nothing back; the shop must
        // still build its title.
        server.on("shop_bookslist", "get_product_info", (request, reply) -> { });
        ShopProductListActivity shop = open();
        assertEquals("精品课程", TestSupport.text(shop, R.id.tv_topbar_title));

        // Builds a fragment by hand from the first stored tag's arrange and id.
        JSONObject tag = Pdu.dp.getJsonObject("p.store").getJSONArray("tags").getJSONObject(0);
        // Empties the noimg node in the stored unit data, so the list is built with no no-image
        // picture.
        String unitData = Pdu.dp.updateNode(Pdu.dp.get("u.dratelix.funds.shop_bookslist"), "data.pages.main.area_products_list.noimg", "");
        ShopProductListFragment page = ShopProductListFragment.newInstance(unitData, tag.getString("arrange"), tag.getString("id"));
        // commitNow attaches the fragment synchronously, so its view exists when the await starts.
        shop.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        TestSupport.await(() -> TestSupport.findText(page.getView(), "期货真题解析") != null);
    }

    @Test
    public void addingAndRemovingAProductFollowsInTheCartBadgeAndMessage() throws Exception {
        // An entry for a product the store does not list; once the shop opens the total reads 0,
        // so this entry is not counted.
        ShoppingcartUtil.getInstance().add("gone");
        ShopProductListActivity shop = open();
        rows(shop);
        assertEquals(0, ShoppingcartUtil.getInstance().gettotalcount());
        assertEquals(View.GONE, shop.findViewById(R.id.tv_car_num).getVisibility());

        RecyclerView list = TestSupport.find(shop.getWindow().getDecorView(), RecyclerView.class);
        // The second row is product c2; tapping its cart icon adds one of it and shows the badge
        // with 1.
        list.getChildAt(1).findViewById(R.id.iv_product_cart).performClick();
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
        assertEquals("1", TestSupport.text(shop, R.id.tv_car_num));
        assertEquals(1, ShoppingcartUtil.getInstance().getitemcount("c2"));
        // Idles before checking that the icon is shown as selected.
        TestSupport.idle(100);
        assertTrue(list.getChildAt(1).findViewById(R.id.iv_product_cart).isSelected());

        // A second tap removes it: the badge hides, and the stored goods list becomes the empty
        // JSON array.
        list.getChildAt(1).findViewById(R.id.iv_product_cart).performClick();
        assertEquals("已移出购物车", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, shop.findViewById(R.id.tv_car_num).getVisibility());
        assertEquals("[]", Pdu.dp.get("l.dratelix.funds.shoppingcart.goods"));
    }

    @Test
    public void aProductTapRunsTheProductCommandAndTheTopBarButtonsRunTheirs() throws Exception {
        ShopProductListActivity shop = open();
        rows(shop);
        // The first row is product c1.
        TestSupport.find(shop.getWindow().getDecorView(), RecyclerView.class).getChildAt(0).performClick();
        assertEquals("c1", OpenedUnit.constructParam(Shop_productdetail.class).getString("no"));

        TestSupport.click(shop, R.id.ll_topbar_right);
        // In the stub data, the cart button's command is an alert.
        assertEquals("购物车", ShadowToast.getTextOfLatestToast());
        TestSupport.click(shop, R.id.iv_topbar_rightmenu);
        TestSupport.assertStarted(ProductSearchActivity.class);
        TestSupport.click(shop, R.id.ll_topbar_Left);
        assertTrue(shop.isFinishing());
    }

    @Test
    public void searchListsTheMatchingProductsOrTheEmptyView() throws Exception {
        ShopProductListActivity shop = open();
        TestSupport.click(shop, R.id.iv_topbar_rightmenu);
        ProductSearchActivity search = TestSupport.startNext(ProductSearchActivity.class);
        // The search hint is awaited because it is set after the page starts.
        TestSupport.await(() -> "搜索商品".equals(String.valueOf(((TextView) search.findViewById(R.id.et_search)).getHint())));

        // Typing filters the products, and 法规 matches only the law course, c2.
        TestSupport.type(search, R.id.et_search, "法规");
        TestSupport.idle(100);
        RecyclerView list = TestSupport.find(search.getWindow().getDecorView(), RecyclerView.class);
        assertEquals(1, list.getChildCount());
        assertTrue(TestSupport.texts(list.getChildAt(0), "|").startsWith("期货法律法规冲刺班"));
        list.getChildAt(0).performClick();
        assertEquals("c2", OpenedUnit.constructParam(Shop_productdetail.class).getString("no"));

        // A query that matches nothing shows the empty view instead of rows.
        TestSupport.type(search, R.id.et_search, "没有这个");
        TestSupport.idle(100);
        assertTrue(TestSupport.findText(search.getWindow().getDecorView(), "暂无商品").isShown());
    }
}
