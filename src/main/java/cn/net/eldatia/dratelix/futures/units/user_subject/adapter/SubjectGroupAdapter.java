/*
 * Shows the group chooser list: each row uses the item_sublistkeys_list layout with its image
 * hidden and shows one group's name. Selection lives in each bean's isSelected flag. The
 * activity's group click moves that flag to the picked row and calls notifyItemChanged on the old
 * and new rows. This adapter only reads the flag.
 */
package cn.net.eldatia.dratelix.futures.units.user_subject.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.units.user_subject.model.SubjectGroupModel;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 科目组弹窗的列表，选中的为主题色
 */
public class SubjectGroupAdapter extends RecyclerArrayAdapter<SubjectGroupModel.SubjectgroupBean> {

    public SubjectGroupAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupHolder(parent);
    }

    static class GroupHolder extends BaseViewHolder<SubjectGroupModel.SubjectgroupBean> {
        private final TextView title;

        GroupHolder(ViewGroup parent) {
            super(parent, R.layout.item_sublistkeys_list);
            title = $(R.id.itemkeyslist_title);
            $(R.id.itemkeyslist_image).setVisibility(View.GONE);
        }

        @Override
        public void setData(SubjectGroupModel.SubjectgroupBean data) {
            title.setText(data.name);
            // Colour alone marks the chosen group; the row holds no other selection state.
            title.setTextColor(data.isSelected ? Style.themeA1 : Style.gray2);
        }
    }
}
