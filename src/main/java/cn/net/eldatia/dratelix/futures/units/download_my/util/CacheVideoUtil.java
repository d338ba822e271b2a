/*
 * Keeps the list of video download records in the Pdu data store under l.<appkey>.download.video,
 * and offers lookups and updates on that list by id, course number, folder and cache status. A
 * single lazily created instance is shared. Every method except fileIsExists first calls check,
 * which refreshes cacheVideoPath from the current app key and makes sure a download node with a
 * video array exists. Each update reads the whole array, changes it in memory and writes the whole
 * array back. Records are read through their id, courseNo, folder, title and cache fields.
 */
package cn.net.eldatia.dratelix.futures.units.download_my.util;

import android.util.Log;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.units.download_downloading.model.DownLoadingBean;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 视频缓存状态（1：缓存中 2：已缓存  0:未缓存）
 */
public class CacheVideoUtil {
    /**
     * Scratch holder for the l.<appkey> object; each reader overwrites it and no state is kept in
     * it between calls.
     */
    private JSONObject lJsonObj;
    private static CacheVideoUtil cacheVideo = null;
    /**
     * Set at construction and reset by every check call, so it follows the app key current at call
     * time.
     */
    private String cacheVideoPath = "l." + Pdu.app.getAppkey() + ".download";
    public static String TAG="SKB2";

    private CacheVideoUtil() {
        check();
    }

    /** 单一实例 */
    public static CacheVideoUtil getInstance() {
        // The outer test avoids locking once the instance exists, and the inner test stops two
        // threads that both saw null from each creating an instance.
        if (cacheVideo == null) {
            synchronized (CacheVideoUtil.class) {
                if (cacheVideo == null) {
                    cacheVideo = new CacheVideoUtil();
                }
            }
        }
        return cacheVideo;
    }

    /**
     * 添加视频到缓存中
     */
    public void addCacheingVideo(DownLoadingBean videoBean){
        check();
        // The bean is added only when no stored record has the same id; if one matches, nothing is
        // written.
        boolean isAdd=true;
        JSONArray cacheingArr = Pdu.dp.getJsonArray("l." + Pdu.app.getAppkey()+".download.video");
        for(int i=0;i<cacheingArr.size();i++){
            if(cacheingArr.getJSONObject(i).getString("id").equals(videoBean.id)){
                isAdd=false;
            }
        }
        if(isAdd){
            cacheingArr.add(videoBean);
            Map<String, Object> m = new HashMap<>();
            m.put("video", cacheingArr);
            Pdu.dp.set(cacheVideoPath, new JSONObject(m));
        }

    }

    /**
     * 更改id对应视频缓存状态
     */
    public void videoCached(String id, int cache) {
        check();
        lJsonObj = Pdu.dp.getJsonObject("l." + Pdu.app.getAppkey());
        String jsonData = JsonUtil.getJsonData(lJsonObj, "download.video");
        JSONArray arrVideo = JsonUtil.toJSONArray(jsonData);
        // Sets cache on the first record whose id matches; if none matches, the array is written
        // back unchanged. A null array skips the write.
        if (arrVideo != null) {
            for(int i=0;i<arrVideo.size();i++){
                if(arrVideo.getJSONObject(i).getString("id").equals(id)){
                    arrVideo.getJSONObject(i).put("cache", cache);
                    break;
                }
            }
            Pdu.dp.set(cacheVideoPath + ".video",arrVideo.toJSONString());
            // The value is read back only for logging.
            String s = Pdu.dp.get(cacheVideoPath + ".video");
            Log.e(TAG, "videoCached: "+s );
        }

    }

    /**
     * 根据id删除对应视频信息
     */
    public  void deleteVideo(String id) {
        check();
        lJsonObj = Pdu.dp.getJsonObject("l." + Pdu.app.getAppkey());
        String jsonData = JsonUtil.getJsonData(lJsonObj, "download.video");
        JSONArray arr_video = JsonUtil.toJSONArray(jsonData);
        // Removes only the first record with the given id, and writes the array back even when
        // nothing matched.
        for (int i = 0; i < arr_video.size(); i++) {
            String idx = arr_video.getJSONObject(i).getString("id");
            if (idx.equals(id)) {
                arr_video.remove(i);
                break;
            }
        }
        Pdu.dp.set(cacheVideoPath + ".video", arr_video.toJSONString());

    }

