/*
 * Connects UserExamListActivity to its layout: it looks up the four views under a root view, casts
 * them and stores them in the activity's fields. It also sends clicks on the top-bar left
 * container to the activity's onClick. unbind clears those fields and the listener, and it may be
 * called only once.
 */
package cn.net.eldatia.dratelix.futures.units.user_subject.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.eldatia.dratelix.futures.R;

public class UserExamListActivity_ViewBinding implements Unbinder {
    private UserExamListActivity target;

    private View llTopbarLeftView;

    @UiThread
    public UserExamListActivity_ViewBinding(UserExamListActivity target) {
        // With no root given, lookups search the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserExamListActivity_ViewBinding(final UserExamListActivity target, View source) {
        this.target = target;

        View view;
        target.ivTopbarLeft = Utils.findRequiredViewAsType(source, R.id.iv_topbar_left, "field 'ivTopbarLeft'", ImageView.class);
        // A required lookup fails with the quoted description if the id is missing or the view has
        // the wrong type, so layout mismatches surface while binding.
        view = Utils.findRequiredView(source, R.id.ll_topbar_Left, "field 'llTopbarLeft' and method 'onClick'");
        target.llTopbarLeft = Utils.castView(view, R.id.ll_topbar_Left, "field 'llTopbarLeft'", LinearLayout.class);
        // The clickable view is kept so unbind can remove its listener even after the activity
        // field is cleared.
        llTopbarLeftView = view;
        // The debouncing listener drops rapid repeat clicks before forwarding to onClick, which
        // limits duplicate command runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.tvTopbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_topbar_title, "field 'tvTopbarTitle'", TextView.class);
        target.tvrecyc = Utils.findRequiredViewAsType(source, R.id.usertitle_recyclist, "field 'tvrecyc'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserExamListActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivTopbarLeft = null;
        target.llTopbarLeft = null;
        target.tvTopbarTitle = null;
        target.tvrecyc = null;

        llTopbarLeftView.setOnClickListener(null);
        llTopbarLeftView = null;
    }
}
