/*
 * Plain container of request fields with no logic; every field is public and starts as null.
 */
package cn.net.dratelix.pdu.api;

/**
 * 请求参数：version 为 ver 字段（渠道），p、s 为加密后的内容
 */
public class RequestParams {
    public String appKey;
    public String appType;
    public String version;
    public String clientCode;
    public String updated;
    public String p;
    public String s;
}
