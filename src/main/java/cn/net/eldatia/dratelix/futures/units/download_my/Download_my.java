/*
 * Defines the unit that opens the page listing one course's finished downloads. open reads
 * options.constructParam from the incoming JSON and keeps only the videos CacheVideoUtil reports
 * with status 2 whose courseNo matches the course's no. It then starts DownLoadActivity with the
 * unit, the filtered list as a JSON string, the title and the course number. The Parcel
 * constructor and CREATOR let the unit be rebuilt from the Intent extra.
 */
package cn.net.eldatia.dratelix.futures.units.download_my;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;

import cn.net.eldatia.dratelix.futures.pdu.utils.BaseUnit;
import cn.net.eldatia.dratelix.futures.units.download_my.page.DownLoadActivity;
import cn.net.eldatia.dratelix.futures.units.download_my.util.CacheVideoUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 已下载视频单元：constructParam 为 {"no":课程编号, "title":课程名}，页面列出这门课已缓存的视频
 */
public class Download_my extends BaseUnit {

    public Download_my() {
        animat = true;
        construct = "Server";
        constructMode = "Sync";
        unitKey = "download_my";
    }

    protected Download_my(Parcel in) {
        super(in);
    }

    @Override
    public Class<?> getMainPage() {
        return DownLoadActivity.class;
    }

    /**
     * 这门课没有已缓存的视频时不打开
     */
    @Override
    public void open(String param, Activity context) {
        constructParam = JsonUtil.getJsonData(JsonUtil.toJSONObject(param), "options.constructParam");
        JSONObject course = JsonUtil.toJSONObject(constructParam);
        String no = JsonUtil.getJsonData(course, "no");
        JSONArray video = new JSONArray();
        JSONArray cached = CacheVideoUtil.getInstance().getVideoStatus(2);
        for (int i = 0; i < cached.size(); i++) {
            // Matching is exact string equality on the course number, so a cached video without
            // courseNo never matches.
            if (no.equals(cached.getJSONObject(i).getString("courseNo"))) {
                video.add(cached.getJSONObject(i));
            }
        }
        // Nothing is started when no video matched, so the page never opens with an empty list.
        if (video.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, getMainPage());
        intent.putExtra("unit", this);
        intent.putExtra("video", video.toJSONString());
        intent.putExtra("title", JsonUtil.getJsonData(course, "title"));
        intent.putExtra("no", no);
        context.startActivity(intent);
    }

    /**
     * Parcel looks up this public static CREATOR to rebuild the unit from the "unit" extra.
     */
    public static final Creator<Download_my> CREATOR = new Creator<Download_my>() {
        @Override
        public Download_my createFromParcel(Parcel source) {
            return new Download_my(source);
        }

        @Override
        public Download_my[] newArray(int size) {
            return new Download_my[size];
        }
    };
}
