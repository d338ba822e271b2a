/*
 * Binds a two-level subject list. View type 0 rows show a SubjectLevel0Item's subject with its
 * progress and an expand arrow; view type 1 rows show a SubjectLevel1Item's child subject. convert
 * picks the branch by the holder's view type and casts the item to match, so items of type 0 or 1
 * must be those classes.
 */
package cn.net.eldatia.dratelix.futures.units.user_subject.adapter;

import android.view.View;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.model.SubjectBean;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.units.user_subject.model.SubjectLevel0Item;
import cn.net.eldatia.dratelix.futures.units.user_subject.model.SubjectLevel1Item;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 科目列表：一级为科目（有子科目时可展开），二级为子科目；显示进度，选中的为主题色
 */
public class SubjectAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public SubjectAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(0, R.layout.item_subject_extend_lv0);
        addItemType(1, R.layout.item_subject_extend_lv1);
    }

    @Override
    protected void convert(BaseViewHolder holder, MultiItemEntity item) {
        if (holder.getItemViewType() == 0) {
            SubjectLevel0Item lv0 = (SubjectLevel0Item) item;
            SubjectBean subject = lv0.subjectBean;
            // The arrow shows only when child is non-null and non-empty. INVISIBLE keeps its
            // space, so rows with and without children lay out alike. arrow_b marks expanded and
            // arrow_r collapsed.
            boolean hasChild = subject.child != null && !subject.child.isEmpty();
            holder.setBackgroundColor(R.id.fl_container, Style.white1)
                    .setText(R.id.title, subject.name)
                    .setTextColor(R.id.title, subject.isSelected ? Style.themeA1 : Style.gray1)
                    .setText(R.id.subtitle, subject.process + "%")
                    .setTextColor(R.id.subtitle, Style.gray3)
                    .setImageResource(R.id.iv, lv0.isExpanded() ? R.drawable.arrow_b : R.drawable.arrow_r);
            holder.getView(R.id.iv).setVisibility(hasChild ? View.VISIBLE : View.INVISIBLE);
        } else {
            SubjectBean child = ((SubjectLevel1Item) item).childSubjectBean;
            // The child title joins name and progress with two spaces: name "A" and process 45
            // give "A  45%". The last child's underline takes the row background gray6, so it does
            // not stand out; other rows use gray4.
            holder.setBackgroundColor(R.id.fl_container, Style.gray6)
                    .setText(R.id.title, child.name + "  " + child.process + "%")
                    .setTextColor(R.id.title, child.isSelected ? Style.themeA1 : Style.gray1)
                    .setBackgroundColor(R.id.underline, child.isLastIndex ? Style.gray6 : Style.gray4);
            // The checkmark is hidden on every child row; selection shows only as the themeA1
            // title color.
            holder.getView(R.id.iv_checkmark).setVisibility(View.GONE);
        }
    }
}
