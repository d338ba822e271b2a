/*
 * Two-level expandable list for picking subjects, tied to the subject-choosing page. Level 0 rows
 * are group headers that expand or collapse their child option rows when tapped, and level 1 rows
 * are the options. Each option shows its selection with the theme colour and a tinted checkmark.
 * convert does all of the binding and chooses the layout and styling from the row's view type.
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
import cn.net.eldatia.dratelix.futures.units.user_subject.page.UserChoosesubjectActivity;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class SubjectChooseExtendAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>{
    /**
     * Type codes for header and option rows; they select which layout registered in the
     * constructor is inflated for each row.
     */
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;
    private static final String TAG = SubjectChooseExtendAdapter.class.getSimpleName();
    private UserChoosesubjectActivity activity;
    /**
     * Icon name fetched from the app style in the constructor, so each bind reuses it instead of
     * asking the style again.
     */
    private String checkmark_icon = "";

    public SubjectChooseExtendAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.item_subject_extend_lv0);
        addItemType(TYPE_LEVEL_1, R.layout.item_subject_extend_lv1);
        checkmark_icon = SkbApp.style.icon("checkmark");
    }

    @Override
    protected void convert(final BaseViewHolder holder, MultiItemEntity item) {
        // Relies on each item's reported type matching its class: type 0 is cast to
        // SubjectExtendLevel0Item and type 1 to SubjectExtendLevel1Item.
        switch (holder.getItemViewType()) {
            case TYPE_LEVEL_0:
                final SubjectExtendLevel0Item lv0 = (SubjectExtendLevel0Item) item;
                // The header arrow is picked from the group's expanded state on every bind, so it
                // follows expand and collapse once the row is redrawn.
                holder.setBackgroundColor(R.id.fl_container, Style.white1)
                        .setText(R.id.title, lv0.subjectExtendBean.fieldname)
                        .setTextColor(R.id.title, Style.gray2)
                        .setText(R.id.subtitle, lv0.subjectExtendBean.subTitle)
                        .setTextColor(R.id.subtitle, Style.gray1)
                        .setImageResource(R.id.iv, lv0.isExpanded() ? R.drawable.arrow_b : R.drawable.arrow_r)
                ;
                TextView item1_title = holder.getView(R.id.title);
                // Title at style size 30 and subtitle at 28 keep the header's two lines in
                // proportion under the app's font scaling.
                item1_title.setTextSize(SkbApp.style.fontsize(30,false));
                TextView item1_subtitle = holder.getView(R.id.subtitle);
                item1_subtitle.setTextSize(SkbApp.style.fontsize(28,false));
                // Tapping a group header toggles its child options
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taken from the holder when tapped, because the bound position can become
                        // stale after other groups change the list's length.
                        int pos = holder.getAdapterPosition();
                        Log.d(TAG, "Level 0 item pos: " + pos);
                        if (lv0.isExpanded()) {
                            // The false argument expands or collapses without the base adapter's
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
                // Option rows use a gray background and a separate underline; the title switches
                // to the theme colour when the option is selected.
                holder.setBackgroundColor(R.id.fl_container, Style.gray6)
                        .setText(R.id.title, lv1.optionsBean.label)
                        .setTextColor(R.id.title, lv1.optionsBean.isSelected ? Style.themeA1 : Style.gray1)
                        .setBackgroundColor(R.id.underline, Style.gray4)
                ;
                TextView item2_title = holder.getView(R.id.title);
                item2_title.setTextSize(SkbApp.style.fontsize(28,false));
                final ImageView iv_checkmark = holder.getView(R.id.iv_checkmark);
                // Visibility is set on both paths because row views are recycled between options,
                // which keeps a stale checkmark from showing on an unselected row.
                if (lv1.optionsBean.isSelected) {
                    iv_checkmark.setVisibility(View.VISIBLE);
                    CommonUtil.bindImgWithColor(checkmark_icon,Style.themeA1,iv_checkmark);
                } else {
                    iv_checkmark.setVisibility(View.GONE);
                }
                break;
        }
    }

    public void setActivity(UserChoosesubjectActivity activity) {
        this.activity = activity;
    }
}
