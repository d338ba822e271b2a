/*
 * A list adapter that shows news items in one of three layouts, chosen by each item's illustration
 * string. getViewType maps the string to a type code, and OnCreateViewHolder maps that code to a
 * view holder. Any other string gives TYPE_INVALID, which fails when its holder is created.
 */
package cn.net.eldatia.dratelix.futures.units.user_newslist.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.net.eldatia.dratelix.futures.units.user_newslist.model.UserNewsBean;
import cn.net.eldatia.dratelix.futures.units.user_newslist.viewholder.UserNewsBigPicViewHolder;
import cn.net.eldatia.dratelix.futures.units.user_newslist.viewholder.UserNewsNoPicViewHolder;
import cn.net.eldatia.dratelix.futures.units.user_newslist.viewholder.UserNewsSmallPicViewHolder;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.security.InvalidParameterException;

public class UserNewsAdapter extends RecyclerArrayAdapter<UserNewsBean> {
    /**
     * Returned for unrecognised illustration values and never accepted by OnCreateViewHolder.
     */
    public static final int TYPE_INVALID = 0;
    public static final int TYPE_NO_PIC = 1;          // 无插图新闻
    public static final int TYPE_BIG_PIC = 2;         // 大图插图新闻
    public static final int TYPE_SMALL_PIC = 3;       // 小图插图新闻

    public UserNewsAdapter(Context context) {
        super(context);
    }

    @Override
    public int getViewType(int position) {
        UserNewsBean newsBean = getItem(position);
        // Matching is exact and case-sensitive: "big" gives 2 and a big-picture holder, while
        // "Big" gives 0. A null illustration makes the String switch throw NullPointerException.
        switch (newsBean.illustration) {
            case "no":return TYPE_NO_PIC;
            case "big":return TYPE_BIG_PIC;
            case "small":return TYPE_SMALL_PIC;
            default:return TYPE_INVALID;
        }
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder<UserNewsBean> holder;
        switch (viewType) {
            case TYPE_NO_PIC:{
                holder = new UserNewsNoPicViewHolder(parent);
                break;
            }
            case TYPE_BIG_PIC:{
                holder = new UserNewsBigPicViewHolder(parent);
                break;
            }
            case TYPE_SMALL_PIC:{
                holder = new UserNewsSmallPicViewHolder(parent);
                break;
            }
            // TYPE_INVALID and any other unknown code end up here, so an item with an unknown
            // illustration value throws when its row is created.
            default:throw new InvalidParameterException();
        }
        return holder;
    }


}
