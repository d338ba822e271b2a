/*
 * Builds the pages of the news tab pager, one list fragment per tab, with each fragment and its
 * title taken from the matching NewsTabBean. The list passed to the constructor is kept by
 * reference, so its order decides the page order.
 */
package cn.net.eldatia.dratelix.futures.units.user_newslist.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import cn.net.eldatia.dratelix.futures.units.user_newslist.model.NewsTabBean;
import cn.net.eldatia.dratelix.futures.units.user_newslist.page.UserNewsListFragment;

import java.util.List;

public class UserNewsPageAdapter extends FragmentPagerAdapter

{
    /**
     * A null list counts as zero pages.
     */
    List<NewsTabBean> beanList;
    String unitKey;
    String pb_unitData;

    public UserNewsPageAdapter(FragmentManager fm,List<NewsTabBean> beanList,String unitKey,String pb_unitData)
    {
        super(fm);
        this.beanList=beanList;
        this.unitKey=unitKey;
        this.pb_unitData=pb_unitData;
    }

    @Override
    public Fragment getItem(int position)
    {
        // Builds one fragment per tab from that tab's id. unitKey and pb_unitData are the same for
        // every page.
        String tagsId=beanList.get(position).getId();
        return UserNewsListFragment.newInstance(tagsId,unitKey,pb_unitData);
    }

    @Override
    public int getCount()
    {
        // With a null list no page exists, so getItem and getPageTitle are not reached.
        return beanList!=null ? beanList.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        // The tab label shown for a page is the tab's name.
        return beanList.get(position).getName();
    }

    /**
     * Because the base method is not called, FragmentPagerAdapter never detaches a page's fragment
     * when it leaves the offscreen range.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // Pages are kept alive; nothing is destroyed here
    }
}
