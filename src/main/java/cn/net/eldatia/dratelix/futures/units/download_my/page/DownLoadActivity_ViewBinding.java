/*
 * Binder for DownLoadActivity in the ButterKnife style: the constructor resolves each view by id
 * into the activity's fields and attaches debounced click listeners, and unbind undoes both. The
 * one-argument constructor searches the window's decor view, so it has to run after the activity's
 * content view is set. A binding can be released once only; a second unbind throws
 * IllegalStateException.
 */
package cn.net.eldatia.dratelix.futures.units.download_my.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.eldatia.dratelix.futures.R;

/**
 * Binds the downloads page's views into its fields and sends clicks on the two top-bar buttons and
 * the clear area to onViewClicked; unbind releases all of it.
 */
public class DownLoadActivity_ViewBinding implements Unbinder {
  private DownLoadActivity target;

  private View llTopbarLeftView;

  private View llClearView;

  private View llTopbarRightView;

  @UiThread
  public DownLoadActivity_ViewBinding(DownLoadActivity target) {
    // Uses the decor view as the root, so every id below must exist in the activity's current
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownLoadActivity_ViewBinding(final DownLoadActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.ivTopbarLeft = Utils.findRequiredViewAsType(source, R.id.iv_topbar_left, "field 'ivTopbarLeft'", ImageView.class);
    target.tvTopbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_topbar_title, "field 'tvTopbarTitle'", TextView.class);
    target.topbarUnderline = Utils.findRequiredView(source, R.id.topbar_underline, "field 'topbarUnderline'");
    target.tvTopbarRight = Utils.findRequiredViewAsType(source, R.id.tv_topbar_right, "field 'tvTopbarRight'", TextView.class);
    target.ivClear = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    target.tvClear = Utils.findRequiredViewAsType(source, R.id.tv_clear, "field 'tvClear'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The clickable containers are kept in private fields only so unbind can detach their
    // listeners; the activity has no fields for them.
    view = Utils.findRequiredView(source, R.id.ll_topbar_Left, "method 'onViewClicked'");
    llTopbarLeftView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the current one has
    // been handled, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_clear, "method 'onViewClicked'");
    llClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_topbar_right, "method 'onViewClicked'");
    llTopbarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DownLoadActivity target = this.target;
    // A null target marks a binding already released, so a repeated unbind fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so the binding counts as released before its fields are nulled.
    this.target = null;

    target.ivTopbarLeft = null;
    target.tvTopbarTitle = null;
    target.topbarUnderline = null;
    target.tvTopbarRight = null;
    target.ivClear = null;
    target.tvClear = null;
    target.tvNum = null;
    target.recyclerView = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which hold
    // the activity.
    llTopbarLeftView.setOnClickListener(null);
    llTopbarLeftView = null;
    llClearView.setOnClickListener(null);
    llClearView = null;
    llTopbarRightView.setOnClickListener(null);
    llTopbarRightView = null;
  }
}
