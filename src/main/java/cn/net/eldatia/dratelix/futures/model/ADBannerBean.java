/*
 * Mirrors banner JSON; click holds a command in the shape Cmd.run takes, with options left as
 * untyped JSON.
 */
package cn.net.eldatia.dratelix.futures.model;

/**
 * 横幅的一项：图片与点击命令
 */
public class ADBannerBean {
    public String img;
    public ClickBean click;

    public static class ClickBean {
        public String cmdType;
        public ParamBean param;
    }

    public static class ParamBean {
        public String unitKey;
        public String action;
        public Object options;
    }
}
