/*
 * Shows subject fields as a two-level expandable list: each level 0 row is a group header, and
 * each level 1 row is one selectable option beneath it. convert picks the layout and styling from
 * the row's view type; a tap on a header expands or collapses its children through the base
 * adapter. Selected options get the theme colour and a tinted checkmark.
 */
package cn.net.eldatia.dratelix.futures.units.user_subject.adapter;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.units.user_subject.model.SubjectExtendLevel0Item;
import cn.net.eldatia.dratelix.futures.units.user_subject.model.SubjectExtendLevel1Item;
import cn.net.eldatia.dratelix.futures.units.user_subject.page.UsersubjectActivity;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class AreaSubjectExtendAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>{
    /**
     * View type codes; each must match the type reported by the items so that the layouts
     * registered in the constructor are used for the right rows.
     */
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;
    private static final String TAG = AreaSubjectExtendAdapter.class.getSimpleName();
    private UsersubjectActivity activity;
    /**
     * Checkmark icon name from the app style, looked up once in the constructor and reused for
     * every selected option row.
     */
    private String checkmark_icon = "";

    public AreaSubjectExtendAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.item_subject_extend_lv0);
        addItemType(TYPE_LEVEL_1, R.layout.item_subject_extend_lv1);
        checkmark_icon = SkbApp.style.icon("checkmark");
    }

    @Override
    protected void convert(final BaseViewHolder holder, MultiItemEntity item) {
        // The casts below assume that rows of view type 0 are SubjectExtendLevel0Item and rows of
        // type 1 are SubjectExtendLevel1Item; any other pairing throws ClassCastException.
        switch (holder.getItemViewType()) {
            case TYPE_LEVEL_0:
                final SubjectExtendLevel0Item lv0 = (SubjectExtendLevel0Item) item;
                // The arrow drawable follows the group's current expanded state each time the row
                // is bound.
                holder.setBackgroundColor(R.id.fl_container, Style.white1)
                        .setText(R.id.title, lv0.subjectExtendBean.fieldname)
                        .setTextColor(R.id.title, Style.gray2)
                        .setText(R.id.subtitle, lv0.subjectExtendBean.subTitle)
                        .setTextColor(R.id.subtitle, Style.gray1)
                        .setImageResource(R.id.iv, lv0.isExpanded() ? R.drawable.arrow_b : R.drawable.arrow_r)
                ;
                TextView item1_title = holder.getView(R.id.title);
                // Header title uses style size 30 and subtitle size 28, so the title stays the
                // larger of the two under the app's font scaling.
                item1_title.setTextSize(SkbApp.style.fontsize(30,false));
                TextView item1_subtitle = holder.getView(R.id.subtitle);
                item1_subtitle.setTextSize(SkbApp.style.fontsize(28,false));
                // Tapping a group header toggles its child options
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Position is read at tap time rather than captured at bind, because
                        // expanding or collapsing other groups shifts the positions of the rows
                        // below them.
                        int pos = holder.getAdapterPosition();
                        Log.d(TAG, "Level 0 item pos: " + pos);
                        if (lv0.isExpanded()) {
                            // The second argument turns off the base adapter's expand and collapse
                            // animation.
                            collapse(pos, false);
                        } else {
                            expand(pos, false);
                        }

                    }
                });
                break;
            case TYPE_LEVEL_1:
                final SubjectExtendLevel1Item lv1 = (SubjectExtendLevel1Item) item;
                // Option rows take the theme colour when selected and gray otherwise, so selection
                // is shown by both the title colour and the checkmark.
                holder.setBackgroundColor(R.id.fl_container, Style.gray6)
                        .setText(R.id.title, lv1.optionsBean.label)
                        .setTextColor(R.id.title, lv1.optionsBean.isSelected ? Style.themeA1 : Style.gray1)
                        .setBackgroundColor(R.id.underline, Style.gray4)
                ;
                TextView item2_title = holder.getView(R.id.title);
                item2_title.setTextSize(SkbApp.style.fontsize(28,false));
                final ImageView iv_checkmark = holder.getView(R.id.iv_checkmark);
                // Both branches set the visibility because row views are recycled; without the
                // GONE branch a reused row could keep a previous row's checkmark.
                if (lv1.optionsBean.isSelected) {
                    iv_checkmark.setVisibility(View.VISIBLE);
                    CommonUtil.bindImgWithColor(checkmark_icon,Style.themeA1,iv_checkmark);
                } else {
                    iv_checkmark.setVisibility(View.GONE);
                }
                break;
        }
    }

    public void setActivity(UsersubjectActivity activity) {
        this.activity = activity;
    }
}
