/*
 * Lists subject groups by name in a RecyclerView and passes taps to an optional listener. Each
 * holder is styled once when created, with a fixed text size, colours and a hidden image. Binding
 * sets the name and highlights selected groups in the theme colour.
 */
package cn.net.eldatia.dratelix.futures.units.user_subject.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.units.user_subject.model.SubjectGroupModel;

import java.util.List;

public class SubexamlistAdapter extends RecyclerView.Adapter<SubexamlistAdapter.ProductListHolder> {
    OnItemClickListener monitemclick;
    Context context;
    /**
     * Held by reference, so changes the caller makes to this list show only after the adapter is
     * notified.
     */
    List<SubjectGroupModel.SubjectgroupBean> keylist;
    public SubexamlistAdapter(Context context,List<SubjectGroupModel.SubjectgroupBean>keylist){
        this.context = context;
        this.keylist = keylist;

    }

    @Override public SubexamlistAdapter.ProductListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sublistkeys_list, parent, false);

        return new SubexamlistAdapter.ProductListHolder(v);
    }

    @Override public void onBindViewHolder(final SubexamlistAdapter.ProductListHolder holder, final int position) {

        // The title colour is set in both branches so a recycled holder never keeps a previous
        // row's highlight.
        SubjectGroupModel.SubjectgroupBean keys = keylist.get(position);
        holder.tv_title.setText(keys.name);
        if (keys.isSelected) {
            holder.tv_title.setTextColor(Style.themeA1);
        } else {
            holder.tv_title.setTextColor(Style.gray2);
        }


        // The click listener is attached only if one was set before this row was bound; the
        // position it reports is the one captured at bind time.
        if(monitemclick!=null){
            holder.linear.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    monitemclick.OnItemClick(v, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {

        // A null list is shown as an empty list instead of failing.
        return keylist!=null ? keylist.size():0;
    }

    class ProductListHolder extends RecyclerView.ViewHolder {
        LinearLayout linear;
        View underline;
        ImageView image;
        TextView tv_title;

        /**
         * Styling here runs once per created holder, not on each bind, so it holds only values
         * that are the same for every row.
         */
        public ProductListHolder(View v) {
            super(v);
            underline=v.findViewById(R.id.itemkeyslist_line);
            linear = v.findViewById(R.id.itemkeyslist_linear);
            tv_title = v.findViewById(R.id.itemkeyslist_title);
            image = v.findViewById(R.id.itemkeyslist_image);

            tv_title.setTextSize(SkbApp.style.fontsize(28,false));
            linear.setBackgroundColor(Style.white1);
            underline.setBackgroundColor(Style.gray4);
            image.setVisibility(View.GONE);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.monitemclick = listener;
    }

    /**
     * Callback for row taps; pos is the adapter position captured when the row was last bound.
     */
    public interface OnItemClickListener {
        public void OnItemClick(View v, int pos);
    }
}