    /**
     * 删除当前课程下已缓存的视频信息
     */
    public  void deleteVideoByCourseNo(String no){

        check();
        lJsonObj = Pdu.dp.getJsonObject("l." + Pdu.app.getAppkey());
        String jsonData = JsonUtil.getJsonData(lJsonObj, "download.video");
        JSONArray arr_video = JsonUtil.toJSONArray(jsonData);
        JSONArray lastarr = new JSONArray();
        // Keeps every record except those of course no with cache 2. For example, records (A,2),
        // (A,1), (B,2) with no set to A leave (A,1), (B,2).
        for (int i = 0; i < arr_video.size(); i++) {
            if(arr_video.getJSONObject(i).getString("courseNo").equals(no)&&arr_video.getJSONObject(i).getIntValue("cache")==2){
                String folder=arr_video.getJSONObject(i).getString("title");
            }else {
                lastarr.add(arr_video.get(i));
            }
        }
        Log.e(TAG, "deleteVideoByCourseNo: 删除之后"+lastarr.size() );
        Pdu.dp.set(cacheVideoPath + ".video", lastarr.toJSONString());
    }


    /**
     * 根据folder判断视频缓存状态
     * @return
     *              视频缓存状态（1：缓存中 2：已缓存  0:未缓存）
     */
    public int checkVideoCache(String folder) {
        check();
        lJsonObj = Pdu.dp.getJsonObject("l." + Pdu.app.getAppkey());
        String jsonData = JsonUtil.getJsonData(lJsonObj, "download.video");
        JSONArray arr_video = JsonUtil.toJSONArray(jsonData);
        // Returns the cache value of the first record whose folder equals the argument, or 0 (not
        // cached) when none matches.
        int cached = 0;
        for (int i = 0; i < arr_video.size(); i++) {
            String videoFolder = arr_video.getJSONObject(i).getString("folder");
            if (videoFolder.equals(folder)) {
                cached = arr_video.getJSONObject(i).getIntValue("cache");
                break;
            }
        }
        return cached;
    }

    /**
     * 获取视频缓存状态的数组
     * @param status 2:已缓存  1：缓存中
     */
    public JSONArray getVideoStatus(int status){
        // Always returns a new array, which is empty when the stored list is absent or empty.
        JSONArray jsonArray=new JSONArray();
        check();
        lJsonObj = Pdu.dp.getJsonObject("l." + Pdu.app.getAppkey());
        String jsonData = JsonUtil.getJsonData(lJsonObj, "download.video");
        JSONArray arr_video = JsonUtil.toJSONArray(jsonData);
        if(arr_video!=null&&arr_video.size()>0){
            for(int i=0;i<arr_video.size();i++){
                if(arr_video.getJSONObject(i).getIntValue("cache")==status){
                    jsonArray.add(arr_video.getJSONObject(i));
                }
            }
        }

        return jsonArray;
    }


    /**
     * Returns the first record whose id matches, or null when none does.
     */
    public  JSONObject getVideoById(String id){
        JSONObject videoJson=null;
        check();
        JSONArray cacheingArr = Pdu.dp.getJsonArray("l." + Pdu.app.getAppkey()+".download.video");
        for(int i=0;i<cacheingArr.size();i++){
            if(cacheingArr.getJSONObject(i).getString("id").equals(id)){
                videoJson=cacheingArr.getJSONObject(i);
                break;
            }
        }
        return videoJson;
    }

    /**
     * 检验数据是否为空，为空时写入空的video数组
     */
    public void check(){
        cacheVideoPath = "l." + Pdu.app.getAppkey() + ".download";
        String download = Pdu.dp.get("l." + Pdu.app.getAppkey() + ".download");
        // When the download node, or its video child, comes back as an empty string, a download
        // object holding an empty video array is written in its place.
        if(download.equals("")){
            Map<String, Object> m = new HashMap<>();
            m.put("video", new JSONArray());
            Pdu.dp.set(cacheVideoPath, new JSONObject(m));
        }else {
            String download_video = Pdu.dp.get("l." + Pdu.app.getAppkey() + ".download.video");
            if(download_video.equals("")){
                Map<String, Object> m = new HashMap<>();
                m.put("video", new JSONArray());
                Pdu.dp.set(cacheVideoPath, new JSONObject(m));
            }
        }
    }


    /**
     * 判断文件是否存在
     */
    public boolean fileIsExists(String strFile)
    {
        // Any exception from building or checking the File, such as one caused by a null path,
        // gives false.
        try
        {
            File f=new File(strFile);
            return f.exists();

        }
        catch (Exception e)
        {
            return false;
        }

    }
}
