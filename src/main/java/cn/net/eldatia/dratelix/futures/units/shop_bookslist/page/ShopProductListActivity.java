/*
 * Shows a tabbed product list screen whose tabs, top bar and cart badge are filled from JSON.
 * onConstructUnitData hands the unit data to get_product_info, which sends the "get_product_info"
 * request, collects any participants into list_nums, then calls setViewpagerAdapter with the same
 * unit data. setViewpagerAdapter builds the pager from the "tags" array of the "p.store" object.
 * It then reads the top bar buttons from the unit data and drops cart items whose numbers are
 * missing from the store's "products". The button commands it stores are what onViewClicked runs,
 * so they stay null until the first response or error.
 */
package cn.net.eldatia.dratelix.futures.units.shop_bookslist.page;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.dratelix.pdu.Pdu;
import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.model.CartBean;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivity;
import cn.net.eldatia.dratelix.futures.units.shop_bookslist.adapter.ShopProductPageAdapter;
import cn.net.eldatia.dratelix.futures.units.shop_bookslist.model.NumsBean;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.DrawableUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.utils.LogUtil;
import cn.net.eldatia.dratelix.futures.utils.ShoppingcartUtil;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopProductListActivity extends BaseActivity {
    @BindView(R.id.stl_label)
    TabLayout stlLabel;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;
    @BindView(R.id.tv_car_num)
    TextView tvCarNum;
    @BindView(R.id.iv_topbar_rightmenu)
    ImageView ivTopbarRightmenu;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    /**
     * Created only on the first setViewpagerAdapter call that finds tags; later calls keep it, so
     * pages keep the first tags and unit data.
     */
    ShopProductPageAdapter pagerAdapter;
    private String TAG = "";

    /**
     * Gains one NumsBean per key of "rt.d.participants" on each successful response; nothing here
     * clears it.
     */
    public List<NumsBean> list_nums = new ArrayList<>();
    private String topbarTitle;
    private String btnRightParam;
    private String btnRightIcon;
    private String btnLeftIcon;
    private String btnRightCmdType;
    private String btnLeftCmdType;
    /**
     * Rebuilt from ShoppingcartUtil on each setViewpagerAdapter call, and pruned there; its final
     * size is the badge count.
     */
    private List<CartBean> list = new ArrayList<>();
    private String btnRightMenuIcon;
    JSONArray tagsArray;


    @Override
    public void initData(Bundle bundle) {
    }


    @Override
    public int bindLayout() {
        return R.layout.fragment_shop_productlist;
    }


    @Override
    public void initView(Bundle savedInstanceState, View view) {
        ButterKnife.bind(this);
        // Unselected tab text uses gray1 and selected text uses themeA1, the same colour as the
        // indicator below.
        ColorStateList colorStateListSelected = DrawableUtil.createColorStateListSelected(Style.gray1, Style.themeA1);
        //1.初始化tablayout
        stlLabel.setTabMode(TabLayout.MODE_SCROLLABLE);
        stlLabel.setSelectedTabIndicatorColor(Style.themeA1);
        stlLabel.setTabTextColors(colorStateListSelected);
    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        // The raw unit data travels through the request so setViewpagerAdapter can read the top
        // bar from it; isServer and serverResData are not used.
        get_product_info(curUnitData);
    }

    @Override
    public void reload(String options) {
    }

    @OnClick({R.id.ll_topbar_Left, R.id.ll_topbar_right, R.id.iv_topbar_rightmenu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                // The left button runs its command with no parameter, while the right one passes
                // btnRightParam; both commands are set in setViewpagerAdapter.
                Pdu.cmd.run(ShopProductListActivity.this, btnLeftCmdType, null);
                break;
            case R.id.ll_topbar_right:
                Pdu.cmd.run(ShopProductListActivity.this, btnRightCmdType, btnRightParam);
                break;
            case R.id.iv_topbar_rightmenu:
                // The search screen gets this activity's unit under the "unit" extra, and a fade
                // replaces the default transition.
                Intent intent = new Intent(ShopProductListActivity.this, ProductSearchActivity.class);
                intent.putExtra("unit", unit);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
        }
    }


    /**
     * setViewpagerAdapter runs after every response, with or without participants, and on error.
     */
    private void get_product_info(String pb_unitData) {
        Api api = new Api(
                unit.unitKey,
                "get_product_info", "",
                new ApiCallBack() {
                    @Override
                    public void onResponse(String response, boolean dpUpdated) {

                        LogUtil.e("onResponse: " + response);
                        com.alibaba.fastjson.JSONObject responseData = JsonUtil.toJSONObject(response);
                        // The dotted path is read as a string; when it yields an empty string the
                        // parse below is skipped.
                        String obj = JsonUtil.getJsonData(responseData, "rt.d.participants");

                        if (!obj.equals("")) {
                            JSONObject productsObj = null;
                            try {
                                productsObj = new JSONObject(obj);
                                // Each key and value becomes one NumsBean, with the value read
                                // through getString; for example {"a":"3"} adds key "a" and value
                                // "3".
                                Iterator<String> sIterator = productsObj.keys();
                                while (sIterator.hasNext()) {
                                    String key = sIterator.next();
                                    String value = productsObj.getString(key);
                                    NumsBean product = new NumsBean();
                                    product.key = key;
                                    product.value = value;
                                    list_nums.add(product);

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        setViewpagerAdapter(pb_unitData);

                    }

                    @Override
                    public void onError(String error) {
                        Log.e(TAG, "onError: " + error);
                        setViewpagerAdapter(pb_unitData);
                    }
                },
                this);
        api.request();


    }

    private void setViewpagerAdapter(String pb_unitData) {
        com.alibaba.fastjson.JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(pb_unitData);
        com.alibaba.fastjson.JSONObject storeObj = Pdu.dp.getJsonObject("p.store");
        if (storeObj != null) {
            tagsArray = storeObj.getJSONArray("tags");
            if (tagsArray != null) {
                // Later calls reuse the existing adapter, but still relink the tabs and refresh
                // tab visibility, the top bar and the cart badge.
                if (pagerAdapter == null) {
                    pagerAdapter = new ShopProductPageAdapter(getSupportFragmentManager(), tagsArray, pb_unitData);
                    vpContent.setAdapter(pagerAdapter);
                }
                stlLabel.setupWithViewPager(vpContent);//tablayout与ViewPager关联,在setadapter之后
                vpContent.setOffscreenPageLimit(5);//预加载之后的界面
                // With one tag or none there is nothing to switch between, so the tab strip is
                // hidden.
                if (tagsArray.size() <= 1) {
                    stlLabel.setVisibility(View.GONE);
                } else {
                    stlLabel.setVisibility(View.VISIBLE);
                }
                // Every tab whose name equals TAG is selected in turn, so when several match the
                // last one stays selected.
                for (int i = 0; i < tagsArray.size(); i++) {
                    if (tagsArray.getJSONObject(i).getString("name").equals(TAG)) {
                        stlLabel.getTabAt(i).select();
                        vpContent.setCurrentItem(i);
                    }
                }
            }
        }
        //从pb_data中拿到控件数据
        String topbarData = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.topbar");
        com.alibaba.fastjson.JSONObject jsonObject = JsonUtil.toJSONObject(topbarData);
        // The command fields are kept for onViewClicked, and each icon string passes through
        // SkbApp.style.iconStr before it is bound.
        btnRightCmdType = JsonUtil.getJsonData(jsonObject, "btn_right.cmd_click.cmdType");
        btnRightParam = JsonUtil.getJsonData(jsonObject, "btn_right.cmd_click.param");
        btnLeftCmdType = JsonUtil.getJsonData(jsonObject, "btn_left.cmd_click.cmdType");
        btnLeftIcon = JsonUtil.getJsonData(jsonObject, "btn_left.icon");
        btnLeftIcon = SkbApp.style.iconStr(btnLeftIcon);
        btnRightMenuIcon = JsonUtil.getJsonData(jsonObject, "btn_rightmenu.icon");
        btnRightMenuIcon = SkbApp.style.iconStr(btnRightMenuIcon);
        topbarTitle = JsonUtil.getJsonData(jsonObject, "title");
        btnRightIcon = JsonUtil.getJsonData(jsonObject, "btn_right.icon");
        btnRightIcon = SkbApp.style.iconStr(btnRightIcon);
        //图标字体处理
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));
        tvTopbarTitle.setText(topbarTitle);
        // The right menu icon is only shown here, never hidden, so without an icon its visibility
        // stays as the layout set it.
        if (!TextUtils.isEmpty(btnRightMenuIcon)) {
            ivTopbarRightmenu.setVisibility(View.VISIBLE);
        }
        CommonUtil.bindImgWithColor(btnRightMenuIcon, Style.gray2, ivTopbarRightmenu);
        CommonUtil.bindImgWithColor(btnLeftIcon, Style.gray2, ivTopbarLeft);
        CommonUtil.bindImgWithColor(btnRightIcon, Style.gray2, ivTopbarRight);

        //购物车数据处理
        com.alibaba.fastjson.JSONArray arr = ShoppingcartUtil.getInstance().getitems();
        // The cart array is turned back into a JSON string and parsed as a list of CartBean.
        list = JsonUtil.toJSONArray(arr.toJSONString(), CartBean.class);
        com.alibaba.fastjson.JSONObject storeJsonObj = Pdu.dp.getJsonObject("p.store");
        if (storeJsonObj != null) {
            com.alibaba.fastjson.JSONObject productsObj = storeJsonObj.getJSONObject("products");
            // An item whose "no" has no entry in "products" is deleted from the cart store and
            // from list; for example, with [A,B,C] and B missing, B goes at i=1, C shifts to index
            // 1 and is checked next.
            for (int i = 0; i < list.size(); i++) {
                com.alibaba.fastjson.JSONObject content = productsObj.getJSONObject(list.get(i).no);
                if (content == null) {
                    ShoppingcartUtil.getInstance().delete(list.get(i).no);
                    list.remove(i);
                    // stay on this index, the next item has moved into it
                    i--;
                }
            }
        }

        // The badge shows the count left after pruning, such as "2" when one of three items is
        // dropped, and is hidden at zero.
        tvCarNum.setText(String.valueOf(list.size()));
        if (list.size() == 0) {
            tvCarNum.setVisibility(View.GONE);
        } else tvCarNum.setVisibility(View.VISIBLE);


    }
}
