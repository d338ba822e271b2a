/*
 * Renders the home page's block list: the type of each entry picks a banner row or a chapter row,
 * and its key picks that block's config from the JSON given to setKey. Banner rows are filled by
 * Adavertis and chapter rows by one shared ExerListChapter. setKey has to run before rows bind, or
 * every row gets a null config.
 */
package cn.net.eldatia.dratelix.futures.units.home.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.units.home.blocks.Adavertis;
import cn.net.eldatia.dratelix.futures.units.home.blocks.ExerListChapter;
import cn.net.eldatia.dratelix.futures.units.home.viewholder.HomeHolder;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 首页模块列表：c.other.block_list 的每一项一行，按其 type 显示，配置取 blocks_config 中其 key 的一项
 */
public class HomeAdapter extends RecyclerView.Adapter<HomeHolder> {
    private static final int TYPE_CHAPTER = 0;
    private static final int TYPE_BANNER = 1;

    private final Activity activity;
    private final JSONArray blockArray;
    private final ExerListChapter exerListChapter = new ExerListChapter();
    private JSONObject blocksConfig;

    public HomeAdapter(Activity activity, JSONArray blockArray) {
        this.activity = activity;
        // A null array is replaced with an empty one, so the list just shows no rows.
        this.blockArray = blockArray == null ? new JSONArray() : blockArray;
    }

    public void setKey(String unitKey, String blocks_config, RecyclerView recyclerView) {
        // Parses the config used at bind time; rows already on screen keep their old config until
        // they are bound again.
        blocksConfig = JsonUtil.toJSONObject(blocks_config);
    }

    @Override
    public int getItemCount() {
        return blockArray.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than "advertising", including a missing one, gets the chapter layout.
        return "advertising".equals(blockArray.getJSONObject(position).getString("type")) ? TYPE_BANNER : TYPE_CHAPTER;
    }

    @Override
    public HomeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_BANNER) {
            return new HomeHolder.BannerViewHolder(inflater.inflate(R.layout.item_home_banner, parent, false));
        }
        return new HomeHolder.ExerListViewHolder(inflater.inflate(R.layout.item_home_chapter, parent, false));
    }

    @Override
    public void onBindViewHolder(HomeHolder holder, int position) {
        // A block whose key has no entry in the config also gets null.
        JSONObject config = blocksConfig == null ? null
                : blocksConfig.getJSONObject(blockArray.getJSONObject(position).getString("key"));
        if (holder instanceof HomeHolder.BannerViewHolder) {
            Adavertis.setUI((HomeHolder.BannerViewHolder) holder, config, activity);
        } else {
            exerListChapter.setUI((HomeHolder.ExerListViewHolder) holder, activity, config, activity);
        }
    }
}
