/*
 * Connects UserScreeningActivity to its layout: it looks up thirteen views under a root view,
 * checks their types and stores them in the activity's fields. Two of them take clicks, the
 * top-bar left container and the top-bar middle frame. Both forward to the same onClick method,
 * which must tell them apart by view id. The right-hand top-bar views, the two lists and the
 * empty-data text are bound as fields only, with no click handling here. unbind nulls every field
 * and removes both listeners, and it may be called only once.
 */
package cn.net.eldatia.dratelix.futures.units.user_subject.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.eldatia.dratelix.futures.R;

public class UserScreeningActivity_ViewBinding implements Unbinder {
    private UserScreeningActivity target;

    /**
     * The two clickable views are held separately so unbind can detach their listeners after the
     * activity's fields are cleared.
     */
    private View llTopbarLeftView;
    private View flTopbarMiddleView;

    @UiThread
    public UserScreeningActivity_ViewBinding(UserScreeningActivity target) {
        // With no root given, lookups search the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserScreeningActivity_ViewBinding(final UserScreeningActivity target, View source) {
        this.target = target;

        View view;
        target.ivTopbarLeft = Utils.findRequiredViewAsType(source, R.id.iv_topbar_left, "field 'ivTopbarLeft'", ImageView.class);
        // The description names both the field and the onClick method because this one view feeds
        // both, and it appears in the error if the lookup fails.
        view = Utils.findRequiredView(source, R.id.ll_topbar_Left, "field 'llTopbarLeft' and method 'onClick'");
        target.llTopbarLeft = Utils.castView(view, R.id.ll_topbar_Left, "field 'llTopbarLeft'", LinearLayout.class);
        llTopbarLeftView = view;
        // Clicks go through a debouncing listener, so rapid repeats are dropped before onClick
        // runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.tvTopbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_topbar_title, "field 'tvTopbarTitle'", TextView.class);
        target.ivTopbarMiddle = Utils.findRequiredViewAsType(source, R.id.iv_topbar_middle, "field 'ivTopbarMiddle'", ImageView.class);
        // The middle frame is bound the same way as the left container and shares its onClick
        // target.
        view = Utils.findRequiredView(source, R.id.fl_topbar_middle, "field 'flTopbarMiddle' and method 'onClick'");
        target.flTopbarMiddle = Utils.castView(view, R.id.fl_topbar_middle, "field 'flTopbarMiddle'", FrameLayout.class);
        flTopbarMiddleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.ivTopbarRight = Utils.findRequiredViewAsType(source, R.id.iv_topbar_right, "field 'ivTopbarRight'", ImageView.class);
        target.tvTopbarRight = Utils.findRequiredViewAsType(source, R.id.tv_topbar_right, "field 'tvTopbarRight'", TextView.class);
        // The right container is bound as a field only; no click listener is attached to it here.
        target.llTopbarRight = Utils.findRequiredViewAsType(source, R.id.ll_topbar_right, "field 'llTopbarRight'", LinearLayout.class);
        target.barLayout = Utils.findRequiredViewAsType(source, R.id.bar_layout, "field 'barLayout'", RelativeLayout.class);
        target.activityUserSubject = Utils.findRequiredViewAsType(source, R.id.activity_user_screening, "field 'activityUserSubject'", LinearLayout.class);
        // Two separate RecyclerViews are bound from the ids rv_screening_extand and rv_screening,
        // and the activity fills each one itself.
        target.rvSubjectExtand = Utils.findRequiredViewAsType(source, R.id.rv_screening_extand, "field 'rvSubjectExtand'", RecyclerView.class);
        target.rvSubject = Utils.findRequiredViewAsType(source, R.id.rv_screening, "field 'rvSubject'", RecyclerView.class);
        // tvDataNull comes from the tv_screening_null id; nothing here changes its visibility.
        target.tvDataNull = Utils.findRequiredViewAsType(source, R.id.tv_screening_null, "field 'tvDataNull'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserScreeningActivity target = this.target;
        // A second unbind throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivTopbarLeft = null;
        target.llTopbarLeft = null;
        target.tvTopbarTitle = null;
        target.ivTopbarMiddle = null;
        target.flTopbarMiddle = null;
        target.ivTopbarRight = null;
        target.tvTopbarRight = null;
        target.llTopbarRight = null;
        target.barLayout = null;
        target.activityUserSubject = null;
        target.rvSubjectExtand = null;
        target.rvSubject = null;
        target.tvDataNull = null;

        // Listeners are removed before the view references are dropped, so the views stop calling
        // back into the released activity.
        llTopbarLeftView.setOnClickListener(null);
        llTopbarLeftView = null;
        flTopbarMiddleView.setOnClickListener(null);
        flTopbarMiddleView = null;
    }
}
