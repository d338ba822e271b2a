/*
 * Extends the text-only news row with one image. setData lets the parent bind title and source
 * first, then loads the first img entry into the image view. The protected constructor lets a
 * subclass supply a different layout with the same ids.
 */
package cn.net.eldatia.dratelix.futures.units.user_newslist.viewholder;

import android.view.ViewGroup;
import android.widget.ImageView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.units.user_newslist.model.UserNewsBean;

import com.squareup.picasso.Picasso;

/**
 * 大图资讯：标题、来源与时间下方一张大图
 */
public class UserNewsBigPicViewHolder extends UserNewsNoPicViewHolder {
    private final ImageView image;

    public UserNewsBigPicViewHolder(ViewGroup parent) {
        this(parent, R.layout.item_news_bigpic);
    }

    protected UserNewsBigPicViewHolder(ViewGroup parent, int layout) {
        super(parent, layout);
        image = $(R.id.iv_news_img);
    }

    @Override
    public void setData(UserNewsBean data) {
        super.setData(data);
        // Null or empty img skips the load; only the entry at index 0 is used.
        if (data.img != null && !data.img.isEmpty()) {
            Picasso.with(getContext()).load(Pdu.dp.str(data.img.get(0))).into(image);
        }
    }
}
