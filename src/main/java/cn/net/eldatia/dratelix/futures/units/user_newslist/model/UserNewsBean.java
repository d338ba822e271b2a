/*
 * Public fields only; the picture rows show just the first img entry, and wv is left untyped as
 * Object.
 */
package cn.net.eldatia.dratelix.futures.units.user_newslist.model;

import java.util.List;

/**
 * 一篇资讯：illustration 为 no、big 或 small，决定行的样式；wv 为打开它的网页参数
 */
public class UserNewsBean {
    public String id;
    public String title;
    public String source;
    public String time;
    public String illustration;
    public List<String> img;
    public Object wv;
}
