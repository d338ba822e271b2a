/*
 * Renders a two-level expandable list: level-0 rows show a field name and subtitle with an arrow
 * for their expansion state, and level-1 rows show an option label that is tinted and checkmarked
 * when selected. The constructor maps each view type to its layout and resolves the checkmark icon
 * once. convert dispatches on the holder's view type and casts the entity to the matching item
 * class. Tapping a level-0 row toggles it through the base adapter's expand and collapse, which
 * add or remove that row's children in the list.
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
import cn.net.eldatia.dratelix.futures.units.user_subject.page.UserSubjectGroupActivity;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Entities must be SubjectExtendLevel0Item for TYPE_LEVEL_0 and SubjectExtendLevel1Item for
 * TYPE_LEVEL_1, because convert casts without checking and a mismatch throws ClassCastException.
 */
public class SubjectExtendAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private static final String TAG = SubjectExtendAdapter.class.getSimpleName();

    private UserSubjectGroupActivity activity;

    /**
     * Each item's type must be one of these two values, since only these two are registered with a
     * layout.
     */
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;

    /**
     * Filled once in the constructor from the shared style and tinted with the theme colour on
     * every selected row.
     */
    private String checkmark_icon = "";

    public SubjectExtendAdapter(List<MultiItemEntity> data) {
        super(data);

        addItemType(TYPE_LEVEL_0, R.layout.item_subject_extend_lv0);
        addItemType(TYPE_LEVEL_1, R.layout.item_subject_extend_lv1);

        checkmark_icon = SkbApp.style.icon("checkmark");
    }

    @Override
    protected void convert(final BaseViewHolder holder, MultiItemEntity entity) {

        // A view type other than these two matches no case and leaves the row unbound.
        switch (holder.getItemViewType()) {
            case TYPE_LEVEL_0:
                final SubjectExtendLevel0Item lv0 = (SubjectExtendLevel0Item) entity;

                // The arrow follows the current expansion state, so an open row shows arrow_b and
                // a closed row shows arrow_r.
                holder.setBackgroundColor(R.id.fl_container, Style.white1)
                    .setText(R.id.title, lv0.subjectExtendBean.fieldname).setTextColor(R.id.title, Style.gray2)
                    .setText(R.id.subtitle, lv0.subjectExtendBean.subTitle).setTextColor(R.id.subtitle, Style.gray1)
                    .setImageResource(R.id.iv, lv0.isExpanded() ? R.drawable.arrow_b : R.drawable.arrow_r);
                TextView item1_title = (TextView) holder.getView(R.id.title);
                // Text size is set on the TextView itself, with sizes taken from the style's
                // fontsize for the nominal values 30 and 28.
                item1_title.setTextSize(SkbApp.style.fontsize(30, false));
                TextView item1_subtitle = (TextView) holder.getView(R.id.subtitle);
                item1_subtitle.setTextSize(SkbApp.style.fontsize(28, false));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the click happens, not when the row is bound,
                        // because expanding or collapsing a row above shifts the positions of the
                        // rows below it.
                        int pos = holder.getAdapterPosition();
                        Log.d(TAG, "Level 0 item pos: " + pos);
                        // lv0 is captured at bind time, but the listener is replaced on every
                        // bind, so it always matches the row now shown.
                        if (lv0.isExpanded()) {
                            collapse(pos, false);
                        } else {
                            expand(pos, false);
                        }
                    }
                });
                break;

            case TYPE_LEVEL_1:
                final SubjectExtendLevel1Item lv1 = (SubjectExtendLevel1Item) entity;
                holder.setBackgroundColor(R.id.fl_container, Style.gray6)
                    .setText(R.id.title, lv1.optionsBean.label).setTextColor(R.id.title, lv1.optionsBean.isSelected ? Style.themeA1 : Style.gray1)
                    .setBackgroundColor(R.id.underline, Style.gray4);
                TextView item2_title = (TextView) holder.getView(R.id.title);
                item2_title.setTextSize(SkbApp.style.fontsize(28, false));

                ImageView iv_checkmark = (ImageView) holder.getView(R.id.iv_checkmark);
                // The checkmark is hidden explicitly on unselected rows because recycled holders
                // may still show a checkmark from the row they showed before.
                if (lv1.optionsBean.isSelected) {
                    iv_checkmark.setVisibility(View.VISIBLE);
                    CommonUtil.bindImgWithColor(checkmark_icon, Style.themeA1, iv_checkmark);
                } else {
                    iv_checkmark.setVisibility(View.GONE);
                }


                break;
        }
    }

    public void setActivity(UserSubjectGroupActivity activity) {
        this.activity = activity;
    }

}
