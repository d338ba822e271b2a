package cn.net.dratelix.pdu.api;

/**
 * 请求参数：a appkey，b apptype，c ver（渠道），d clientcode，e updated，f 加密的 p，g 加密的 s
 */
public class RequestParams {
    public String a;
    public String b;
    public String c;
    public String d;
    public String e;
    public String f;
    public String g;
}
