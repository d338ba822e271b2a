/*
 * Adapts option buttons to rows of one layout; each row shows the button text in the shared gray
 * color.
 */
package cn.net.eldatia.dratelix.futures.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.model.PopOptionsBtnBean;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 知识点选项弹窗的按钮列表
 */
public class PopOptionsAdapter extends RecyclerArrayAdapter<PopOptionsBtnBean> {

    public PopOptionsAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses this layout.
        return new BaseViewHolder<PopOptionsBtnBean>(parent, R.layout.item_sublistkeys_list) {
            // The title view is looked up once when the holder is created and reused on each bind.
            private final TextView title = $(R.id.itemkeyslist_title);

            @Override
            public void setData(PopOptionsBtnBean data) {
                // Text and color are set on every bind because a recycled row may have shown
                // another button.
                title.setText(data.text);
                title.setTextColor(Style.gray1);
            }
        };
    }
}
