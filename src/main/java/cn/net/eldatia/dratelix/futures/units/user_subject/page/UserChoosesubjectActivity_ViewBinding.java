/*
 * Links UserChoosesubjectActivity's view fields to the views in its layout and later releases
 * them. The one-argument constructor uses the activity window's decor view as the root. The
 * two-argument constructor looks up each id under that root, stops with an exception naming the
 * field when a view is missing or has the wrong class, and assigns the view to the matching
 * activity field. Only the top-bar left container gets a click listener, and it sends clicks to
 * the activity's onClick. unbind may run only once, and after it every bound field is null.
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

public class UserChoosesubjectActivity_ViewBinding implements Unbinder {
  private UserChoosesubjectActivity target;

  /**
   * Kept so that unbind can remove the click listener from the same view it was set on.
   */
  private View view2131689833;

  @UiThread
  public UserChoosesubjectActivity_ViewBinding(UserChoosesubjectActivity target) {
    // Searches the decor view, so the activity's content view must already be set, or the required
    // lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserChoosesubjectActivity_ViewBinding(final UserChoosesubjectActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field when the id is missing or the view
    // has the wrong class, so a layout that drops an id fails here and not later on first use.
    target.ivTopbarLeft = Utils.findRequiredViewAsType(source, R.id.iv_topbar_left, "field 'ivTopbarLeft'", ImageView.class);
    // This view is first looked up without a type because it is both a field and a click target;
    // the description names both roles for the error message.
    view = Utils.findRequiredView(source, R.id.ll_topbar_Left, "field 'llTopbarLeft' and method 'onClick'");
    target.llTopbarLeft = Utils.castView(view, R.id.ll_topbar_Left, "field 'llTopbarLeft'", LinearLayout.class);
    view2131689833 = view;
    // The debouncing wrapper ignores further clicks that arrive before the first one has been
    // handled, so a quick double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The activity receives the clicked view itself.
        target.onClick(p0);
      }
    });
    target.tvTopbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_topbar_title, "field 'tvTopbarTitle'", TextView.class);
    target.ivTopbarMiddle = Utils.findRequiredViewAsType(source, R.id.iv_topbar_middle, "field 'ivTopbarMiddle'", ImageView.class);
    target.flTopbarMiddle = Utils.findRequiredViewAsType(source, R.id.fl_topbar_middle, "field 'flTopbarMiddle'", FrameLayout.class);
    target.ivTopbarRight = Utils.findRequiredViewAsType(source, R.id.iv_topbar_right, "field 'ivTopbarRight'", ImageView.class);
    target.tvTopbarRight = Utils.findRequiredViewAsType(source, R.id.tv_topbar_right, "field 'tvTopbarRight'", TextView.class);
    target.llTopbarRight = Utils.findRequiredViewAsType(source, R.id.ll_topbar_right, "field 'llTopbarRight'", LinearLayout.class);
    target.barLayout = Utils.findRequiredViewAsType(source, R.id.bar_layout, "field 'barLayout'", RelativeLayout.class);
    target.activityUserSubject = Utils.findRequiredViewAsType(source, R.id.activity_user_areasubject, "field 'activityUserSubject'", LinearLayout.class);
    target.rvSubjectExtand = Utils.findRequiredViewAsType(source, R.id.rv_subject_areaextand, "field 'rvSubjectExtand'", RecyclerView.class);
    target.rvSubject = Utils.findRequiredViewAsType(source, R.id.rv_areasubject, "field 'rvSubject'", RecyclerView.class);
    // Some field names differ from their ids; the error text always uses the field name.
    target.areasub = Utils.findRequiredViewAsType(source, R.id.ll_subject_areasubtext, "field 'areasub'", TextView.class);
    target.topbg = Utils.findRequiredViewAsType(source, R.id.ll_subject_areatobg, "field 'topbg'", LinearLayout.class);
    target.llSubjectBottom = Utils.findRequiredViewAsType(source, R.id.ll_subject_areaname, "field 'llSubjectBottom'", RelativeLayout.class);
    target.llBottomArea = Utils.findRequiredViewAsType(source, R.id.ll_bottom_areaarea, "field 'llBottomArea'", LinearLayout.class);
    target.areachoose = Utils.findRequiredViewAsType(source, R.id.ll_subject_areachoose, "field 'areachoose'", LinearLayout.class);
    target.keychoose = Utils.findRequiredViewAsType(source, R.id.ll_bottom_areachoose, "field 'keychoose'", LinearLayout.class);
    target.examchoose = Utils.findRequiredViewAsType(source, R.id.ll_subject_examchoose, "field 'examchoose'", LinearLayout.class);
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

  /**
   * May be called only once; after the first call target is null and the check below throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    UserChoosesubjectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated call fails at the check and does not run
    // the cleanup a second time.
    this.target = null;

    // Nulling every field drops the activity's references to its views; the activity must not use
    // these fields after unbinding.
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

    // The anonymous listener holds the activity, so removing it cuts the link from the view back
    // to the activity.
    view2131689833.setOnClickListener(null);
    view2131689833 = null;
  }
}
