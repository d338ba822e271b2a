/*
 * Finds the news list and its container in the fragment's inflated view, checking each view's
 * type, and clears both fields on unbind. Because the target is nulled first, a second unbind
 * throws IllegalStateException.
 */
package cn.net.eldatia.dratelix.futures.units.user_newslist.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.eldatia.dratelix.futures.R;

import com.jude.easyrecyclerview.EasyRecyclerView;

public class UserNewsListFragment_ViewBinding implements Unbinder {
  private UserNewsListFragment target;

  @UiThread
  public UserNewsListFragment_ViewBinding(UserNewsListFragment target, View source) {
    this.target = target;

    // Required lookups throw if erv_news or erv_newslinear is missing from the layout or has a
    // different view type.
    target.ervNews = Utils.findRequiredViewAsType(source, R.id.erv_news, "field 'ervNews'", EasyRecyclerView.class);
    target.ervlinear = Utils.findRequiredViewAsType(source, R.id.erv_newslinear, "field 'ervlinear'", LinearLayout.class);

  }

  @Override
  @CallSuper
  public void unbind() {
    UserNewsListFragment target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ervNews = null;
    target.ervlinear = null;
  }
}
