package cn.net.dratelix.pdu.api;

/**
 * 接口回调，在主线程调用
 */
public interface ApiCallBack {

    /**
     * @param success_result 解密后的返回体
     * @param dp_isupdated   返回的 dp 是否已写入数据池
     */
    void onResponse(String success_result, boolean dp_isupdated);

    /**
     * @param failed_result 网络异常或服务器忙的提示
     */
    void onError(String failed_result);
}
