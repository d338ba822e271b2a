/*
 * Connects ShopProductListActivity's view fields and click handler to views looked up by id, and
 * releases them again. The constructor fills each field from the source view, failing when a
 * required view is missing or of the wrong type. It also routes the three clickable views to
 * onViewClicked through debouncing listeners. unbind clears the fields and listeners, and can
 * succeed only once.
 */
package cn.net.eldatia.dratelix.futures.units.shop_bookslist.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.net.eldatia.dratelix.futures.R;

public class ShopProductListActivity_ViewBinding implements Unbinder {
  private ShopProductListActivity target;

  private View ivTopbarRightmenuView;
  private View llTopbarLeftView;
  private View llTopbarRightView;

  @UiThread
  public ShopProductListActivity_ViewBinding(ShopProductListActivity target) {
    // The window's decor view is the root, so every lookup searches the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopProductListActivity_ViewBinding(final ShopProductListActivity target, View source) {
    this.target = target;

    View view;
    target.stlLabel = Utils.findRequiredViewAsType(source, R.id.stl_label, "field 'stlLabel'", TabLayout.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
    target.ivTopbarLeft = Utils.findRequiredViewAsType(source, R.id.iv_topbar_left, "field 'ivTopbarLeft'", ImageView.class);
    target.tvTopbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_topbar_title, "field 'tvTopbarTitle'", TextView.class);
    target.ivTopbarRight = Utils.findRequiredViewAsType(source, R.id.iv_topbar_right, "field 'ivTopbarRight'", ImageView.class);
    // This view is both a field and a click source, so it is found once and then cast; the
    // description names both for the failure message.
    view = Utils.findRequiredView(source, R.id.iv_topbar_rightmenu, "field 'ivTopbarRightmenu' and method 'onViewClicked'");
    target.ivTopbarRightmenu = Utils.castView(view, R.id.iv_topbar_rightmenu, "field 'ivTopbarRightmenu'", ImageView.class);
    // The clickable views are kept only so unbind can detach their listeners.
    ivTopbarRightmenuView = view;
    // A debouncing listener collapses rapid repeat clicks into one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCarNum = Utils.findRequiredViewAsType(source, R.id.tv_car_num, "field 'tvCarNum'", TextView.class);
    target.barLayout = Utils.findRequiredViewAsType(source, R.id.bar_layout, "field 'barLayout'", RelativeLayout.class);
    // The two top bar containers take clicks but have no field on the target.
    view = Utils.findRequiredView(source, R.id.ll_topbar_Left, "method 'onViewClicked'");
    llTopbarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_topbar_right, "method 'onViewClicked'");
    llTopbarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopProductListActivity target = this.target;
    // After the first unbind the target is null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stlLabel = null;
    target.vpContent = null;
    target.ivTopbarLeft = null;
    target.tvTopbarTitle = null;
    target.ivTopbarRight = null;
    target.ivTopbarRightmenu = null;
    target.tvCarNum = null;
    target.barLayout = null;

    // Detaching the listeners stops the views from holding the activity through them.
    ivTopbarRightmenuView.setOnClickListener(null);
    ivTopbarRightmenuView = null;
    llTopbarLeftView.setOnClickListener(null);
    llTopbarLeftView = null;
    llTopbarRightView.setOnClickListener(null);
    llTopbarRightView = null;
  }
}
