/*
 * Row holders for the home block list: the base class adds nothing, and each subclass looks up its
 * views once when it is created, so binding code reads fields instead of searching. Which subclass
 * is built depends on the row layout inflated for it, and any lookup returns null when its id is
 * missing from that layout.
 */
package cn.net.eldatia.dratelix.futures.units.home.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.net.eldatia.dratelix.futures.R;

/**
 * 首页模块的行
 */
public class HomeHolder extends RecyclerView.ViewHolder {

    public HomeHolder(View itemView) {
        super(itemView);
    }

    /** 章节练习模块 */
    public static class ExerListViewHolder extends HomeHolder {
        public final View exerChapterContainer;
        public final TextView blockstoptext;
        public final LinearLayout llHeaderContainer;
        public final TextView chapterLabel;
        public final TextView chapterSublabel;
        public final ExpandableListView expandListView;

        public ExerListViewHolder(View itemView) {
            super(itemView);
            // The whole row view serves as the container.
            exerChapterContainer = itemView;
            blockstoptext = itemView.findViewById(R.id.tv_blocks_top);
            llHeaderContainer = itemView.findViewById(R.id.ll_header_container);
            chapterLabel = itemView.findViewById(R.id.chapter_label);
            chapterSublabel = itemView.findViewById(R.id.chapter_sublabel);
            expandListView = itemView.findViewById(R.id.elv_chapter);
        }
    }

    /** 横幅模块 */
    public static class BannerViewHolder extends HomeHolder {
        public final BGABanner banner;

        public BannerViewHolder(View itemView) {
            super(itemView);
            // banner is null if the inflated layout has no R.id.banner.
            banner = itemView.findViewById(R.id.banner);
        }
    }
}
