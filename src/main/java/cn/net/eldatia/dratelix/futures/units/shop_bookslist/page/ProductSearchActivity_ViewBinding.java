/*
 * Binds a ProductSearchActivity to its layout: the search field and the result list go into the
 * activity's fields. The top-left bar gets a debouncing listener that calls onClick and, being
 * only a click source, is kept here for unbind. unbind clears both fields and the listener once; a
 * second call throws IllegalStateException.
 */
package cn.net.eldatia.dratelix.futures.units.shop_bookslist.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.eldatia.dratelix.futures.R;

import com.jude.easyrecyclerview.EasyRecyclerView;

/**
 * Binds the search page's views into its fields and sends clicks on the top-left button to
 * onClick; unbind releases all of it.
 */
public class ProductSearchActivity_ViewBinding implements Unbinder {
  private ProductSearchActivity target;

  private View llTopbarLeftView;

  @UiThread
  public ProductSearchActivity_ViewBinding(ProductSearchActivity target) {
    // Looks the views up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductSearchActivity_ViewBinding(final ProductSearchActivity target, View source) {
    this.target = target;

    View view;
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.ervSearch = Utils.findRequiredViewAsType(source, R.id.erv_search, "field 'ervSearch'", EasyRecyclerView.class);
    // Bound for its method only, so the view is found but never cast or stored in the activity.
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
    ProductSearchActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.ervSearch = null;

    llTopbarLeftView.setOnClickListener(null);
    llTopbarLeftView = null;
  }
}
