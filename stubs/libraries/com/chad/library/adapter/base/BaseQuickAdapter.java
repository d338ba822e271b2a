package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper 2 (not served by any registry): a RecyclerView
 * adapter over a list, with row clicks and expandable rows whose children are inserted below them.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    protected List<T> mData;
    private final int layoutResId;
    private OnItemClickListener onItemClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    protected int getLayoutId(int viewType) {
        return layoutResId;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        return (K) new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(final K holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(BaseQuickAdapter.this, v, holder.getAdapterPosition());
                }
            }
        });
        convert(holder, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public List<T> getData() {
        return mData;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public int expand(int position) {
        return expand(position, true);
    }

    /**
     * Inserts the row's children below it.
     *
     * @return how many rows were inserted
     */
    @SuppressWarnings("unchecked")
    public int expand(int position, boolean animate) {
        AbstractExpandableItem<T> item = expandable(position);
        if (item == null || item.isExpanded() || item.getSubItems() == null) {
            return 0;
        }
        item.setExpanded(true);
        List<T> children = item.getSubItems();
        mData.addAll(position + 1, children);
        // animate is ignored in this stub, which always sends the changed and range-inserted
        // notices; the library sends a full data-set change when animate is false. collapse
        // ignores it the same way.
        notifyItemChanged(position);
        notifyItemRangeInserted(position + 1, children.size());
        return children.size();
    }

    /**
     * Removes the row's children (and theirs, if expanded) from below it.
     *
     * @return how many rows were removed
     */
    public int collapse(int position, boolean animate) {
        AbstractExpandableItem<T> item = expandable(position);
        if (item == null || !item.isExpanded()) {
            return 0;
        }
        int count = 0;
        for (T child : item.getSubItems()) {
            int childPosition = mData.indexOf(child);
            if (childPosition >= 0) {
                count += collapse(childPosition, animate) + 1;
                mData.remove(childPosition);
            }
        }
        item.setExpanded(false);
        notifyItemChanged(position);
        notifyItemRangeRemoved(position + 1, count);
        return count;
    }

    /**
     * The position of the row's parent: a level-0 row is its own parent.
     */
    @SuppressWarnings("unchecked")
    public int getParentPosition(T item) {
        int position = mData.indexOf(item);
        int level = item instanceof AbstractExpandableItem ? ((AbstractExpandableItem<T>) item).getLevel() : Integer.MAX_VALUE;
        if (position < 0 || level == 0) {
            return position;
        }
        for (int i = position - 1; i >= 0; i--) {
            AbstractExpandableItem<T> parent = expandable(i);
            if (parent != null && parent.getLevel() < level) {
                return i;
            }
        }
        return -1;
    }

    @SuppressWarnings("unchecked")
    private AbstractExpandableItem<T> expandable(int position) {
        T item = getItem(position);
        return item instanceof AbstractExpandableItem ? (AbstractExpandableItem<T>) item : null;
    }
}
