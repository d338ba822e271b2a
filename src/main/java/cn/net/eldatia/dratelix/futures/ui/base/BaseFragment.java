package cn.net.eldatia.dratelix.futures.ui.base;

import android.support.v4.app.Fragment;

/**
 * 页面中的 Fragment 基类
 */
public abstract class BaseFragment extends Fragment {
}
