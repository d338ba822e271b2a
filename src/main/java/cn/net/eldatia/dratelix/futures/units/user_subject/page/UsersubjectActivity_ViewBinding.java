/*
 * Binds the views of an area-subject screen to fields of UsersubjectActivity through ButterKnife.
 * The constructor looks up each id under a root view, casts it to the field's type and assigns it.
 * Six views also get a debounced listener that forwards to the activity's onClick, and they are
 * held in this object as well. unbind undoes all of this once: it nulls every activity field and
 * then removes the six listeners. It must therefore follow a completed constructor.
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

public class UsersubjectActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity from construction until unbind; a null target marks the bindings as
   * cleared.
   */
  private UsersubjectActivity target;

  /**
   * There is one field per clickable view, so unbind can remove listeners without going through
   * the activity's fields.
   */
  private View llTopbarLeftView;
  private View flTopbarMiddleView;
  private View llBottomAreaView;
  private View areachooseView;
  private View keychooseView;
  private View examchooseView;

  /**
   * Binds against the window's decor view. The activity's content view must be set before this
   * runs, or the first required lookup throws.
   */
  @UiThread
  public UsersubjectActivity_ViewBinding(UsersubjectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in order, and a missing id or wrong view class throws IllegalStateException naming
   * the field. Earlier fields stay assigned and later ones are untouched. For example, a layout
   * without rv_areasubject fails with 'rvSubject' in the message after rvSubjectExtand is already
   * set.
   */
  @UiThread
  public UsersubjectActivity_ViewBinding(final UsersubjectActivity target, View source) {
    this.target = target;

    target.ivTopbarLeft = Utils.findRequiredViewAsType(source, R.id.iv_topbar_left, "field 'ivTopbarLeft'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_topbar_Left, "field 'llTopbarLeft' and method 'onClick'");
    target.llTopbarLeft = Utils.castView(view, R.id.ll_topbar_Left, "field 'llTopbarLeft'", LinearLayout.class);
    llTopbarLeftView = view;
    // Repeated taps that arrive before the first click is delivered reach onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTopbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_topbar_title, "field 'tvTopbarTitle'", TextView.class);
    target.ivTopbarMiddle = Utils.findRequiredViewAsType(source, R.id.iv_topbar_middle, "field 'ivTopbarMiddle'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fl_topbar_middle, "field 'flTopbarMiddle' and method 'onClick'");
    target.flTopbarMiddle = Utils.castView(view, R.id.fl_topbar_middle, "field 'flTopbarMiddle'", FrameLayout.class);
    flTopbarMiddleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivTopbarRight = Utils.findRequiredViewAsType(source, R.id.iv_topbar_right, "field 'ivTopbarRight'", ImageView.class);
    target.tvTopbarRight = Utils.findRequiredViewAsType(source, R.id.tv_topbar_right, "field 'tvTopbarRight'", TextView.class);
    target.llTopbarRight = Utils.findRequiredViewAsType(source, R.id.ll_topbar_right, "field 'llTopbarRight'", LinearLayout.class);
    target.barLayout = Utils.findRequiredViewAsType(source, R.id.bar_layout, "field 'barLayout'", RelativeLayout.class);
    // These fields share names with the group screen's binding but read the area ids. So
    // activityUserSubject comes from activity_user_areasubject, and the two lists come from the
    // area RecyclerView ids.
    target.activityUserSubject = Utils.findRequiredViewAsType(source, R.id.activity_user_areasubject, "field 'activityUserSubject'", LinearLayout.class);
    target.rvSubjectExtand = Utils.findRequiredViewAsType(source, R.id.rv_subject_areaextand, "field 'rvSubjectExtand'", RecyclerView.class);
    target.rvSubject = Utils.findRequiredViewAsType(source, R.id.rv_areasubject, "field 'rvSubject'", RecyclerView.class);
    target.areasub = Utils.findRequiredViewAsType(source, R.id.ll_subject_areasubtext, "field 'areasub'", TextView.class);
    target.topbg = Utils.findRequiredViewAsType(source, R.id.ll_subject_areatobg, "field 'topbg'", LinearLayout.class);
    // Here llSubjectBottom is a RelativeLayout and gets no listener; the clickable bottom view is
    // llBottomArea below.
    target.llSubjectBottom = Utils.findRequiredViewAsType(source, R.id.ll_subject_areaname, "field 'llSubjectBottom'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_bottom_areaarea, "field 'llBottomArea' and method 'onClick'");
    target.llBottomArea = Utils.castView(view, R.id.ll_bottom_areaarea, "field 'llBottomArea'", LinearLayout.class);
    llBottomAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // areachoose, keychoose and examchoose forward to the same onClick as the top bar and bottom
    // area, so the activity must tell all six apart by the view passed in.
    view = Utils.findRequiredView(source, R.id.ll_subject_areachoose, "field 'areachoose' and method 'onClick'");
    target.areachoose = Utils.castView(view, R.id.ll_subject_areachoose, "field 'areachoose'", LinearLayout.class);
    areachooseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // keychoose is found under ll_bottom_areachoose, so renaming that id in the layout means
    // changing both ids on this line and the next.
    view = Utils.findRequiredView(source, R.id.ll_bottom_areachoose, "field 'keychoose' and method 'onClick'");
    target.keychoose = Utils.castView(view, R.id.ll_bottom_areachoose, "field 'keychoose'", LinearLayout.class);
    keychooseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_subject_examchoose, "field 'examchoose' and method 'onClick'");
    target.examchoose = Utils.castView(view, R.id.ll_subject_examchoose, "field 'examchoose'", LinearLayout.class);
    examchooseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining nine views get no listener and are only assigned to the activity.
    target.menulinear = Utils.findRequiredViewAsType(source, R.id.rv_subject_menulinear, "field 'menulinear'", LinearLayout.class);
    target.cityrelat = Utils.findRequiredViewAsType(source, R.id.ll_subject_areakey, "field 'cityrelat'", RelativeLayout.class);
    target.examlat = Utils.findRequiredViewAsType(source, R.id.ll_subject_areasub, "field 'examlat'", RelativeLayout.class);
    target.tvDataNull = Utils.findRequiredViewAsType(source, R.id.tv_data_areanull, "field 'tvDataNull'", TextView.class);
    target.cityname = Utils.findRequiredViewAsType(source, R.id.ll_subject_cityname, "field 'cityname'", TextView.class);
    target.areaname = Utils.findRequiredViewAsType(source, R.id.ll_subject_areatextt, "field 'areaname'", TextView.class);
    target.examname = Utils.findRequiredViewAsType(source, R.id.ll_subject_examname, "field 'examname'", TextView.class);
    target.citytext = Utils.findRequiredViewAsType(source, R.id.ll_subject_areactext, "field 'citytext'", TextView.class);
    target.examtext = Utils.findRequiredViewAsType(source, R.id.ll_subject_examtext, "field 'examtext'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UsersubjectActivity target = this.target;
    // A second call finds target null and throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All 28 fields set in the constructor are nulled, so the activity keeps no view references
    // after unbind.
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
    target.areasub = null;
    target.topbg = null;
    target.llSubjectBottom = null;
    target.llBottomArea = null;
    target.areachoose = null;
    target.keychoose = null;
    target.examchoose = null;
    target.menulinear = null;
    target.cityrelat = null;
    target.examlat = null;
    target.tvDataNull = null;
    target.cityname = null;
    target.areaname = null;
    target.examname = null;
    target.citytext = null;
    target.examtext = null;

    // Each listener captures target, so clearing them removes the views' references to the
    // activity. This step needs the six held views, which are then nulled as well.
    llTopbarLeftView.setOnClickListener(null);
    llTopbarLeftView = null;
    flTopbarMiddleView.setOnClickListener(null);
    flTopbarMiddleView = null;
    llBottomAreaView.setOnClickListener(null);
    llBottomAreaView = null;
    areachooseView.setOnClickListener(null);
    areachooseView = null;
    keychooseView.setOnClickListener(null);
    keychooseView = null;
    examchooseView.setOnClickListener(null);
    examchooseView = null;
  }
}
