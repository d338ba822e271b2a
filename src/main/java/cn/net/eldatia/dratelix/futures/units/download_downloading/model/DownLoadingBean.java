/*
 * Plain data holder for one cached-video record; fields are public and set directly, with no
 * checks or defaults beyond Java's.
 */
package cn.net.eldatia.dratelix.futures.units.download_downloading.model;

/**
 * 一个缓存视频的记录（l.&lt;appkey&gt;.download.video 中的一项）：cache 为 2 时已缓存完成
 */
public class DownLoadingBean {
    public String id;
    public String title;
    public String courseNo;
    public String type;
    public String folder;
    public String url;
    public int cache;
    /** 这门课的视频总数 */
    public int totalCount;
}
