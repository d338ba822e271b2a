/*
 * Helpers for views and subject data. bindImgWithColor loads a bitmap with Glide and tints it
 * through DrawableUtil. genClickEventJson builds a command string, getEmptyView makes a centered
 * text for empty lists, and getRunningActivityName reads the top activity's class name. The two
 * getSubject methods read settings through Pdu.dp, and the no-argument one passes the current
 * setting into the keyed search. Views and Glide requests use the application context from
 * SkbApp.getmContext.
 */
package cn.net.eldatia.dratelix.futures.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.model.SubjectBean;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.ArrayList;
import java.util.List;

public class CommonUtil {

    private CommonUtil() {
    }

    /**
     * 加载图标（地址可含 {dp.…}）并着色后显示
     */
    public static void bindImgWithColor(String url, final int color, final ImageView imageView) {
        // Loading into a SimpleTarget rather than the ImageView lets the bitmap be tinted before
        // it is shown; because the context is the application's, the request is not tied to any
        // activity's lifecycle.
        Glide.with(SkbApp.getmContext()).load(Pdu.dp.str(url)).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                imageView.setImageDrawable(DrawableUtil.tintDrawable(DrawableUtil.bitmap2drawable(resource), color));
            }
        });
    }

    /**
     * 命令参数：{"unitKey":…, "options":…, "action":…}
     */
    public static String genClickEventJson(String unitKey, Object options, String action) {
        JSONObject param = new JSONObject();
        param.put("unitKey", unitKey);
        param.put("options", options);
        param.put("action", action);
        // With fastjson's default settings, null values are left out, so genClickEventJson("k",
        // null, "open") yields a string with only unitKey and action.
        return param.toJSONString();
    }

    /**
     * 列表为空时显示的文字
     */
    public static View getEmptyView(String noitem) {
        TextView textView = new TextView(SkbApp.getmContext());
        textView.setText(noitem);
        textView.setTextColor(Style.gray3);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    /**
     * 当前科目：key 为 p.user.setting.subject 的科目
     */
    public static SubjectBean getSubject() {
        return getSubject(Pdu.dp.get("p.user.setting.subject"));
    }

    /**
     * p.subject 中用户科目组下 key 为 subjectKey 的科目（含子科目）；没有时为 null
     */
    public static SubjectBean getSubject(String subjectKey) {
        // The search goes level by level: top-level subjects first, then all their children, and
        // so on. For [A(children B, C), D], searching "C" checks A and D, then B and C. The
        // shallowest match wins, and a missing or empty array gives null.
        JSONArray subjects = Pdu.dp.getJsonArray("p.subject." + Pdu.dp.get("p.user.setting.subjectgroup"));
        List<SubjectBean> list = subjects == null ? null : subjects.toJavaList(SubjectBean.class);
        while (list != null && !list.isEmpty()) {
            List<SubjectBean> children = new ArrayList<>();
            for (SubjectBean subject : list) {
                // subjectKey is compared with equals, so it must not be null whenever the list has
                // entries.
                if (subjectKey.equals(subject.key)) {
                    return subject;
                }
                if (subject.child != null) {
                    children.addAll(subject.child);
                }
            }
            // When a level has no children, the next list is empty and the loop ends with null.
            list = children;
        }
        return null;
    }

    public static String getRunningActivityName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task. Since Android 5.0 this returns only the caller's own tasks,
        // and an empty result gives "".
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        return tasks == null || tasks.isEmpty() ? "" : tasks.get(0).topActivity.getClassName();
    }
}
