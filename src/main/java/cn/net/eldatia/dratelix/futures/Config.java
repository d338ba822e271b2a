/*
 * VIDEO_URL is built once when Config loads, so Config must not be used before SkbApp.onCreate has
 * set the context.
 */
package cn.net.eldatia.dratelix.futures;

/**
 * 应用配置
 */
public class Config {

    /** 缓存视频的目录：应用文件目录下的 video/，每门课一个子目录 */
    public static final String VIDEO_URL = SkbApp.getmContext().getFilesDir().getPath() + "/video/";

    private Config() {
    }
}
