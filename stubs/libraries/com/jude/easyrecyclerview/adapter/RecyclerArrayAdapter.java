package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for EasyRecyclerView (not served by any registry): a RecyclerView adapter over a list,
 * with row clicks and a load-more footer. The "more" footer asks its listener for the next page
 * when it comes into view; a page that adds nothing turns it into the "no more" footer.
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private static final int TYPE_FOOTER = Integer.MIN_VALUE;
    private static final int MORE = 1;
    private static final int NO_MORE = 2;

    private final List<T> objects = new ArrayList<>();
    private final Context context;
    private OnItemClickListener onItemClickListener;
    private OnLoadMoreListener onLoadMoreListener;
    private int moreLayout;
    private int noMoreLayout;
    /** 0: no footer, MORE or NO_MORE */
    private int footer;
    private boolean loading;

    public RecyclerArrayAdapter(Context context) {
        this.context = context;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public int getViewType(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return position < objects.size() ? getViewType(position) : TYPE_FOOTER + footer;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER + MORE || viewType == TYPE_FOOTER + NO_MORE) {
            return new BaseViewHolder(parent, viewType == TYPE_FOOTER + MORE ? moreLayout : noMoreLayout) {
            };
        }
        return OnCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        if (position >= objects.size()) {
            if (footer == MORE && !loading && onLoadMoreListener != null) {
                loading = true;
                onLoadMoreListener.onLoadMore();
            }
            return;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        holder.setData(getItem(position));
    }

    @Override
    public int getItemCount() {
        return objects.size() + (footer == 0 || objects.isEmpty() ? 0 : 1);
    }

    public int getCount() {
        return objects.size();
    }

    public T getItem(int position) {
        return objects.get(position);
    }

    public List<T> getAllData() {
        return objects;
    }

    public void addAll(Collection<? extends T> collection) {
        if (collection != null) {
            objects.addAll(collection);
        }
        if (footer != 0 && loading && (collection == null || collection.isEmpty())) {
            footer = NO_MORE;
        }
        loading = false;
        notifyDataSetChanged();
    }

    public void clear() {
        objects.clear();
        if (footer != 0) {
            footer = MORE;
        }
        loading = false;
        notifyDataSetChanged();
    }

    public void setMore(int layout, OnLoadMoreListener listener) {
        moreLayout = layout;
        onLoadMoreListener = listener;
        footer = MORE;
    }

    public void setNoMore(int layout) {
        noMoreLayout = layout;
    }

    /** Stops loading more after a failed page; the footer goes until the list is loaded again. */
    public void pauseMore() {
        loading = false;
        footer = 0;
        notifyDataSetChanged();
    }

    public Context getContext() {
        return context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }
}
