/*
 * Turns a JSON array of {name, content} objects into ViewPager pages. Each page is a padded
 * TextView holding content, and its tab title is name.
 */
package cn.net.eldatia.dratelix.futures.units.user_question_set.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;

/**
 * 题集页的分页：tabs 的每项 {name, content} 一页，显示其文字
 */
public class TabTextPagerAdapter extends PagerAdapter {
    private final JSONArray tabs;

    public TabTextPagerAdapter(JSONArray tabs) {
        // A null array becomes an empty one, so getCount returns 0 and no page is built.
        this.tabs = tabs == null ? new JSONArray() : tabs;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.getJSONObject(position).getString("name");
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TextView page = new TextView(container.getContext());
        // Converts 16dp to pixels: at density 2.0 this gives 32 px, and the cast drops any
        // fraction.
        int padding = (int) (16 * container.getResources().getDisplayMetrics().density);
        page.setPadding(padding, padding, padding, padding);
        page.setText(tabs.getJSONObject(position).getString("content"));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the TextView itself as the page key, so comparing identities is
        // enough.
        return view == object;
    }
}
