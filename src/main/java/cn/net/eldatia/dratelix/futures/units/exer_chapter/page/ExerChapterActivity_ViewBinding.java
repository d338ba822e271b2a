/*
 * Binds ExerChapterActivity's views by id into its fields and sends the top-left container's
 * debounced click to onClick, while unbind nulls the fields and detaches the listener. The
 * one-argument constructor searches the window's decor view, so it has to run after the layout is
 * set, and unbind works once only.
 */
package cn.net.eldatia.dratelix.futures.units.exer_chapter.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.eldatia.dratelix.futures.R;

/**
 * Binds the chapter page's views into its fields and sends clicks on the top-left button to
 * onClick; unbind releases all of it.
 */
public class ExerChapterActivity_ViewBinding implements Unbinder {
  private ExerChapterActivity target;

  private View llTopbarLeftView;

  @UiThread
  public ExerChapterActivity_ViewBinding(ExerChapterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExerChapterActivity_ViewBinding(final ExerChapterActivity target, View source) {
    this.target = target;

    View view;
    target.ivTopbarLeft = Utils.findRequiredViewAsType(source, R.id.iv_topbar_left, "field 'ivTopbarLeft'", ImageView.class);
    target.tvTopbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_topbar_title, "field 'tvTopbarTitle'", TextView.class);
    target.elvChapter = Utils.findRequiredViewAsType(source, R.id.elv_chapter, "field 'elvChapter'", ExpandableListView.class);
    // The container is kept only so unbind can clear its listener; the activity has no field for
    // it.
    view = Utils.findRequiredView(source, R.id.ll_topbar_Left, "method 'onClick'");
    llTopbarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExerChapterActivity target = this.target;
    // A second unbind finds the target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTopbarLeft = null;
    target.tvTopbarTitle = null;
    target.elvChapter = null;

    llTopbarLeftView.setOnClickListener(null);
    llTopbarLeftView = null;
  }
}
