/*
 * Binds a UserQuestionSetDetailActivity to its layout by finding each required view by id and
 * assigning it to the activity's fields. Five views also get debounced click listeners that
 * forward to the activity's onClick. The one-argument constructor starts the search at the
 * window's decor view, and the two-argument constructor performs every lookup. The binding keeps
 * the target and the five clickable views in its own fields so that unbind can null the activity's
 * fields, detach every listener, and reject a second call.
 */
package cn.net.eldatia.dratelix.futures.units.user_question_set.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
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
import cn.net.eldatia.dratelix.futures.widgets.ObservableScrollView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class UserQuestionSetDetailActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound. unbind clears this reference and uses its null value to detect a
     * repeated call.
     */
    private UserQuestionSetDetailActivity target;

    /**
     * Clickable views are kept here only so unbind can remove their listeners. They are held
     * separately from the activity's fields, which unbind nulls first.
     */
    private View view2131689943;
    private View view2131689949;
    private View view2131690061;
    private View view2131689954;
    private View view2131690067;

    @UiThread
    public UserQuestionSetDetailActivity_ViewBinding(UserQuestionSetDetailActivity target) {
        // Lookups start from the decor view, so the activity's content must already be set when
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserQuestionSetDetailActivity_ViewBinding(final UserQuestionSetDetailActivity target, View source) {
        this.target = target;

        View view;
        // Each findRequiredViewAsType call throws if the id is missing or the view has the wrong
        // class. The quoted field name identifies which binding failed.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tvSubtitle'", TextView.class);
        target.tvValidity = Utils.findRequiredViewAsType(source, R.id.tv_validity, "field 'tvValidity'", TextView.class);
        target.tvLabelLeft1 = Utils.findRequiredViewAsType(source, R.id.tv_label_left1, "field 'tvLabelLeft1'", TextView.class);
        target.tvLabelLeft2 = Utils.findRequiredViewAsType(source, R.id.tv_label_left2, "field 'tvLabelLeft2'", TextView.class);
        target.tvLabelMiddle1 = Utils.findRequiredViewAsType(source, R.id.tv_label_middle1, "field 'tvLabelMiddle1'", TextView.class);
        target.tvLabelMiddle2 = Utils.findRequiredViewAsType(source, R.id.tv_label_middle2, "field 'tvLabelMiddle2'", TextView.class);
        target.tvLabelRight1 = Utils.findRequiredViewAsType(source, R.id.tv_label_right1, "field 'tvLabelRight1'", TextView.class);
        target.tvLabelRight2 = Utils.findRequiredViewAsType(source, R.id.tv_label_right2, "field 'tvLabelRight2'", TextView.class);
        target.llHeaderContainer = Utils.findRequiredViewAsType(source, R.id.ll_header_container, "field 'llHeaderContainer'", LinearLayout.class);
        target.ivTopRight = Utils.findRequiredViewAsType(source, R.id.iv_top_right, "field 'ivTopRight'", ImageView.class);
        target.activityQuestionSetDetail = Utils.findRequiredViewAsType(source, R.id.activity_question_set_detail, "field 'activityQuestionSetDetail'", RelativeLayout.class);
        target.ivHeadLeft = Utils.findRequiredViewAsType(source, R.id.iv_head_left, "field 'ivHeadLeft'", ImageView.class);
        // The click target is found once as a View, cast to LinearLayout for the activity field,
        // and stored in the binding so unbind can reach it.
        view = Utils.findRequiredView(source, R.id.ll_head_left, "field 'llHeadLeft' and method 'onClick'");
        target.llHeadLeft = Utils.castView(view, R.id.ll_head_left, "field 'llHeadLeft'", LinearLayout.class);
        view2131689943 = view;
        // Every listener in this class forwards to the same target.onClick, so that method must
        // branch on the clicked View. Debouncing drops a click that comes before the listener
        // re-enables itself after an earlier click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ivHeadRight = Utils.findRequiredViewAsType(source, R.id.iv_head_right, "field 'ivHeadRight'", ImageView.class);
        target.tvHeadRight = Utils.findRequiredViewAsType(source, R.id.tv_head_right, "field 'tvHeadRight'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_head_right, "field 'llHeadRight' and method 'onClick'");
        target.llHeadRight = Utils.castView(view, R.id.ll_head_right, "field 'llHeadRight'", LinearLayout.class);
        view2131689949 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Both the ll_label_right row and the ll_head_right control get click handling, and each
        // has its own listener.
        view = Utils.findRequiredView(source, R.id.ll_label_right, "field 'llLabelRight' and method 'onClick'");
        target.llLabelRight = Utils.castView(view, R.id.ll_label_right, "field 'llLabelRight'", LinearLayout.class);
        view2131690061 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ivNoticeIcon = Utils.findRequiredViewAsType(source, R.id.iv_notice_icon, "field 'ivNoticeIcon'", ImageView.class);
        target.tvNoticeTitle = Utils.findRequiredViewAsType(source, R.id.tv_notice_title, "field 'tvNoticeTitle'", TextView.class);
        target.ivNoticeArrow = Utils.findRequiredViewAsType(source, R.id.iv_notice_arrow, "field 'ivNoticeArrow'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_notice, "field 'llNotice' and method 'onClick'");
        target.llNotice = Utils.castView(view, R.id.ll_notice, "field 'llNotice'", LinearLayout.class);
        view2131689954 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvNoticeContent = Utils.findRequiredViewAsType(source, R.id.tv_notice_content, "field 'tvNoticeContent'", TextView.class);
        target.underline = Utils.findRequiredView(source, R.id.underline, "field 'underline'");
        target.flHeaderContainer = Utils.findRequiredViewAsType(source, R.id.fl_header_container, "field 'flHeaderContainer'", FrameLayout.class);
        // ObservableScrollView is a widget class in this app's own widgets package, so the layout
        // must use that class or a subclass for the type check to succeed.
        target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", ObservableScrollView.class);
        target.tvLabelLeft1Sub = Utils.findRequiredViewAsType(source, R.id.tv_label_left1_sub, "field 'tvLabelLeft1Sub'", TextView.class);
        target.tvLabelMiddle1Sub = Utils.findRequiredViewAsType(source, R.id.tv_label_middle1_sub, "field 'tvLabelMiddle1Sub'", TextView.class);
        target.tvLabelRight1Sub = Utils.findRequiredViewAsType(source, R.id.tv_label_right1_sub, "field 'tvLabelRight1Sub'", TextView.class);
        target.rlHeadTop = Utils.findRequiredViewAsType(source, R.id.rl_head_top, "field 'rlHeadTop'", RelativeLayout.class);
        // These two fields use snake_case names, and the error text repeats them exactly as the
        // activity declares them.
        target.title_bar_underline = Utils.findRequiredView(source, R.id.title_bar_underline, "field 'title_bar_underline'");
        target.tv_head_title = Utils.findRequiredViewAsType(source, R.id.tv_head_title, "field 'tv_head_title'", TextView.class);
        // The tab strip and the ViewPager are found independently here. Linking them is left to
        // the activity once both fields are set.
        target.stlLabel = Utils.findRequiredViewAsType(source, R.id.stl_label, "field 'stlLabel'", SmartTabLayout.class);
        target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
        // This view gets a click handler but no activity field, so the binding's own field is the
        // only reference to it.
        view = Utils.findRequiredView(source, R.id.ll_top_right, "method 'onClick'");
        view2131690067 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read into a local and the field is cleared first, so a failure later in
        // unbind still leaves the binding marked as cleared.
        UserQuestionSetDetailActivity target = this.target;
        // Calling unbind twice throws here instead of nulling fields again or dereferencing
        // listener views that are already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing every bound field releases the activity's hold on the views. The activity must
        // not use any of them afterwards.
        target.tvTitle = null;
        target.tvSubtitle = null;
        target.tvValidity = null;
        target.tvLabelLeft1 = null;
        target.tvLabelLeft2 = null;
        target.tvLabelMiddle1 = null;
        target.tvLabelMiddle2 = null;
        target.tvLabelRight1 = null;
        target.tvLabelRight2 = null;
        target.llHeaderContainer = null;
        target.ivTopRight = null;
        target.activityQuestionSetDetail = null;
        target.ivHeadLeft = null;
        target.llHeadLeft = null;
        target.ivHeadRight = null;
        target.tvHeadRight = null;
        target.llHeadRight = null;
        target.llLabelRight = null;
        target.ivNoticeIcon = null;
        target.tvNoticeTitle = null;
        target.ivNoticeArrow = null;
        target.llNotice = null;
        target.tvNoticeContent = null;
        target.underline = null;
        target.flHeaderContainer = null;
        target.scrollview = null;
        target.tvLabelLeft1Sub = null;
        target.tvLabelMiddle1Sub = null;
        target.tvLabelRight1Sub = null;
        target.rlHeadTop = null;
        target.title_bar_underline = null;
        target.tv_head_title = null;
        target.stlLabel = null;
        target.vpContent = null;

        // Removing each listener breaks the link from the view to the activity held by target. The
        // ll_top_right view is detached here even though it never had an activity field.
        view2131689943.setOnClickListener(null);
        view2131689943 = null;
        view2131689949.setOnClickListener(null);
        view2131689949 = null;
        view2131690061.setOnClickListener(null);
        view2131690061 = null;
        view2131689954.setOnClickListener(null);
        view2131689954 = null;
        view2131690067.setOnClickListener(null);
        view2131690067 = null;
    }
}
