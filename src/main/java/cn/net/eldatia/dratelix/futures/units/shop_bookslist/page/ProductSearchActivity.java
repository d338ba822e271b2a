/*
 * Searches the stored products as the user types. onConstructUnitData keeps the main page's
 * product-list section as listData and sets the search hint. Each text change runs search, which
 * filters p.store.products by name and replaces the adapter's contents. listData also supplies the
 * currency, cart icons, empty text and the command run when a result row is tapped, with the
 * product number as its construct parameter.
 */
package cn.net.eldatia.dratelix.futures.units.shop_bookslist.page;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivity;
import cn.net.eldatia.dratelix.futures.units.shop_bookslist.adapter.ProductListAdapter;
import cn.net.eldatia.dratelix.futures.units.shop_bookslist.model.ProductListBean;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;

import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品搜索：列出 p.store.products 中名称含所输入文字的商品，点击运行与商品列表相同的商品命令
 */
public class ProductSearchActivity extends BaseActivity {

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.erv_search)
    EasyRecyclerView ervSearch;

    /**
     * Main page's area_products_list section of the unit data, set in onConstructUnitData and read
     * by search and the row click.
     */
    private JSONObject listData;
    private ProductListAdapter adapter;

    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_product_search;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        ButterKnife.bind(this, view);
        ervSearch.setLayoutManager(new LinearLayoutManager(this));
        // No placeholder drawable is passed, so rows without an image show none.
        adapter = new ProductListAdapter(this, null);
        ervSearch.setAdapter(adapter);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                JSONObject options = new JSONObject();
                // Builds the text {"no":"<product number>"} by concatenation and parses it into a
                // JSONObject.
                options.put("constructParam", JsonUtil.toJSONObject("{\"no\":\"" + adapter.getItem(position).getNo() + "\"}"));
                // Both the command type and the target unit key come from listData's
                // cmd_product_click entry.
                Pdu.cmd.run(ProductSearchActivity.this, JsonUtil.getJsonData(listData, "cmd_product_click.cmdType"),
                        CommonUtil.genClickEventJson(JsonUtil.getJsonData(listData, "cmd_product_click.param.unitKey"), options, ""));
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so text of only spaces counts as empty.
                search(s.toString().trim());
            }
        });
    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        // Parses the whole unit data string, then turns the nested object at
        // data.pages.main.area_products_list back from its string form; the next line parses the
        // string again for the hint.
        listData = JsonUtil.toJSONObject(JsonUtil.getJsonData(JsonUtil.toJSONObject(curUnitData), "data.pages.main.area_products_list"));
        etSearch.setHint(JsonUtil.getJsonData(JsonUtil.toJSONObject(curUnitData), "data.pages.search.hint"));
    }

    @Override
    public void reload(String options) {
    }

    private void search(String text) {
        List<ProductListBean> matches = new ArrayList<>();
        JSONObject products = Pdu.dp.getJsonObject("p.store.products");
        // Empty text or no stored products loops over an empty list, so e.g. deleting all typed
        // text clears the results and shows the empty view.
        for (String no : text.isEmpty() || products == null ? new ArrayList<String>() : products.keySet()) {
            ProductListBean bean = products.getJSONObject(no).toJavaObject(ProductListBean.class);
            // Plain case-sensitive substring match: "math" matches "Applied math" but not "Math".
            if (bean.name.contains(text)) {
                bean.currency = JsonUtil.getJsonData(listData, "currency");
                bean.add_shoppingcart = JsonUtil.getJsonData(listData, "btn.icon_add");
                bean.added_shoppingcart = JsonUtil.getJsonData(listData, "btn.icon_added");
                matches.add(bean);
            }
        }
        // Full replace on every keystroke: old results go before the new ones are added.
        adapter.clear();
        adapter.addAll(matches);
        // The empty view is built again from listData's noitem text each time nothing matches.
        if (matches.isEmpty()) {
            ervSearch.setEmptyView(CommonUtil.getEmptyView(JsonUtil.getJsonData(listData, "noitem")));
            ervSearch.showEmpty();
        }
    }

    @OnClick(R.id.ll_topbar_Left)
    public void onClick(View view) {
        // The top-left bar closes the page.
        finish();
    }
}
