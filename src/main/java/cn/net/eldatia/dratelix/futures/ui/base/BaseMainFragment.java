/*
 * Base for fragments shown inside HomeActivity: onAttach keeps the host, and both
 * constructUnitData calls are passed on to it, while subclasses receive the data in
 * onConstructUnitData and handle reload. Attaching to any other activity makes the cast in
 * onAttach throw ClassCastException.
 */
package cn.net.eldatia.dratelix.futures.ui.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import cn.net.eldatia.dratelix.futures.units.home.page.HomeActivity;

/**
 * 主页面中的 Fragment：单元数据由宿主页面取得，再交给 onConstructUnitData
 */
public abstract class BaseMainFragment extends Fragment {

    /** 先用数据池中的单元数据 */
    protected static final String LOCAL = "Local";

    public HomeActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (HomeActivity) context;
    }

    public void constructUnitData() {
        activity.constructUnitData();
    }

    public void constructUnitData(String construct) {
        activity.constructUnitData(construct);
    }

    public abstract void onConstructUnitData(String pb_unitData, boolean isServer, String result);

    public abstract void reload(String options);
}
