/*
 * Reuses the big-picture binding with the small-picture layout, which only needs the same title,
 * source and image ids.
 */
package cn.net.eldatia.dratelix.futures.units.user_newslist.viewholder;

import android.view.ViewGroup;

import cn.net.eldatia.dratelix.futures.R;

/**
 * 小图资讯：标题、来源与时间，右侧一张小图
 */
public class UserNewsSmallPicViewHolder extends UserNewsBigPicViewHolder {

    public UserNewsSmallPicViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_news_smallpic);
    }
}
