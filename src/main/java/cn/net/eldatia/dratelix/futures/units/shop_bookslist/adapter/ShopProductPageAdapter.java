/*
 * Supplies one ShopProductListFragment page per entry of a tags JSON array, built from the shared
 * unit data string plus that tag's arrange and id values, with the tag's name as the page title.
 */
package cn.net.eldatia.dratelix.futures.units.shop_bookslist.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.net.eldatia.dratelix.futures.units.shop_bookslist.page.ShopProductListFragment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 商城的分页：p.store.tags 的每个标签一页，列出其 arrange 中的商品
 */
public class ShopProductPageAdapter extends FragmentPagerAdapter {
    private final JSONArray tags;
    private final String pb_unitData;

    public ShopProductPageAdapter(FragmentManager fm, JSONArray tags, String pb_unitData) {
        super(fm);
        this.tags = tags;
        this.pb_unitData = pb_unitData;
    }

    @Override
    public Fragment getItem(int position) {
        // position indexes tags directly; FragmentPagerAdapter asks only for positions below
        // getCount.
        JSONObject tag = tags.getJSONObject(position);
        return ShopProductListFragment.newInstance(pb_unitData, tag.getString("arrange"), tag.getString("id"));
    }

    @Override
    public int getCount() {
        // Follows the array size, so an empty tags array gives a pager with no pages.
        return tags.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tags.getJSONObject(position).getString("name");
    }
}
