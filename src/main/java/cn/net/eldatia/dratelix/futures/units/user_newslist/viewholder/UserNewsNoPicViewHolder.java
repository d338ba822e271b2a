/*
 * Binds a news item to a text-only row: the title in gray1, and source and time joined by two
 * spaces in gray3. Subclasses pass their own layout through the protected constructor and call
 * this setData first, so any layout they use must contain both text ids.
 */
package cn.net.eldatia.dratelix.futures.units.user_newslist.viewholder;

import android.view.ViewGroup;
import android.widget.TextView;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.units.user_newslist.model.UserNewsBean;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * 无插图资讯：标题与来源、时间
 */
public class UserNewsNoPicViewHolder extends BaseViewHolder<UserNewsBean> {
    private final TextView title;
    private final TextView source;

    public UserNewsNoPicViewHolder(ViewGroup parent) {
        this(parent, R.layout.item_news_nopic);
    }

    protected UserNewsNoPicViewHolder(ViewGroup parent, int layout) {
        super(parent, layout);
        title = $(R.id.tv_news_title);
        source = $(R.id.tv_news_source);
    }

    @Override
    public void setData(UserNewsBean data) {
        title.setText(data.title);
        title.setTextColor(Style.gray1);
        // e.g. source "Daily" and time "10:30" show "Daily  10:30".
        source.setText(data.source + "  " + data.time);
        source.setTextColor(Style.gray3);
    }
}
