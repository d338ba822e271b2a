/*
 * Shows one course's cached videos as rows, turning a row tap into a play request and a delete tap
 * into a removal. The adapter holds the caller's JSONArray, not a copy, so each deletion also
 * shrinks the page's own list. Both listeners are optional: without one a row tap does nothing,
 * while a delete tap still removes the row.
 */
package cn.net.eldatia.dratelix.futures.units.download_my.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.eldatia.dratelix.futures.Config;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 一门课已缓存的视频：点击一行播放，左滑后删除；删除的行离开列表（video 即页面的列表）
 */
public class MyDownLoadDetailAdapter extends RecyclerView.Adapter<MyDownLoadDetailAdapter.VideoHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position, String id, String type, String path, String title);
    }

    public interface OnItemDeleteListener {
        void onItemDelete(int position, String id, String type);
    }

    private final Activity activity;
    private final JSONArray video;
    private final String icon;
    private OnItemClickListener onItemClickListener;
    private OnItemDeleteListener onItemDeleteListener;

    public MyDownLoadDetailAdapter(Activity activity, JSONArray video, String icon) {
        this.activity = activity;
        this.video = video;
        this.icon = icon;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        onItemDeleteListener = listener;
    }

    @Override
    public int getItemCount() {
        return video.size();
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoHolder(LayoutInflater.from(activity).inflate(R.layout.item_down_load, parent, false));
    }

    @Override
    public void onBindViewHolder(final VideoHolder holder, int position) {
        final JSONObject item = video.getJSONObject(position);
        holder.title.setText(item.getString("title"));
        holder.title.setTextColor(Style.gray1);
        CommonUtil.bindImgWithColor(icon, Style.themeA1, holder.icon);
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The path is Config.VIDEO_URL followed by courseNo, type and id joined by
                    // slashes, e.g. courseNo "c1", type "a", id "42" gives VIDEO_URL + "c1/a/42".
                    String path = Config.VIDEO_URL + item.getString("courseNo") + "/" + item.getString("type") + "/" + item.getString("id");
                    // The position is read at tap time, not taken from binding, because earlier
                    // deletions shift the rows below them.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition(), item.getString("id"),
                            item.getString("type"), path, item.getString("title"));
                }
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is taken at tap time because earlier removals shift rows, while
                // item was captured at bind time, so the listener still gets this row's id and
                // type after it leaves the list.
                int at = holder.getAdapterPosition();
                video.remove(at);
                // notifyItemRemoved keeps the removal animation and leaves the other rows' holders
                // as they are, unlike a full refresh.
                notifyItemRemoved(at);
                // The listener runs after the list and the view have already changed, and receives
                // the row's position from before the removal.
                if (onItemDeleteListener != null) {
                    onItemDeleteListener.onItemDelete(at, item.getString("id"), item.getString("type"));
                }
            }
        });
    }

    /**
     * Holds the views of item_down_load: content takes the play tap and delete takes the delete
     * tap.
     */
    static class VideoHolder extends RecyclerView.ViewHolder {
        final View content;
        final ImageView icon;
        final TextView title;
        final View delete;

        VideoHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.ll_video);
            icon = itemView.findViewById(R.id.iv_video);
            title = itemView.findViewById(R.id.tv_video_title);
            delete = itemView.findViewById(R.id.tv_delete);
        }
    }
}
